/*
 * Data object for one upgrade offer from the server, with a getter and setter for each field and
 * Java serialization support. DownloadRecordStore.createRecord copies the id, status, message,
 * description, download URL, version name and code, subtitle and md5 from it into a download
 * record. The id also serves as that record's storage key.
 */
package com.letv.sdk.upgrade.entity;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable only while the field layout stays
     * compatible; change it when fields are removed or retyped.
     */
    private static final long serialVersionUID = 1L;

    private String applicationName;
    /**
     * status is the only numeric field; every other value, including size and versionCode, is kept
     * as a string.
     */
    private int status;
    private String title;
    /**
     * Used by DownloadRecordStore as the preferences key, so offers that share an id overwrite
     * each other's download record.
     */
    private String id;
    private String message;
    private String confirmText;
    private String subTitle;
    private String description;
    /**
     * Download address copied into the download record.
     */
    private String versionUrl;
    /**
     * Kept as received text; nothing here converts it to a number.
     */
    private String size;
    /**
     * A string, so comparing versions as text would put "10" before "9"; parse it before
     * comparing.
     */
    private String versionCode;
    private String versionName;
    private String versionId;
    private String terminalUuid;
    /**
     * Expected checksum of the file, copied into the download record.
     */
    private String md5;
    private String publishTime;

    // 保存的文件路径
    private String downloadedApkPath;

    public String getApplicationName() {
        return applicationName;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadedApkPath() {
        return downloadedApkPath;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getMessage() {
        return message;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTerminalUuid() {
        return terminalUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadedApkPath(String downloadedApkPath) {
        this.downloadedApkPath = downloadedApkPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTerminalUuid(String terminalUuid) {
        this.terminalUuid = terminalUuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpgradeInfo[ ");
        sb.append("id=");
        sb.append(id);
        sb.append(", applicationName=");
        sb.append(applicationName);
        sb.append(", status=");
        sb.append(status);
        sb.append(", title=");
        sb.append(title);
        sb.append(", versionUrl=");
        sb.append(versionUrl);
        sb.append(", versionName=");
        sb.append(versionName);
        sb.append(", versionCode=");
        sb.append(versionCode);
        sb.append(", subTitle=");
        sb.append(subTitle);
        sb.append(", MD5=");
        sb.append(md5);
        sb.append(", publishTime=");
        sb.append(publishTime);
        sb.append("]");
        return sb.toString();
    }
}
