/*
 * Static facade over Android SharedPreferences. createInstance must be called first: it stores the
 * context and file name in static fields, and until then every read returns the given default and
 * every write returns false without storing anything. Key-only overloads use the stored file name,
 * while overloads taking a name address any preferences file, always in private mode.
 */
package com.fb.mobile.utils;

import android.content.Context;

import com.fb.mobile.bootstrap.util.Logger;

public class SharedPreferencesManager {
    /**
     * Acts as the initialized flag checked by every read and write; the first createInstance sets
     * it.
     */
    private static SharedPreferencesManager instance;
    private static Context context;
    /**
     * Default file name used by key-only overloads unless createInstance(context, prefsName)
     * replaces it.
     */
    private static String prefsName = "com_letv_tv_preferences";
    private final static Logger log = new Logger("SharedPreferencesManager");

    private SharedPreferencesManager(Context context) {
        this(context, prefsName);
    }

    /**
     * Writes the static fields, so constructing the object sets the shared state for all static
     * methods.
     */
    private SharedPreferencesManager(Context context, String prefsName) {
        SharedPreferencesManager.context = context;
        SharedPreferencesManager.prefsName = prefsName;
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(getPrefsName(), key, defaultValue);
    }

    public static long getLong(String name, String key, long defaultValue) {
        log.debug("getLong() : name = " + name + " : key = " + key + " : defValue = " + defaultValue);
        if (instance != null && context != null) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, defaultValue);
        }
        return defaultValue;
    }

    private static String getPrefsName() {
        return prefsName;
    }

    public static String getString(String key, String defaultValue) {
        return getString(getPrefsName(), key, defaultValue);
    }

    public static String getString(String name, String key, String defaultValue) {
        log.debug("getString() : name = " + name + " : key = " + key + " : defValue = " + defaultValue);
        if (instance != null && context != null) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Ignored once an instance exists, so a later call cannot change the stored context or file
     * name.
     */
    public static void createInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesManager(context);
            log.debug("createInstance()");
        }
    }

    public static void createInstance(Context context, String prefsName) {
        if (instance == null) {
            instance = new SharedPreferencesManager(context, prefsName);
            log.debug("createInstance()");
        }
    }

    public static boolean putLong(String key, long value) {
        return putLong(getPrefsName(), key, value);
    }

    public static boolean putString(String key, String value) {
        return putString(getPrefsName(), key, value);
    }

    public static boolean putLong(String name, String key, long value) {
        log.debug("putLong() : name = " + name + " : key = " + key + " : value = " + value);
        if (instance != null && context != null) {
            // apply queues the write and returns at once, so true means the change was handed to
            // the editor, not that it reached disk; putString below works the same way.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
            return true;
        }
        return false;
    }

    public static boolean putString(String name, String key, String value) {
        log.debug("putString() : name = " + name + " : key = " + key + " : defValue = " + value);
        if (instance != null && context != null) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
            return true;
        }
        return false;
    }
}
