/*
 * buildUrl hands baseUrl straight to the inherited appendParameter; the domain still goes to the
 * superclass constructor but takes no part in this url.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.net.http.request.RequestParams;

/**
 * The url is already complete, so no domain is put in front of it.
 */
class AbsoluteHttpUrlBuilder extends HttpUrlBuilder {

    public AbsoluteHttpUrlBuilder(String domain, String url, RequestParams params, int type) {
        super(domain, url, params, type);
    }

    @Override
    public String buildUrl() {
        return appendParameter(baseUrl);
    }
}
