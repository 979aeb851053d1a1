/*
 * Serializable snapshot of one upgrade download, keyed by id, combining the upgrade's descriptive
 * fields with the progress kept by DownloadRecordStore. DownloadManager and the download tasks
 * read state, downloadedSize, totalSize, localPath and md5 to decide whether to resume, restart or
 * report a finished file; the other fields are carried data.
 */
package com.letv.sdk.upgrade.download;

import java.io.Serializable;

public class DownloadRecord implements Serializable {
    /**
     * Fixed so that records serialized earlier still deserialize; changing it makes Java
     * serialization reject them.
     */
    private static final long serialVersionUID = 4688784406981960602L;
    private String id;
    private int status;
    private String message;
    private String versionUrl;
    private String fileName;
    private String description;
    private String versionName;
    private String versionCode;
    private String subTitle;
    /**
     * Holds a DownloadState name, not the enum. It is compared with name() and parsed with
     * valueOf, so any other text makes valueOf throw when startDownload reaches its switch.
     */
    private String state = DownloadState.READY.name();
    /**
     * The saved offset plus the remaining length reported when the stream opened; on success the
     * downloaded size is set to this value.
     */
    private long totalSize = 0;
    /**
     * Byte offset from which a paused or network-failed download resumes; it is written at start,
     * pause, failure and completion, not during the read loop.
     */
    private long downloadedSize = 0;
    /**
     * Read by DownloadManager to find a COMPLETED file for its MD5 re-check.
     */
    private String localPath = "";
    private String downloadedTime = "0000-00-00 00:00:00";
    private String md5;

    public DownloadRecord() {
        super();
    }

    public DownloadRecord(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public String getDownloadedTime() {
        return downloadedTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setDownloadedTime(String downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    @Override
    public String toString() {
        // Labels the record "UpgradeRecord" and leaves out md5, so log lines do not show the
        // expected digest.
        return "UpgradeRecord[id=" + id + ", status=" + status + ", message=" + message
                + ", terminalUuid=" + ", versionUrl=" + versionUrl + ", filePath=" + fileName
                + ", description=" + description + ", versionName=" + versionName + ", versionCode="
                + versionCode + ", subTitle=" + subTitle + ", state=" + state
                + "totalSize=" + totalSize + ", downloadedSize=" + downloadedSize
                + ", localPath=" + localPath + ", downloadedTime=" + downloadedTime + "]";
    }
}
