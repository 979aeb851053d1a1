/*
 * Turns a domain, a path and a RequestParams map into the request's URL and parameter string.
 * buildUrl joins domain and baseUrl and passes the result through appendParameter. appendParameter
 * asks buildParameter for the encoded pairs and adds them as a query only when the type is GET.
 * For any other type the URL is returned unchanged. The two-argument constructor defaults the type
 * to GET.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.net.http.request.RequestParams;
import com.letv.net.request.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * domain + url, with the parameters as the query of a GET (8194) or the form body of a POST (8193).
 */
public class HttpUrlBuilder extends HttpRequest {

    protected final RequestParams params;

    public HttpUrlBuilder(String domain, String url, RequestParams params) {
        this(domain, url, params, 8194);
    }

    public HttpUrlBuilder(String domain, String url, RequestParams params, int type) {
        super(domain, url, type);
        this.params = params;
    }

    @Override
    public String buildUrl() {
        return appendParameter(domain + baseUrl);
    }

    /**
     * GET请求把参数拼接在url后，url已带参数时用'&'连接
     */
    String appendParameter(String url) {
        String parameter = buildParameter().toString();
        // The length check keeps a GET whose parameters are all null from getting a bare trailing
        // '?'.
        if (type != 8194 || parameter.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + parameter;
    }

    /**
     * UTF-8 URL-encoded "k=v&k2=v2"; null values are left out.
     */
    @Override
    public StringBuilder buildParameter() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The '&' goes in only before the second and later pairs, so a skipped null value
            // never leaves a leading or doubled separator.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // URLEncoder uses form encoding: a space becomes '+', and '&' or '=' inside a key or
            // value become %26 and %3D, so they cannot split a pair.
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run; wrapping it keeps encode free of checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
