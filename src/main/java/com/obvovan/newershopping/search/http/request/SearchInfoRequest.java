/*
 * Uses the same endpoint and request flow as SearchDetailRequest, but parseBean reads the response
 * as a CommonListResponse of SearchInfoModel, the item type that SearchPageAdapter displays.
 */
package com.obvovan.newershopping.search.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvovan.newershopping.search.http.model.homepage.SearchInfoModel;
import com.fb.mobile.http.request.ApiRequest;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.http.bean.CommonListResponse;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.http.loader.ModelLoader;
import com.fb.mobile.request.ResultListener;

public class SearchInfoRequest extends ModelLoader<SearchInfoModel> {
    public SearchInfoRequest(final Context context, final ResultListener listener) {
        super(context, listener);
    }

    @Override
    public HttpRequest createRequest(ParamMap paramMap) {
        return new ApiRequest("taobao/search.json", paramMap);
    }

    @Override
    protected FBBaseBean<SearchInfoModel> parseBean(String respose) {
        // TypeReference keeps the element type at runtime, so fastjson can build SearchInfoModel
        // objects.
        return JSON.parseObject(respose, new TypeReference<CommonListResponse<SearchInfoModel>>(){});
    }
}
