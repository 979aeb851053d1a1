/*
 * Renders each coupon of a category list as a card: a large price, start-fee and final-price lines
 * with icons, a title, and a picture loaded through Universal Image Loader. Each text is built
 * from a format string resource, and the price is split at its last space into a large and a small
 * part.
 */
package com.obvovan.newershopping.discount.adapter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.discount.http.model.secondpage.DiscountSecondPageCouponsModel;
import com.obvovan.newershopping.view.AppCompatEdgePaintImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DiscountSecondPageCategoryFragmentAdapter extends BaseQuickAdapter<DiscountSecondPageCouponsModel, BaseViewHolder> {

    /**
     * Built once per adapter and reused for every row: the default image covers loading, empty and
     * failed URLs, results are cached in memory and on disk, RGB_565 stores two bytes per pixel,
     * and each image fades in over 200 ms.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_img)
            .showImageForEmptyUri(R.drawable.ic_default_img)
            .showImageOnFail(R.drawable.ic_default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();

    public DiscountSecondPageCategoryFragmentAdapter() {
        super(R.layout.item_discount_ticket);
    }

    /**
     * The part before the last space gets the fb_text_40 size and the rest fb_text_12, while the
     * red colour covers the whole text. As with the other split texts, the formatted string needs
     * a space, since setSpan rejects the -1 from lastIndexOf.
     */
    private SpannableString formatCouponPrice(String price){
        String text = String.format(
                mContext.getResources().getString(R.string.dicount_coupon_price), price);

        int splitIndex = text.lastIndexOf(" ");
        int headSize = mContext.getResources().getDimensionPixelOffset(R.dimen.fb_text_40);
        int tailSize = mContext.getResources().getDimensionPixelOffset(R.dimen.fb_text_12);

        SpannableString spannableString = new SpannableString(text);

        spannableString.setSpan(new AbsoluteSizeSpan(headSize), 0,
                splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(tailSize), splitIndex, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // set color
        int textColor = mContext.getResources().getColor(R.color.fb_de6d72);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The icon is given a fixed 36 by 32 pixel box before it is attached, because
     * setCompoundDrawables draws only inside bounds already set.
     */
    private void bindStartFee(BaseViewHolder baseViewHolder, DiscountSecondPageCouponsModel item) {
        String text = String.format(
                mContext.getResources().getString(R.string.dicount_start_use_fee),
                item.getCouponStartFee());
        AppCompatTextView tipText = baseViewHolder.getView(R.id.item_ticket_tip1);

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_discount_use_fee);
        drawable.setBounds(new Rect(0, 0, 36, 32));
        tipText.setCompoundDrawables(drawable, null, null, null);

        tipText.setText(text);
    }

    /**
     * Same icon box as bindStartFee, with the final-price icon and string.
     */
    private void bindFinalPrice(BaseViewHolder baseViewHolder, DiscountSecondPageCouponsModel item) {
        String text = String.format(
                mContext.getResources().getString(R.string.dicount_final_price),
                item.getFinalPrice());

        AppCompatTextView tipText = baseViewHolder.getView(R.id.item_ticket_tip2);

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_discount_final_price_img);
        drawable.setBounds(new Rect(0, 0, 36, 32));
        tipText.setCompoundDrawables(drawable, null, null, null);

        tipText.setText(text);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, DiscountSecondPageCouponsModel item) {
        baseViewHolder.setText(R.id.item_ticket_price,formatCouponPrice(item.getCouponAmount()));
        bindStartFee(baseViewHolder, item);
        bindFinalPrice(baseViewHolder, item);
        baseViewHolder.setText(R.id.item_ticket_title, item.getTitle());

        // Null or empty picture URLs and failed loads show the default image set in imageOptions.
        AppCompatEdgePaintImageView imageView = baseViewHolder.getView(R.id.item_ticket_pic);
        ImageLoader.getInstance().displayImage(item.getPictUrl(), imageView, imageOptions);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountSecondPageCouponsModel item) {
        bindItem(helper, item);
    }

}
