/*
 * Hosts a tabbed pager of category lists, one CommoditySecondPageCategoryFragment per channel,
 * opening on the channel chosen on the previous screen. onCreate binds the views, reads that
 * channel id from the jump model and requests the channel list. The response callback builds one
 * page per channel and selects the tab whose id matches. When the request fails or returns no
 * channels, no tabs are built. onDestroy cancels the pending request.
 */
package com.obvovan.newershopping.commodity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.activity.BaseActivity;
import com.obvovan.newershopping.commodity.adapter.CommodityPagerAdapter;
import com.obvovan.newershopping.commodity.http.model.homepage.CategoryModel;
import com.obvovan.newershopping.commodity.http.model.secondpage.CommoditySecondPageCategoryModel;
import com.obvovan.newershopping.commodity.http.params.CommodityCategoryParams;
import com.obvovan.newershopping.commodity.http.requests.CommoditySecondPageChannelRequest;
import com.obvovan.newershopping.jump.model.internal.CommoditySecondPageJumpModel;
import com.obvovan.newershopping.view.SecondPageToolBar;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.request.ResultListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

public class CommoditySecondPageActivity extends BaseActivity implements View.OnClickListener{
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private SecondPageToolBar toolBar;

    private String channelId;//上一页传过来的id

    private CommoditySecondPageChannelRequest categoryRequest;//全部页签

    /**
     * jumpModel comes from BaseActivity; the cast expects this activity to be launched with a
     * CommoditySecondPageJumpModel.
     */
    private void readChannelId(){
        CommoditySecondPageJumpModel model = ((CommoditySecondPageJumpModel)jumpModel);
        channelId = model.getChannelId();
    }

    /**
     * Each channel becomes a page whose fragment gets its id under "channelid", the key
     * CommoditySecondPageCategoryFragment.readArguments reads. For example, with ids [a, b, c] and
     * channelId b, selIndex becomes 1. With no match it stays -1 and the pager remains on its
     * first page.
     */
    private void setupTabs(List<CategoryModel> tabList){
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator builder = com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.with(this);

        int selIndex = -1;
        for(int i = 0;i < tabList.size();i++){
            CategoryModel item = tabList.get(i);
            String id = item.getId();

            // channelId is dereferenced here, so readChannelId must already have set it.
            if(channelId.equals(id))
                selIndex = i;

            Bundle bundle = new Bundle();
            bundle.putString("channelid",id);

            builder.add(item.getName(),CommoditySecondPageCategoryFragment.class,bundle);
        }
        final com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems pages = builder.create();

        CommodityPagerAdapter adapter = new CommodityPagerAdapter(getSupportFragmentManager(),pages);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so nearby tabs keep their loaded
        // lists while swiping.
        viewPager.setOffscreenPageLimit(2);
        if(selIndex != -1)
            viewPager.setCurrentItem(selIndex);

        // Called after the adapter and current item are set, so the tab strip is built from the
        // adapter's titles with the chosen tab selected.
        tabLayout.setViewPager(viewPager);
    }

    private void initViews(){
        tabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewpager);
        toolBar = findViewById(R.id.tool_bar);

        toolBar.setOnBackBtnClickListener(this);
        toolBar.setBarTitle(R.string.commodity_toolbar_title);
    }

    private void loadCategories(){
        categoryRequest = new CommoditySecondPageChannelRequest(this,new ResultListener() {
            @Override
            public void onResult(int status,String message,String statusCode,Object result) {
                // Failures and empty channel lists fall through silently, leaving the pager empty.
                if(status == 0&&result != null &&( result instanceof CommonResponse)) {
                    final CommoditySecondPageCategoryModel resModel = ((CommonResponse<CommoditySecondPageCategoryModel>)result).getData();
                    if(resModel != null){
                        final List<CategoryModel> items = resModel.getChannels();
                        if ( (items != null && !items.isEmpty())) {
                            setupTabs(items);
                        }
                    }
                }
            }
        });

        final CommodityCategoryParams params = new CommodityCategoryParams();
        categoryRequest.execute(params);
    }

    private void cancelRequest(){
        if(categoryRequest != null){
            categoryRequest.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.back_btn){
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_second_page);

        initViews();
        // readChannelId runs before loadCategories so setupTabs has the id to match against when
        // the response arrives.
        readChannelId();
        loadCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelRequest();
    }
}
