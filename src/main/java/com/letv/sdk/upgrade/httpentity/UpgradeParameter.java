/*
 * Builds the query parameters for upgrade requests from the app name, app version and device info.
 * combineParams fills this object itself and returns it, rather than building a new one.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.net.http.request.RequestParams;
import com.letv.sdk.upgrade.entity.DeviceInfo;

import java.util.HashMap;

/**
 * 升级所需要的参数
 */
public class UpgradeParameter extends RequestParams {
    private final String terminalApplication;

    //设备信息
    private final DeviceInfo deviceParameters;

    //当前app版本的version号
    private final String appVersion;

    private static final String TERMINAL_BRAND = "terminalBrand";
    private static final String TERMINAL_SERIES = "terminalSeries";
    private static final String BSCHANNEL = "bsChannel";
    private static final String DEVICE_ID = "devId";
    private static final String CLIENT = "client";
    private static final String TERMINAL_APPLICATION = "terminalApplication";
    private static final String VERSION_CODE = "versionCode";
    private static final String UPGRADE_SDK_VERSION = "upgradeSdkVersion";

    public UpgradeParameter(String terminalApplication, String version, DeviceInfo deviceInfo) {
        this.terminalApplication = terminalApplication;
        this.appVersion = version;
        this.deviceParameters = deviceInfo;
    }

    /**
     * deviceParameters must be non-null, since its getters are called without a check.
     */
    public RequestParams combineParams() {
        put(TERMINAL_SERIES, deviceParameters.getTerminalSeries());
        put(TERMINAL_BRAND, deviceParameters.getTerminalBrand());
        put(BSCHANNEL, deviceParameters.getBsChannel());
        put(DEVICE_ID, deviceParameters.getDevId());
        put(TERMINAL_APPLICATION, terminalApplication);
        put(VERSION_CODE, appVersion);
        // The client value is always "android".
        put(CLIENT, "android");
        // Extra parameters go in after the standard keys; when extraParams is set, getParams()
        // must return a non-null map or the loop throws.
        if(deviceParameters.getExtraParams() != null){
            HashMap<String,String> extraParams = deviceParameters.getExtraParams().getParams();
            for(String key : extraParams.keySet()){
                put(key,extraParams.get(key));
            }
        }
        return this;
    }
}
