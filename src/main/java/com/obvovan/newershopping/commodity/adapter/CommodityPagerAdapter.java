package com.obvovan.newershopping.commodity.adapter;

import android.support.v4.app.n;

import com.ogaclejapan.smarttablayout.a.a.b;
import com.ogaclejapan.smarttablayout.a.a.c;

/**
 * description：商品分类 pagerAdapter
 */
public class CommodityPagerAdapter extends c {

    /**
     * Both arguments go unchanged to the superclass constructor.
     */
    public CommodityPagerAdapter(n fm, b pages) {
        super(fm, pages);
    }

}
