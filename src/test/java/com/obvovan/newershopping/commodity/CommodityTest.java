/*
 * Exercises the commodity home tab and the channel page against the server's home and list
 * responses. It covers grid types and span sizes, the six-minute freshness of the HTTP cache,
 * retry from the error tip, jumps from tiles and pictures, and paging of channel products.
 * startHomeTab and openChannelPage set the shopping, grid and channelPage fields the tests then
 * read, so one of them runs first. tap and jump work as a pair: tap clicks a view in a list row,
 * and jump reads the intent that click started, naming the target activity with its URL or channel
 * id.
 */
package com.obvovan.newershopping.commodity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.ServerTestBase;
import com.obvovan.newershopping.activity.ShoppingActivity;
import com.obvovan.newershopping.commodity.http.model.secondpage.CommoditySecondPageCategoryDatasModel;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.jump.model.internal.CommoditySecondPageJumpModel;
import com.obvovan.newershopping.jump.model.internal.WebViewJumpModel;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommodityTest extends ServerTestBase {
    /**
     * Request paths the tests count, inspect and make fail on the server.
     */
    private static final String HOME = "taobao/baby/home.json";
    private static final String LIST = "taobao/baby/list.json";

    private ShoppingActivity shopping;
    private RecyclerView grid;
    private CommoditySecondPageActivity channelPage;

    /** Starts the main screen and waits for the commodity tab's grid. */
    private View startHomeTab() {
        shopping = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        View tab = null;
        // The last CommodityFragment among the fragments supplies the tab view.
        for (Fragment f : shopping.getSupportFragmentManager().getFragments()) {
            tab = f instanceof CommodityFragment ? f.getView() : tab;
        }
        grid = tab.findViewById(R.id.commodity_recyclerview);
        // Waits for items, not just an adapter, because the grid fills only once the home response
        // arrives.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        return tab;
    }

    /** Scrolls the list to the position and taps the view with the id in it (the item itself for 0). */
    private static void tap(RecyclerView list, int position, int id) {
        // Scrolling first gets the row bound; findViewHolderForAdapterPosition returns null for
        // rows not laid out, and the wait covers that.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    /** The page the activity started last, with the web address or the channel it was given. */
    private static String jump(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one jump.
        // The target is read from the key_parcel extra.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Object model = intent.getExtras().get("key_parcel");
        // Strips everything up to the last dot, so ".webview.WebViewActivity" becomes
        // "WebViewActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + (model instanceof WebViewJumpModel ? ((WebViewJumpModel) model).getPageUrl()
                : ((CommoditySecondPageJumpModel) model).getChannelId());
    }

    /** Opens the channel page as the app does, and returns the tab it opened on once the tabs are in. */
    private View openChannelPage(String channelId) {
        // A plain activity acts as the launcher, so the intent JumpLauncher builds can be captured
        // and replayed into the channel page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpLauncher.launchCommoditySecond(channelId, from);
        channelPage = Robolectric.buildActivity(CommoditySecondPageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ViewPager pager = channelPage.findViewById(R.id.viewpager);
        // The tabs arrive with the channel list, and the adapter stays null until then.
        waitUntil(() -> pager.getAdapter() != null);
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView();
    }

    @Test
    public void homeGridLoadsRefreshesWithinSixMinutesFromCacheAndRetriesFromTheErrorTip() {
        View tab = startHomeTab();
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        // Collects type:span pairs; a span of 5 fills a row of the grid, and a span of 1 is one
        // fifth of it.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.append(adapter.getItemViewType(i)).append(':').append(spans.getSpanSize(i)).append(' ');
        }
        // ten channel tiles five to a row, then full-width headings and picture blocks
        assertEquals("3:1 3:1 3:1 3:1 3:1 3:1 3:1 3:1 3:1 3:1 4:5 6:5 4:5 5:5 7:5 ", types.toString());

        // The HTTP cache holds one file for the home response, and its modification time decides
        // freshness.
        File cacheDir = new File(shopping.getFilesDir(), "httpcache");
        waitUntil(() -> cacheDir.listFiles() != null && cacheDir.listFiles().length == 1);
        File cached = cacheDir.listFiles()[0];
        SmoothRefreshLayout refresh = tab.findViewById(R.id.commodity_homepage_smoothRefreshLayout);
        int requests = server.requestCount(HOME);

        // a pull within 6 minutes of the last load reloads from the cache
        cached.setLastModified(System.currentTimeMillis() - 350000);
        // 350000 ms is 5 min 50 s, under six minutes (360000 ms), so the pull is served from cache
        // and the request count stays the same.
        List shown = adapter.getData();
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> adapter.getData() != shown);
        assertEquals(requests, server.requestCount(HOME));

        // past 6 minutes it asks the server; a failure shows the tip and keeps the grid
        cached.setLastModified(System.currentTimeMillis() - 370000);
        // 370000 ms is 6 min 10 s, past 360000 ms, so the pull goes to the server, and the one
        // failure set here hits that request.
        server.failNext(HOME, 1);
        View tip = tab.findViewById(R.id.err_tip);
        List before = adapter.getData();
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertTrue(server.requestCount(HOME) > requests);
        // The failed refresh leaves all 15 items shown.
        assertEquals(15, adapter.getItemCount());

        // tapping the tip loads again
        requests = server.requestCount(HOME);
        tip.performClick();
        waitUntil(() -> adapter.getData() != before);
        // The tip's retry sends exactly one request.
        assertEquals(requests + 1, server.requestCount(HOME));
    }

    @Test
    public void tappingATileOrAPictureOpensTheChannelPageOrTheWebPage() {
        startHomeTab();
        // Positions follow the type list above: 4 is a tile (type 3), 11 a type 6 block, and 13
        // and 14 blocks of types 5 and 7 whose images each jump to their own target.
        tap(grid, 4, 0);
        assertEquals("CommoditySecondPageActivity 5", jump(shopping));
        tap(grid, 11, 0);
        assertEquals("WebViewActivity http://m.newershopping.com/promo/summer.html", jump(shopping));
        tap(grid, 13, R.id.item_leftbigpic_righttwopic_image);
        assertEquals("CommoditySecondPageActivity 3", jump(shopping));
        tap(grid, 13, R.id.item_leftbigpic_righttwopic_downimg);
        assertEquals("WebViewActivity http://m.newershopping.com/promo/digital.html", jump(shopping));
        tap(grid, 14, R.id.item_left_bg);
        assertEquals("CommoditySecondPageActivity 1", jump(shopping));
        tap(grid, 14, R.id.item_right_bg);
        assertEquals("WebViewActivity http://m.newershopping.com/promo/home.html", jump(shopping));
    }

    @Test
    public void channelPageOpensOnTheTappedChannelAndPagesItsProductsToTheEnd() {
        // Channel "3" opens on its own tab among ten.
        View tab = openChannelPage("3");
        CommoditySecondPageActivity page = channelPage;
        ViewPager pager = page.findViewById(R.id.viewpager);
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) pager.getAdapter();
        assertEquals(10, tabs.getCount());
        assertEquals("美妆", tabs.getPageTitle(pager.getCurrentItem()));
        // The tab strip's first child holds one view per tab.
        assertEquals(10, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.viewpagertab)).getChildAt(0)).getChildCount());

        RecyclerView list = tab.findViewById(R.id.commodity_secondpage_recyclerview);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Page 1 brings at least four items. Scrolling to the last one triggers load-more, and
        // after the second page the list ends at five.
        waitUntil(() -> adapter.getData().size() >= 4);
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.getData().size() == 5);
        List<String> ids = new ArrayList<>();
        for (Object item : adapter.getData()) {
            ids.add(((CommoditySecondPageCategoryDatasModel) item).getItemId());
        }
        assertEquals("[301, 302, 303, 304, 305]", ids.toString());

        // Tapping the third product opens its item page with id 303.
        tap(list, 2, 0);
        assertEquals("WebViewActivity http://m.newershopping.com/item/303.html", jump(page));
        page.findViewById(R.id.back_btn).performClick();
        // The back button finishes the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void channelListRefreshesOnlyUntilItsFirstPageAndStopsAtTheLastPage() {
        server.failNext(LIST, 100); // the opened tab and its neighbours
        View tab = openChannelPage("2");
        View tip = tab.findViewById(R.id.err_tip);
        RecyclerView list = tab.findViewById(R.id.commodity_secondpage_recyclerview);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        SmoothRefreshLayout refresh = tab.findViewById(R.id.commodity_secondpage_smoothRefreshLayout);

        // the first page failed: the tip shows, and tapping it asks for page 1 again
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(0, adapter.getData().size());
        // A count of 0 lets later requests succeed again.
        server.failNext(LIST, 0);
        tip.performClick();
        waitUntil(() -> adapter.getData().size() > 0);
        // The retry asks for index 1 again rather than moving on.
        assertEquals("1", server.lastParams(LIST).get("index"));

        // the next page comes at the end of the list; after nextIndex "-1" the footer goes for good
        list.scrollToPosition(adapter.getItemCount() - 1);
        // An item count equal to the data size means no load-more footer row is left.
        waitUntil(() -> adapter.getData().size() == 5 && adapter.getItemCount() == 5);
        assertEquals("2", server.lastParams(LIST).get("index"));
        int requests = server.requestCount(LIST);

        // once the first page is in, a pull reloads nothing and ends after a second
        assertTrue(refresh.autoRefresh());
        // Running the main looper moves the refresh along, while it still counts as in progress.
        shadowOf(Looper.getMainLooper()).idle();
        // A second autoRefresh is refused while the first still runs.
        assertFalse(refresh.autoRefresh());
        // After one second of looper time the refresh has ended without a request, so a new one
        // can start; counts and data stay as they were.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refresh.autoRefresh());
        assertEquals(requests, server.requestCount(LIST));
        assertEquals(5, adapter.getData().size());
    }

    @Test
    public void aChannelTabWhoseViewIsMadeAgainLoadsItsProductsAgain() {
        openChannelPage("3");
        ViewPager pager = channelPage.findViewById(R.id.viewpager);
        // Keeps the fragment at index 2; its view is replaced later while the fragment object
        // stays the same.
        Fragment tab = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(2);
        IntSupplier shown = () -> ((RecyclerView) tab.getView().findViewById(R.id.commodity_secondpage_recyclerview)).getAdapter().getItemCount();
        waitUntil(() -> shown.getAsInt() >= 4);
        // three tabs away the pager drops the tab's view, and back on the tab makes a new one
        View before = tab.getView();
        pager.setCurrentItem(5, false);
        pager.setCurrentItem(2, false);
        // Same fragment, new view: the wait then shows the new view loads its products on its own.
        assertNotSame(before, tab.getView());
        waitUntil(() -> shown.getAsInt() >= 4);
    }
}
