/*
 * Loads one page of second-level commodity items through ModelLoader. createRequest targets the
 * item list API with the caller's parameter map, and parseBean decodes the reply text into a bean.
 */
package com.obvovan.newershopping.commodity.http.requests;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvovan.newershopping.commodity.http.model.secondpage.CommoditySecondPageCategoryPageModel;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.loader.ModelLoader;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.http.request.ApiRequest;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.request.ResultListener;

/**
 * description：获取二级商品列表页面的数据请求
 */
public class CommoditySecondPageListRequest extends ModelLoader<CommoditySecondPageCategoryPageModel> {

    public CommoditySecondPageListRequest(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    @Override
    public HttpRequest createRequest(ParamMap paramMap) {
        return new ApiRequest("taobao/baby/list.json", paramMap);
    }

    @Override
    protected FBBaseBean<CommoditySecondPageCategoryPageModel> parseBean(String response) {
        FBBaseBean<CommoditySecondPageCategoryPageModel> result = JSON
                .parseObject(response, new TypeReference<CommonResponse<CommoditySecondPageCategoryPageModel>>() {
                });
        return result;
    }
}
