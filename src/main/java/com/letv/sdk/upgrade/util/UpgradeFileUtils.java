/*
 * Makes sure the directory that will hold a download file exists, creating any missing parent
 * directories.
 */
package com.letv.sdk.upgrade.util;

import java.io.File;
import java.io.IOException;

public class UpgradeFileUtils {
    private static UpgradeLogger LOG = new UpgradeLogger("FileUtils");

    /**
     * Creates the parent directory of the download file if it does not exist.
     */
    public static void ensureDownloadDir(String downloadFilePath) throws IOException {
        LOG.info("downloadFilePath = " + downloadFilePath);
        File downloadFile = new File(downloadFilePath);
        // An existing directory is left as it is; only a failed mkdirs throws. A normal return
        // therefore means the parent directory exists.
        if (!downloadFile.getParentFile().exists()) {
            boolean result = downloadFile.getParentFile().mkdirs();
            if (result) {
                LOG.info("download path not exit,create it path = " + downloadFile.getParentFile());
            } else {
                throw new IOException("create download file path failed");
            }
        }
    }
}
