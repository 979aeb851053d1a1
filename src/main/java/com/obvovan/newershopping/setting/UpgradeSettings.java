/*
 * Keeps two persisted values, an upgrade check time and a refresh next index, in a static
 * SettingsCache backed by SharedPreferences. Every accessor first ensures the cache is filled from
 * storage, which happens lazily on first use. Setters return early when the value is unchanged;
 * otherwise they update the cache and storage together.
 */
package com.obvovan.newershopping.setting;

import com.obvovan.newershopping.setting.store.SettingsCache;
import com.fb.mobile.utils.SharedPreferencesManager;

public final class UpgradeSettings {
    private static SettingsCache cache;

    /**
     * Can also be called directly to re-read storage; this overwrites whatever the cache already
     * holds. A missing check time reads as -1.
     */
    public static void load() {
        if (cache == null) {
            cache = new SettingsCache();
        }
        final long settingUpgradeTime = SharedPreferencesManager.getLong("setting_upgrade_check_time", -1);
        cache.setCheckTime(settingUpgradeTime);

        final String refreshNextIndex = SharedPreferencesManager.getString("refresh_next_index","");
        cache.setNextIndex(refreshNextIndex);
    }

    /**
     * set Upgrade check time and store to cache
     *
     * @param checkTime upgrade check time
     */
    public static void setUpgradeCheckTime(long checkTime) {
        ensureLoaded();

        // An equal value skips the SharedPreferences write entirely.
        if (cache.getCheckTime() == checkTime) {
            return;
        }

        cache.setCheckTime(checkTime);
        SharedPreferencesManager.putLong("setting_upgrade_check_time", checkTime);
    }

    /**
     * set next refresh index and store to cache
     *
     * @param nextIndex next refresh index
     */
    public static void setNextIndex(String nextIndex) {
        ensureLoaded();

        // Compared with equals on the cached string, so an equal string skips the write.
        if (cache.getNextIndex().equals(nextIndex)) {
            return;
        }

        cache.setNextIndex(nextIndex);
        SharedPreferencesManager.putString("refresh_next_index",nextIndex);
    }

    /**
     * return Upgrade check time
     *
     * @return upgrade check time
     */
    public static long getUpgradeCheckTime() {
        ensureLoaded();
        return cache.getCheckTime();
    }

    public static String getNextIndex(){
        ensureLoaded();
        return cache.getNextIndex();
    }

    /**
     * Every public accessor goes through here, so callers never need to call load first.
     */
    private static void ensureLoaded() {
        if (cache == null) {
            load();
        }
    }
}
