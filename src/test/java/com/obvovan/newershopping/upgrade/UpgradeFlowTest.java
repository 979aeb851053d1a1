/*
 * Runs the app upgrade flow through Robolectric against ServerTestBase's server. It covers the
 * start-up check and its 12-hour throttle, the upgrade dialog, the download with its progress
 * notification, the install intent, errors and the report after a package replace. Before each
 * test, newProcess clears the upgrade singletons and FileProvider's cached roots through
 * reflection. It also mounts storage, sets an android id and resets the last check time to 0, so
 * that building ShoppingActivity runs a check that shows the dialog. The helpers wait for the
 * fragment tagged "dialog_fragment", click its buttons, step the main looper until notification 1
 * appears, and wait for the install activity to start.
 */
package com.obvovan.newershopping.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.fb.mobile.timesync.Analytics;
import com.letv.sdk.upgrade.upgrade.AppInstallReceiver;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.ServerTestBase;
import com.obvovan.newershopping.activity.ShoppingActivity;
import com.obvovan.newershopping.setting.UpgradeSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeFlowTest extends ServerTestBase {

    /**
     * G3 is the request that returns the download address; APK is the request for the package file
     * itself.
     */
    private static final String G3 = "download-cdn.example/g3/newershopping-2.0.0.apk";
    private static final String APK = "apk.download-cdn.example/files/newershopping-2.0.0.apk";

    private ShoppingActivity activity;

    /** A new process (no upgrade singletons, no FileProvider roots of earlier tests) on a device with an id and room. */
    @Before
    public void newProcess() throws Exception {
        // Nulling the static instance makes the next getInstance build a new object, so no state
        // carries over from an earlier test.
        for (Class<?> c : new Class<?>[]{UpgradeController.class, UpgradeManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Mounted external storage with registered block counts gives the download somewhere to
        // write and room to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // This id is expected later as the devId request parameter.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3");
        // A last check time of 0 lies more than 12 hours back, so the start checks.
        UpgradeSettings.setUpgradeCheckTime(0);
    }

    private UpgradeDialogFragment startAndWaitForDialog() {
        activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        return waitForDialog();
    }

    private UpgradeDialogFragment waitForDialog() {
        // The fragment can exist before its dialog is created or shown.
        waitUntil(() -> dialog() != null && dialog().getDialog() != null && dialog().getDialog().isShowing());
        return dialog();
    }

    private UpgradeDialogFragment dialog() {
        return (UpgradeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
    }

    private void click(int id) {
        waitForDialog().getDialog().findViewById(id).performClick();
    }

    /** Runs main-looper tasks one by one: the download's end removes the notification again. */
    private Notification progressNotification() throws InterruptedException {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 2000 tasks, sleeping 10 ms whenever the looper is idle so the background
        // download can post more. That allows about 20 s of idle waiting.
        for (int i = 0; i < 2000 && shadowOf(manager).getNotification(1) == null; i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            }
            looper.runOneTask();
        }
        return shadowOf(manager).getNotification(1);
    }

    private Intent waitForStartedActivity() {
        // peek leaves the intent in place for the get that follows.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether the start's check, run after the given last check, checks (it then saves the time). */
    private boolean checksAfter(long lastCheck) {
        // The check saves a new time only when it actually checks, so a changed value means it
        // ran.
        UpgradeSettings.setUpgradeCheckTime(lastCheck);
        UpgradeController.getInstance().checkForUpdate();
        return UpgradeSettings.getUpgradeCheckTime() != lastCheck;
    }

    @Test
    public void startChecksAtMostEvery12HoursWithNetworkAndShowsTheOfferedDescription() {
        UpgradeDialogFragment dialog = startAndWaitForDialog();
        TextView content = dialog.getDialog().findViewById(R.id.upgrade_content);
        assertEquals("1. 新增领券分时专场\n2. 搜索体验优化\n3. 修复已知问题", content.getText().toString());
        Map<String, String> params = server.lastParams("upgrade-common.example/taobao/upgrade.json");
        assertEquals("1", params.get("versionCode"));
        assertEquals("NewerShopping", params.get("terminalApplication"));
        assertEquals("a0b1c2d3", params.get("devId"));
        assertEquals("robolectric", params.get("terminalBrand"));

        long now = Analytics.getCurrentTime();
        // 11 hours ago is within 12, so no check is made.
        assertFalse(checksAfter(now - 11 * 3600000L));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Without an active network there is no check, even after 13 hours.
        assertFalse(checksAfter(now - 13 * 3600000L));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(checksAfter(now - 13 * 3600000L));
    }

    @Test
    public void nowDownloadsFromTheNodeListChecksAndInstalls() throws Exception {
        startAndWaitForDialog();
        click(R.id.upgrade_now_btn);
        // The progress text has the form of a percentage following the prefix.
        assertTrue(progressNotification().extras.getString(Notification.EXTRA_TEXT).matches("下载进度:\\d+%"));

        Intent install = waitForStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package is handed over through a FileProvider content URI, with read permission
        // granted to the installer.
        assertEquals(Uri.parse("content://com.obvovan.newershopping.upgrade.fileprovider/upgrade_apk/upgrade_dummyId.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The address is asked for with format "1", and the file is asked for from byte 0.
        assertEquals("1", server.lastParams(G3).get("format"));
        assertEquals("bytes=0-", server.lastParams(APK).get("Range"));
    }

    @Test
    public void brokenDownloadUrlShowsTheErrorToast() {
        startAndWaitForDialog();
        int downloads = server.requestCount(APK);
        // The address request fails 4 times, so the package itself is never requested and the
        // error toast shows.
        server.failNext(G3, 4);
        click(R.id.upgrade_now_btn);
        waitUntil(() -> "下载错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(downloads, server.requestCount(APK));
    }

    @Test
    public void laterCancelsAndTappingTheNotificationInstalls() throws Exception {
        startAndWaitForDialog();
        int urlRequests = server.requestCount(G3);
        // Closing the dialog asks for no download address.
        click(R.id.upgrade_close_btn);
        waitUntil(() -> dialog() == null);
        assertEquals(urlRequests, server.requestCount(G3));

        // Forces a check despite the 12-hour throttle, which shows the dialog again.
        UpgradeController.getInstance().checkForUpdateNow();
        click(R.id.upgrade_now_btn);
        PendingIntent tap = progressNotification().contentIntent;
        // The first install intent comes from the finished download; sending the notification's
        // intent starts a second one.
        assertEquals(Intent.ACTION_VIEW, waitForStartedActivity().getAction());
        tap.send();
        Intent install = waitForStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith("upgrade_dummyId.apk"));
    }

    @Test
    public void afterTheReplaceTheSavedParametersAreReportedOnce() {
        startAndWaitForDialog();
        // Baselines for the report count and for the checks, taken after the start's own check.
        int reports = server.grayReports();
        int checks = server.requestCount("taobao/upgrade.json");
        // Android 8+ hands the implicit PACKAGE_REPLACED to a manifest receiver only of an app that targets below 26
        assertTrue(activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        // addressed to the receiver: Robolectric registers manifest receivers without their data scheme
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.obvovan.newershopping"))
                .setClass(activity, AppInstallReceiver.class);
        activity.sendBroadcast(replaced);
        // Sent twice, yet only one report must arrive.
        activity.sendBroadcast(replaced);
        waitUntil(() -> server.grayReports() == reports + 1);
        Map<String, String> params = server.lastParams("mobile/app/upgradeCount.json");
        assertEquals("10200", params.get("versionId"));
        assertEquals("a0b1c2d3", params.get("devId"));
        assertEquals("robolectric", params.get("terminalSeries"));
        // the reports go out one after another, so a second one would come before this next check
        UpgradeController.getInstance().checkForUpdateNow();
        waitUntil(() -> server.requestCount("taobao/upgrade.json") == checks + 1);
        assertEquals(reports + 1, server.grayReports());
    }
}
