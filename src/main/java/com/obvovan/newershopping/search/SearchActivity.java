/*
 * Runs the search screen. It has a toolbar input box, a quoted label that shows the last submitted
 * words, and a container that holds either the results fragment or a tabbed detail fragment. The
 * keyboard's search action trims the input and stores it in searchWords. It then puts the home
 * fragment back into the container if a detail page had replaced it, and asks that fragment to
 * search. The home fragment calls back showSearchContent when results arrive, and showDetailPage
 * when a category is tapped. showDetailPage reads the label, so it relies on showSearchContent
 * having run first.
 */
package com.obvovan.newershopping.search;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.activity.BaseActivity;
import com.obvovan.newershopping.view.ErrTipView;
import com.obvovan.newershopping.view.SearchToolBar4SearchPage;
import com.fb.mobile.utils.ErrorCodes;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    //自定义控件
    private SearchToolBar4SearchPage toolBar;
    private FrameLayout fragmentContainer;
    private AppCompatTextView searchContent;  // “搜索词”

    private ErrTipView errTip;

    private SearchHomeFragment homeFragment; // 首页

    /**
     * True when the last submitted search had to re-add the home fragment, which decides whether
     * that search is delayed.
     */
    private boolean homeAdded; // 首页是否已被添加

    /**
     * Starts empty and is only replaced by non-empty trimmed input from the keyboard search
     * action.
     */
    private String searchWords = "";  // 当前搜索词

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);

        this.initViews();
        // Each onCreate adds a new home fragment under the tag "home"; later searches look it up
        // by that tag.
        this.showHomeFragment();
    }

    // 初始化控件
    private void initViews() {
        this.toolBar = (SearchToolBar4SearchPage) findViewById(R.id.tool_bar);
        this.fragmentContainer = findViewById(R.id.fragment_container);
        this.searchContent = findViewById(R.id.search_content);

        this.errTip = findViewById(R.id.err_tip);

        Drawable quoteLeft = getResources().getDrawable(R.drawable.quotation_mark_left);
        Drawable quoteRight = getResources().getDrawable(R.drawable.quotation_mark_right);
        // Both quote marks get the same 34 by 28 bounds, because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, needs bounds set before the drawables can show.
        Rect markBounds = new Rect(0, 0, 34, 14 * 2);
        quoteLeft.setBounds(markBounds);
        quoteRight.setBounds(markBounds);
        searchContent.setCompoundDrawables(quoteLeft, null, quoteRight, null);      //设置左右图标

        // 监听器
        this.toolBar.setOnBackBtnClickListener(this);
        this.toolBar.setOnClearBtnClickListener(clearBtnClickListener);
        this.toolBar.setOnSearchEditorActionListener(editorActionListener);
        this.toolBar.setOnSearchEditorTextWatcher(searchTextWatcher);
        this.toolBar.resetInputType();
    }

    // 显示首页
    private void showHomeFragment() {
        FragmentManager manager = getSupportFragmentManager();
        homeFragment = new SearchHomeFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        // Uses add rather than replace because the container is still empty when the activity is
        // created.
        transaction.add(this.fragmentContainer.getId(), homeFragment, "home");
        transaction.commit();
    }

    // 仅当没有首页时添加首页
    // 用于搜索时添加首页
    private boolean addHomeFragmentIfAbsent() {
        FragmentManager manager = getSupportFragmentManager();
        // Returns null once showDetailPage has replaced the home fragment with the one tagged
        // "detail".
        Fragment fragment = manager.findFragmentByTag("home");
        if (fragment == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            // Reuses the same homeFragment instance, so the search calls that follow reach the
            // fragment that is actually shown; the true result tells the caller to delay, because
            // the transaction is committed asynchronously and the fragment must rebuild its views
            // first.
            transaction.replace(this.fragmentContainer.getId(), homeFragment, "home");
            transaction.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The home fragment calls this once results arrive; it copies the submitted words into the
     * label and empties the input box, so the label is what showDetailPage later reads.
     */
    public void showSearchContent() {
        this.searchContent.setVisibility(View.VISIBLE);
        this.searchContent.setText(searchWords);
        this.toolBar.clearSearchWords();
    }

    // 显示详情页
    public void showDetailPage(String categoryKeys) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 创建容器fragment
        SearchContainerFragment containerFragment = new SearchContainerFragment();

        Bundle bundle = new Bundle();
        bundle.putString("search_detail_page_ckey", categoryKeys);
        // Takes the words from the label, meaning the words of the last loaded results, not the
        // input box, which showSearchContent has already cleared.
        bundle.putString("search_detail_search_key_words", searchContent.getText().toString());
        containerFragment.setArguments(bundle);

        // 添加子容器至当前Activity
        transaction.replace(this.fragmentContainer.getId(), containerFragment, "detail");
        transaction.commit();
    }

    /*******************   监听器   *****************************/


    @Override
    public void onClick(View v) {
        // Only the back button is handled, since the activity is registered only as the toolbar's
        // back listener.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    // 清除文本按钮
    private View.OnClickListener clearBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toolBar.clearSearchWords();
        }
    };

    // 键盘搜索按钮事件
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Any other editor action returns false, so the editor's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handled = true;
                String words = v.getText().toString().trim();
                Log.d("SearchActivity", "search words = " + words);
                // Input that is empty after trimming only shows the error tip; searchWords stays
                // as it was and the keyboard stays open.
                if (!ErrorCodes.isEmpty(words)) {

                    searchWords = words;
                    homeAdded = addHomeFragmentIfAbsent();
                    // For example, after a detail page was shown, the home fragment is re-added
                    // and gets searchDelayed; if it was still there, search runs at once.
                    if (homeAdded) {
                        homeFragment.searchDelayed(words);
                    } else {
                        homeFragment.search(words);
                    }
                    toolBar.hideKeyboard();
                } else {
                    errTip.showSearchWordsError();
                }
            }
            return handled;
        }
    };

    // 搜索文本事件监听
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is visible only while the box holds at least one character.
            boolean show = s.length() != 0;
            toolBar.setClearBtnShown(show);
        }
    };

}
