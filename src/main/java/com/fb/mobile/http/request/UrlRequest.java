/*
 * Same as ApiRequest: a GET, 8194, with the parameters appended as a query to the base URL plus
 * path.
 */
package com.fb.mobile.http.request;

import com.fb.mobile.http.HttpConfig;
import com.fb.mobile.http.param.ParamMap;

/**
 * A GET of a url path, resolved against the API base URL.
 */
public class UrlRequest extends BaseRequest {

    public UrlRequest(String path, ParamMap params) {
        super(HttpConfig.getBaseUrl(), path, params, 8194);
    }
}
