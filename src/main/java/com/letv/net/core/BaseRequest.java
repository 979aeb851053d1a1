/*
 * Drives one request from execute through an AsyncTask. In the background it checks connectivity,
 * asks the subclass for the HttpRequest and calls requestData, which sends, parses and, on any
 * result other than 259, hands off to retryRequest. retryRequest calls requestData again, so
 * retries and domain switches nest as recursion until one attempt succeeds or none is left.
 * retryCount and redirectCount are instance state carried across those nested attempts.
 * onPostExecute passes the final HttpResponse to onDataResponse.
 */
package com.letv.net.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.letv.net.domain.ApnProxy;
import com.letv.net.domain.DomainList;
import com.letv.net.http.HttpLogger;
import com.letv.net.http.request.RequestParams;
import com.letv.net.http.response.HttpResponse;
import com.letv.net.http.response.ResponseData;
import com.letv.net.request.HttpClient;
import com.letv.net.request.HttpRequest;

import java.util.HashMap;

/**
 * One asynchronous request. Subclasses build it (getRequestUrl) and parse the reply (parseData).
 * It is sent off the main thread; a failure is retried, or, when isNeedIpPolling, sent again to
 * the next domain of the domain list. The result reaches onDataResponse on the main thread.
 */
public abstract class BaseRequest {

    protected Context context;
    /**
     * May be null; onDataResponse then drops the result.
     */
    private final TaskCallback callback;

    /**
     * Counts plain retries within one execute; execute resets it, so reusing the object starts
     * again from 0.
     */
    private int retryCount = 0;
    // 剩余可跟随的重定向次数，重试时接着使用
    private int redirectCount = 5;

