/*
 * Wraps the upgrade SDK's Upgrader in a package-private singleton used by UpgradeController. init
 * registers the device's brand, series and id, plus a fixed channel, with the SDK once. The other
 * methods forward to that Upgrader, so init must come first; until then upgradeService is null.
 */
package com.obvovan.newershopping.upgrade;

import android.content.Context;

import com.obvovan.newershopping.R;
import com.fb.mobile.utils.CommonUtils;
import com.fb.mobile.utils.DeviceUtils;
import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.upgrade.UpgradeCallback;
import com.letv.sdk.upgrade.upgrade.UpgradeListener;
import com.letv.sdk.upgrade.upgrade.Upgrader;

final class UpgradeManager {

    private static UpgradeManager instance;
    private Upgrader upgradeService;
    /**
     * Once true, later init calls return early, so the first context passed in is the one kept.
     */
    private boolean initialized;
    private Context context;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        this.context = context;
        // Fully qualified because this class has the same simple name as the SDK's UpgradeManager.
        upgradeService = com.letv.sdk.upgrade.upgrade.UpgradeManager.getUpgrader();
        String brand = DeviceUtils.getTerminalBrand();
        String series = DeviceUtils.getTerminalSeries();
        String channel = "common";
        String devId = DeviceUtils.getDevId();
        DeviceInfo deviceInfo = new DeviceInfo(brand, series, channel, devId, null);
        upgradeService.init(this.context, deviceInfo);
        initialized = true;
    }

    public void checkUpgrade(UpgradeCallback callback) {
        // The package sent to the SDK is the app_name_en string resource, and the version code is
        // sent as a decimal string, so code 12 becomes "12".
        String pkg = context.getResources().getString(R.string.app_name_en);
        String version = "" + CommonUtils.getVersionCode(context);
        upgradeService.checkUpgrade(pkg, version, callback);
    }

    public void downloadUpgrade(UpgradeListener listener) {
        upgradeService.upgradeApp(listener);
    }

    // The dialog's "later" button: cancels the SDK's download task. The download itself starts in
    // downloadUpgrade, on the "now" button.
    public void cancelDownload() {
        upgradeService.cancel();
    }

    public UpgradeInfo getUpgradeInfo() {
        // Reads the SDK's current info on each call; UpgradeController uses it for the version
        // name in the notification title.
        return upgradeService.getUpgradeInfo();
    }

    // Installs the downloaded APK: the SDK's setIgnored(false) hands it to the installer. Called when
    // the download ends and when the progress notification is tapped.
    public void installUpgrade() {
        upgradeService.setIgnored(false);
    }
}
