/*
 * A pull-to-refresh header for SmoothRefreshLayout: a vertical, centred LinearLayout with a
 * looping frame animation above a text label. The layout drives it through the IRefreshView
 * callbacks. onRefreshBegin starts the animation, onRefreshComplete stops it, and the others only
 * log. onDetachedFromWindow releases the animation view, and setHeadViewTxt lets the owner set the
 * label.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvovan.newershopping.R;

import frame.animation.library.core.widget.view.FrameAnimationView;
import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class RefreshHeaderView extends LinearLayout implements IRefreshView {

    private Context context;
    private FrameAnimationView loadingView;
    private AppCompatTextView headTextView;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds both children in code. No XML is inflated, and attrs and defStyleAttr are used only
     * by the super constructor.
     */
    private void initView(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(context.getResources().getColor(R.color.fb_f7f7f7));
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER);

        //init
        loadingView = new FrameAnimationView(context);
        // The same dimension sets both width and height, so the animation is square.
        int loadingSize = context.getResources().getDimensionPixelOffset(R.dimen.fb_33);
        LayoutParams loadingParams = new LayoutParams(loadingSize, loadingSize);
        loadingView.setLayoutParams(loadingParams);
        // Twelve frames at 50 ms each give one 600 ms cycle, which setLoop(true) repeats until
        // stop().
        loadingView.setInterval(50);
        // With this false, the view keeps whatever frame was showing when it stopped instead of
        // going back to loading0.
        loadingView.setRestoreFirstFrameWhenFinishAnimation(false);
        loadingView.setLoop(true);
        loadingView.addFrame(R.drawable.loading0);
        loadingView.addFrame(R.drawable.loading1);
        loadingView.addFrame(R.drawable.loading2);
        loadingView.addFrame(R.drawable.loading3);
        loadingView.addFrame(R.drawable.loading4);
        loadingView.addFrame(R.drawable.loading5);
        loadingView.addFrame(R.drawable.loading6);
        loadingView.addFrame(R.drawable.loading7);
        loadingView.addFrame(R.drawable.loading8);
        loadingView.addFrame(R.drawable.loading9);
        loadingView.addFrame(R.drawable.loading10);
        loadingView.addFrame(R.drawable.loading11);

        headTextView = new AppCompatTextView(context);
        // MarginLayoutParams carries the top margin that spaces the label below the animation.
        ViewGroup.MarginLayoutParams textParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.fb_8);
        headTextView.setLayoutParams(textParams);
        headTextView.setTextColor(context.getResources().getColor(R.color.fb_434343));
        // getDimensionPixelSize already converts to pixels, so the size is set with
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        headTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.fb_text_10));

        // Added in this order, so the animation sits above the label in the vertical layout.
        this.addView(loadingView);
        this.addView(headTextView);

    }

    @Override
    public void onReset(SmoothRefreshLayout layout) {
        Log.d("RefreshHeaderView", "onReset");
    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {
        Log.d("RefreshHeaderView", "onRefreshPositionChanged");
    }

    @Override
    public void onFingerUp(SmoothRefreshLayout layout, IIndicator indicator) {
        Log.d("RefreshHeaderView", "onFingerUp");
    }

    /**
     * Stopping here and starting in onRefreshBegin are the only places that drive the
     * animation; the other callbacks only log.
     */
    @Override
    public void onRefreshComplete(SmoothRefreshLayout layout, boolean success) {
        Log.d("RefreshHeaderView", "onRefreshComplete");
        loadingView.stop();
    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout layout) {
        Log.d("RefreshHeaderView", "onRefreshPrepare");
    }

    @Override
    public void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {
        Log.d("RefreshHeaderView", "onPureScrollPositionChanged");
    }

    @Override
    public void onRefreshBegin(SmoothRefreshLayout layout, IIndicator indicator) {
        Log.d("RefreshHeaderView", "onRefreshBegin");
        loadingView.start();
    }

    @Override
    public int getCustomHeight() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public View getView() {
        // The header is its own view, so SmoothRefreshLayout adds this LinearLayout directly.
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingView != null) {
            // Frames are released each time the header leaves the window.
            loadingView.release();
        }
    }

    /**
     * The int is a string resource id. headTextView is created in the constructor, so this can be
     * called right after construction.
     */
    public void setHeadViewTxt(int headViewTxt) {
        headTextView.setText(headViewTxt);
    }
}
