package com.obvovan.newershopping;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.obvovan.newershopping.activity.ShoppingActivity;
import com.obvovan.newershopping.view.SearchToolBar4HomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShoppingActivityTest extends ServerTestBase {

    @Test
    public void startsFromTheManifestApplicationWithSearchBarAndThreeTabs() {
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
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertTrue(server.requestCount("taobao/baby/home.json") > 0);
    }
}
