package com.letv.sdk.upgrade.upgrade;

/** 请求真实的下载地址 */
public interface DownloadUrlRequester {

	/**
	 * 请求真实的下载地址
	 * @param originalUrl 原始的下载地址
	 * @param callback 结果回调，不能完成请求时回调null
	 */
	void requestUrl (String originalUrl, UrlCallback callback);

	/**
	 * onUrl receives either a usable download URL or null, and callers must handle both.
	 */
	public interface UrlCallback {
		void onUrl (String url);
	}
}
