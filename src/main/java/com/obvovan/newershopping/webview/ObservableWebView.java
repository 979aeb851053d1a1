/*
 * A WebView that sorts each scroll change into reaching the bottom, reaching the top or plain
 * scrolling, and reports it to one ScrollListener.
 */
package com.obvovan.newershopping.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * 自定义WebView，记录我们添加的一些事件的响应
 */
public class ObservableWebView extends WebView {

    private ScrollListener onScrollChangeListener;

    public void setOnScrollChangeListener(ScrollListener listener) {
        this.onScrollChangeListener = listener;
    }

    public ScrollListener getOnScrollChangeListener() {
        return onScrollChangeListener;
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // Content height times scale gives the page height in pixels. If the viewport's bottom
        // edge is within 3000 px of it, the change counts as bottom. The bottom test runs first,
        // so on a page only 200 px taller than the view, scrolling back to scrollY 0 reports
        // bottom, not top.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY()))<3000) {
            //webview到达底端
            onScrollChangeListener.onReachBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            //webview到达顶端
            onScrollChangeListener.onReachTop(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {

        void onScrolled(int l, int t, int oldl, int oldt);

        void onReachBottom(int l, int t, int oldl, int oldt);

        void onReachTop(int l, int t, int oldl, int oldt);

    }

}
