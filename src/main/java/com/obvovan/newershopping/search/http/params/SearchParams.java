/*
 * Builds search request parameters on ShopParams under the key query and, in the second form, also
 * object and index.
 */
package com.obvovan.newershopping.search.http.params;

import com.obvovan.newershopping.http.ShopParams;

public class SearchParams extends ShopParams {
    public SearchParams(String queryName) {
        put("query", queryName);
    }

    public SearchParams(String queryName,String object,String index) {
        put("query", queryName);
        put("object", object);
        put("index", index);
    }
}
