/*
 * Drives the upgrade SDK against the stub server. Each test checks for an upgrade, may then
 * download the package, and asserts on the result codes the listeners report. Every callback
 * appends its code to the shared results list. check and download each wait until that list grows
 * past the size it had at the call, then return the new entry, so codes stay in call order across
 * a test. Every test calls check before download, and changing the info object that check
 * delivered changes what download verifies. interrupted rewrites the partial file and its download
 * record so that the next download has to resume.
 */
package com.letv.sdk.upgrade.download;

import android.os.Environment;

import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.httpentity.UpgradeDomain;
import com.letv.sdk.upgrade.upgrade.GrayUpgradeStore;
import com.letv.sdk.upgrade.upgrade.UpgradeListener;
import com.letv.sdk.upgrade.upgrade.UpgradeManager;
import com.letv.sdk.upgrade.upgrade.UpgradeTask;
import com.letv.sdk.upgrade.upgrade.Upgrader;
import com.letv.sdk.upgrade.util.UpgradeStringUtils;
import com.obvovan.newershopping.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class UpgradeSdkTest extends ServerTestBase {

    /**
     * Path the download is expected to fetch; tests look it up in the server's request counts and
     * last parameters.
     */
    private static final String APK = "apk.download-cdn.example/files/newershopping-2.0.0.apk";

    /**
     * One shared upgrader; the setup calls init on it again before every test.
     */
    private final Upgrader upgrader = UpgradeManager.getUpgrader();
    /**
     * Result codes in the order callbacks deliver them. An index taken before a call picks out
     * that call's code even though earlier codes stay in the list.
     */
    private final List<Integer> results = new ArrayList<>();
    private UpgradeInfo info;
    private File apk;

    @Before
    public void initOnADeviceWith400MbFree() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage directory, so the free-space check the
        // SDK makes finds room for the package.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        upgrader.init(RuntimeEnvironment.getApplication(), new DeviceInfo("brand", "series", "common", "dev1", null));
        // The file the download writes to, under the app's external files directory; interrupted
        // and the MD5 test inspect it directly.
        apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("apk"), "upgrade_dummyId.apk");
    }

    /**
     * Starts a check and waits for its callback, which also keeps the upgrade info in info for
     * later changes. Returns the entry at index n, the list size before the call: 0 for a test's
     * first call, 1 for its second.
     */
    private int check(String versionCode) {
        int n = results.size();
        upgrader.checkUpgrade("NewerShopping", versionCode, (result, upgradeInfo) -> {
            info = upgradeInfo;
            results.add(result);
        });
        waitUntil(() -> results.size() > n);
        return results.get(n);
    }

    /** The download's result code; 1 when downloaded with the right MD5. */
    private int download() {
        int n = results.size();
        // Both onResult and onDownloaded append to results, so whichever fires first decides the
        // code, and a finished download counts as 1.
        upgrader.upgradeApp(new UpgradeListener() {
            public void onResult(int result, UpgradeInfo upgradeInfo) {
                results.add(result);
            }

            public void onProgress(long currentSize, long totalSize) {
            }

            public void onDownloaded(UpgradeInfo upgradeInfo) {
                results.add(1);
            }

            public void onError(String errorMsg) {
            }
        });
        waitUntil(() -> results.size() > n);
        return results.get(n);
    }

    /** The state an interrupted download leaves: the first bytes of the file, and the record. */
    private void interrupted(long fileBytes, long recordBytes, DownloadState state) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // Truncates or extends the file to exactly fileBytes, as if the download stopped
            // there.
            file.setLength(fileBytes);
        }
        DownloadRecordStore store = DownloadRecordStore.getInstance();
        // The record's byte count and state are set apart from the file length, to test which one
        // the resume trusts.
        store.updateProgress(store.loadRecord("dummyId"), recordBytes, state.name());
    }

    @Test
    public void serverStatusBecomesTheUpgradeInfoStatus() {
        // Version 1 gets status 3 and version 200 gets 1 from the served upgrade info. After the
        // next 4 requests for it are made to fail, the check reports 5.
        assertEquals(3, check("1"));
        assertEquals(1, check("200"));
        server.failNext("taobao/upgrade.json", 4);
        assertEquals(5, check("1"));
    }

    @Test
    public void interruptedDownloadResumesFromTheBytesAlreadySaved() throws Exception {
        check("1");
        assertEquals(1, download());
        // Record and file agree on 1000 bytes, so the resumed request asks from byte 1000 onward.
        interrupted(1000, 1000, DownloadState.NETWORK_ABSENT);
        assertEquals(1, download());
        assertEquals("bytes=1000-", server.lastParams(APK).get("Range"));

        // after a crash the record still says IN_PROGRESS: the file's length counts
        interrupted(5000, 0, DownloadState.IN_PROGRESS);
        assertEquals(1, download());
        assertEquals("bytes=5000-", server.lastParams(APK).get("Range"));
    }

    @Test
    public void wrongMd5ReportsItsCodeAndDropsTheFile() {
        check("1");
        // Any MD5 other than the served one makes the downloaded file fail verification.
        info.setMd5("0123456789abcdef0123456789abcdef");
        assertEquals(9, download());
        assertFalse(apk.exists());
    }

    @Test
    public void fileAlreadyDownloadedWithAnUppercaseMd5IsNotFetchedAgain() {
        check("1");
        // An upper-case copy of the served MD5 still matches, so the comparison ignores case.
        info.setMd5(info.getMd5().toUpperCase());
        assertEquals(1, download());
        // The second download finds the file already complete and sends no new request.
        int fetched = server.requestCount(APK);
        assertEquals(1, download());
        assertEquals(fetched, server.requestCount(APK));
    }

    @Test
    public void taskOfAnotherAppSavesNoGrayParameters() {
        // A task whose app name differs from the one checked: the check still returns status 3,
        // but the gray store stays empty.
        UpgradeTask task = new UpgradeTask("otherApp", new DeviceInfo("brand", "series", "common", "dev1", null),
                new UpgradeDomain(1), apk.getPath());
        task.checkUpgrade("NewerShopping", "1", (result, upgradeInfo) -> results.add(result));
        waitUntil(() -> results.size() > 0);
        assertEquals(3, (int) results.get(0));
        assertNull(GrayUpgradeStore.create(RuntimeEnvironment.getApplication()).load());
    }

    @Test
    public void shuffleKeepsEveryDomainAndEveryNull() {
        // Ten nulls followed by ten hosts. Sorting by String.valueOf turns each null into "null"
        // and groups them, so equal sorted lists mean the shuffle neither lost nor duplicated any
        // entry.
        String[] domains = new String[20];
        for (int i = 10; i < domains.length; i++) {
            domains[i] = "http://host" + i + ".example/";
        }
        List<String> shuffled = new ArrayList<>(Arrays.asList(UpgradeStringUtils.shuffle(domains)));
        List<String> expected = new ArrayList<>(Arrays.asList(domains));
        Collections.sort(shuffled, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        Collections.sort(expected, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        assertEquals(expected, shuffled);
    }
}
