/*
 * Parameters for a download-address request; combineCommonParams adds format=1 to these parameters
 * and returns this same object rather than a copy.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.net.http.request.RequestParams;

/**
 * 请求下载地址所需要的参数
 */
public class G3DownloadParameter extends RequestParams {

    public RequestParams combineCommonParams() {
        // 以json格式返回下载节点列表
        put("format", "1");
        return this;
    }
}
