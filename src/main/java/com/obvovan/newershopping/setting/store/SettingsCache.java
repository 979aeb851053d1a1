/*
 * Plain in-memory holder for the two values UpgradeSettings caches; it does no loading or
 * persisting of its own.
 */
package com.obvovan.newershopping.setting.store;

public class SettingsCache {
    private long checkTime;
    private String nextIndex;

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long timeStamp) {
        this.checkTime = timeStamp;
    }

    public void setNextIndex(String nextIndex) {
        this.nextIndex = nextIndex;
    }

    public String getNextIndex() {
        return nextIndex;
    }
}
