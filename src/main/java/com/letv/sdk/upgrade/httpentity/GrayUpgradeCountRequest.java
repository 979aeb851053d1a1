/*
 * Reports gray-release upgrade counts to the domain chosen by UpgradeDomain and decodes the JSON
 * reply as a CommonResponse wrapping a Boolean.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.net.core.TaskCallback;
import com.letv.net.http.response.ResponseData;
import com.letv.net.request.HttpRequest;
import com.letv.net.http.request.RequestParams;

/**
 * 灰度统计信息上报
 */
public class GrayUpgradeCountRequest extends LetvHttpBaseRequest {

    /**
     * Built once and shared, since the anonymous subclass carries the full generic type fastjson
     * needs.
     */
    private static final TypeReference<CommonResponse<Boolean>> type = new TypeReference<CommonResponse<Boolean>>() {
    };
    private final UpgradeDomain mUpgradeDomain;

    public GrayUpgradeCountRequest(Context ctx, UpgradeDomain domain, TaskCallback callback) {
        // The IP list is null unless setUpgradeDomainIps was called, and in that case
        // isNeedIpPolling is false.
        super(ctx, callback, domain.getUpgradeDomainIps());
        mUpgradeDomain = domain;
    }

    @Override
    public HttpRequest getRequestUrl(RequestParams params) {
        // Same builder and flag as UpgradeInfoRequest; only the request path differs.
        return new HttpUrlBuilder(mUpgradeDomain.getUpgradeDomain(), UpgradeHttpConstants.GRAY_UPGRADE_COUNT_BASE_URL, params, 8193);
    }

    @Override
    protected boolean isNeedIpPolling() {
        return mUpgradeDomain.isNeedIpPolling();
    }

    @Override
    public ResponseData parseData(String data) {
        return JSON.parseObject(data, type);
    }
}
