/*
 * Request parameters for a second-level commodity list, storing channelId and index under keys of
 * the same names.
 */
package com.obvovan.newershopping.commodity.http.params;

import com.obvovan.newershopping.http.ShopParams;

/**
 * description：获取二级商品列表页的接口请求参数实体类
 */
public class CommodityChannelParams extends ShopParams {

    public CommodityChannelParams(String channelId,String index) {
        put("channelId",channelId);
        put("index",index);
    }
}
