/*
 * Joins domain and path into the url and turns the parameter map into an encoded form string.
 * getUrl reuses getBody for the query, so GET and POST encode parameters the same way.
 */
package com.fb.mobile.http.request;

import com.fb.mobile.http.param.ParamMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A path under the domain with its parameters: in the query for GET, as the body for POST.
 */
public class BaseRequest extends HttpRequest {

    private final String path;
    private final ParamMap params;

    public BaseRequest(String domain, String path, ParamMap params, int requestMethod) {
        super(domain, requestMethod);
        this.path = path;
        this.params = params;
    }

    @Override
    public String getUrl() {
        String url = domain + path;
        String query = getBody().toString();
        // Example: a path ending in "p?a=1" with params {b=2} becomes "p?a=1&b=2", a path without
        // '?' gets "?b=2", and a POST never gets a query.
        if (requestMethod == 8194 && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return url;
    }

    /**
     * URL-encoded UTF-8 k=v pairs joined by '&'; null values are left out.
     */
    @Override
    public StringBuilder getBody() {
        StringBuilder body = new StringBuilder();
        if (params == null) {
            return body;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // Values go through String.valueOf, so numbers and booleans are sent as their text;
            // keys and values are encoded separately, so '=' and '&' inside them stay data.
            body.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return body;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