    public BaseRequest(Context context, TaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract HttpRequest getRequestUrl(RequestParams params);

    public abstract ResponseData parseData(String data);

    protected boolean isNeedIpPolling() {
        return false;
    }

    /**
     * The candidate domains tried in turn when isNeedIpPolling; null disables the switch.
     */
    protected DomainList getHttpDomainManager(HttpRequest request) {
        return null;
    }

    protected int getReadTimeOut() {
        return 10000;
    }

    protected int getConnectTimeOut() {
        return 10000;
    }

    protected int getMaxRetryCount() {
        return 3;
    }

    protected int getRedirectCount() {
        return redirectCount;
    }

    protected boolean isSupportGzip() {
        return true;
    }

    protected HashMap<String, String> getHeader() {
        return null;
    }

    protected String getCookies() {
        return null;
    }

    /**
     * A request sent to a replacement domain carries the original host in the Host header.
     */
    protected HashMap<String, String> putOriginalHostToHeader(HashMap<String, String> header, HttpRequest request) {
        if (header == null) {
            header = new HashMap<>();
        }
        // The Host comes from getSourceDomain, so the server sees the first domain's name while
        // the connection goes to the replacement; Uri.getHost drops the scheme, port and path.
        header.put("Host", Uri.parse(request.getSourceDomain()).getHost());
        return header;
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends the request and parses the reply; resultCode 259 when a reply was received and parsed.
     */
    protected HttpResponse requestData(HttpRequest request) {
        HttpClient client = new HttpClient();
        client.setRedirectCount(getRedirectCount());
        HashMap<String, String> header = getHeader();
        // Only a request moved to another domain gets the Host header; the first attempt uses
        // getHeader unchanged.
        if (request.isChangeDomainRequest()) {
            header = putOriginalHostToHeader(header, request);
        }

        HttpResponse ret = client.send(request, ApnProxy.getProxy(context), getReadTimeOut(), getConnectTimeOut(), isSupportGzip(), header, getCookies());
        if (ret.data != null) {
            try {
                // A parseData exception becomes 263 with its message, and that code is retried
                // below like any other failure.
                ret.responseData = parseData(ret.data);
                ret.resultCode = 259;
            } catch (Exception e) {
                HttpLogger.error("parse data error: " + e);
                ret.resultCode = 263;
                ret.message = e.getMessage();
            }
        }
        // Any code other than 259, including a parse failure, goes through retryRequest; the
        // client's remaining redirect count is passed along, so retries do not get the full
        // allowance again.
        if (ret.resultCode != 259) {
            ret = retryRequest(ret, client.getRedirectCount(), request);
        }
        return ret;
    }

    /**
     * With isNeedIpPolling the request goes to the next domain of the list until none is left;
     * otherwise it is sent again, at most getMaxRetryCount times per execute.
     */
    protected HttpResponse retryRequest(HttpResponse ret, int redirectCount, HttpRequest request) {
        this.redirectCount = redirectCount;
        // In polling mode retryCount is never consulted; attempts end only when there is no
        // DomainList or it returns a null domain.
        if (isNeedIpPolling()) {
            DomainList domains = getHttpDomainManager(request);
            if (domains == null) {
                return ret;
            }
            // Only a request already sent to a replacement domain advances the list past that
            // domain; otherwise getDomain is asked as the list stands.
            if (request.isChangeDomainRequest()) {
                domains.moveToNextDomain(request.domain);
            }
            String domain = domains.getDomain();
            if (domain == null) {
                return ret;
            }
            HttpLogger.info("Http retry with domain = " + domain);
            // The request object itself is changed, so the domain and flag carry into later
            // attempts and into the success check in requestInBackground.
            request.domain = domain;
            request.setChangeDomainRequest(true);
            return requestData(request);
        }
        // Example: with the default of 3, the first call plus three retries makes four attempts
        // before the last failure is returned.
        if (retryCount < getMaxRetryCount()) {
            retryCount++;
            HttpLogger.info("Http retry count = " + retryCount);
            return requestData(request);
        }
        return ret;
    }

    private HttpResponse requestInBackground(RequestParams params) {
        // No network returns 272 at once, before getRequestUrl, so no request is built or retried.
        if (!isNetworkAvailable()) {
            HttpResponse ret = new HttpResponse();
            ret.resultCode = 272;
            return ret;
        }
        HttpRequest request = getRequestUrl(params);
        DomainList domains = isNeedIpPolling() ? getHttpDomainManager(request) : null;
        if (domains != null) {
            domains.resetIndex();
        }
        HttpResponse ret = requestData(request);
        // 换用的域名请求成功，以后先试它
        if (ret.resultCode == 259 && request.isChangeDomainRequest() && domains != null) {
            domains.setCurrentDomain(request.domain);
        }
        return ret;
    }

    /**
     * Runs on the main thread. Success reaches the callback as 1000 with the parsed reply.
     */
    protected void onDataResponse(HttpResponse ret) {
        if (callback == null) {
            return;
        }
        if (ret.resultCode == 259) {
            // Success passes an empty message and statusCode, and a failure passes the response
            // message with an empty statusCode, so statusCode is always "" from here.
            callback.onResult(1000, "", "", ret.responseData);
        } else {
            callback.onResult(ret.resultCode, ret.message, "", null);
        }
    }

    /**
     * usingThreadPool: run on the shared AsyncTask pool instead of the serial executor; either way
     * off the main thread.
     */
    public final void execute(RequestParams params, boolean usingThreadPool) {
        // Reset before the task starts, so each execute gets the full getMaxRetryCount budget;
        // redirectCount is not reset.
        retryCount = 0;
        RequestTask task = new RequestTask();
        if (usingThreadPool) {
            // THREAD_POOL_EXECUTOR lets requests run in parallel, while plain execute uses
            // AsyncTask's default serial executor, one task at a time.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    private class RequestTask extends AsyncTask<RequestParams, Void, HttpResponse> {

        @Override
        protected HttpResponse doInBackground(RequestParams... params) {
            return requestInBackground(params[0]);
        }

        @Override
        protected void onPostExecute(HttpResponse ret) {
            onDataResponse(ret);
        }
    }
}
