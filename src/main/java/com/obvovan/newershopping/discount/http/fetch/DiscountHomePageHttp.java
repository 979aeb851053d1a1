/*
 * Loads the discount home page: it points the shared loader at the home endpoint and parses the
 * reply into a typed CommonResponse holding DiscountHomePageModel.
 */
package com.obvovan.newershopping.discount.http.fetch;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageModel;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.loader.ModelLoader;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.http.request.ApiRequest;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.request.ResultListener;

/**
 * discount 模块 首页 加载 请求
 */

public class DiscountHomePageHttp extends ModelLoader<DiscountHomePageModel> {

    public DiscountHomePageHttp(Context context, ResultListener listener) {
        super(context, listener);
    }
    @Override
    public HttpRequest createRequest(ParamMap params) {
        // Uses the relative endpoint path and passes the caller's params through unchanged.
        return new ApiRequest("taobao/coupon/home.json", params);
    }

    @Override
    protected FBBaseBean<DiscountHomePageModel> parseBean(String jsonData) {
        // The anonymous TypeReference keeps the generic argument, so fastjson builds a
        // DiscountHomePageModel for the data instead of an untyped map.
        return JSON.parseObject(jsonData, new TypeReference<CommonResponse<DiscountHomePageModel>>(){});
    }
}
