/*
 * Fetches a download address through the shared request base, with a shuffled list of fixed IPs as
 * fallback hosts. It splits the given URL into its origin and the path after it, and rebuilds them
 * with G3DownLoadUrlBuilder. If the split fails, it requests the full URL unchanged. Any response
 * body counts as success and goes to the callback untouched: parseData returns null, and
 * onDataResponse passes ret.data through as is.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;

import com.letv.net.core.TaskCallback;
import com.letv.net.http.response.HttpResponse;
import com.letv.net.http.response.ResponseData;
import com.letv.net.request.HttpClient;
import com.letv.net.request.HttpRequest;
import com.letv.net.http.request.RequestParams;
import com.letv.sdk.upgrade.util.StringUtils;
import com.letv.sdk.upgrade.util.UpgradeStringUtils;

import java.util.HashMap;

public class G3DownloadUrlsRequest extends LetvHttpBaseRequest {

    private final TaskCallback mTaskCallBack;
    private final String mG3DownloadDomain;
    private final String mBaseUrl;
    private final String mDownloadUrl;
    private static final String TAG = "G3DownloadUrlsRequest";

    public G3DownloadUrlsRequest(Context ctx, TaskCallback callback, String url) {
        // The fixed IP string is split on ';' and shuffled on each construction, so successive
        // requests can start from different addresses.
        super(ctx, callback, UpgradeStringUtils.shuffle(UpgradeHttpConstants.G3_DOWNLOAD_DOMAIN_IPS.split(";")));
        mG3DownloadDomain = UpgradeStringUtils.getOrigin(url);
        mTaskCallBack = callback;
        mDownloadUrl = url;

        // Path following the origin; it and the origin are joined back by G3DownLoadUrlBuilder.
        mBaseUrl = UpgradeStringUtils.substringAfter(mG3DownloadDomain,url);
    }

    @Override
    public HttpRequest getRequestUrl(RequestParams params) {
        if (StringUtils.isBlankOrNullString(mG3DownloadDomain)
                || StringUtils.isBlankOrNullString(mBaseUrl)) {
            // A blank or null-string origin or path means the URL could not be split, so the whole
            // URL goes to an absolute builder unchanged.
            return new AbsoluteHttpUrlBuilder(null, mDownloadUrl, params, 8194);
        }
        return new G3DownLoadUrlBuilder(mG3DownloadDomain, mBaseUrl, params);
    }

    @Override
    protected boolean isNeedIpPolling() {
        return UpgradeHttpConstants.IS_NEED_G3DOWNLOAD_IP_LOOPING;
    }

    @Override
    protected void onDataResponse(HttpResponse ret) {
        // Maps the HTTP layer's result codes to callback codes: 259 with data gives 0 and the
        // data, 258 gives 2, 272 gives 3, and anything else, including 259 without data, gives 1
        // with the response message.
        int errorCode = 1;
        String errorDesc = "";

        Object result = null;
        if (ret.resultCode == 259 && ret.data != null) {
            errorCode = 0;
            result = ret.data;
        } else if (ret.resultCode == 258) {
            errorCode = 2;
        } else if (ret.resultCode == 272) {
            errorCode = 3;
        } else {
            errorCode = 1;
            errorDesc = ret.message;
        }

        mTaskCallBack.onResult(errorCode, errorDesc, "", result);
    }

    @Override
    public ResponseData parseData(String data) {
        return null;
    }

    @Override
    protected HttpResponse requestData(HttpRequest request) {
        HashMap<String,String> header = null;
        HttpClient client = new HttpClient();
        client.setRedirectCount(getRedirectCount());
        header = getHeader();
        // When the request's domain was switched, the original host is added to the headers.
        if(request.isChangeDomainRequest()){
            header = putOriginalHostToHeader(header, request);
        }

        HttpResponse ret = client.send(request,null, getReadTimeOut(), getConnectTimeOut(), isSupportGzip(), header, getCookies());
        // 有数据即视为成功
        if (ret.data != null) {
            ret.resultCode = 259;
        }
        // Only a reply with no body gets here, and it is retried with the redirect count the
        // client reached.
        if (ret.resultCode != 259) {
            ret = retryRequest(ret, client.getRedirectCount(), request);
        }
        return ret;
    }
}
