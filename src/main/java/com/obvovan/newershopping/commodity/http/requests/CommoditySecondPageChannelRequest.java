/*
 * Loads second-level category channel data for the commodity pages through ModelLoader.
 * createRequest points at the channel list API with the given parameter map, and parseBean decodes
 * the reply text into a bean.
 */
package com.obvovan.newershopping.commodity.http.requests;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvovan.newershopping.commodity.http.model.secondpage.CommoditySecondPageCategoryModel;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.loader.ModelLoader;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.http.request.ApiRequest;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.request.ResultListener;

/**
 * description：请求商品二级分类列表数据的请求
 */
public class CommoditySecondPageChannelRequest extends ModelLoader<CommoditySecondPageCategoryModel> {

    public CommoditySecondPageChannelRequest(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    @Override
    public HttpRequest createRequest(ParamMap paramMap) {
        return new ApiRequest("taobao/baby/channel/list.json", paramMap);
    }

    @Override
    protected FBBaseBean<CommoditySecondPageCategoryModel> parseBean(String response) {
        FBBaseBean<CommoditySecondPageCategoryModel> result = JSON
                .parseObject(response, new TypeReference<CommonResponse<CommoditySecondPageCategoryModel>>() {
                });
        return result;
    }
}
