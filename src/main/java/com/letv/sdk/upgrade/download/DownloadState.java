/*
 * Download lifecycle and failure states; DownloadRecordStore stores them by name() as a record's
 * state string, and DownloadException carries one as its error code.
 */
package com.letv.sdk.upgrade.download;

public enum DownloadState {
    /**
     * 准备下载
     */
    READY,
    /**
     * 网络不可用
     */
    NETWORK_ABSENT,
    /**
     * SD卡不可用
     */
    SDCARD_NOT_MOUNTED,
    /**
     * 剩余空间不足
     */
    SPACE_NOT_ENOUGH,
    /**
     * 下载路径不合法
     */
    URL_INVALID,
    /**
     * 服务端返回的文件长度错误
     */
    SERVER_FILE_SIZE_ERROR,
    /**
     * 找不到下载记录
     */
    NO_RECORD_ERROR,
    /**
     * IO异常
     */
    IO_ERROR,
    /**
     * 下载中
     */
    IN_PROGRESS,
    /**
     * 下载完成
     */
    COMPLETED,
    /**
     * 下载完成，但MD5错误
     */
    COMPLETED_MD5_ERROR,
    /**
     * 下载已暂停
     */
    PAUSED_BY_USER,
    /**
     * check 出现异常
     */
    CHECK_UPGRADE_ERROR
}
