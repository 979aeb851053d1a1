/*
 * Receives the broadcast sent when the upgrade progress notification is tapped, and asks the
 * shared UpgradeController to install.
 */
package com.obvovan.newershopping.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpgradeNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UpgradeController.getInstance().installUpgrade();
    }
}
