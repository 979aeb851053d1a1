package com.obvovan.newershopping.discount.http.request;

import com.obvovan.newershopping.http.ShopParams;

/**
 * discount 模块 请求的 管理
 */

public class DiscountRequest extends ShopParams {

}
