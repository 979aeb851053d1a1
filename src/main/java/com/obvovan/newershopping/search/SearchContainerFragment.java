/*
 * Builds the tabbed detail page from two arguments: the search words and a ';'-joined list of
 * category titles whose first entry is the tapped category. onCreate splits that list. setupTabs
 * then walks the cn and en resource arrays in order and creates one SearchDetailFragment tab for
 * each title that matches, passing the en key as that tab's category. Tab order follows the
 * resource arrays, not the argument order, and the pager opens on the tapped category's tab.
 */
package com.obvovan.newershopping.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.base.BaseFragment;
import com.obvovan.newershopping.search.adapter.SearchTabAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 搜索详情页的容器fragment
 * 在此承载子Fragment
 * 即SearchDetailFragment
 */
public class SearchContainerFragment extends BaseFragment {

    // viewPager + tabLayout
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private String[] categoryKeys;  // 分类键
    private String keyWords; // 搜索词

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.keyWords = bundle.getString("search_detail_search_key_words");
            // For example, "Shoes;Bags;Toys" becomes three keys, with "Shoes" as the tapped one;
            // with no arguments, categoryKeys stays null.
            this.categoryKeys = bundle.getString("search_detail_page_ckey").split(";");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_search_detail_page_container, null);
        this.initViews(view);
        return view;
    }

    // 初始化控件
    private void initViews(View view) {
        this.tabLayout = view.findViewById(R.id.viewpagertab);
        this.viewPager = view.findViewById(R.id.viewpager);

        this.setupTabs();
    }

    // 设置Tabs
    private void setupTabs() {
        // The two arrays are read in parallel by index, so en_keys must have at least as many
        // entries as cn_keys.
        String[] cn_keys = getResources().getStringArray(R.array.search_detail_page_tablayout_cn_key);
        String[] en_keys = getResources().getStringArray(R.array.search_detail_page_tablayout_en_key);

        int index = 0;
        int tabCount = 0;

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        for (int i = 0; i < cn_keys.length; i++) {
            String cn = cn_keys[i];
            String en = en_keys[i];
            // A title that appears twice in categoryKeys produces one tab per occurrence.
            for (int j = 0; j < this.categoryKeys.length; j++) {
                if (cn.equals(this.categoryKeys[j])) {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_detail_page_ckey", en);
                    bundle.putString("search_detail_search_key_words", this.keyWords);
                    creator.add(cn, SearchDetailFragment.class, bundle);
                    tabCount++;
                }
            }

            // index records the tab of categoryKeys[0], the tapped category, among the tabs created.
            if (cn.equals(this.categoryKeys[0])) {
                // For example, cn keys A, B, C with categoryKeys "C;A" give tab A (count 1),
                // nothing for B, then tab C (count 2), so index becomes 1.
                index = tabCount - 1;
            }
        }

        FragmentPagerItems items = creator.create();
        FragmentManager manager = getChildFragmentManager();
        SearchTabAdapter adapter = new SearchTabAdapter(manager, items);
        this.viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side alive, so tabs near the current one keep their loaded
        // lists while swiping.
        this.viewPager.setOffscreenPageLimit(2);
        // Stays at tab 0 when the tapped title matches no resource entry.
        this.viewPager.setCurrentItem(index);

        this.tabLayout.setViewPager(viewPager);
    }

}
