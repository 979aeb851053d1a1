/*
 * Serves commodity category pages to a ViewPager, with the base adapter building each fragment
 * from the given FragmentPagerItems through the fragment manager.
 */
package com.obvovan.newershopping.commodity.adapter;

import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

/**
 * description：商品分类 pagerAdapter
 */
public class CommodityPagerAdapter extends FragmentPagerItemAdapter {

    public CommodityPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

}
