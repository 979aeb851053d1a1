/*
 * Picks the upgrade server base URL from the app type and can carry fixed IPs for it; supplying
 * IPs is the only thing that turns IP polling on.
 */
package com.letv.sdk.upgrade.httpentity;

public class UpgradeDomain {
    //App平台类型
    private final int mAppType;

    //实际请求的url，根据平台类型变化
    private String mUpgradeDomain;

    //实际查询的ip列表
    private String[] mUpgradeDomainIps;

    // 默认不需要Ip 轮询
    private boolean mIsNeedIpPolling = false;

    public UpgradeDomain(int appType) {
        mAppType = appType;

        selectDomain(appType);
    }

    private void selectDomain(int appType) {
        // Only type 2 selects the CIBN domain; every other value, including 0 or an unknown type,
        // uses the LETV one.
        mUpgradeDomain = appType == 2 ? UpgradeHttpConstants.CIBN_COMMON_DOMAIN : UpgradeHttpConstants.LETV_COMMON_DOMAIN;
    }

    public int getAppType() {
        return mAppType;
    }

    public String getUpgradeDomain() {
        return mUpgradeDomain;
    }

    /**
     * Null until setUpgradeDomainIps is called; the *_DOMAIN_IPS constants are never applied here.
     */
    public String[] getUpgradeDomainIps() {
        return mUpgradeDomainIps;
    }

    public boolean isNeedIpPolling() {
        return mIsNeedIpPolling;
    }

    public void setUpgradeDomainIps(String[] ips) {
        // Rejects null or empty arrays, so polling is never turned on without addresses; the array
        // is stored as passed, not copied.
        if (ips == null || ips.length == 0) {
            throw new IllegalArgumentException("Param 'ips' of setUpgradeDomainIps SHOULD NOT be null or empty");
        }
        mUpgradeDomainIps = ips;
        mIsNeedIpPolling = true;
    }

    @Override
    public String toString() {
        // Shows only the domain, not the IPs or app type.
        return "{" +
                "mUpgradeDomain='" + getUpgradeDomain() + '\'' +
                '}';
    }
}
