package com.letv.sdk.upgrade.upgrade;

import android.content.Context;

import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;

/**
 * 对外提供升级SDK接口
 */
public interface Upgrader {

	/**
	 * Cancel working upgrade immediate
	 */
	void cancel();

	/**
	 * Initialize the upgrade service
	 * 
	 * @param appContext
	 *            Context of application that use the upgrade service
	 * @param devParameters
	 *            Device parameters
	 */
	void init(Context appContext, DeviceInfo devParameters);

	/**
	 * 触发app升级，下载升级包
	 */
	void upgradeApp(final UpgradeListener listener);

	/**
	 * 检查升级接口
	 * 
	 * @param appName
	 *            升级app的名称
	 * 
	 * @param currVersionId
	 *            当前版本
	 */
	void checkUpgrade(String appName, String currVersionId,
			final UpgradeCallback callback);

	/**
	 * 安装已下载的升级包
	 * 
	 * @param ignored
	 *            待升级的版本是否是被忽略的版本
	 */
	void setIgnored(boolean ignored);

	/**
	 * 获取checkUpgrade返回来的升级对象
	 */
	UpgradeInfo getUpgradeInfo();

}
