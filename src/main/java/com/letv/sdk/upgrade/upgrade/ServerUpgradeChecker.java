/*
 * Requests upgrade information from the server for one app and version, then converts the returned
 * UpgradeModel into an UpgradeInfo for the CheckCallback. check builds an UpgradeInfoRequest with
 * a response callback and sends the combined parameters. On success, the callback maps the model
 * through toUpgradeInfo, which translates the server's status string with a lazily built table.
 * Otherwise it reports an UpgradeInfo that carries only the check id. toDebugString only serves
 * logging, listing the model's fields by reflection.
 */
package com.letv.sdk.upgrade.upgrade;

import com.letv.http.callback.ResponseCallback;
import com.letv.sdk.upgrade.entity.CheckParameters;
import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.httpentity.CommonResponse;
import com.letv.sdk.upgrade.httpentity.UpgradeDomain;
import com.letv.sdk.upgrade.httpentity.UpgradeInfoRequest;
import com.letv.sdk.upgrade.httpentity.UpgradeModel;
import com.letv.sdk.upgrade.httpentity.UpgradeParameter;
import com.letv.sdk.upgrade.util.AppContextHolder;
import com.letv.sdk.upgrade.util.UpgradeLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

class ServerUpgradeChecker implements UpgradeChecker {

	private final UpgradeLogger	logger	= new UpgradeLogger(getClass().getSimpleName());

	/**
	 * Built on first use by initStatusCodes, called from mapStatus.
	 */
	private Map<String, Integer>	statusCodes;

	private final CheckParameters params;

	private final DeviceInfo			deviceParams;

	private final UpgradeDomain		domain;

	ServerUpgradeChecker (CheckParameters params,
			DeviceInfo deviceParams, UpgradeDomain domain) {
		this.params = params;
		this.deviceParams = deviceParams;
		this.domain = domain;
	}

	private int mapStatus (String status) {
		if (statusCodes == null) {
			initStatusCodes();
		}

		Integer code = statusCodes.get(status);
		// A status string missing from the table maps to 0; for example, "7" gives 1 while "9"
		// gives 0.
		return code == null ? 0 : code;
	}

	private UpgradeInfo toUpgradeInfo (UpgradeModel model, String appName) {
		UpgradeInfo info = new UpgradeInfo();
		// The id comes from the local check parameters, not from the server model.
		info.setId(params.getId());
		info.setApplicationName(appName);
		info.setDescription(model.getDescription());
		info.setMessage(model.getMessage());
		info.setPublishTime(model.getTimeStamp());
		info.setStatus(mapStatus(model.getStatus()));
		info.setVersionName(model.getVersionName());
		info.setVersionCode(model.getVersionCode());
		info.setVersionId(model.getVersionId());
		info.setVersionUrl(model.getVersionUrl());
		info.setMd5(model.getDstMd5());
		info.setTitle(model.getTitle());
		info.setSubTitle(model.getSubTitle());
		info.setConfirmText(model.getConfirmText());
		info.setSize(model.getSize());
		return info;
	}

	/**
	 * Lists only the fields declared on the object's own class, in a form like "UpgradeModel:
	 * [a=1, b=x]", with sep plus a space between entries.
	 */
	private String toDebugString (Object object, Character sep) {
		if (object == null) {
			return "null";
		}

		StringBuilder builder = new StringBuilder();
		Class<?> cls = object.getClass();
		builder.append(cls.getSimpleName()).append(": [");
		Field[] fields = cls.getDeclaredFields();

		// Making the fields accessible lets private values be read; any field that still throws
		// IllegalAccessException is shown as "?".
		Field.setAccessible(fields, true);
		boolean first = true;
		for (Field field : fields) {
			if (!first) {
				builder.append(sep).append(' ');
			} else {
				first = false;
			}

			builder.append(field.getName()).append("=");
			String value;
			try {
				value = String.valueOf(field.get(object));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				value = "?";
			}
			builder.append(value);
		}
		builder.append("]");
		return builder.toString();
	}

	private void initStatusCodes () {
		statusCodes = new HashMap<String, Integer>(4);
		statusCodes.put("5", 2);
		statusCodes.put("6", 3);
		statusCodes.put("7", 1);
		statusCodes.put("8", 4);
	}

	/**
	 * Carries only the id, so callers still get a non-null info when the server returned no usable
	 * model.
	 */
	private UpgradeInfo emptyInfo () {
		UpgradeInfo info = new UpgradeInfo();
		info.setId(params.getId());
		return info;
	}

	@Override
	public void check (final CheckCallback callback) {
		final String appName = params.getApplicationName();

		UpgradeInfoRequest request = new UpgradeInfoRequest(AppContextHolder.getContext(), domain,
				new ResponseCallback() {
					@Override
					public void onResponse(int msgType, String statusCode, String desc, Object object) {
						logger.info("Upgrade interface callback, code: " + msgType);
						if (msgType == 1000) { // 拿升级信息成功
							// A success message with no body or no data is reported as code 1
							// instead of 1000, so UpgradeTask.check treats it as a failure and
							// passes status 5 to its caller.
							if (object == null) {
								logger.info("object is null in Upgrade interface callback");
								callback.onChecked(1, emptyInfo());
								return;
							}

							CommonResponse response = (CommonResponse) object;
							UpgradeModel newInfo = (UpgradeModel) response.getData();
							if (newInfo == null) {
								logger.info("UpgradeModel is null in Upgrade interface callback");
								callback.onChecked(1, emptyInfo());
								return;
							}

							logger.info("Check upgrade result: "
									+ toDebugString(newInfo, ','));
							callback.onChecked(msgType, toUpgradeInfo(newInfo, appName));
							return;
						}
						// Any msgType other than 1000 is passed through unchanged with an id-only
						// info.
						callback.onChecked(msgType, emptyInfo());
					}
				});
		// This local params shadows the field, so the field is reached through this.params for the
		// current version id.
		UpgradeParameter params = new UpgradeParameter(appName, this.params.getCurrentVersionId(), deviceParams);
		request.execute(params.combineParams(), false);
	}

}
