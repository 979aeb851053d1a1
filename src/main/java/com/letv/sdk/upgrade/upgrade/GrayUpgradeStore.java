/*
 * Persists one set of gray-upgrade parameters in a private SharedPreferences file named
 * "gray_upgrade_parameter", with the DeviceInfo serialized to JSON by fastjson. save writes all
 * four keys in a single apply. load rebuilds SavedParameters only when every key is present and
 * the JSON parses, and clear wipes the whole file. Because the keys are fixed, at most one set is
 * held at a time.
 */
package com.letv.sdk.upgrade.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.util.UpgradeLogger;

/**
 * 序列化升级SDK传递过来的升级参数
 */
public class GrayUpgradeStore {
    private final UpgradeLogger logger = new UpgradeLogger("GrayUpgradeParameterSerializer");

    private final Context context;

    private GrayUpgradeStore(Context context) {
        this.context = context;
    }

    public static GrayUpgradeStore create(Context context) {
        return new GrayUpgradeStore(context);
    }

    /**
     * The preferences are looked up on each call rather than cached; Android returns the same
     * instance for a given file name within a process.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences("gray_upgrade_parameter", Context.MODE_PRIVATE);
    }

    /**
     * 读取参数
     */
    public SavedParameters load() {
        String appName = preferences().getString("applicationName", null);
        String deviceParams = preferences().getString("deviceParameters", null);
        // -1 marks appType as absent, so a saved appType of -1 would read back as missing and make
        // load return null.
        int appType = preferences().getInt("appType", -1);
        String upgradedVersionId = preferences().getString("upgradedVersionId", null);

        if (appName == null || deviceParams == null || appType == -1) {
            return null;
        }

        if (upgradedVersionId == null) {
            return null;
        }

        DeviceInfo params;
        try {
            // SupportNonPublicField lets fastjson assign DeviceInfo's non-public fields while
            // parsing.
            params = JSON.parseObject(deviceParams, new TypeReference<DeviceInfo>() {}, Feature.SupportNonPublicField);
        } catch (JSONException e) {
            logger.warn("Error when parsing saved parameter string '" + deviceParams + "', error: " + e);
            return null;
        }
        return new SavedParameters(appName, params, appType, upgradedVersionId);
    }

    public void save(SavedParameters parameters) {
        String deviceParams = JSON.toJSONString(parameters.deviceParams);
        // apply updates memory at once and writes to disk in the background, so a load right after
        // save already sees the new values.
        preferences().edit().putString("applicationName", parameters.appName).putString("deviceParameters", deviceParams)
            .putInt("appType", parameters.appType).putString("upgradedVersionId", parameters.upgradedVersionId).apply();
    }

    public void clear() {
        // Removes every key in this preferences file, not just the four that save writes.
        preferences().edit().clear().apply();
    }

    /**
     * Immutable holder passed between the counter and the store; its package-private constructor
     * limits construction to this package.
     */
    public static class SavedParameters {

        public final String appName;

        public final DeviceInfo deviceParams;

        // 升级类型
        public final int appType;

        // 升级包ID
        public final String upgradedVersionId;

        SavedParameters(String appName, DeviceInfo deviceParams, int appType, String upgradedVersionId) {
            this.appName = appName;
            this.deviceParams = deviceParams;
            this.appType = appType;
            this.upgradedVersionId = upgradedVersionId;
        }

    }

}
