/*
 * Drives the in-app upgrade flow. After init, a check goes through UpgradeManager, and a result of
 * 3 opens UpgradeDialogFragment on the ShoppingActivity. In that dialog, the "now" button starts
 * the download and the "later" button cancels it. Download progress is drawn into one ongoing
 * notification with id 1, built once in createNotification; on completion that notification is
 * removed and installUpgrade is called. All callbacks share the context, the notification builder
 * and the two format strings set in init, so init must run before any check, click or download
 * callback.
 */
package com.obvovan.newershopping.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.activity.ShoppingActivity;
import com.obvovan.newershopping.setting.UpgradeSettings;
import com.fb.mobile.timesync.Analytics;
import com.fb.mobile.utils.NetworkInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.upgrade.UpgradeCallback;
import com.letv.sdk.upgrade.upgrade.UpgradeListener;

public final class UpgradeController {

    /**
     * Lazily created by getInstance; onDownloaded calls installUpgrade through it, and
     * UpgradeNotificationReceiver reaches it through getInstance.
     */
    private static UpgradeController instance;
    private UpgradeManager upgradeManager;
    private Context context;
    /**
     * Receives the result of checkForUpdateNow; only result code 3 opens the dialog, and every
     * other code is dropped without any feedback.
     */
    private UpgradeCallback upgradeListener = new UpgradeCallback() {
        @Override
        public void onResult(int result, UpgradeInfo upgradeInfo) {
            if (result == 3) {
                showUpgradeDialog(upgradeInfo);
            }
        }
    };
    /**
     * Rebuilt from notificationBuilder on each progress step; the builder keeps the icons, channel
     * and content intent from createNotification, so each step only changes the text and the
     * progress.
     */
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Filled in by loadStrings; versionFormat takes the version name and progressFormat takes the
     * integer percentage, with a literal % appended afterwards.
     */
    private String versionFormat;
    private String progressFormat;
    private NotificationManager notificationManager;
    /**
     * Passed to the SDK when "now" is tapped; onProgress and onDownloaded both post with id 1, so
     * each update replaces the previous notification instead of stacking.
     */
    private UpgradeListener downloadListener = new UpgradeListener() {
        @Override
        public void onResult(int result, UpgradeInfo upgradeInfo) {
            // Any onResult call on this listener shows the download-error toast; neither result
            // nor upgradeInfo is looked at.
            Toast.makeText(context, "下载错误", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onProgress(long current, long total) {
            // The product is computed in long before the cast, so current * 100 does not overflow
            // int for large files; for example, 512 of 2048 gives 51200 / 2048 = 25.
            int progress = (int) (current * 100 / total);
            // Reads the version name from the SDK's current UpgradeInfo on every step rather than
            // caching it.
            String versionFmt = String.format(versionFormat, upgradeManager.getUpgradeInfo().getVersionName());
            String progressFmt = String.format(progressFormat, progress) + "%";
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText(progressFmt).setContentTitle(versionFmt);
            notificationBuilder.setSound(null);
            notification = notificationBuilder.build();
            notificationManager.notify(1, notification);
        }

        @Override
        public void onDownloaded(UpgradeInfo info) {
            String versionFmt = String.format(versionFormat, upgradeManager.getUpgradeInfo().getVersionName());
            String progressFmt = String.format(progressFormat, 100) + "%";
            // Forces the bar to 100 even if the last onProgress reported less; id 1 is then
            // cancelled right after it is posted, so the finished state is removed before the
            // install is requested.
            notificationBuilder.setProgress(100, 100, false);
            notificationBuilder.setContentText(progressFmt).setContentTitle(versionFmt);
            notificationBuilder.setSound(null);
            notification = notificationBuilder.build();
            notificationManager.notify(1, notification);
            notificationManager.cancel(1);
            // Goes through the singleton, which is the controller that owns this listener when it
            // was obtained from getInstance.
            instance.installUpgrade();
        }

        @Override
        public void onError(String errorMsg) {

        }
    };
    private UpgradeController() {
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating a controller.
     */
    public static UpgradeController getInstance() {
        if (instance == null) {
            synchronized (UpgradeController.class) {
                if (instance == null) {
                    instance = new UpgradeController();
                }
            }
        }
        return instance;
    }

    private void showUpgradeDialog(UpgradeInfo upgradeInfo) {
        // The dialog needs a FragmentManager, so it appears only when the context from init is a
        // ShoppingActivity; with any other context the check result is dropped.
        if (!(context instanceof ShoppingActivity)) {
            return;
        }
        ShoppingActivity activity = (ShoppingActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        // A dialog already shown under the same tag is dismissed first, so repeated checks do not
        // stack dialogs.
        UpgradeDialogFragment dialogFragment = (UpgradeDialogFragment) fm.findFragmentByTag("dialog_fragment");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        dialogFragment = new UpgradeDialogFragment();
        // The listeners must be set before show, because the fragment attaches them to its buttons
        // in onCreateView.
        dialogFragment.setNowClickListener(updateClickListener);
        dialogFragment.setCloseClickListener(laterClickListener);
        Bundle args = new Bundle();
        // The key "upgrade_info" must match the one UpgradeDialogFragment.loadArguments reads; the
        // UpgradeInfo travels as a Serializable.
        args.putSerializable("upgrade_info", upgradeInfo);
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, "dialog_fragment");
    }

    private View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            boolean enabled = notificationManager.areNotificationsEnabled();
            // Disabled notifications are only logged; the download still starts, just without
            // visible progress.
            if (!enabled) {
                Log.i("fb", "no permission notification");
            }
            // Both the dismiss and the download sit behind this check, so with a context that is
            // not a ShoppingActivity, tapping "now" does nothing.
            if (!(context instanceof ShoppingActivity)) {
                return;
            }
            ShoppingActivity activity = (ShoppingActivity) context;
            FragmentManager fm = activity.getSupportFragmentManager();
            UpgradeDialogFragment currentDialogFragment = (UpgradeDialogFragment) fm.findFragmentByTag("dialog_fragment");
            if (currentDialogFragment != null) {
                currentDialogFragment.dismiss();
            }
            downloadUpgrade(downloadListener);
        }
    };
    /**
     * Handles "later": it dismisses the dialog the same way and then cancels through the SDK.
     */
    private View.OnClickListener laterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(context instanceof ShoppingActivity)) {
                return;
            }
            ShoppingActivity activity = (ShoppingActivity) context;
            FragmentManager fm = activity.getSupportFragmentManager();
            UpgradeDialogFragment currentDialogFragment = (UpgradeDialogFragment) fm.findFragmentByTag("dialog_fragment");
            if (currentDialogFragment != null) {
                currentDialogFragment.dismiss();
            }
            cancelDownload();
        }
    };

    private void cancelDownload() {
        upgradeManager.cancelDownload();
    }

    private void downloadUpgrade(UpgradeListener listener) {
        upgradeManager.downloadUpgrade(listener);
    }

    /**
     * Builds the progress notification once; the download callbacks later reuse
     * notificationBuilder and change only the text, title and progress.
     */
    private void createNotification() {
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later require a channel, so a high-importance "upgrade" channel is
        // registered and the builder is bound to it; registering the same id again on a later init
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("upgrade", "shopping升级", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(context, "upgrade");
        } else {
            // Older releases have no channels, so no channel id is passed.
            notificationBuilder = new NotificationCompat.Builder(context, null);
        }
        notificationBuilder.setContentTitle("正在更新...").setSmallIcon(R.mipmap.ic_launcher_round);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // The notification is ongoing and not auto-cancelled, so the user cannot swipe it away and
        // tapping it does not remove it; it goes away only when onDownloaded cancels id 1.
        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS).setPriority(NotificationCompat.PRIORITY_HIGH).setOngoing(true).setAutoCancel(false);
        notificationBuilder.setContentText("下载进度:0%").setProgress(100, 0, false);
        // Tapping the progress notification broadcasts to UpgradeNotificationReceiver.
        notificationBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(context, UpgradeNotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        // The initial 0% notification is built but not posted here; nothing shows until the first
        // onProgress call.
        notification = notificationBuilder.build();

    }

    /**
     * Must run before any download callback, because those callbacks pass these formats to
     * String.format.
     */
    private void loadStrings() {
        Resources resources = context.getResources();
        this.versionFormat = resources.getString(R.string.upgrade_version);
        this.progressFormat = resources.getString(R.string.upgrade_download_progress);
    }

    /**
     * The context stored here is used for resources, notifications and the dialog, so it must be a
     * ShoppingActivity for the dialog to appear. UpgradeManager ignores a second init, while this
     * controller overwrites its context, strings and builder on every call.
     */
    public void init(Context context) {
        this.context = context;
        upgradeManager = UpgradeManager.getInstance();
        upgradeManager.init(context);
        loadStrings();
        createNotification();
    }

    public void checkForUpdate() {
        long lastCheckTime = UpgradeSettings.getUpgradeCheckTime();
        long now = Analytics.getCurrentTime();
        // Rate-limits automatic checks. The limit 1000 * 60 * 60 * 12 is 43,200,000, which is
        // twelve hours if the times are in milliseconds. With a last check at 0, now = 43,200,000
        // fails the strict > test but 43,200,001 passes. A network must also be available.
        if (now - lastCheckTime > 1000 * 60 * 60 * 12 && NetworkInfo.isNetworkAvailable()) {
            checkForUpdateNow();
            // The time is saved as soon as the request is issued, whatever its result, so the next
            // automatic check waits the full interval either way.
            UpgradeSettings.setUpgradeCheckTime(now);
        }
    }

    public void checkForUpdateNow() {
        // Skips the interval and network tests; the outcome arrives through upgradeListener.
        upgradeManager.checkUpgrade(upgradeListener);
    }

    public void installUpgrade() {
        // Public so UpgradeNotificationReceiver can reach it through getInstance.
        upgradeManager.installUpgrade();
    }
}
