/*
 * Requests the fresh list of essays with a parameter map and parses the JSON reply into a common
 * response that wraps one EssayRefrshLoadMoreModel page.
 */
package com.obvovan.newershopping.essay.http.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvovan.newershopping.essay.http.model.EssayRefrshLoadMoreModel;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.loader.ModelLoader;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.http.request.BaseRequest;
import com.fb.mobile.http.request.UrlRequest;
import com.fb.mobile.request.ResultListener;

public class FreshLoader extends ModelLoader<EssayRefrshLoadMoreModel> {

    public FreshLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    @Override
    public BaseRequest createRequest(ParamMap map) {
        // The parameter map, such as one built by FreshParams, is passed along with the relative
        // fresh path.
        return new UrlRequest("taobao/media/fresh.json",map);
    }

    @Override
    protected FBBaseBean<EssayRefrshLoadMoreModel> parseBean(String result) {
        // The anonymous TypeReference subclass keeps the full generic type at runtime, so fastjson
        // builds the page model and its EssayContentModel items instead of plain maps.
        return JSON.parseObject(result,new TypeReference<CommonResponse<EssayRefrshLoadMoreModel>>(){});
    }
}
