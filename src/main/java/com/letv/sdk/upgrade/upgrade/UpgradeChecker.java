/*
 * Abstraction over fetching upgrade information: check starts the request, and the result arrives
 * later through CheckCallback.onChecked as a status code plus an UpgradeInfo, where UpgradeTask
 * treats 1000 as success.
 */
package com.letv.sdk.upgrade.upgrade;

import com.letv.sdk.upgrade.entity.UpgradeInfo;

public interface UpgradeChecker {

    /**
     * 向服务器请求升级信息
     *
     * @param callback
     * 			升级结果的回调
     */
    void check(CheckCallback callback);

    interface CheckCallback {

        /**
         * 异步方式的回调接口
         */
        void onChecked(int statusCode, UpgradeInfo upgradeInfo);
    }
}
