/*
 * Thin FragmentPagerItemAdapter subclass that only passes the FragmentManager and the
 * FragmentPagerItems pages to the library base class.
 */
package com.obvovan.newershopping.search.adapter;

import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

/**
 * Adapter for ViewPager.
 */
public class SearchTabAdapter extends FragmentPagerItemAdapter {

    public SearchTabAdapter(FragmentManager fm, FragmentPagerItems creator) {
        super(fm, creator);
    }
}
