/*
 * Sends an HttpRequest through BaseHttpClient's executeGet or executePost and wraps the outcome in
 * an HttpResponse. send chooses the path from request.type. Errors are reported through resultCode
 * rather than thrown: 260 for a null request, 261 for an unknown type, and 258 when the transfer
 * throws IOException. Proxy, timeouts, gzip flag, headers and cookie are passed through unchanged.
 */
package com.letv.net.request;

import com.letv.net.http.BaseHttpClient;
import com.letv.net.http.HttpLogger;
import com.letv.net.http.response.HttpResponse;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;

public class HttpClient extends BaseHttpClient {

    /**
     * Only IOException is caught here; any other exception from buildUrl or executeGet reaches the
     * caller of send. On success, resultCode keeps whatever value HttpResponse starts with.
     */
    private HttpResponse doGet(HttpRequest request, Proxy proxy,
                               int socketTimeout, int connectionTimeout, boolean gzip,
                               HashMap<String, String> headers,
                               String cookie) {
        HttpResponse response = new HttpResponse();
        try {
            String url = request.buildUrl();
            String responseBody = executeGet(url,
                    proxy, socketTimeout, connectionTimeout, gzip, headers, cookie);

            HttpLogger.debug("LetvHttpClient doGet response: " + responseBody);

            response.data = responseBody;
            // url is set only after a successful call, so a failed GET leaves it unset.
            response.url = url;

        } catch (IOException e) {
            e.printStackTrace();
            // connection failure
            response.resultCode = 258;
            HttpLogger.error("connected is fail");
        }
        return response;
    }

    private HttpResponse doPost(HttpRequest request, Proxy proxy,
                                int socketTimeout, int connectionTimeout, boolean gzip,
                                HashMap<String, String> headers,
                                String cookie) {
        HttpResponse response = new HttpResponse();
        try {
            // Builds both the URL and the parameter string from the request and hands them to
            // executePost. Unlike doGet, it does not record the URL in the response.
            String responseBody = executePost(request.buildUrl(), request.buildParameter().toString(), proxy, socketTimeout, connectionTimeout, gzip, headers, cookie);
            HttpLogger.debug("LetvHttpClient doPost response: " + responseBody);
            response.data = responseBody;
        } catch (IOException e) {
            e.printStackTrace();
            // connection failure
            response.resultCode = 258;
            HttpLogger.error("connected is fail");
        }
        return response;
    }

    public HttpResponse send(HttpRequest request, Proxy proxy,
                             int socketTimeout, int connectionTimeout, boolean gzip,
                             HashMap<String, String> headers,
                             String cookie) {
        if (request == null) {
            HttpResponse response = new HttpResponse();
            response.resultCode = 260;
            HttpLogger.error("Parameter is null");
            return response;
        }

        // 8194: GET, 8193: POST
        if (request.type == 8194) {
            HttpResponse response = doGet(request, proxy,
                    socketTimeout, connectionTimeout, gzip, headers, cookie);
            // requestType is copied only on the GET and POST paths; the 260 and 261 responses keep
            // its default.
            response.requestType = request.type;
            return response;
        } else if (request.type == 8193) {
            HttpResponse response = doPost(request, proxy,
                    socketTimeout, connectionTimeout, gzip, headers, cookie);
            response.requestType = request.type;
            return response;
        } else {
            HttpResponse response = new HttpResponse();
            response.resultCode = 261;
            HttpLogger.error("RequestMethod is error");
            return response;
        }
    }
}
