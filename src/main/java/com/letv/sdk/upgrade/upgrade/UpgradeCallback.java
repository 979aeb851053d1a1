package com.letv.sdk.upgrade.upgrade;

import com.letv.sdk.upgrade.entity.UpgradeInfo;

/**
 * result is the checked status when the server returned 1000, otherwise 5.
 */
public interface UpgradeCallback {

    /**
     * 检查升级接口返回的回调方法
     *
     * @param result 升级检查结果
     * @param upgradeInfo 升级信息bean
     */
    void onResult(int result, UpgradeInfo upgradeInfo);
}
