/*
 * Reads Android system properties by calling the non-public android.os.SystemProperties class
 * through reflection. isStaticDownloadUrl checks a single debug property against one value.
 */
package com.letv.sdk.upgrade.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DebugUtil {
    private static final UpgradeLogger LOG = new UpgradeLogger("DebugUtil");

    private static String getSystemProperty(String key) {
        Class<?> clz;
        String ret = "";
        try {
            clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class, String.class);
            // Passing "" as the default makes an unset property return "". Any reflection failure
            // is logged and also returns "", so callers can compare the result without a null
            // check.
            ret = (String) method.invoke(null, key, "");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LOG.warn("Exception when invoke SystemProperties: " + e);
        }

        LOG.info("Get system property '" + key + "': '" + ret + "'");
        return ret;
    }

    public static boolean isStaticDownloadUrl() {
        return getSystemProperty("debug.letv.upgrade.downloadUrl")
                .equals("static");
    }
}
