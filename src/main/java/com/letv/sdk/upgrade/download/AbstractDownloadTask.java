/*
 * Runs one upgrade package download as a Runnable on a worker thread. run() asks the subclass's
 * obtainFile() for the finished file, checks its MD5 against the UpgradeInfo, and then either
 * marks the stored record COMPLETED or sends the failure through handleDownloadException.
 * writeNetworkStreamToFile is the shared streaming step that subclasses call: it opens the
 * DownloadStream at the saved offset, checks storage, records the expected total and writes the
 * bytes. The DownloadRecordStore singleton is shared with DownloadManager, which reads back the
 * state and byte count saved here to decide whether to resume. Every listener callback is posted
 * to the main looper, and cancel() may come from any thread because the flag is polled between
 * reads.
 */
package com.letv.sdk.upgrade.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.letv.net.domain.TextFileUtils;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.upgrade.UpgradeListener;
import com.letv.sdk.upgrade.util.FileMd5Util;
import com.letv.sdk.upgrade.util.StorageUtils;
import com.letv.sdk.upgrade.util.UpgradeFileUtils;
import com.letv.sdk.upgrade.util.UpgradeLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

abstract class AbstractDownloadTask implements Runnable {
    private final DownloadParameters downloadParameters;
    /**
     * Volatile so that a cancel() made on another thread is seen by the read loop in
     * writeNetworkStreamToFile without further locking.
     */
    private volatile boolean cancelled;
    protected UpgradeLogger logger = new UpgradeLogger("DownloadFile");
    protected DownloadRecordStore recordStore = DownloadRecordStore.getInstance();
    /**
     * One static handler serves all tasks; posting through it makes listener callbacks run on the
     * main thread, whichever pool thread does the download.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    protected UpgradeListener listener;

    public AbstractDownloadTask(DownloadParameters downloadParameters, UpgradeListener listener) {
        if (downloadParameters == null) {
            throw new NullPointerException(
                    "Para 'downloadParameters' MUST NOT be null when new AbstractDownloadFileThread");
        }
        this.downloadParameters = downloadParameters;
        this.listener = listener;
        cancelled = false;
    }

    /**
     * Turns a failure state into the code passed to listener.onResult. States not listed, such as
     * NO_RECORD_ERROR, give 10, and 1 is used separately for success. SDCARD_NOT_MOUNTED sets 12
     * and then runs into the empty default, so it still returns 12.
     */
    private int toResultCode(DownloadState downloadState) {
        int resultCode = 10;
        switch (downloadState) {
            case NETWORK_ABSENT:
            case SERVER_FILE_SIZE_ERROR:
                resultCode = 2;
                break;
            case IO_ERROR:
                resultCode = 4;
                break;
            case URL_INVALID:
                resultCode = 5;
                break;
            case SPACE_NOT_ENOUGH:
                resultCode = 3;
                break;
            case PAUSED_BY_USER:
                resultCode = 7;
                break;
            case COMPLETED_MD5_ERROR:
                resultCode = 9;
                break;
            case SDCARD_NOT_MOUNTED:
                resultCode = 12;
            default:
                break;
        }
        return resultCode;
    }

    /**
     * States that leave the partial file unusable drop both the stored record and the file, so the
     * next startDownload begins at byte 0. PAUSED_BY_USER and NETWORK_ABSENT fall to default and
     * keep both, which is what lets DownloadManager resume from the saved offset. In every case
     * the mapped code is reported once.
     */
    private void handleDownloadException(DownloadException e) {
        logger.info("deal exception, e: " + e);
        UpgradeInfo upgradeInfo = downloadParameters.getUpgradeInfo();
        DownloadState downloadState = e.getErrorCode();
        switch (downloadState) {
            case URL_INVALID:
            case SDCARD_NOT_MOUNTED:
            case SPACE_NOT_ENOUGH:
            case SERVER_FILE_SIZE_ERROR:
            case IO_ERROR:
            case COMPLETED_MD5_ERROR:
                recordStore.removeRecord(upgradeInfo.getId());
                TextFileUtils.deleteFile(downloadParameters.getFilePath());
                break;

            default:
                break;
        }

        int result = toResultCode(downloadState);
        logger.info("notifyDownloadStatusChange, resultCode: " + result);
        notifyDownloadOver(result, upgradeInfo);
        logger.info(downloadState + " : " + upgradeInfo);
    }

