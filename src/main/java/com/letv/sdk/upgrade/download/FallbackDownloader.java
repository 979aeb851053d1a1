/*
 * Tries each URL in the list in order, using the download logic inherited from
 * AbstractDownloadTask, and stops at the first one that yields a file.
 */
package com.letv.sdk.upgrade.download;

import java.io.File;
import java.util.List;

import com.letv.sdk.upgrade.upgrade.UpgradeListener;

class FallbackDownloader extends AbstractDownloadTask {

    private final List<String> urls;

    public FallbackDownloader(DownloadParameters parameters, List<String> urls, UpgradeListener listener) {
        super(parameters, listener);
        this.urls = urls;
    }

    @Override
    protected File obtainFile() throws DownloadException {
        File file = null;

        // notifyError runs before every attempt after the first, with the URL about to be tried,
        // not the one that just failed.
        boolean firstTime = true;
        for (String url : urls) {
            setUrl(url);

            if (firstTime) {
                firstTime = false;
            } else {
                notifyError(url);
            }

            try {
                file = writeNetworkStreamToFile();
            } catch (DownloadException e) {
                // A user pause ends the whole fallback at once; any other DownloadException is
                // only logged and the next URL is tried.
                if (e.getErrorCode() == DownloadState.PAUSED_BY_USER) {
                    logger.info("Downloading is cancelled.");
                    throw e;
                }
                logger.error("Error when downloading, url: " + url + ", error: " + e);
            }

            if (file != null) {
                //下载完成，不再循环
                break;
            }
        }
        // Null when the list is empty or no URL produced a file.
        return file;
    }
}
