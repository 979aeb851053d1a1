package com.letv.sdk.upgrade.upgrade;

import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.httpentity.UpgradeDomain;

/**
 * 上报灰度升级状态
 */
public interface GrayUpgradeReporter {

	/**
	 * 上报当前升级包的状态
	 */
	void reportCount(UpgradeInfo upgradeInfo, DeviceInfo deviceParams, UpgradeDomain upgradeDomain);

	/**
	 * 保存升级参数
	 */
	void saveParameters(String appName, DeviceInfo deviceParams, int appType, String upgradeId);

}
