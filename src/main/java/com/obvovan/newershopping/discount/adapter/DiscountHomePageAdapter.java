/*
 * Renders each coupon time-slot row: slot image, a category label with a small icon, and a state
 * line whose styled text depends on the row's state code. Codes "0", "1" and "2" pick the expired,
 * valid and not-started texts, and any other value, null included, falls to the will-start text.
 * The valid and start-time texts are split at their last space: the part before it is larger and
 * bold, the rest smaller.
 */
package com.obvovan.newershopping.discount.adapter;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageCouponTimeModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DiscountHomePageAdapter extends BaseQuickAdapter<DiscountHomePageCouponTimeModel, BaseViewHolder> {

    public DiscountHomePageAdapter() {
        super(R.layout.item_discount_ticket_time);
    }

    /**
     * Uses the expired string as is and colours all of it grey, with no size split.
     */
    private SpannableString buildExpiredText() {
        String text = mContext.getResources().getString(R.string.ticket_state_expire);
        SpannableString spannableString = new SpannableString(text);

        int expiredTxtColor = mContext.getResources().getColor(R.color.fb_929292);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(expiredTxtColor);
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Fills the valid-state string with the largest denomination and the coupon count. With a
     * formatted text of length 10 whose last space is at index 6, characters 0 to 5 get the 14
     * size, bold and the red colour, and 6 to 9, including the space, get the 10 size. The text
     * needs at least one space, because setSpan rejects the -1 that lastIndexOf returns otherwise.
     */
    private SpannableString buildValidText(DiscountHomePageCouponTimeModel model) {
        String text = String.format(
                mContext.getResources().getString(R.string.ticket_state_valid),
                model.getMaxCouponDenomination(),
                model.getCouponCount());
        int splitIndex = text.lastIndexOf(" ");

        int headSize = mContext.getResources().getDimensionPixelSize(R.dimen.fb_text_14);
        int tailSize = mContext.getResources().getDimensionPixelSize(R.dimen.fb_text_10);

        SpannableString spannableString = new SpannableString(text);

        spannableString.setSpan(new AbsoluteSizeSpan(headSize), 0,
                splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(tailSize), splitIndex, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 0, splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int textColor = mContext.getResources().getColor(R.color.fb_de6d72);

        spannableString.setSpan(new ForegroundColorSpan(textColor), 0,
                splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Same size and bold split as buildValidText but keeps the default colour; txtId chooses
     * between the not-started and will-start strings, each formatted with the slot's start time.
     */
    private SpannableString buildStateText(String startTime, int txtId) {
        String text = String.format(mContext.getResources().getString(txtId), startTime);

        int splitIndex = text.lastIndexOf(" ");

        int headSize = mContext.getResources().getDimensionPixelSize(R.dimen.fb_text_14);
        int tailSize = mContext.getResources().getDimensionPixelSize(R.dimen.fb_text_10);

        SpannableString spannableString = new SpannableString(text);

        spannableString.setSpan(new AbsoluteSizeSpan(headSize), 0,
                splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(tailSize), splitIndex, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan,0,splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * The icon gets a box of fb_12 wide by fb_11 high, since setCompoundDrawables uses the bounds
     * already set.
     */
    private void setCategoryText(AppCompatTextView textView, String title) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.discount_category_pic);

        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.fb_12);
        int height = mContext.getResources().getDimensionPixelOffset(R.dimen.fb_11);

        Rect bounds = new Rect(0, 0, width, height);

        drawable.setBounds(bounds);
        textView.setText(title);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private void bindState(BaseViewHolder baseViewHolder, DiscountHomePageCouponTimeModel item) {
        String state = item.getState();
        String timeRange = item.getRealTime();
        // Keeps the text before the first '-': "09:00-11:00" gives "09:00", and a range without
        // '-' is kept whole. It is worked out for every state but used only by the two start-time
        // texts.
        String startTime = timeRange.split("-")[0];
        SpannableString spannableString;
        if ("0".equals(state)) {  //expire
            spannableString = buildExpiredText();
        } else if ("1".equals(state)) {  //valid
            spannableString = buildValidText(item);
        } else if ("2".equals(state)) {  //not started
            spannableString = buildStateText(startTime, R.string.ticket_state_not_started);
        } else {  //will start
            spannableString = buildStateText(startTime, R.string.ticket_state_will_start);
        }

        baseViewHolder.setText(R.id.item_ticket_time_starttxt, spannableString);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountHomePageCouponTimeModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, DiscountHomePageCouponTimeModel item) {
        // getImgValid is used directly as a drawable resource id.
        baseViewHolder.setImageResource(R.id.branch_img, item.getImgValid());
        AppCompatTextView categoryText = baseViewHolder.getView(R.id.item_ticket_time_category);
        setCategoryText(categoryText, item.getTitle());
        bindState(baseViewHolder, item);
    }

}
