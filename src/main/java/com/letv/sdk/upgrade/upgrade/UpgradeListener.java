package com.letv.sdk.upgrade.upgrade;

import com.letv.sdk.upgrade.entity.UpgradeInfo;

/**
 * 升级下载过程的回调
 */
public interface UpgradeListener {

    /**
     * 下载功能调用时，结果回调方法
     *
     * @param result 升级结果
     * @param upgradeInfo 升级信息bean
     */
    void onResult(int result, UpgradeInfo upgradeInfo);

    /**
     * 进度类回调方法，在下载过程中回调
     *
     * @param currentSize 当前下载大小
     * @param totalSize 总下载大小
     */
    void onProgress(long currentSize, long totalSize);

    /**
     * 下载完成后的回调方法
     *
     * @param upgradeInfo 升级信息bean
     */
    void onDownloaded(UpgradeInfo upgradeInfo);

    /**
     * 在请求接口错误时回调
     *
     * @param errorMsg 错误信息
     */
    void onError(String errorMsg);
}
