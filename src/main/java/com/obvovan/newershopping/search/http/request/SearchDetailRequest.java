/*
 * Loads one SearchDetailModel from the taobao/search.json endpoint through ModelLoader.
 * createRequest wraps the given parameter map in an ApiRequest for that path, and parseBean turns
 * the response text into a CommonResponse holding a single model.
 */
package com.obvovan.newershopping.search.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvovan.newershopping.search.http.model.detailpage.SearchDetailModel;
import com.fb.mobile.http.request.ApiRequest;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.http.loader.ModelLoader;
import com.fb.mobile.request.ResultListener;

public class SearchDetailRequest extends ModelLoader<SearchDetailModel> {
    public SearchDetailRequest(final Context context, final ResultListener listener) {
        super(context, listener);
    }

    @Override
    public HttpRequest createRequest(ParamMap paramMap) {
        return new ApiRequest("taobao/search.json", paramMap);
    }

    @Override
    protected FBBaseBean<SearchDetailModel> parseBean(String respose) {
        // The anonymous TypeReference subclass keeps the generic type at runtime, so fastjson can
        // build the nested SearchDetailModel instead of a plain map.
        return JSON.parseObject(respose, new TypeReference<CommonResponse<SearchDetailModel>>(){});
    }
}
