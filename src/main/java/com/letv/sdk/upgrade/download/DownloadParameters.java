/*
 * Carries the inputs one download task needs: URL, target path, resume offset, UpgradeInfo and
 * stream source. Only the URL can change, through setUrl, so a task can switch source while the
 * resume offset stays the one startDownload computed when it built this object.
 */
package com.letv.sdk.upgrade.download;

import com.letv.sdk.upgrade.entity.UpgradeInfo;

class DownloadParameters {
    private String url;
    private String filePath;
    private long downloadedSize;
    private UpgradeInfo upgradeInfo;
    private DownloadStream packageProvider;

    public DownloadParameters(String url, String filePath, long downloadedSize,
                              UpgradeInfo upgradeInfo, DownloadStream packageProvider) {
        super();
        this.url = url;
        this.filePath = filePath;
        this.downloadedSize = downloadedSize;
        this.upgradeInfo = upgradeInfo;
        this.packageProvider = packageProvider;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public String getUrl() {
        return url;
    }

    public DownloadStream getPackageProvider() {
        return packageProvider;
    }
}
