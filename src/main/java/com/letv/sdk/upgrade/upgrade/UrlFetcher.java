/*
 * Asks the server, through G3DownloadUrlsRequest, for a usable download address for originalUrl
 * and passes it to the callback. msgType 0 with a non-null object yields that string, and every
 * other outcome yields null.
 */
package com.letv.sdk.upgrade.upgrade;

import com.letv.http.callback.ResponseCallback;
import com.letv.sdk.upgrade.httpentity.G3DownloadParameter;
import com.letv.sdk.upgrade.httpentity.G3DownloadUrlsRequest;
import com.letv.sdk.upgrade.util.AppContextHolder;

/**
 * 请求有效的下载地址
 */
public class UrlFetcher implements DownloadUrlRequester {

	@Override
	public void requestUrl (String originalUrl, final UrlCallback callback) {
		G3DownloadUrlsRequest request = new G3DownloadUrlsRequest(
				AppContextHolder.getContext(), new ResponseCallback() {
					@Override
					public void onResponse(int msgType, String statusCode, String desc,
							Object object) {
						if (msgType == 0 && object != null) {
							callback.onUrl((String) object);
						} else {
							callback.onUrl(null);
						}
					}
				}, originalUrl);
		// Only common parameters are sent here; the original URL is given to the request's
		// constructor instead.
		request.execute(new G3DownloadParameter().combineCommonParams(), false);
	}

}
