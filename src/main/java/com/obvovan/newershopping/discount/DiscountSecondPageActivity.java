/*
 * Shows the header and tabbed coupon lists for a discount screen opened through a
 * DiscountSecondPageJumpModel. onCreate sets the layout and takes the jump model from the base
 * activity. It then fills the title, subtitle and logo from that model and builds one
 * DiscountSecondPageFragment tab per coupon channel. Each tab gets the channel id plus the
 * screen's day and time-line index as arguments, and the toolbar's back button finishes the
 * activity.
 */
package com.obvovan.newershopping.discount;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.activity.BaseActivity;
import com.obvovan.newershopping.commodity.adapter.CommodityPagerAdapter;
import com.obvovan.newershopping.discount.http.fetch.DiscountSecondPageHttp;
import com.obvovan.newershopping.jump.model.internal.DiscountHomePageCategoryJumpModel;
import com.obvovan.newershopping.jump.model.internal.DiscountSecondPageJumpModel;
import com.obvovan.newershopping.view.SecondPageToolBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

public class DiscountSecondPageActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView titleText;
    private AppCompatTextView subtitleText;
    private AppCompatImageView logoImage;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private SecondPageToolBar toolBar;

    private DiscountSecondPageJumpModel jumpModel;

    private DiscountSecondPageHttp loader;

    private void readJumpModel() {
        // Casts the base class's jump model; a screen launched with any other model type fails
        // here with ClassCastException.
        jumpModel = (DiscountSecondPageJumpModel) super.jumpModel;
    }

    private void initViews() {
        titleText = findViewById(R.id.discount_title);
        subtitleText = findViewById(R.id.discount_subtitle);
        logoImage = findViewById(R.id.branch_img_valid);

        // getName() is passed to getString, so it is a string resource id, not text; the subtitle
        // format takes the maximum coupon denomination and then the coupon count.
        String title = String.format(getResources().getString(R.string.dicount_secondpage_title), getResources().getString(jumpModel.getName()));
        String subtitle = String.format(getResources().getString(R.string.dicount_secondpage_subtitle), jumpModel.getMaxCouponDenomination(), jumpModel.getCouponCount());
        titleText.setText(title);
        subtitleText.setText(subtitle);
        logoImage.setImageResource(jumpModel.getImgHighlight());

        tabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewpager);

        toolBar = findViewById(R.id.tool_bar);
        toolBar.setBarTitle(R.string.discount_toolbar_title);
        toolBar.setOnBackBtnClickListener(this);

        setupTabs();
    }

    private void setupTabs() {
        final FragmentPagerItems.Creator builder = FragmentPagerItems.with(this);

        List<DiscountHomePageCategoryJumpModel> couponChannelList = jumpModel.getCouponChannelList();
        // A null channel list throws here, while an empty one leaves the pager with no tabs.
        for (int i = 0; i < couponChannelList.size(); i++) {

            DiscountHomePageCategoryJumpModel channelJumpModel = couponChannelList.get(i);
            String id = channelJumpModel.getId();
            Bundle bundle = new Bundle();
            // These three keys must match the ones DiscountSecondPageFragment.loadArguments reads;
            // a renamed key reaches the fragment as null.
            bundle.putString("discount_channelid", id);
            bundle.putString("day", jumpModel.getDay());
            bundle.putString("time_line_index", jumpModel.getTimeLineIndex());

            builder.add(channelJumpModel.getName(), DiscountSecondPageFragment.class, bundle);
        }

        final FragmentPagerItems pagerItems = builder.create();
        CommodityPagerAdapter pagerAdapter = new CommodityPagerAdapter(getSupportFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current tab, so moving between nearby tabs does not
        // tear down their views and loaded lists.
        viewPager.setOffscreenPageLimit(2);
        // Called after setAdapter, since the tab strip takes its titles from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }

    private void cancelLoader() {
        if (loader != null) {
            loader.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and readJumpModel must run
        // before initViews reads jumpModel.
        setContentView(R.layout.activity_discount_second_page);

        readJumpModel();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLoader();
    }

}
