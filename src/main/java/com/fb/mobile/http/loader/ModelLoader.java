/*
 * Base for loaders that turn a response string into an FBBaseBean of a model type. parseResponse
 * runs parseBean, then checkBean, and throws if the check fails. Requests share a DomainList keyed
 * by the request's cache key and seeded with the trusted hosts. Every request carries a Host
 * header taken from the configured base URL.
 */
package com.fb.mobile.http.loader;

import android.content.Context;
import android.net.Uri;

import com.fb.mobile.http.HttpConfig;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.model.FBHttpBaseModel;
import com.fb.mobile.http.net.DomainList;
import com.fb.mobile.http.net.DomainPool;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.request.ResultListener;

import java.util.HashMap;

public abstract class ModelLoader<T extends FBHttpBaseModel> extends BaseLoader {

    public ModelLoader(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * A bean reporting failure still passes this check. Only null, or a successful bean whose data
     * is invalid, is rejected.
     */
    private boolean isBeanValid(FBBaseBean<T> bean) {
        if (bean == null) {
            return false;
        }
        if (!bean.isSuccess()) {
            return true;
        }
        return bean.isDataValid();
    }

    /**
     * The default returns null, which the default checkBean rejects. A subclass must override this
     * for parseResponse to ever succeed.
     */
    protected FBBaseBean<T> parseBean(String result) {
        return null;
    }

    protected boolean checkBean(FBBaseBean<T> bean) {
        return isBeanValid(bean);
    }

    @Override
    protected FBBaseBean<T> parseResponse(String data) throws Exception {
        FBBaseBean<T> bean = parseBean(data);
        if (checkBean(bean)) {
            return bean;
        } else {
            throw new Exception("check data and data is invalid");
        }
    }

    /**
     * Returns null for a null request. getOrCreate also returns null when the cache key is null or
     * no trusted hosts are configured.
     */
    @Override
    protected DomainList createDomainProvider(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }

        return DomainPool.getInstance().getOrCreate(httpRequest.getCacheKey(), HttpConfig.getTrustedHosts());
    }

    @Override
    protected HashMap<String, String> getExtraHeaders() {
        HashMap<String, String> header = new HashMap<String, String>();
        String host = Uri.parse(HttpConfig.getBaseUrl()).getHost();
        header.put("Host", host);
        return header;
    }

    @Override
    protected boolean isDomainSwitchEnabled() {
        return HttpConfig.isDomainSwitchEnabled();
    }
}
