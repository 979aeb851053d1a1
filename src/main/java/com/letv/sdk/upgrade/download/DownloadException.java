/*
 * Checked exception that carries a DownloadState, so a caller can tell why a download stopped and
 * branch on it.
 */
package com.letv.sdk.upgrade.download;

class DownloadException extends Exception {
    private final DownloadState errorCode;

    DownloadException(DownloadState errorCode) {
        this.errorCode = errorCode;
    }

    DownloadState getErrorCode() {
        return errorCode;
    }
}
