/*
 * Plain holder for the upgrade reply. It carries the texts for the prompt (title, subTitle,
 * description, message, confirmText), a status, three version identifiers, the package URL with
 * its dstMd5 and size, and a timeStamp. Every field is a String, including versionCode, size and
 * timeStamp. Any numeric comparison or conversion therefore falls to the caller. The class itself
 * sets no defaults, so a field is null until its setter is called.
 */
package com.letv.sdk.upgrade.httpentity;

/**
 * 升级接口返回的升级信息
 */
public class UpgradeModel {

    private String title;
    private String subTitle;
    private String description;
    private String message;
    private String confirmText;
    /**
     * The status text is stored as received, with no check against any set of allowed values.
     */
    private String status;
    private String versionName;
    /**
     * Kept as text, so comparing two codes as strings puts "10" before "9"; they must be parsed to
     * numbers first.
     */
    private String versionCode;
    private String versionId;
    private String versionUrl;
    private String dstMd5;
    /**
     * Stored as text; this class fixes no unit for it and does not parse it.
     */
    private String size;
    private String timeStamp;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getStatus() {
        return status;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getDstMd5() {
        return dstMd5;
    }

    public String getSize() {
        return size;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public void setDstMd5(String dstMd5) {
        this.dstMd5 = dstMd5;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
