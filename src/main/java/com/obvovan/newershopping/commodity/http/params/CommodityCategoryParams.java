/*
 * Request parameters for the commodity category list; no keys are added beyond ShopParams.
 */
package com.obvovan.newershopping.commodity.http.params;

import com.obvovan.newershopping.http.ShopParams;

/**
 * description：商品分类列表参数
 */
public class CommodityCategoryParams extends ShopParams {


    public CommodityCategoryParams() {
    }
}
