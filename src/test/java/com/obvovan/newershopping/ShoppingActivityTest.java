/*
 * Starts the main activity under Robolectric and checks its layout, the commodity grid loaded from
 * the server, reselecting a tab after recreation, the settings drawer with its throttled upgrade
 * check, and one custom view's attributes. Content that depends on the network is awaited through
 * waitUntil and confirmed by the server's request counts.
 */
package com.obvovan.newershopping;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fb.mobile.timesync.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovan.newershopping.activity.ShoppingActivity;
import com.obvovan.newershopping.commodity.CommodityFragment;
import com.obvovan.newershopping.setting.UpgradeSettings;
import com.obvovan.newershopping.view.RefreshHeaderView;
import com.obvovan.newershopping.view.SearchToolBar4HomePage;
import com.obvovan.newershopping.view.SettingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShoppingActivityTest extends ServerTestBase {

    @Test
    public void startsFromTheManifestApplicationWithSearchBarAndThreeTabs() {
        // The runner builds the application class declared in the manifest, so app-wide setup has
        // run before the activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShoppingApplication);
        ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.tool_bar));
        assertTrue(activity.findViewById(R.id.tool_bar) instanceof SearchToolBar4HomePage);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(3, navigation.getMenu().size());
        assertEquals(activity.getString(R.string.commodity_title), navigation.getMenu().getItem(0).getTitle());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // the commodity tab loads its grid from the server
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.commodity_recyclerview);
        // The grid fills asynchronously; a non-empty adapter means the home request has been
        // answered.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertTrue(server.requestCount("taobao/baby/home.json") > 0);
        // the images are cached on disk in an app's own cache folder (the loader keeps the first start's)
        File imageCache = ImageLoader.getInstance().getDiskCache().getDirectory();
        assertTrue(imageCache.isAbsolute());
        // Only folder names are compared, because the cache folder chosen at the first start can
        // have a different absolute path from this activity's cache directory.
        assertEquals(activity.getCacheDir().getName(), imageCache.getParentFile().getName());
    }

    @Test
    public void reselectingTheCommodityTabReloadsItAlsoAfterTheScreenIsRecreated() {
        // setup takes the activity through create, start and resume.
        ActivityController<ShoppingActivity> controller = Robolectric.buildActivity(ShoppingActivity.class).setup();
        reselectReloadsTheGrid(controller.get());
        // recreated (turned, or restored), the pager shows the restored tabs
        reselectReloadsTheGrid(controller.recreate().get());
    }

    private static void reselectReloadsTheGrid(ShoppingActivity activity) {
        RecyclerView grid = null;
        // The last CommodityFragment found supplies the grid; after recreate the fragment manager
        // holds the restored fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            grid = f instanceof CommodityFragment ? f.getView().findViewById(R.id.commodity_recyclerview) : grid;
        }
        RecyclerView shownGrid = grid;
        waitUntil(() -> shownGrid.getAdapter() != null && shownGrid.getAdapter().getItemCount() > 0);
        // Keeps the shown data list instance; a reload replaces it, so the wait compares by
        // identity rather than by contents.
        List<?> shown = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();

        activity.findViewById(R.id.navigation_commodity).performClick();
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) shownGrid.getAdapter()).getData() != shown);
        // Reselecting must reload the grid without moving the pager off the first tab.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void settingsIconOpensPanelWithVersionAndItsButtonChecksDespiteTheThrottle() {
        // checked an hour ago: the start's check waits, the panel's button does not
        long checked = Analytics.getCurrentTime() - 60 * 60 * 1000;
        // With the last check an hour back, the startup check is throttled and must leave the
        // stored time unchanged, which the assert after setup confirms.
        UpgradeSettings.setUpgradeCheckTime(checked);
        int before = server.requestCount("taobao/upgrade.json");
        ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        assertEquals(checked, UpgradeSettings.getUpgradeCheckTime());

        SettingView settings = activity.findViewById(R.id.setting_view);
        activity.findViewById(R.id.searchbar_setting).performClick();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(settings));
        // Expects the version string formatted from the resource with "1.0".
        assertEquals(activity.getString(R.string.setting_version, "1.0"),
                ((TextView) settings.findViewById(R.id.setting_upgrade_version)).getText().toString());

        settings.findViewById(R.id.setting_upgrade_btn).performClick();
        // A manual check reaches the server even inside the throttle window, yet does not rewrite
        // the stored check time.
        waitUntil(() -> server.requestCount("taobao/upgrade.json") > before);
        assertEquals(checked, UpgradeSettings.getUpgradeCheckTime());
    }

    @Test
    public void refreshHeaderKeepsTheAttributesItIsInflatedWith() {
        // Builds the view from an attribute set with paddingTop 12px; px values are not scaled by
        // density, so the padding is exactly 12.
        RefreshHeaderView header = new RefreshHeaderView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingTop, "12px").build());
        assertEquals(12, header.getPaddingTop());
    }
}
