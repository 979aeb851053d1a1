/*
 * Turns an HttpRequest into an FBDataHull by dispatching on its requestMethod code to the
 * inherited get or post call. Failures never throw out of request. A null request, an unknown
 * method code or an exception during the transfer each return a hull whose dataType holds a
 * distinct code (260, 261 or 258), so callers must check dataType before reading the response.
 */
package com.fb.mobile.http.connect;

import com.fb.mobile.http.HttpClient;
import com.fb.mobile.http.HttpLogger;
import com.fb.mobile.http.bean.FBDataHull;
import com.fb.mobile.http.request.HttpRequest;

import java.net.Proxy;
import java.util.HashMap;

public class HttpConnector extends HttpClient {

    /**
     * Fetches the URL with the inherited get and records it on the hull. If get throws, this
     * method leaves sourceData and requestUrl unassigned and sets only dataType 258.
     */
    private FBDataHull requestByUrl(HttpRequest httpRequest, Proxy proxy, int connectTimeout, int readTimeout, boolean canZipped, HashMap<String, String> extraHeaders, final String cookie) {
        FBDataHull data = new FBDataHull();
        try {
            String requestUrl = httpRequest.getUrl();
            data.sourceData = get(requestUrl, proxy, readTimeout, connectTimeout, canZipped, extraHeaders, cookie);
            data.requestUrl = requestUrl;
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            data.dataType = 258;
            HttpLogger.error("connected is fail");
            return data;
        }
    }

    /**
     * Posts the body's toString() form. Unlike requestByUrl, it never sets requestUrl. A null body
     * throws inside the try and so also ends as dataType 258.
     */
    private FBDataHull requestByHost(HttpRequest httpRequest, Proxy proxy, int connectTimeout, int readTimeout, boolean canZipped, HashMap<String, String> extraHeaders, final String cookie) {
        FBDataHull data = new FBDataHull();
        try {
            data.sourceData = post(httpRequest.getUrl(), httpRequest.getBody().toString(), proxy, readTimeout, connectTimeout, canZipped, extraHeaders, cookie);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            data.dataType = 258;
            HttpLogger.error("connected is fail");
            return data;
        }
    }

    /**
     * Only the two dispatched branches copy requestMethod into requestType. The null and
     * unknown-method branches return a fresh hull that carries just a dataType code.
     */
    public FBDataHull request(HttpRequest httpRequest, Proxy proxy, int connectTimeout, int readTimeout, boolean canZipped, HashMap<String, String> extraHeaders, final String cookie) {
        if (httpRequest != null) {
            // 8194 sends without a body, 8193 sends the request body
            if (httpRequest.requestMethod == 8194) {
                FBDataHull res = requestByUrl(httpRequest, proxy, connectTimeout, readTimeout, canZipped, extraHeaders, cookie);
                res.requestType = httpRequest.requestMethod;
                return res;
            } else if (httpRequest.requestMethod == 8193) {
                FBDataHull res = requestByHost(httpRequest, proxy, connectTimeout, readTimeout, canZipped, extraHeaders, cookie);
                res.requestType = httpRequest.requestMethod;
                return res;
            } else {
                FBDataHull res = new FBDataHull();
                res.dataType = 261;
                HttpLogger.error("RequestMethod is error");
                return res;
            }
        } else {
            FBDataHull res = new FBDataHull();
            res.dataType = 260;
            HttpLogger.error("Parameter is null");
            return res;
        }
    }


}
