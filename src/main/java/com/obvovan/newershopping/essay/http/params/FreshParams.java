/*
 * Request parameters holding one "index" entry taken from the constructor argument.
 */
package com.obvovan.newershopping.essay.http.params;

import com.obvovan.newershopping.http.ShopParams;

public class FreshParams extends ShopParams {
    public FreshParams(String index) {
        put("index", index);
    }
}
