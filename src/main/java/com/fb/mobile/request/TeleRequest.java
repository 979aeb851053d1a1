/*
 * Adds domain switching to AsyncHttpRequest. Before the first attempt it replaces the request's
 * domain with the first domain of a DomainList. After a failed attempt it retries on the same
 * domain while the response carries a LETV header, and then moves to the domain the helper list
 * reports as current. Subclasses supply the list through createDomainProvider: domainProvider
 * keeps it, and domainHelper is a reset working copy. The base class's success and failure hooks
 * keep the helper in step, promoting a domain that worked and calling pointNextDomain on one that
 * failed.
 */
package com.fb.mobile.request;

import android.content.Context;
import android.util.Log;

import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.http.bean.FBDataHull;
import com.fb.mobile.http.net.DomainList;
import com.fb.mobile.http.net.DomainPool;

import java.util.List;
import java.util.Map;

public abstract class TeleRequest extends AsyncHttpRequest {

    protected DomainList domainProvider;
    protected DomainList domainHelper;

    public TeleRequest(Context context, ResultListener listener) {
        super(context, listener);
    }

    @Override
    protected FBDataHull doRequest(HttpRequest request) {
        if (isDomainSwitchEnabled()) {
            // Runs only on the first pass. Once setDomainChanged(true) is set, the doRequest calls
            // made by retry don't reset the request to the primary domain.
            if (DomainPool.getInstance().hasDomain(request.getHost()) && !request.isDomainChanged()) {
                prepareDomain(request);
                String primaryDomain = getPrimaryDomain();
                if (primaryDomain != null) {
                    request.domain = primaryDomain;
                    request.setDomainChanged(true);
                }
            }
        }
        return super.doRequest(request);
    }

    @Override
    protected FBDataHull retry(FBDataHull hull, Map<String, List<String>> headers, HttpRequest request) {
        Log.i("FBTeleHttpAsyncRequest", "FBTeleHttpAsyncRequest retryRequest()");
        // Same-domain retries use the base class's retryCount. Once it runs out, switching domains
        // doesn't consume it.
        if (retryCount < getMaxRetry() && isLetvResponse(headers)) {
            retryCount++;
            return doRequest(request);
        }
        if (isDomainSwitchEnabled()) {
            // onRequestFailure has already called pointNextDomain for this domain, so
            // getNextDomain reads the helper's current domain after that call.
            if (tryNextDomain(request)) {
                return doRequest(request);
            }
        }
        return hull;
    }

    protected boolean isLetvResponse(Map<String, List<String>> headers) {
        return headers != null && headers.containsKey("LETV");
    }

    private boolean tryNextDomain(HttpRequest request) {
        prepareDomain(request);
        String nextDomain = getNextDomain();
        if (nextDomain != null) {
            request.domain = nextDomain;
            Log.i("FBTeleHttpAsyncRequest", "Change domain to nextDomain = " + nextDomain);
            request.setDomainChanged(true);
            return true;
        }
        return false;
    }

    @Override
    protected void onRequestSuccess(HttpRequest request) {
        // The promoted order is copied back into domainProvider, and the flag is then cleared so
        // that later attempts skip these hooks.
        if (domainHelper != null) {
            domainHelper.promoteDomain(request.domain);
            domainHelper.copyTo(domainProvider);
        }
        request.setDomainChanged(false);
    }

    @Override
    protected void onRequestFailure(HttpRequest request) {
        if (domainHelper != null) {
            domainHelper.pointNextDomain(request.domain);
        }
    }

    private void prepareDomain(HttpRequest request) {
        // Built only once. With the default createDomainProvider, which returns null, the helper
        // stays null, no domain is ever switched, and this check repeats on every call.
        if (domainHelper == null) {
            domainProvider = createDomainProvider(request);
            if (domainProvider != null) {
                domainHelper = domainProvider.copy();
                domainHelper.reset();
            } else {
                domainHelper = null;
            }
        }
    }

    protected DomainList createDomainProvider(HttpRequest request) {
        return null;
    }

    protected String getPrimaryDomain() {
        return domainHelper != null ? domainHelper.getFirstDomain() : null;
    }

    protected String getNextDomain() {
        return domainHelper != null ? domainHelper.getCurrentDomain() : null;
    }

    protected boolean isDomainSwitchEnabled() {
        return true;
    }

}
