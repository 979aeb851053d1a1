/*
 * Decides how an upgrade download starts and then launches it. startDownload compares the stored
 * DownloadRecord with a fresh one built from the UpgradeInfo, and chooses between reporting an
 * already finished file, restarting from byte 0 and resuming from a byte offset. It marks the
 * record IN_PROGRESS, then either runs a NetworkDownloadTask on the configured URL or first asks
 * the DownloadUrlRequester for a JSON node list and hands the parsed URLs to a FallbackDownloader.
 * taskMap, keyed by UpgradeInfo id, blocks a second start for the same id until cancelTask or
 * removeTask drops the entry.
 */
package com.letv.sdk.upgrade.download;

import android.os.Handler;
import android.os.Looper;

import com.letv.net.domain.TextFileUtils;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.upgrade.DownloadUrlRequester;
import com.letv.sdk.upgrade.upgrade.UpgradeListener;
import com.letv.sdk.upgrade.util.DebugUtil;
import com.letv.sdk.upgrade.util.FileMd5Util;
import com.letv.sdk.upgrade.util.UpgradeLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {
    private static DownloadManager instance;

    private final UpgradeLogger logger = new UpgradeLogger(
            "DownloadManager");

    private final Handler mainHandler = new Handler(
            Looper.getMainLooper());

    /**
     * At most CPU_COUNT downloads run at once; further tasks wait in the pool's queue while
     * already sitting in taskMap.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(
            DownloadConfig.CPU_COUNT);

    /**
     * Concurrent because entries are added from the requester callback and from the calling
     * thread, and removed through cancelTask or removeTask.
     */
    private final ConcurrentHashMap<String, AbstractDownloadTask> taskMap = new ConcurrentHashMap<String, AbstractDownloadTask>();

    private final DownloadRecordStore recordStore = DownloadRecordStore.getInstance();

    private DownloadManager() {
    }

    /**
     * Plain lexicographic String comparison. The caller only tests for 0, so any difference in
     * versionName, not just a newer one, restarts the download.
     */
    private int compareVersion(String version1, String version2) {
        return version1.compareTo(version2);
    }

    /**
     * Created lazily on the first call and then reused for every caller.
     */
    public static DownloadManager getInstance() {
        if (instance == null)
            instance = new DownloadManager();
        return instance;
    }

    private void updateProgress(DownloadRecord record, long progress) {
        recordStore.updateProgress(record, progress, DownloadState.IN_PROGRESS.name());
    }

    /**
     * Saves the fresh record over the stored one and deletes the partial file, so downloadedSize
     * stays 0 and the download starts over.
     */
    private void markFailed(DownloadRecord record, String filePath) {
        recordStore.saveIfPresent(record);
        TextFileUtils.deleteFile(filePath);
    }

    /**
     * The task goes into taskMap before execute, so a repeated startDownload is ignored even
     * before the task begins running.
     */
    private void startSingleUrlDownload(DownloadParameters params, UpgradeListener listener) {
        AbstractDownloadTask downloadTask = new NetworkDownloadTask(
                params, listener);
        taskMap.put(params.getUpgradeInfo().getId(), downloadTask);
        executor.execute(downloadTask);
    }

    /**
     * The version URL is sent to the requester, and the download starts only when onUrl delivers a
     * response; if it never calls back, nothing starts.
     */
    private void requestUrlThenDownload(final DownloadParameters params,
            DownloadUrlRequester urlRequester, final UpgradeListener listener) {
        urlRequester.requestUrl(params.getUpgradeInfo().getVersionUrl(),
                new DownloadUrlRequester.UrlCallback() {

                    @Override
                    public void onUrl(String url) {
                        startG3Download(url, params, listener);
                    }
                });
    }

    private void startMultiUrlDownload(final DownloadParameters params,
            List<String> urls, UpgradeListener listener) {
        FallbackDownloader downloader = new FallbackDownloader(params, urls,
                listener);
        taskMap.put(params.getUpgradeInfo().getId(), downloader);
        executor.submit(downloader);
    }

    private void startG3Download(String sourceData, DownloadParameters params,
            UpgradeListener listener) {
        // An empty list (blank input, bad JSON or no nodes) is reported as code 5, the same code
        // used for an invalid URL, on whatever thread delivered onUrl.
        List<String> downUrls = parseG3Urls(sourceData);
        if (downUrls.isEmpty()) {
            logger.warn("g3 urls is null, g3 json is wrong");
            if (listener != null) {
                listener.onResult(5, params.getUpgradeInfo());
            }
        } else {
            logDownloadInfo("G3DownloadUrlsRequest,urls = " + downUrls);
            startMultiUrlDownload(params, downUrls, listener);
        }
    }

    private long getFileLength(String filePath) {
        return new File(filePath).length();
    }

    /**
     * The entry is removed before cancel, so a new start for this id is accepted at once. The old
     * task stops at its next buffer read and saves its progress as PAUSED_BY_USER.
     */
    private void stopTask(String taskKey) {

        AbstractDownloadTask task = taskMap.get(taskKey);
        taskMap.remove(taskKey);
        
    	if (task != null) {
    		task.cancel();
    	}
    }

    private boolean isNotBlank(String val) {
        return val != null && val.trim().length() != 0;
    }

    /**
     * Expects an object whose "nodelist" array holds objects with a "location" string, and keeps
     * list order. A JSON error stops parsing but keeps the URLs added before it, so the result may
     * be partial.
     */
    private List<String> parseG3Urls(String sourceData) {
        List<String> urls = new ArrayList<String>();
        if (sourceData != null && sourceData.trim().length() != 0) {
            try {
                // A body starting with "PK" is likely an archive such as an APK, so only a note is
                // logged instead of the binary text.
                logDownloadInfo(sourceData.startsWith("PK") ? "parseG3Urls, sourceData may be apk file"
                        : "parseG3Urls, sourceData = " + sourceData);
                JSONObject json = new JSONObject(sourceData);
                JSONArray nodeList = json.getJSONArray("nodelist");

                for (int i = 0; i < nodeList.length(); ++i) {
                    JSONObject node = (JSONObject) nodeList.get(i);
                    String location = node.getString("location");
                    urls.add(location);
                    logDownloadInfo("Download url url" + i + " = " + location);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return urls;
    }

    private void logDownloadInfo(String message) {
        logger.info(message);
    }

    /**
     * info, filePath and packageProvider must all be non-null; urlRequester is needed only when
     * the static-URL debug flag is off. Callbacks made directly by this method are posted to the
     * main thread.
     */
    public void startDownload(final UpgradeInfo info, String filePath, DownloadStream packageProvider,
            DownloadUrlRequester urlRequester, final UpgradeListener listener) {
        if (info == null) {
            throw new NullPointerException(
                    "Para 'info' MUST NOT be null when invoke DownloadManager.startDownload()");
        }
        if (filePath == null) {
            throw new NullPointerException(
                    "Para 'filePath' MUST NOT be null when invoke DownloadManager.startDownload()");
        }
        if (packageProvider == null) {
            throw new NullPointerException(
                    "Para 'packageProvider' MUST NOT be null when invoke DownloadManager.startDownload()");
        }

        if (taskMap.containsKey(info.getId())) {
            logger.warn("Download task already running, ignore the download request");
            return;
        }

        final DownloadRecord newRecord = recordStore.createRecord(info,
                filePath);
        long downloadedSize = 0;
        // The stored record with the same id, if any, tells how far an earlier attempt got.
        DownloadRecord record = recordStore.loadRecord(newRecord.getId());

        if (record != null) {
            int checkVersionResult = compareVersion(
                    record.getVersionName(), newRecord.getVersionName());

            if (checkVersionResult != 0) {
                markFailed(newRecord, filePath);
            } else {
                String state = record.getState();
                // A COMPLETED record counts only if the file at the record's local path still
                // matches the MD5. A match reports success and returns without starting a task; a
                // mismatch restarts.
                if (state.equals(DownloadState.COMPLETED.name())) {
                    String md5 = FileMd5Util.md5OfFile(new File(
                            newRecord.getLocalPath()));

                    if (md5.equalsIgnoreCase(newRecord.getMd5())) {
                        logger.info("the file is already downloaded");
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                logger.info("downloadOver mDownloadState = 1");
                                if (listener != null)
                                    listener.onDownloaded(info);
                            }
                        });
                        return;
                    } else {
                        markFailed(newRecord, filePath);
                    }
                } else if (state
                        .equals(DownloadState.PAUSED_BY_USER
                                .name())
                        || state.equals(DownloadState.NETWORK_ABSENT
                                .name())) {
                    // Paused and network-failed downloads saved their byte count, so they resume
                    // from it; a record at 12,000,000 bytes makes the stream open at that offset.
                    downloadedSize = record.getDownloadedSize();
                    updateProgress(newRecord, downloadedSize);
                    logger.info("Last download not finish, maybe paused by user, already downloaded(bytes): "
                            + downloadedSize);
                } else if (state.equals(DownloadState.IN_PROGRESS
                        .name())) {
                    // Download process exit unexpected. Get actual download
                    // progress, and then continue to download.
                    downloadedSize = getFileLength(filePath);
                    // The file length is used here because the record's byte count is written only
                    // on pause, failure or completion, so after a crash it lags behind the file.
                    updateProgress(newRecord, downloadedSize);
                    logger.info("Last download not finish, process exit abnormally, already downloaded(bytes): "
                            + downloadedSize);
                }
            }

        } else {
            // Stored now because the task throws NO_RECORD_ERROR when it finds no record.
            recordStore.putRecord(newRecord);
        }

        // valueOf needs the state to be an exact DownloadState name. Only READY and IN_PROGRESS
        // start a download; any other state leaves it idle.
        switch (DownloadState.valueOf(newRecord.getState())) {
            case READY:
            case IN_PROGRESS:
                // Marked IN_PROGRESS before the task starts, so if the process dies mid-download
                // the next call takes the file-length resume branch.
                recordStore.updateState(newRecord.getId(),
                        DownloadState.IN_PROGRESS.name());
                logger.info(DownloadState.IN_PROGRESS
                        + " : " + info);

                // A blank version URL is reported as code 5 after the record is already
                // IN_PROGRESS, and no task is started.
                if (!isNotBlank(info.getVersionUrl())) {
                    logDownloadInfo("Download url is empty.");
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            logger.info("Download error: invalid url");
                            if (listener != null) {
                                listener.onResult(5,
                                        info);
                            }
                        }
                    });
                    return;
                }

                DownloadParameters params = new DownloadParameters(
                        info.getVersionUrl(), filePath, downloadedSize, info,
                        packageProvider);

                // The debug flag makes the version URL itself the one download URL; otherwise the
                // URL list is requested first.
                if (DebugUtil.isStaticDownloadUrl()) {
                    startSingleUrlDownload(params, listener);
                } else {
                    requestUrlThenDownload(params, urlRequester, listener);
                }

                break;
            default:
                // do nothing
                break;
        }
    }

    public void cancelTask(String uuid) {
        if (taskMap.keySet().contains(uuid)) {
            stopTask(uuid);
        }
    }

    /**
     * Drops the entry without cancelling, so it only allows startDownload for this id again; a
     * running task keeps going.
     */
    public void removeTask(String uuid) {
        taskMap.remove(uuid);
    }

    /**
     * With no stored record, the next startDownload for this id begins at byte 0.
     */
    public void deleteRecord(String downloadId) {
        recordStore.removeRecord(downloadId);
    }
}
