/*
 * Sends gray-upgrade count reports to the server in two ways: immediately from an UpgradeInfo
 * through reportCount, or later through reportPending from parameters that saveParameters
 * persisted in GrayUpgradeStore. Both paths meet in sendCountRequest, which builds the request
 * parameters and fires an asynchronous request whose response is only logged. reportPending reads
 * the installed versionCode of this app, so after a reinstall it reports the new version, and then
 * it clears the store.
 */
package com.letv.sdk.upgrade.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.letv.http.callback.ResponseCallback;
import com.letv.net.http.request.RequestParams;
import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.httpentity.CommonResponse;
import com.letv.sdk.upgrade.httpentity.GrayUpgradeCountRequest;
import com.letv.sdk.upgrade.httpentity.UpgradeDomain;
import com.letv.sdk.upgrade.httpentity.UpgradedReportingParameter;
import com.letv.sdk.upgrade.util.UpgradeLogger;

class GrayUpgradeCounter implements GrayUpgradeReporter {
	private static final UpgradeLogger logger = new UpgradeLogger("GrayUpgradeCounting");

	private final GrayUpgradeStore store;

	private final Context context;

	GrayUpgradeCounter(Context context) {
		this.context = context;
		this.store = GrayUpgradeStore.create(context);
	}

	private void sendCountRequest(String applicationName, int versionCode, String upgradedVersionId,
								  DeviceInfo deviceParams, UpgradeDomain upgradeDomain) {
		logger.debug("sendGrayUpgradeCountRequest() - applicationName: " + applicationName + ", versionCode: " + versionCode
				+ ", upgradedVersionId: " + upgradedVersionId + ", deviceParameters: " + deviceParams
				+ ", upgradeDomain: " + upgradeDomain);
		RequestParams params = new UpgradedReportingParameter(applicationName, String.valueOf(versionCode), deviceParams, upgradedVersionId).combineParams();
		// Only msgType 1000 is inspected; other message types are dropped without logging, and a
		// 1000 response's data is only written to the log, so callers never learn the outcome.
		GrayUpgradeCountRequest request = new GrayUpgradeCountRequest(context, upgradeDomain, new ResponseCallback() {
			@Override
			public void onResponse(int msgType, String statusCode, String desc, Object object) {
				if (msgType == 1000) {
					if (object == null) {
						logger.warn("Response object is null when call grayUpgradeCount interface");
						return;
					}
					CommonResponse response = (CommonResponse) object;
					logger.info("Result of calling grayUpgradeCount interface: " + response.getData());
				}
			}
		});
		request.execute(params, false);
	}

	/**
	 * 上报已保存的灰度升级参数，上报后清除
	 */
	public void reportPending() {
		// load returns null when a required key is missing or the device JSON fails to parse; in
		// that case nothing is sent and the store is left as it is.
		GrayUpgradeStore.SavedParameters parameters = store.load();
		if (parameters == null) {
			logger.warn("There is no saved upgrade parameters");
			return;
		}

		try {
			// Reads the version code currently installed for this package; when called from
			// AppInstallReceiver, this is the version that was just installed.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sendCountRequest(parameters.appName, info.versionCode, parameters.upgradedVersionId,
					parameters.deviceParams, new UpgradeDomain(parameters.appType));
		} catch (PackageManager.NameNotFoundException e) {
			logger.warn("grayUpgradeCountForApp: package not found error when try to versionCode of this app");
		}
		// Clearing follows immediately after the request is queued, without waiting for a
		// response, and it also runs when the package lookup failed.
		store.clear();
	}

	@Override
	public void reportCount(UpgradeInfo upgradeInfo, DeviceInfo deviceParams, UpgradeDomain upgradeDomain) {
		// The string version code is parsed here and turned back into a string in
		// sendCountRequest, so it must be a decimal integer or parseInt throws
		// NumberFormatException.
		sendCountRequest(upgradeInfo.getApplicationName(), Integer.parseInt(upgradeInfo.getVersionCode()),
				upgradeInfo.getVersionId(), deviceParams, upgradeDomain);
	}

	@Override
	public void saveParameters(String appName, DeviceInfo deviceParams, int appType, String upgradeId) {
		// The store uses fixed keys, so this overwrites any set saved earlier.
		store.save(new GrayUpgradeStore.SavedParameters(appName, deviceParams, appType, upgradeId));
	}

}
