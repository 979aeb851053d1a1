// Stand-in for the SmoothRefreshLayout library (not served here): a layout wrapping its content
// child with a pull-to-refresh header above it. Pulling the content down past the header's height,
// or autoRefresh(), starts a refresh: the header shows and the listener is told; refreshComplete() ends it.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class SmoothRefreshLayout extends FrameLayout {

    private static final byte SR_STATUS_INIT = 1;
    private static final byte SR_STATUS_PREPARE = 2;
    private static final byte SR_STATUS_REFRESHING = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IIndicator indicator = new IIndicator();
    private final int touchSlop;
    private IRefreshView headerView;
    private RefreshingListenerAdapter refreshListener;
    private byte status = SR_STATUS_INIT;
    private boolean dragging;
    private float downY;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IRefreshView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        View view = header.getView();
        addView(view, 0, view.getLayoutParams() != null ? view.getLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(RefreshingListenerAdapter listener) {
        this.refreshListener = listener;
    }

    /**
     * autoRefresh: starts a refresh unless one is already going on. The header shows and the
     * listener is called from the main looper, as after the library's scroll to the header.
     */
    public boolean autoRefresh() {
        if (status != SR_STATUS_INIT) {
            return false;
        }
        status = SR_STATUS_PREPARE;
        if (headerView != null) {
            headerView.onRefreshPrepare(this);
        }
        handler.post(beginRefresh);
        return true;
    }

    /** Ends the refresh as a successful one. */
    public void refreshComplete() {
        refreshComplete(true);
    }

    /** Ends the refresh: the header is told, hides, and the layout is idle again. */
    public void refreshComplete(boolean isSuccessful) {
        handler.removeCallbacks(beginRefresh);
        if (status == SR_STATUS_INIT) {
            return;
        }
        if (status == SR_STATUS_REFRESHING && headerView != null) {
            headerView.onRefreshComplete(this, isSuccessful);
        }
        reset();
    }

    private final Runnable beginRefresh = new Runnable() {
        @Override
        public void run() {
            status = SR_STATUS_REFRESHING;
            moveTo(indicator.getHeaderHeight());
            if (headerView != null) {
                headerView.onRefreshBegin(SmoothRefreshLayout.this, indicator);
            }
            if (refreshListener != null) {
                refreshListener.onRefreshBegin(true);
            }
        }
    };

    private void reset() {
        dragging = false;
        moveTo(0);
        status = SR_STATUS_INIT;
        if (headerView != null) {
            headerView.onReset(this);
        }
    }

    /** Moves the content down by pos pixels and the header with it, just above the content. */
    private void moveTo(int pos) {
        indicator.setCurrentPos(pos);
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(pos);
        }
        if (headerView != null) {
            headerView.getView().setTranslationY(pos - indicator.getHeaderHeight());
            if (status != SR_STATUS_INIT) {
                headerView.onRefreshPositionChanged(this, status, indicator);
            }
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        indicator.setHeaderHeight(headerView == null ? 0 : headerView.getView().getMeasuredHeight());
        moveTo(status == SR_STATUS_REFRESHING ? indicator.getHeaderHeight() : indicator.getCurrentPos());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handlePull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Takes a down no child wants, so that the following moves can still pull.
        return handlePull(ev) || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && headerView != null);
    }

    /** A downward drag while the content is at its top pulls the header; half the drag is the pull. */
    private boolean handlePull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContentView();
                if (!dragging && status == SR_STATUS_INIT && headerView != null
                        && ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                    downY = ev.getY();
                    status = SR_STATUS_PREPARE;
                    headerView.onRefreshPrepare(this);
                }
                if (dragging) {
                    moveTo(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    break;
                }
                dragging = false;
                headerView.onFingerUp(this, indicator);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && indicator.getHeaderHeight() > 0
                        && indicator.getCurrentPos() >= indicator.getHeaderHeight()) {
                    beginRefresh.run();
                } else {
                    reset();
                }
                return true;
        }
        return dragging;
    }
}
