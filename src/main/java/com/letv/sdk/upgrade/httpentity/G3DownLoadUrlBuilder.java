/*
 * Builds a download URL by joining the domain and base path, then appending the parameter string
 * from buildParameter when it is not blank.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.net.http.request.RequestParams;
import com.letv.sdk.upgrade.util.StringUtils;

class G3DownLoadUrlBuilder extends HttpUrlBuilder {

    public G3DownLoadUrlBuilder(String domain,String url, RequestParams params) {
        super(domain,url, params);
    }

    @Override
    public String buildUrl() {
        String parameter = buildParameter().toString(); // 参数列表
        String url = domain + baseUrl;
        if (!StringUtils.isBlank(parameter)) {
            // E.g. a path "a/file?x=1" gets "&k=v" appended, while "a/file" gets "?k=v".
            String separator = url.contains("?") ? "&" : "?";// url已带参数时用'&'连接
            url += separator + parameter;
        }
        return url;
    }
}
