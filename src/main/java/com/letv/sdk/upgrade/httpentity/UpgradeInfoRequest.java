/*
 * Fetches upgrade information from the domain chosen by UpgradeDomain and decodes the JSON reply
 * into a CommonResponse wrapping an UpgradeModel.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.net.core.TaskCallback;
import com.letv.net.request.HttpRequest;
import com.letv.net.http.request.RequestParams;

/**
 * 实际的升级信息请求
 */
public class UpgradeInfoRequest extends LetvHttpBaseRequest {

    /**
     * One static TypeReference serves all instances; fastjson reads the full generic type from it.
     */
    private static final TypeReference<CommonResponse<UpgradeModel>> type = new TypeReference<CommonResponse<UpgradeModel>>() {
    };

    //请求升级的域名
    private UpgradeDomain mUpgradeDomain;

    public UpgradeInfoRequest(Context ctx, UpgradeDomain domain, TaskCallback callback) {
        // Takes the domain's IP list, which stays null until setUpgradeDomainIps is called.
        super(ctx, callback, domain.getUpgradeDomainIps());
        mUpgradeDomain = domain;
    }

    @Override
    public HttpRequest getRequestUrl(RequestParams params) {
        return new HttpUrlBuilder(mUpgradeDomain.getUpgradeDomain(), UpgradeHttpConstants.LETV_UPDATE_BASE_URL, params, 8193);
    }

    @Override
    protected boolean isNeedIpPolling() {
        // True only after setUpgradeDomainIps has supplied addresses.
        return mUpgradeDomain.isNeedIpPolling();
    }

    @Override
    public CommonResponse<UpgradeModel> parseData(String data) {
        return JSON.parseObject(data, type);
    }
}
