/*
 * Exercises the search screen through Robolectric against ServerTestBase's server. The tests cover
 * submitting words, the grouped home list, category detail pages with tabs, paging, error tips and
 * the web page each row opens. submit types into the search box and fires the IME search action.
 * results waits until the search_content label shows the words and the home fragment's list has
 * rows. openCategory taps a category header (uiType 10, found by headerAt) and returns the pager
 * of the fragment tagged "detail". The fragments are looked up by the tags "home" and "detail"
 * each time, because later searches can replace them.
 */
package com.obvovan.newershopping.search;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.ServerTestBase;
import com.obvovan.newershopping.activity.ShoppingActivity;
import com.obvovan.newershopping.jump.model.internal.WebViewJumpModel;
import com.obvovan.newershopping.search.adapter.SearchPageAdapter;
import com.obvovan.newershopping.search.http.model.homepage.SearchInfoModel;
import com.obvovan.newershopping.view.HalfEdgeLinearLayout;
import com.obvovan.newershopping.webview.WebViewActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends ServerTestBase {

    /**
     * Built by each test before any helper reads views from it.
     */
    private SearchActivity activity;

    private void submit(String words) {
        EditText box = activity.findViewById(R.id.searchbar_et);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches words and waits for the home list to hold their results. */
    private RecyclerView results(String words) {
        submit(words);
        // a home page added again (after a detail page) searches 800 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The label showing these words marks this search as handled; a list filled by an earlier
        // search could otherwise already have rows.
        TextView content = activity.findViewById(R.id.search_content);
        waitUntil(() -> words.equals(content.getText().toString()));
        View home = activity.getSupportFragmentManager().findFragmentByTag("home").getView();
        RecyclerView list = home.findViewById(R.id.search_homepage_recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static List<SearchInfoModel> data(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    /**
     * Joins the text of every TextView under view, depth first, each followed by "|". A view that
     * is neither a TextView nor a ViewGroup gives "", because the loop condition checks the type.
     * Callers strip "|" to compare against one message.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView has a holder only for laid-out positions, so the row is scrolled to and
        // waited for before it is read.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first header row (uiType 10) whose title matches; if there is none, the thrown
     * AssertionError names the title and fails the test.
     */
    private int headerAt(RecyclerView list, String title) {
        for (int i = 0; i < data(list).size(); i++) {
            if (data(list).get(i).getUiType() == 10 && data(list).get(i).getTitle().equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    /** Taps the header of title and returns the detail pager that opens. */
    private ViewPager openCategory(RecyclerView list, String title) {
        row(list, headerAt(list, title)).performClick();
        // The fragment can be found by its tag before its view exists, so both conditions are
        // needed.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("detail") != null
                && activity.getSupportFragmentManager().findFragmentByTag("detail").getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("detail").getView().findViewById(R.id.viewpager);
    }

    @Test
    public void homeSearchBarOpensSearchAndKeywordsShowGroupedResults() {
        ShoppingActivity home = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        // Tapping the home search bar starts SearchActivity instead of typing; that intent then
        // builds the search activity.
        home.findViewById(R.id.searchbar_et).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        RecyclerView list = results("衫");
        assertEquals("衫", server.lastParams("taobao/search.json").get("query"));
        List<String> headers = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        for (SearchInfoModel model : data(list)) {
            types.add(model.getUiType());
            if (model.getUiType() == 10) {
                headers.add(model.getTitle() + model.getTotal());
            }
        }
        // Each header gives its title followed by its total, in the order of the answer.
        assertEquals("[文章2, 商品3, 优惠券2]", headers.toString());
        // Besides headers, rows of types 8 and 9 and at least one of types 1 or 2 appear.
        assertTrue(types.contains(8) && types.contains(9) && (types.contains(1) || types.contains(2)));
        assertTrue(texts(row(list, headerAt(list, "商品"))).contains("共3件商品"));
        TextView content = activity.findViewById(R.id.search_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("衫", content.getText().toString());
        // After a search the words move to the label and the box is emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.searchbar_et)).getText().toString());
    }

    @Test
    public void blankWordsNoResultsClearButtonAndBack() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.searchbar_et);
        View clear = activity.findViewById(R.id.searchbar_clear);
        // The screen's tip view is the second child of the fragment container's parent.
        ViewGroup tip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fragment_container).getParent()).getChildAt(1);
        int sent = server.requestCount("taobao/search.json");

        // Blank words are rejected before any request is sent; the single extra request counted
        // below comes from the second search only.
        submit("   ");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.err_search_words), texts(tip).replace("|", ""));
        // The clear button shows while the box has text and hides once it is emptied.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        submit("没有这种东西");
        ViewGroup homeTip = activity.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.err_tip);
        waitUntil(() -> homeTip.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.err_search_no_data), texts(homeTip).replace("|", ""));
        assertEquals(sent + 1, server.requestCount("taobao/search.json"));

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryHeaderOpensDetailTabsOnItEachPagedToTheEnd() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // no essay has the word: the tabs are 商品 and 优惠券, and the pager opens on the tapped 商品
        ViewPager pager = openCategory(results("包"), "商品");
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) pager.getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("商品", tabs.getPageTitle(0));
        assertEquals("优惠券", tabs.getPageTitle(1));
        assertEquals(0, pager.getCurrentItem());
        // Expected row counts per tab: 4 commodities spread over two pages, and 1 coupon.
        int[] totals = {4, 1};
        for (int i = 0; i < 2; i++) {
            int tab = i;
            waitUntil(() -> tabs.getPage(tab) != null && tabs.getPage(tab).getView() != null);
            RecyclerView list = tabs.getPage(tab).getView().findViewById(R.id.search_detailpage_recyclerview);
            int total = totals[i];
            // scrolled to its end, the commodity tab asks for page 2 and stops at nextIndex "-1"
            waitUntil(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return list.getAdapter().getItemCount() == total;
            });
            for (SearchInfoModel model : data(list)) {
                assertTrue(model.getTitle().contains("包"));
            }
            // a row of the detail list opens its own URL too
            row(list, 0).performClick();
            WebViewJumpModel model = shadowOf(activity).getNextStartedActivity().getExtras().getParcelable("key_parcel");
            // Commodity rows open an "/item/" URL and coupon rows a "/coupon/" URL.
            assertTrue(model.getPageUrl(), model.getPageUrl().contains(tab == 0 ? "/item/" : "/coupon/"));
        }
    }

    @Test
    public void tappedHeaderLeadsTheKeyAndChoosesItsTab() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = openCategory(results("衫"), "商品");
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("detail");
        // the tapped title first, then the other headers in the order of the answer
        assertEquals("商品;文章;优惠券", detail.getArguments().getString("search_detail_page_ckey"));
        assertEquals("衫", detail.getArguments().getString("search_detail_search_key_words"));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aSecondDetailPageInTheSamePageGetsItsOwnTabs() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        openCategory(results("衫"), "商品");
        // A second search followed by a second category must show tabs whose arguments and rows
        // belong to the new words, not the first.
        ViewPager pager = openCategory(results("包"), "优惠券");
        Fragment tab = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
        RecyclerView list = tab.getView().findViewById(R.id.search_detailpage_recyclerview);
        waitUntil(() -> data(list).size() > 0);
        assertEquals("包", tab.getArguments().getString("search_detail_search_key_words"));
        assertTrue(data(list).get(0).getTitle().contains("包"));
    }

    @Test
    public void essayProductAndCouponOpenTheirOwnUrls() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = results("衫");
        // Pairs of header title and expected URL part, read two at a time.
        String[] kinds = {"文章", "/essay/", "商品", "/item/", "优惠券", "/coupon/"};
        for (int i = 0; i < kinds.length; i += 2) {
            // The row right below a header is the first item of that category.
            row(list, headerAt(list, kinds[i]) + 1).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            WebViewJumpModel model = intent.getExtras().getParcelable("key_parcel");
            assertTrue(model.getPageUrl(), model.getPageUrl().contains(kinds[i + 1]));
        }
    }

    @Test
    public void articleRowWithoutImagesShowsTheDefaultPicture() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchInfoModel article = new SearchInfoModel();
        article.setUiType(2);
        // Only a type and a publish time are set, so the row is bound without images.
        article.setPublishTime("0");
        SearchPageAdapter adapter = new SearchPageAdapter();
        adapter.setNewData(new ArrayList<>(Collections.singletonList(article)));
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 2);
        adapter.onBindViewHolder(holder, 0);
        // With no image list, the image view still gets a default drawable.
        assertNotNull(((ImageView) holder.getView(R.id.item_lefttxt_rightpic_image)).getDrawable());
        article.setImages(new ArrayList<String>());
        // Binding again with an empty image list must finish without throwing.
        adapter.onBindViewHolder(holder, 0);
    }

    @Test
    public void categoryHeaderViewBuiltInCodeHoldsTitleAndSubtitle() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        HalfEdgeLinearLayout header = new HalfEdgeLinearLayout(activity);
        header.setTitle("商品");
        // A header built in code, with no layout inflation, still holds two children.
        assertEquals(2, header.getChildCount());
    }

    @Test
    public void aFailedLoadMoreIsRetriedFromTheFooter() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Fragment tab = ((FragmentPagerItemAdapter) openCategory(results("儿"), "商品").getAdapter()).getPage(0);
        RecyclerView list = tab.getView().findViewById(R.id.search_detailpage_recyclerview);
        waitUntil(() -> data(list).size() == 2);
        // Makes enough search requests fail that page 2 fails however often it is asked for.
        server.failNext("taobao/search.json", 100);
        // Position 2 is the footer below the first 2 rows; reaching it asks for page 2.
        list.scrollToPosition(2);
        waitUntil(() -> tab.getView().findViewById(R.id.err_tip).getVisibility() == View.VISIBLE);
        server.failNext("taobao/search.json", 0);
        // the footer offers a retry, which asks for page 2 again
        row(list, 2).performClick();
        // The retry brings page 2, which takes the list from 2 to 4 rows.
        waitUntil(() -> data(list).size() == 4);
    }
}
