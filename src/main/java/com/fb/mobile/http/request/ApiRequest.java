/*
 * Fixes the method to 8194, a GET, so the parameters go into the query string of the base URL plus
 * path.
 */
package com.fb.mobile.http.request;

import com.fb.mobile.http.HttpConfig;
import com.fb.mobile.http.param.ParamMap;

/**
 * A GET of a path under the API base URL.
 */
public class ApiRequest extends BaseRequest {

    public ApiRequest(String path, ParamMap params) {
        super(HttpConfig.getBaseUrl(), path, params, 8194);
    }
}
