package com.fb.mobile.utils;

import com.fb.mobile.bootstrap.util.Logger;

public class DeviceUtils {
    private static Logger log = new Logger("DeviceUtils");

    /**
     * Always returns null; callers must cope with a missing id.
     */
    public static String getDeviceId(){
        return  null;
    }
}
