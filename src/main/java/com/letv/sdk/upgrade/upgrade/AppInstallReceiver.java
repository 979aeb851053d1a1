/*
 * Reacts to package-replaced broadcasts and, only when the replaced package is this app itself,
 * reports the gray-upgrade parameters that were saved before the install. Broadcasts with other
 * actions, and updates to other packages, return early without touching the saved data.
 */
package com.letv.sdk.upgrade.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.sdk.upgrade.util.UpgradeLogger;

/**
 * 接收应用程序被替换安装的广播，以此上报灰度升级状态
 */
public class AppInstallReceiver extends BroadcastReceiver {
    private final UpgradeLogger logger = new UpgradeLogger("AppInstallReceiver");

    @Override
    public void onReceive (Context context, Intent intent) {
        logger.info("Receive intent: " + intent);
        String action = intent.getAction();

        if (!Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            return;
        }

        String thisPackageName = context.getPackageName();
        // The data string has the form "package:<name>", so removing the scheme prefix leaves the
        // bare package name that can be compared with this app's own.
        String upgradedPackageName = intent.getDataString().replace("package:", "");
        logger.debug("This app's package name: " + thisPackageName + ", "
                                                 + " The upgraded app package name: "
                                                 + upgradedPackageName);
        if (!thisPackageName.equals(upgradedPackageName)) {
            return;
        }

        // The application context is passed because the counter keeps it for the preferences store
        // and the network request.
        GrayUpgradeCounter counter = new GrayUpgradeCounter(context.getApplicationContext());
        counter.reportPending();
    }
}
