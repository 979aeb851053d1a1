/*
 * Loads commodity home page data through ModelLoader, which receives the context and
 * ResultListener. createRequest names the API path for the given parameter map, and parseBean
 * turns the response text into a bean.
 */
package com.obvovan.newershopping.commodity.http.requests;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvovan.newershopping.commodity.http.model.homepage.CommodityModel;
import com.fb.mobile.http.bean.CommonListResponse;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.loader.ModelLoader;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.http.request.ApiRequest;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.request.ResultListener;

/**
 * description：请求商品首页数据的请求
 */
public class CommodityHomeRequest extends ModelLoader<CommodityModel> {

    public CommodityHomeRequest(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    @Override
    public HttpRequest createRequest(ParamMap paramMap) {
        return new ApiRequest("taobao/baby/home.json", paramMap);
    }

    @Override
    protected FBBaseBean<CommodityModel> parseBean(String response) {
        FBBaseBean<CommodityModel> result = JSON
                .parseObject(response, new TypeReference<CommonListResponse<CommodityModel>>() {
                });
        return result;
    }
}
