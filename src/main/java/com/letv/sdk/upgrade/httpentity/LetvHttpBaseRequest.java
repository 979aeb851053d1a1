/*
 * Base for the upgrade SDK's HTTP requests: it fixes read and connect timeouts at ten seconds each
 * and supplies the fallback IP list each subclass passes in.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;

import com.letv.net.core.BaseRequest;
import com.letv.net.core.TaskCallback;
import com.letv.net.domain.DomainCache;
import com.letv.net.domain.DomainList;
import com.letv.net.request.HttpRequest;

public abstract class LetvHttpBaseRequest extends BaseRequest {

    //设置默认超时时间
    private static final int READ_TIMEOUT = UpgradeHttpConstants.READ_TIMEOUT;
    private static final int CONNECT_TIMEOUT = UpgradeHttpConstants.CONNECT_TIMEOUT;

    /**
     * May be null, e.g. when passed from an UpgradeDomain before setUpgradeDomainIps was called.
     */
    private String[] mDomainIps = null;

    public LetvHttpBaseRequest(Context ctx, TaskCallback callback, String[] domainIps) {
        super(ctx, callback);
        mDomainIps = domainIps;
    }

    @Override
    protected int getReadTimeOut() {
        return READ_TIMEOUT;
    }

    @Override
    protected int getConnectTimeOut() {
        return CONNECT_TIMEOUT;
    }

    @Override
    protected DomainList getHttpDomainManager(HttpRequest request) {
        // Looks up or creates the domain list for the request's source domain, seeded with this
        // request's IPs.
        return DomainCache.getInstance().getOrCreate(request.getSourceDomain(), mDomainIps);
    }
}
