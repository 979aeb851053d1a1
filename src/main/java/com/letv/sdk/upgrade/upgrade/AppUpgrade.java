/*
 * Default Upgrader that checks its arguments and stores the application context in
 * AppContextHolder. It then builds a single UpgradeTask under the fixed id "dummyId", and every
 * other method delegates straight to that task. init must therefore run before cancel,
 * checkUpgrade, upgradeApp, setIgnored or getUpgradeInfo, because upgradeTask is null until then.
 */
package com.letv.sdk.upgrade.upgrade;

import android.content.Context;

import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.httpentity.UpgradeDomain;
import com.letv.sdk.upgrade.util.AppContextHolder;
import com.letv.sdk.upgrade.util.UpgradeLogger;

import java.io.File;

/**
 * 应用升级接口的默认实现
 * 
 */
class AppUpgrade implements Upgrader {

	private final UpgradeLogger	logger = new UpgradeLogger("AppUpgrade");
	private UpgradeTask							upgradeTask;

	private UpgradeDomain						upgradeDomain;

	private DeviceInfo						devParameters;

	@Override
	public void cancel () {
		upgradeTask.cancel();
	}

	@Override
	public void init (Context appContext, DeviceInfo deviceParams) {
		// The two-argument form falls back to UpgradeDomain(1) as the domain.
		init(appContext, deviceParams, new UpgradeDomain(1));
	}

	public void init (Context appContext, DeviceInfo deviceParams,
			UpgradeDomain upgradeDomain) {
		logger.info("Initialize AppUpgrade SDK, version: 2.0.9");
		if (appContext == null) {
			throw new NullPointerException(
					"Para 'appContext' MUST NOT be null when invoke AppUpgrade.init()");
		}

		if (deviceParams == null) {
			throw new NullPointerException(
					"Para 'devParameters' MUST NOT be null when invoke AppUpgrade.init()");
		}

		if (upgradeDomain == null) {
			throw new NullPointerException(
					"Para 'upgradeDomain' MUST NOT be null when invoke AppUpgrade.init()");
		}

		// The context is stored before the task is built, because the UpgradeTask constructor
		// reads it back from AppContextHolder.
		AppContextHolder.setContext(appContext);
		this.devParameters = deviceParams;
		this.upgradeDomain = upgradeDomain;

		// The APK goes into the app's external "apk" directory as "upgrade_dummyId.apk", so
		// repeated init calls reuse the same file name.
		String apkPath = appContext.getExternalFilesDir("apk") + File.separator + "upgrade_";
		upgradeTask = new UpgradeTask("dummyId", devParameters, upgradeDomain, apkPath + "dummyId.apk");
	}

	@Override
	public void upgradeApp (final UpgradeListener listener) {
		this.upgradeTask.upgradeApp(listener);
	}

	@Override
	public void checkUpgrade(String appName, String oldVerCode, final UpgradeCallback callback) {
		upgradeTask.checkUpgrade(appName, oldVerCode, callback);
	}

	@Override
	public void setIgnored(boolean ignored) {
		upgradeTask.setIgnored(ignored);
	}

	@Override
	public UpgradeInfo getUpgradeInfo() {
		return upgradeTask.getUpgradeInfo();
	}

}
