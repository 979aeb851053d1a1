/*
 * Adds the upgraded version's id to the standard upgrade parameters for the report sent after an
 * upgrade.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.net.http.request.RequestParams;
import com.letv.sdk.upgrade.entity.DeviceInfo;

/**
 * 升级完后需要上报的参数
 */
public class UpgradedReportingParameter extends UpgradeParameter {

	//升级完毕后需要上报给服务器的版本id
	private final String mUpgradedVersionId;

	public UpgradedReportingParameter(String terminalApplication, String version, DeviceInfo deviceInfo, String upgradedVersionId) {
		super(terminalApplication, version, deviceInfo);
		mUpgradedVersionId = upgradedVersionId;
	}

	@Override
	public RequestParams combineParams() {
		// Standard keys go in first, then "versionId", so the report carries everything the
		// upgrade check sends plus the id.
		super.combineParams();
		put("versionId", mUpgradedVersionId);
		return this;
	}
}