    /**
     * Compares hex digests ignoring case, so an upper-case expected MD5 still matches; on mismatch
     * both digests and the file length are logged.
     */
    private boolean verifyMd5(File file, UpgradeInfo upgradeInfo) {
        String md5 = FileMd5Util.md5OfFile(file);
        if (!md5.equalsIgnoreCase(upgradeInfo.getMd5())) {
            logger.info("check the downloaded file md5: " + md5 + " and expected md5: "
                    + upgradeInfo.getMd5());
            logger.info("downloaded file size is : " + file.length());
            return false;
        } else
            return true;
    }

    /**
     * Contract for subclasses: return the fully written local file or throw DownloadException;
     * run() treats a null return as IO_ERROR.
     */
    protected abstract File obtainFile() throws DownloadException;

    /**
     * Code 1 means success and goes to onDownloaded; every other code goes to onResult. The
     * listener is checked again inside the posted runnable because the field is not final and is
     * read only when the main thread runs it.
     */
    protected void notifyDownloadOver(final int resultCode, final UpgradeInfo upgradeInfo) {
        if (listener == null)
            return;
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                logger.info("downloadOver mDownloadState = " + resultCode);
                if (listener == null)
                    return;
                // 1 means the download completed successfully
                if (resultCode == 1) {
                    listener.onDownloaded(upgradeInfo);
                } else {
                    listener.onResult(resultCode, upgradeInfo);
                }
            }
        });
    }

    /**
     * Called once per buffer read, so a 400 KB buffer gives about one posted progress callback per
     * 400 KB written. totalSize is the saved offset plus the server's remaining length.
     */
    protected void notifyProgress(final long downloadedSize, final long totalSize) {
        if (listener == null)
            return;
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (listener != null)
                    listener.onProgress(downloadedSize, totalSize);
            }
        });
    }

    /**
     * Changes the URL in the shared parameters; the next writeNetworkStreamToFile call opens this
     * URL at the same starting offset held in the parameters.
     */
    protected final void setUrl(String url) {
        downloadParameters.setUrl(url);
    }

    /**
     * Only raises the flag. A read already blocked in the loop finishes first, and the bytes
     * written so far are then saved as PAUSED_BY_USER.
     */
    void cancel() {
        cancelled = true;
    }

    protected void notifyError(final String error) {
        if (listener == null)
            return;
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (listener != null)
                    listener.onError(error);
            }
        });
    }

    boolean isCancelled() {
        return cancelled;
    }

    /**
     * Writes the stream into the parameters' file path and returns that file; it does not check
     * the MD5, which run() does afterwards. Failures come out as a DownloadException whose state
     * decides the cleanup.
     */
    protected File writeNetworkStreamToFile() throws DownloadException {
        DownloadParameters params = downloadParameters;
        // Starts at the resume offset and grows by each read; this running count is what gets
        // saved on pause or I/O failure.
        long downloadedSize = params.getDownloadedSize();
        DownloadStream downloadStream = params.getPackageProvider();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        RandomAccessFile randomAccessFile = null;
        if (downloadStream == null) {
            throw new NullPointerException(
                    "mServerPackageFileProvider SHOULD NOT be null when enter 'writeNetworkStreamToFile()'");
        }

        String downloadId = params.getUpgradeInfo().getId();
        final DownloadRecord currentDownloadRecord = recordStore
                .loadRecord(downloadId);
        // The record must already exist, because DownloadManager stores it before starting. This
        // check sits before the try, so nothing is opened and the finally block does not run.
        if (currentDownloadRecord == null) {
            throw new DownloadException(
                    DownloadState.NO_RECORD_ERROR);
        }
        try {
            // Opened at the saved offset. The content length below is then taken as the bytes
            // still to come, since it is added to the offset to make the total.
            downloadStream.open(params.getUrl(), params.getDownloadedSize());
            int serverFileSize = downloadStream.getContentLength();

            inputStream = downloadStream.getStream();
            if (inputStream == null) {
                throw new DownloadException(DownloadState.IO_ERROR);
            }

            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                throw new DownloadException(DownloadState.SDCARD_NOT_MOUNTED);
            }

            // Free space in MB minus the file size in MB, both truncated, must stay at least 100.
            // Example: 500 MB free and a 450 MB file leave 50, so SPACE_NOT_ENOUGH is thrown.
            long size = StorageUtils.getAvailableSpaceMb()
                    - serverFileSize / 1024 / 1024;
            if (size < 100) {
                throw new DownloadException(DownloadState.SPACE_NOT_ENOUGH);
            }

            // Example: resuming at 30,000,000 bytes with 20,000,000 remaining records a total of
            // 50,000,000. A content length of -1 on a fresh download gives -1 here and fails as
            // SERVER_FILE_SIZE_ERROR.
            long expectedTotalSize = downloadedSize + serverFileSize;
            if (expectedTotalSize <= 0) {
                throw new DownloadException(DownloadState.SERVER_FILE_SIZE_ERROR);
            }
            currentDownloadRecord.setTotalSize(expectedTotalSize);
            recordStore.saveIfPresent(currentDownloadRecord);

            UpgradeFileUtils.ensureDownloadDir(params.getFilePath());

            File downloadFile = new File(params.getFilePath());
            if (downloadedSize == 0 && downloadFile.exists()) {
                // If the downloaded is not 0, it means we perform breakpoint
                // download. For breakpoint download, do not delete the previous
                // downloaded file.
                downloadFile.delete();
                downloadFile.createNewFile();
            }

            // A fresh download writes through FileOutputStream, which truncates the file. A
            // resumed one opens the file with RandomAccessFile in "rwd" mode and seeks to the
            // offset, so new bytes land right after the saved ones.
            boolean isBreakPointDownload = (downloadedSize != 0);

            if (!isBreakPointDownload) {
                fileOutputStream = new FileOutputStream(downloadFile);
            } else {
                randomAccessFile = new RandomAccessFile(downloadFile, "rwd");
                randomAccessFile.seek(downloadedSize);
            }

            byte[] buf = new byte[1024 * 400];
            int readSize = -1;
            // Cancellation is checked before every read, so the loop stops at the next buffer
            // boundary.
            while ((!isCancelled()) && ((readSize = inputStream.read(buf)) != -1)) {
                if (!isBreakPointDownload) {
                    fileOutputStream.write(buf, 0, readSize);
                } else {
                    randomAccessFile.write(buf, 0, readSize);
                }

                downloadedSize += readSize;
                notifyProgress(downloadedSize, expectedTotalSize);
            }

            // Saving the count under PAUSED_BY_USER lets DownloadManager resume from here. The
            // exception then routes through handleDownloadException, which keeps the file for this
            // state.
            if (isCancelled()) {
                logger.debug("Download is canceled, already downloaded(bytes): " + downloadedSize);
                recordStore.updateProgress(currentDownloadRecord, downloadedSize,
                        DownloadState.PAUSED_BY_USER.name());
                throw new DownloadException(DownloadState.PAUSED_BY_USER);
            }

            return downloadFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new DownloadException(DownloadState.IO_ERROR);
        } catch (IOException e) {
            e.printStackTrace();
            logger.info("NetIOException: " + e.getMessage());
            recordStore.updateProgress(currentDownloadRecord, downloadedSize,
                    DownloadState.NETWORK_ABSENT.name());
            throw new DownloadException(
                    DownloadState.NETWORK_ABSENT);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }

            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }

        }
    }

    @Override
    public void run() {
        UpgradeInfo upgradeInfo = downloadParameters.getUpgradeInfo();

        File serverFile;
        try {
            serverFile = obtainFile();
            if (serverFile == null) {
                handleDownloadException(new DownloadException(DownloadState.IO_ERROR));
                return;
            }
        } catch (DownloadException e) {
            handleDownloadException(e);
            return;
        }

        if (verifyMd5(serverFile, upgradeInfo)) {
            // The record is reloaded and marked COMPLETED with its downloaded size set to its
            // total. A later startDownload for the same version then only re-checks the MD5
            // instead of downloading again.
            DownloadRecord record = recordStore.loadRecord(upgradeInfo.getId());
            if (record == null) {
                logger.warn("Download record is null when upgrade package downloaded successfully!");
            } else {
                recordStore.updateProgress(record, record.getTotalSize(),
                        DownloadState.COMPLETED.name());
            }
            // 1 is the success code that notifyDownloadOver routes to onDownloaded.
            notifyDownloadOver(1, upgradeInfo);
            logger.info(DownloadState.COMPLETED + " : " + record);
        } else {
            handleDownloadException(new DownloadException(DownloadState.COMPLETED_MD5_ERROR));
        }
    }
}
