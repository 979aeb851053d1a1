/*
 * Runs an HTTP request on an AsyncTask and reports the outcome to a ResultListener.
 * executeWithOptions stores the cache options, resets retryCount and starts a RequestTask, or runs
 * requestData on the calling thread when isCacheOnly is true. requestData checks connectivity and
 * gets an HttpRequest from the subclass's createRequest. doRequest tries the file cache first,
 * then an HttpConnector call, parses the body with parseResponse and calls retry when the result
 * type isn't 259. dispatchResult maps the final FBDataHull to a listener status and, for status 0,
 * writes the raw body to the cache on a background executor.
 */
package com.fb.mobile.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fb.mobile.http.HttpConfig;
import com.fb.mobile.http.HttpLogger;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.http.cache.HttpCache;
import com.fb.mobile.http.cache.HttpExecutor;
import com.fb.mobile.http.cache.HttpTask;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.bean.FBDataHull;
import com.fb.mobile.http.connect.HttpConnector;
import com.fb.mobile.http.net.ProxyHelper;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.utils.ErrorCodes;
import com.fb.mobile.utils.NetworkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class AsyncHttpRequest {

    /**
     * cancel nulls both fields. requestData then returns null, and dispatchResult returns before
     * reading the hull because listener is null, so a cancelled request delivers nothing.
     */
    protected Context context;
    private ResultListener listener;

    /**
     * Protected so TeleRequest's retry reads and bumps the same counter.
     */
    protected int retryCount = 0;

    /**
     * When true, requestData goes ahead without network and loadFromCache serves an entry even if
     * it has expired.
     */
    private boolean cacheFirst;
    private boolean cacheEnabled;
    /**
     * Default lifetime is 1,800,000 ms, i.e. 30 minutes. loadFromCache passes it to HttpCache.
     */
    private long cacheExpireTime = 1800000L;

    private RequestTask requestTask;
    private final String cacheDir;

    public AsyncHttpRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        // Cache files live in the httpcache folder of the app's internal files directory, and both
        // saveCache and loadFromCache use this path.
        this.cacheDir = context.getFilesDir().toString() + "/httpcache/";
        // Initial value only: executeWithOptions overwrites it on every call.
        this.cacheEnabled = HttpConfig.isCacheEnabled();
    }

    /**
     * Called only from dispatchResult on the status-0 path. The write runs as an HttpTask on
     * HttpExecutor, so the calling thread doesn't wait for disk I/O.
     */
    private void saveCache(String url, String sourceData, int reqType) {
        // A null or empty URL or a null body skips caching, but an empty body string is still
        // written.
        if (TextUtils.isEmpty(url) || sourceData == null) {
            return;
        }
        if (!isCacheable(reqType)) {
            return;
        }
        HttpExecutor.getExecutor().execute(new HttpTask(url, sourceData, cacheDir));
    }

    private boolean isCacheable(int reqType) {
        // Only request type 8194 uses the cache, and only while cacheEnabled is set.
        return this.isCacheEnabled() && (reqType == 8194);
    }

    /**
     * Runs on the task's background thread, or on the caller's thread in cache-only mode.
     */
    private FBDataHull requestData(ParamMap params) {
        if (context == null) {
            return null;
        }
        FBDataHull hull;
        // Without network the result is type 272 at once, which dispatchResult turns into status
        // 3. With cacheFirst set the request continues so that loadFromCache can answer.
        if (!isNetworkAvailable() && !cacheFirst) {
            hull = new FBDataHull();
            hull.dataType = 272;
            return hull;
        }
        HttpRequest request = createRequest(params);
        return doRequest(request);
    }

    public abstract HttpRequest createRequest(ParamMap params);

    /**
     * A cache hit returns before any network call, so the retry path and the domain hooks never
     * run for it.
     */
    protected FBDataHull doRequest(HttpRequest request) {
        if (isCacheable(request.requestType)) {
            FBDataHull hull = loadFromCache(request);
            if (hull != null) {
                return hull;
            }
        }

        // A new connector is made for each attempt, so the headers handed to retry belong to this
        // attempt. The proxy, timeouts, gzip flag, extra headers and cookie all come from
        // overridable hooks.
        HttpConnector connector = new HttpConnector();
        connector.setMaxRedirects(getMaxRedirects());
        FBDataHull hull = connector.request(request,
                ProxyHelper.getProxy(context),
                getConnectTimeout(),
                getReadTimeout(),
                acceptsGzip(),
                getExtraHeaders(),
                getCookie());

        // A body that parses without throwing is marked 259 even when its error code isn't a
        // success code. The error-code check below only logs it.
        if (hull.sourceData != null) {
            try {
                hull.dataEntity = parseResponse(hull.sourceData);
                hull.dataType = 259;
                if (request.isDomainChanged()) {
                    onRequestSuccess(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 263 marks a parse failure. Because it isn't 259, the block below treats it as a
                // failed attempt and retries.
                hull.dataType = 263;
            }
            if (hull.dataEntity == null || !ErrorCodes.isSuccessCode(hull.dataEntity.getErrorCode())) {
                HttpLogger.debug(hull.sourceData);
            }
        }
        // Any type other than 259 counts as a failure, whether there was no body or it failed to
        // parse. The failure hook runs before retry, so a subclass can move its domain state
        // first.
        if (hull.dataType != 259) {
            if (request.isDomainChanged()) {
                onRequestFailure(request);
            }
            return retry(hull, connector.getResponseHeaders(), request);
        }
        return hull;
    }

    protected FBDataHull retry(FBDataHull hull, Map<String, List<String>> headers, HttpRequest request) {
        // retryCount is shared across the recursive calls and reset only in executeWithOptions.
        // One execute therefore makes at most 1 + getMaxRetry() = 4 attempts, each following up to
        // getMaxRedirects() redirects.
        if (retryCount < getMaxRetry()) {
            retryCount++;
            // The nested doRequest may call retry again, so the hull returned is the one from the
            // last attempt.
            hull = doRequest(request);
        }
        return hull;
    }

    protected int getMaxRetry() {
        return 3;
    }

    /**
     * FBBaseBean from sourceData
     */
    protected abstract FBBaseBean parseResponse(String sourceData) throws Exception;

    protected void onRequestSuccess(HttpRequest request) {
        /* For Domain List Handling */
    }

    protected void onRequestFailure(HttpRequest request) {
        /* For Domain List Handling */
    }

    public void cancel() {
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        this.context = null;
        this.listener = null;
    }

    /**
     * Listener status is 0 when the status field is "1" and the entity is an FBBaseBean, 1 when it
     * is "0", 2 for type 258, 3 for type 272 and 4 otherwise. Only status 0 writes to the cache,
     * and that includes a cache hit, which is stored again.
     */
    protected void dispatchResult(FBDataHull hull) {
        if (listener == null) {
            return;
        }
        if (hull.dataType == 259 && hull.dataEntity != null) {
            if ((String.valueOf(1)).equals(hull.dataEntity.getStatus())
                    && hull.dataEntity instanceof FBBaseBean) {
                listener.onResult(0, hull.dataEntity.getErrorMessage(), hull.dataEntity.getErrorCode(), hull.dataEntity);
                saveCache(hull.requestUrl, hull.sourceData, hull.requestType);
            } else if ((String.valueOf(0)).equals(hull.dataEntity.getStatus())) {
                listener.onResult(1, hull.dataEntity.getErrorMessage(), hull.dataEntity.getErrorCode(), hull.dataEntity);
            } else {
                Log.i("wj","un 111");
                listener.onResult(4, hull.dataEntity.getErrorMessage(), hull.dataEntity.getErrorCode(), hull.dataEntity);
            }
        } else {
            if (hull.dataType == 258) {
                listener.onResult(2, "", "", null);
            } else if (hull.dataType == 272) {
                listener.onResult(3, "", "", null);
            } else {
                Log.i("wj","un 222");
                listener.onResult(4, hull.message, "", null);
            }
        }
    }

    /**
     * Overriding this to return true makes executeWithOptions run the whole request on the calling
     * thread and dispatch the result before it returns.
     */
    protected boolean isCacheOnly() {
        return false;
    }

    protected int getConnectTimeout() {
        return 10000;
    }

    protected int getReadTimeout() {
        return 10000;
    }

    protected boolean acceptsGzip() {
        return true;
    }

    protected HashMap<String, String> getExtraHeaders() {
        return null;
    }

    protected String getCookie() {
        return null;
    }

    protected boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * @param cacheExpireTime cacheExpireTime > 0表示设置缓存超时时间，cacheExpireTime < 0 表示使用默认缓存超时时间
     */
    public final void executeWithOptions(ParamMap params, boolean cacheEnabled, long cacheExpireTime,
                                         boolean usingThreadPool, boolean cacheFirst) {
        this.cacheEnabled = cacheEnabled;
        this.cacheFirst = cacheFirst;
        // A negative value picks the 30-minute default. Zero takes the else branch, so
        // execute(params, true, 0) stores 0.
        if (cacheExpireTime < 0) {
            this.cacheExpireTime = 1800000L;
        } else {
            this.cacheExpireTime = cacheExpireTime;
        }
        // Reset here so that each execute call gets its own retry budget.
        retryCount = 0;
        if (isCacheOnly()) {
            dispatchResult(requestData(params));
        } else {
            // One task per instance: a task still in flight is cancelled before the new one
            // replaces it.
            if (requestTask != null) {
                requestTask.cancel(true);
            }
            // The pooled path uses the shared RequestExecutors pool. The other path calls
            // AsyncTask.execute, which uses AsyncTask's default executor.
            if (usingThreadPool) {
                requestTask = new RequestTask();
                requestTask.executeOnExecutor(RequestExecutors.getExecutor(), params);
            } else {
                Log.i("FBHttpAsyncRequest", "execute httprequest without usingThreadPool");
                requestTask = new RequestTask();
                requestTask.execute(params);
            }
        }
    }

    protected long getCacheExpireTime() {
        return cacheExpireTime;
    }

    protected int getMaxRedirects() {
        return 3;
    }

    protected boolean isNetworkAvailable() {
        // NetworkInfo reporting network type 0 counts as offline.
        return NetworkInfo.getNetworkType() != 0;
    }

    /**
     * This overload and the ones below always use the thread pool and leave cacheFirst false.
     */
    public final void execute(ParamMap params, boolean cacheEnabled) {
        execute(params, cacheEnabled, 1800000L);
    }

    public final void execute(ParamMap params, boolean cacheEnabled, long cacheExpireTimeInMs) {
        executeWithOptions(params, cacheEnabled, cacheExpireTimeInMs,
                true, false);
    }

    /**
     * Plain execute disables the cache.
     */
    public final void execute(ParamMap params) {
        execute(params, false);
    }

    /**
     * Returns null, which makes doRequest fall through to the network, for type 8193, for an
     * expired entry while cacheFirst is false, or for any exception while reading or parsing. A
     * hit is marked with setFromCache(true).
     */
    private FBDataHull loadFromCache(HttpRequest request) {
        try {
            if (request.requestType == 8193) {
                return null;
            }

            FBDataHull hull = new FBDataHull();
            hull.requestUrl = request.getUrl();
            HttpCache cache = new HttpCache(cacheDir, getCacheExpireTime());
            cache.setCacheFirst(this.cacheFirst);
            if (cache.isExpired(hull.requestUrl) && !cacheFirst) {
                return null;
            }
            String sourceData = cache.get(hull.requestUrl);
            hull.sourceData = sourceData;
            hull.dataEntity = parseResponse(sourceData);
            hull.dataType = 259;
            hull.dataEntity.setFromCache(true);

            return hull;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * AsyncTask runs doInBackground off the main thread and onPostExecute on it. After
     * cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so dispatchResult isn't
     * reached.
     */
    public class RequestTask extends AsyncTask<ParamMap, Integer, FBDataHull> {

        protected FBDataHull requestInBackground(ParamMap... params) {
            return requestData(params[0]);
        }

        protected void deliverResult(FBDataHull dataHull) {
            super.onPostExecute(dataHull);
            dispatchResult(dataHull);
        }

        @Override
        protected FBDataHull doInBackground(ParamMap... params) {
            return requestInBackground(params);
        }

        @Override
        protected void onPostExecute(FBDataHull dataHull) {
            deliverResult(dataHull);
        }

    }
}
