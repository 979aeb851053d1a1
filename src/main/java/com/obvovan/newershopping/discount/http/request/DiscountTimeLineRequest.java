package com.obvovan.newershopping.discount.http.request;

import com.obvovan.newershopping.http.ShopParams;

public class DiscountTimeLineRequest extends ShopParams {

    /**
     * All four arguments are Strings, so swapping their order still compiles but sends the wrong
     * keys.
     */
    public DiscountTimeLineRequest(String channelId,String index,String day,String timeLineIndex) {
        super();
        put("channelId", channelId);
        put("index", index);
        put("day", day);
        put("timeLineIndex", timeLineIndex);
    }
   /*  channelId: String,             优惠券渠道ID
          index: String,                 商品索引
          day: String,                   选中的日期
          timeLineIndex: String,         选择的时间档*/

}
