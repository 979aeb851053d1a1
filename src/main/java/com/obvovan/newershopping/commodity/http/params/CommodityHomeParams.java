/*
 * Request parameters for the commodity home page; no keys are added beyond ShopParams.
 */
package com.obvovan.newershopping.commodity.http.params;

import com.obvovan.newershopping.http.ShopParams;

/**
 * description：商品首页参数
 */
public class CommodityHomeParams extends ShopParams {

    public CommodityHomeParams() {
    }

}
