/*
 * Home screen that wires a settings drawer, a search toolbar, a three-page ViewPager and a bottom
 * navigation bar, then starts the upgrade check. onCreate sets the layout before the init methods
 * because each looks its views up by id. initPager runs before initBottomNavigation, but its page
 * listener reads bottomNavigation only when a page is later selected, after that field is set. The
 * pager and the bar keep each other in step: a menu tap moves the pager to the item's order, and a
 * swipe checks the menu item at that position. Menu order and fragments order must therefore stay
 * identical.
 */
package com.obvovan.newershopping.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.commodity.CommodityFragment;
import com.obvovan.newershopping.discount.DiscountHomePageFragment;
import com.obvovan.newershopping.essay.EssayFragment;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.upgrade.UpgradeController;
import com.obvovan.newershopping.view.SearchToolBar4HomePage;
import com.obvovan.newershopping.view.SettingView;

/**
 * 主页面: 搜索条, 设置面板, 商品 / 优惠 / 种草 三个页签
 */
public class ShoppingActivity extends BaseActivity {

    /**
     * Kept as a field because the setting button and onBackPressed both open or close it.
     */
    private DrawerLayout drawerLayout;
    private SettingView settingView;
    private ViewPager viewPager;
    private BottomNavigationView bottomNavigation;

    // 页签顺序与底部导航的菜单顺序一致, 商品在前
    private Fragment[] fragments = {new CommodityFragment(), new DiscountHomePageFragment(), new EssayFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it fills jumpModel from the intent before anything here runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);

        initToolBar();
        initPager();
        initBottomNavigation();

        // The controller is handed this activity before any check is asked of it, both here and
        // from the setting panel's button.
        UpgradeController.getInstance().init(this);
        // Automatic check on start; it differs from the manual check in the setting panel's
        // listener.
        UpgradeController.getInstance().checkForUpdate();
    }

    private void initToolBar() {
        drawerLayout = findViewById(R.id.drawer_layout);
        settingView = findViewById(R.id.setting_view);
        settingView.setCheckBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手动检查, 不受12小时的限制
                UpgradeController.getInstance().checkForUpdateNow();
            }
        });

        SearchToolBar4HomePage toolBar = findViewById(R.id.tool_bar);
        toolBar.setOnEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typing starts on the search page, so the home toolbar's edit box acts only as a
                // button.
                JumpLauncher.launchSearch(ShoppingActivity.this);
            }
        });
        toolBar.setOnSettingBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at once, without the slide animation.
                drawerLayout.openDrawer(settingView, false);
            }
        });
    }

    private void initPager() {
        viewPager = findViewById(R.id.viewpager);
        // FragmentPagerAdapter sets the user visible hint of the page shown and of the others.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment
                // for the position, so the instance returned is the one made when the field was
                // initialised.
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // 界面重建后这里返回的是恢复的页签, 而非新建的实例
                fragments[position] = (Fragment) super.instantiateItem(container, position);
                // Returning the stored entry keeps the array pointing at the fragment actually
                // shown, which the reselect handler casts and calls.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // 三个页签都保留, 切换时不重建
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        // A swipe checks the matching menu item; position indexes the menu directly, so the menu
        // must hold exactly these three items in this order.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bottomNavigation.getMenu().getItem(position).setChecked(true);
            }
        });
    }

    private void initBottomNavigation() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // 菜单项的 orderInCategory 即页签的位置
                viewPager.setCurrentItem(item.getOrder(), false);
                // Returning true lets BottomNavigationView show the tapped item as selected.
                return true;
            }
        });
        // 再次点击当前页签时刷新该页
        bottomNavigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                // Each case casts a fixed array slot, so reordering fragments without the menu
                // throws ClassCastException here.
                switch (item.getItemId()) {
                    case R.id.navigation_commodity:
                        ((CommodityFragment) fragments[0]).refreshOnReselect();
                        break;
                    case R.id.navigation_discount:
                        ((DiscountHomePageFragment) fragments[1]).refreshOnDoubleTap();
                        break;
                    case R.id.navigation_essay:
                        ((EssayFragment) fragments[2]).onBottomNavDoubleSelected();
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 设置面板打开时先关闭面板
        if (drawerLayout.isDrawerVisible(GravityCompat.END)) {
            // Passing false closes it at once, matching the instant opening from the setting
            // button.
            drawerLayout.closeDrawer(GravityCompat.END, false);
            // The back press is consumed so the activity stays open while only the panel closes.
            return;
        }
        // With the panel closed the normal back handling runs and leaves the page.
        super.onBackPressed();
    }
}
