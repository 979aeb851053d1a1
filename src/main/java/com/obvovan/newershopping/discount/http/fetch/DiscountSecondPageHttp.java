/*
 * Loads one page of the coupon goods list, with the same shape as the home loader but a different
 * endpoint and result type.
 */
package com.obvovan.newershopping.discount.http.fetch;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvovan.newershopping.discount.http.model.secondpage.DiscountSecondPageDatasModel;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.http.bean.FBBaseBean;
import com.fb.mobile.http.loader.ModelLoader;
import com.fb.mobile.http.param.ParamMap;
import com.fb.mobile.http.request.ApiRequest;
import com.fb.mobile.http.request.HttpRequest;
import com.fb.mobile.request.ResultListener;

/**
 * discount 第二页加载获取请求
 */

public class DiscountSecondPageHttp extends ModelLoader<DiscountSecondPageDatasModel> {

    public DiscountSecondPageHttp(Context context, ResultListener listener) {
        super(context, listener);
    }
    @Override
    public HttpRequest createRequest(ParamMap params) {
        // Paging and channel choice come only from the params passed in, such as those that
        // DiscountTimeLineRequest puts.
        return new ApiRequest( "taobao/coupon/list.json", params);
    }

    @Override
    protected FBBaseBean<DiscountSecondPageDatasModel> parseBean(String jsonData) {
        // The TypeReference subclass keeps the nested generic type, so the items list is parsed as
        // DiscountSecondPageDatasModel.
        return JSON.parseObject(jsonData, new TypeReference<CommonResponse<DiscountSecondPageDatasModel>>() {
        });
    }
}
