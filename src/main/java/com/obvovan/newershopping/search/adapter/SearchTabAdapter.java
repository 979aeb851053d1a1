package com.obvovan.newershopping.search.adapter;

import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.a.a.b;
import com.ogaclejapan.smarttablayout.a.a.c;

/**
 * Adapter for ViewPager.
 */
public class SearchTabAdapter extends c {

    /**
     * Passes both arguments through unchanged to the superclass.
     */
    public SearchTabAdapter(FragmentManager fm, b creator) {
        super(fm, creator);
    }
}
