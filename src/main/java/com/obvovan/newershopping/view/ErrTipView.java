/*
 * Shows a short-lived status tip made of an icon and one line of text. The constructor builds both
 * views in code and adds them to this LinearLayout in that order. Each public show method picks
 * the icon, the text and its color for one situation, then calls showAutoHide. showAutoHide makes
 * the view visible and posts hideRunnable on the handler from HandlerHolder. A pending hide is
 * removed before a new one is posted, so any later show call restarts the delay rather than being
 * cut short by an earlier hide.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvovan.newershopping.R;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.NetworkInfo;

public class ErrTipView extends LinearLayout {

    private AppCompatImageView imageView;
    private AppCompatTextView  textView;
    /**
     * Kept so the show methods can read strings and colors after construction.
     */
    private Context            context;

    //5秒后，dismiss
    private Runnable hideRunnable = new Runnable() {
        @Override public void run() {
            setVisibility(GONE);
        }
    };

    public ErrTipView(Context context) {
        this(context, null);
    }

    public ErrTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrTipView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The icon is square: both sides use the same pixel size from fb_20, and FIT_XY stretches
        // the image to fill it.
        int imageDimen =
                context.getResources().getDimensionPixelOffset(R.dimen.fb_20);
        LinearLayout.LayoutParams params = new LayoutParams(imageDimen, imageDimen);

        imageView = new AppCompatImageView(context);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.fb_10);

        textView = new AppCompatTextView(context);
        textView.setLayoutParams(textViewParams);

        // The dimension is already in pixels, so the unit must be COMPLEX_UNIT_PX; the default
        // scaled-pixel unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.fb_text_10));

        addView(imageView);
        addView(textView);
    }

    private void showAutoHide() {
        setVisibility(VISIBLE);
        // This must come before the post. Otherwise a second show call made 4 s after the first
        // would be hidden 1 s later by the first post.
        HandlerHolder.getHandler().removeCallbacks(hideRunnable);
        HandlerHolder.getHandler().postDelayed(hideRunnable, 5000);
    }

    public void showUpdateError() {

        // When NetworkInfo.isConnected() reports no connection the tip shows the network message;
        // otherwise the failure is treated as a data update failure.
        if (!NetworkInfo.isConnected()) {
            imageView.setImageResource(R.drawable.ic_tip_network_err);
            textView.setText(R.string.err_network_state);
        } else {
            imageView.setImageResource(R.drawable.ic_tip_update_fail);
            textView.setText(R.string.err_update_data_fail);
        }
        textView.setTextColor(context.getResources().getColor(R.color.fb_e1686d));

        showAutoHide();
    }

    /**
     * count is a count of items. A count of 0 shows the "none" text. Both cases use the ok icon and
     * the same color.
     */
    public void showUpdateResult(int count) {
        String errTip = "";

        if (count == 0) {

            errTip = context.getResources().getString(R.string.err_update_data_none);

        } else {
            String resultTxt = context.getResources()
                    .getString(R.string.err_update_data_ok);

            // The count is passed as a String, so the resource's placeholder must accept a string
            // (%s). A %d would throw IllegalFormatConversionException. For example, count 12 puts
            // "12" into the placeholder.
            errTip = String.format(resultTxt, "" + count);
        }

        imageView.setImageResource(R.drawable.ic_tip_update_ok);
        textView.setText(errTip);
        textView.setTextColor(context.getResources().getColor(R.color.fb_ddbd76));

        showAutoHide();
    }


    //快速刷新
    public void showRefreshFastError() {
        // Uses the same failure icon and fb_e1686d color as showSearchWordsError and
        // showSearchNoDataError; only the string resource differs.
        imageView.setImageResource(R.drawable.ic_tip_update_fail);
        textView.setText(R.string.err_refresh_fast_state);
        textView.setTextColor(context.getResources().getColor(R.color.fb_e1686d));

        showAutoHide();
    }

    //检索请求失败
    public void showSearchWordsError() {
        imageView.setImageResource(R.drawable.ic_tip_update_fail);
        textView.setText(R.string.err_search_words);
        textView.setTextColor(context.getResources().getColor(R.color.fb_e1686d));

        showAutoHide();
    }

    //检索无数据
    public void showSearchNoDataError() {
        imageView.setImageResource(R.drawable.ic_tip_update_fail);
        textView.setText(R.string.err_search_no_data);
        textView.setTextColor(context.getResources().getColor(R.color.fb_e1686d));

        showAutoHide();
    }


}
