/*
 * Fills a multi-type search result list built on BaseQuickAdapter. Each SearchInfoModel carries a
 * uiType number that serves directly as its view type. ItemTypeDelegate returns that number, the
 * constructor maps 10, 1, 2, 8 and 9 to layouts, and bindItem switches on the same number to pick
 * the binder that fills the inflated layout. The binders share two Universal Image Loader option
 * sets and use helpers that build price, sale count and subtitle text from resources read through
 * the adapter's mContext. A new uiType needs both a layout registration and a case in bindItem.
 */
package com.obvovan.newershopping.search.adapter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.search.http.model.homepage.SearchInfoModel;
import com.obvovan.newershopping.view.AppCompatEdgePaintImageView;
import com.obvovan.newershopping.view.CircleImageView;
import com.obvovan.newershopping.view.HalfEdgeLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.fb.mobile.utils.TimeFormatUtils;

import java.util.Date;
import java.util.List;

public class SearchPageAdapter extends BaseQuickAdapter<SearchInfoModel, BaseViewHolder> {
    /**
     * Options for content pictures. The default image shows while loading, for a null or empty URI
     * and on failure. Results are cached in memory and on disk, decoded as RGB_565 (two bytes per
     * pixel, no alpha), scaled exactly to the view and faded in over 200 ms.
     */
    private DisplayImageOptions imageOptions =
            new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_img)
                    .showImageForEmptyUri(R.drawable.ic_default_img)
                    .showImageOnFail(R.drawable.ic_default_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(200))
                    .build();
    /**
     * Same settings as imageOptions, except that the default avatar picture is the placeholder;
     * these options are used for author head icons.
     */
    private DisplayImageOptions avatarOptions =
            new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_avatar)
                    .showImageForEmptyUri(R.drawable.ic_default_avatar)
                    .showImageOnFail(R.drawable.ic_default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(200))
                    .build();

    public SearchPageAdapter() {
        // No data list is passed in, and the multi-type delegate below takes the place of a single
        // fixed layout id.
        super(null);
        // The delegate must be installed before getMultiTypeDelegate is called, because
        // registration happens on the object that call returns.
        setMultiTypeDelegate(new ItemTypeDelegate());
        MultiTypeDelegate multiTypeDelegate = getMultiTypeDelegate();
        // Each registered number must match a uiType an item can carry and a case in bindItem, and
        // each layout supplies the view ids its matching binder looks up.
        multiTypeDelegate.registerItemType(10,
                R.layout.item_half_textview_linearlayout)
                .registerItemType(1,
                        R.layout.item_essay_three_pic)
                .registerItemType(2,
                        R.layout.item_essay_lefttxt_rightpic)
                .registerItemType(8,
                        R.layout.item_commodity_lefttxt_rightpic)
                .registerItemType(9,
                        com.obvovan.newershopping.R.layout.item_discount_ticket);
    }

    /**
     * Inserts the volume string into the commodity_sale_count format resource.
     */
    private String formatSaleCount(String saleCount) {
        return String.format(mContext.getResources()
                .getString(R.string.commodity_sale_count), saleCount);
    }

    private SpannableString buildPriceSpan(String price) {
        String priceText =
                String.format(mContext.getResources().getString(R.string.commodity_zk_price), price);
        // Splits at the first space. Characters before it get the 10 size, and the space and
        // everything after it get the 20 size and the accent color. For a formatted text of 7
        // characters with its first space at index 1, index 0 is small and indices 1 to 6 are
        // large and colored.
        int splitIndex = priceText.indexOf(" ");
        int preSize = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.fb_text_10);
        int sufSize = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.fb_text_20);
        SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new AbsoluteSizeSpan(preSize), 0, splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(sufSize), splitIndex, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int color = mContext.getResources().getColor(R.color.fb_de6d72);
        spannableString.setSpan(new ForegroundColorSpan(color), splitIndex, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void bindTitleHeader(BaseViewHolder holder, SearchInfoModel item) {
        // The header view takes the section title as is, while the subtitle format depends on
        // which section that title names.
        HalfEdgeLinearLayout view = holder.getView(R.id.search_title_count);
        view.setTitle(item.getTitle());
        String value = "";
        String title = item.getTitle();
        String localEssay = mContext.getString(R.string.essay_title);
        String localCommodity = mContext.getString(R.string.commodity_title);
        String localDiscount = mContext.getString(R.string.discount_title);
        int stringId = -1;
        // The title is compared with the three localized section titles. An unmatched title leaves
        // value empty, so String.format returns an empty subtitle and the total is not shown.
        if (localEssay.equals(title)) {
            stringId = R.string.search_essay_subtitle;
        } else if (localCommodity.equals(title)) {
            stringId = R.string.search_commodity_subtitle;
        } else if (localDiscount.equals(title)) {
            stringId = R.string.search_discount_subtitle;
        }

        if (stringId != -1) {
            value = mContext.getResources().getString(stringId);
        }

        view.setSubTilte(String.format(value, item.getTotal()));
    }

    // setting font size , spantext
    private SpannableString buildCouponPriceSpan(String price) {
        String priceText =
                String.format(mContext.getResources().getString(R.string.dicount_coupon_price), price);
        // Unlike buildPriceSpan, this splits at the last space and reverses the sizes: the head
        // before the space is 24, the space and tail are 12, and the color covers the whole text.
        int splitIndex = priceText.lastIndexOf(" ");
        int headSize = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.fb_text_24);
        int tailSize = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.fb_text_12);
        SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new AbsoluteSizeSpan(headSize), 0, splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(tailSize), splitIndex, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int color = mContext.getResources().getColor(R.color.fb_de6d72);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void bindBlackBound(BaseViewHolder holder, SearchInfoModel item) {
        AppCompatImageView leftPic =
                holder.getView(R.id.item_black_bound_leftbottompic);
        AppCompatImageView middlePic = holder.getView(R.id.item_black_bound_middlepic);
        AppCompatImageView rightPic = holder.getView(R.id.item_black_bound_rightpic);
        CircleImageView headIcon = holder.getView(R.id.item_head_pic_in_black_bound);
        List<String> images = item.getImages();
        // Each of the three slots gets a request only when the list has an entry at that position,
        // so a list of two images issues no request for rightPic.
        if (images != null && images.size() > 0) {
            ImageLoader.getInstance().displayImage(images.get(0), leftPic, imageOptions);
        }
        if (images != null && images.size() > 1) {
            ImageLoader.getInstance().displayImage(images.get(1), middlePic, imageOptions);
        }
        if (images != null && images.size() > 2) {
            ImageLoader.getInstance().displayImage(images.get(2), rightPic, imageOptions);
        }
        ImageLoader.getInstance().displayImage(item.getAuthorAvatar(), headIcon, avatarOptions);
        holder.setText(R.id.item_title_in_black_bound, item.getTitle());
        holder.setText(R.id.item_nick_in_black_bound, item.getAuthorNick());
        // publishTime is a numeric string read as milliseconds since the epoch, because Date(long)
        // takes milliseconds.
        holder.setText(R.id.item_time_in_black_bound,
                TimeFormatUtils.formatDate(new Date(Long.valueOf(item.getPublishTime()))));
    }

    private void bindLeftTextRightPic(BaseViewHolder holder, SearchInfoModel item) {
        holder.setText(R.id.item_lefttxt_rightpic_title, item.getTitle());
        holder.setText(R.id.item_lefttxt_rightpic_subtitle, item.getSummary());
        holder.setText(R.id.item_lefttxt_rightpic_nickname, item.getAuthorNick());
        holder.setText(R.id.item_lefttxt_rightpic_time,
                TimeFormatUtils.formatDate(new Date(Long.valueOf(item.getPublishTime()))));

        CircleImageView headIcon =
                holder.getView(R.id.item_lefttxt_rightpic_headicon);
        ImageLoader.getInstance().displayImage(item.getAuthorAvatar(), headIcon, avatarOptions);

        AppCompatImageView imageView =
                holder.getView(R.id.item_lefttxt_rightpic_image);
        List<String> images = item.getImages();
        // With no image the URI is null, and the loader shows the empty-URI default picture.
        ImageLoader.getInstance().displayImage(images == null || images.isEmpty() ? null : images.get(0),
                imageView, imageOptions);
    }

    private void bindLeftTextRightWrapPic(BaseViewHolder holder, SearchInfoModel item) {
        holder.setText(R.id.item_lefttxt_rightwrappic_title, item.getTitle());
        // Commodity rows use the description, finalPrice and volume fields rather than the summary
        // and author fields used by essay rows.
        holder.setText(R.id.item_lefttxt_rightwrappic_subtitle, item.getItemDescription());
        holder.setText(R.id.item_lefttxt_rightwrappic_price,
                buildPriceSpan(item.getFinalPrice()));
        holder.setText(R.id.item_lefttxt_rightwrappic_salecount, formatSaleCount(item.getVolume()));

        ImageView imageView = holder.getView(R.id.item_lefttxt_rightwrappic_pic);
        ImageLoader.getInstance().displayImage(item.getPictUrl(), imageView, imageOptions);
    }

    private void bindTicket(BaseViewHolder holder, SearchInfoModel item) {
        // The coupon amount becomes a span, and the two tip rows below format the start fee and
        // the final price.
        holder.setText(R.id.item_ticket_price, buildCouponPriceSpan(item.getCouponAmount()));
        bindStartUseFee(holder, item);
        bindFinalPrice(holder, item);
        holder.setText(R.id.item_ticket_title, item.getTitle());

        AppCompatEdgePaintImageView imageView = holder.getView(R.id.item_ticket_pic);
        ImageLoader.getInstance().displayImage(item.getPictUrl(), imageView, imageOptions);
    }

    private void bindStartUseFee(BaseViewHolder holder, SearchInfoModel item) {
        String text =
                String.format(mContext.getResources().getString(R.string.dicount_start_use_fee),
                        item.getCouponStartFee());
        AppCompatTextView tipText = holder.getView(R.id.item_ticket_tip1);
        Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.ic_discount_use_fee);
        // setCompoundDrawables draws with the drawable's current bounds, which start empty, so a
        // fixed 36 by 32 pixel box is set first; without it the icon draws nothing.
        drawableLeft.setBounds(new Rect(0, 0, 36, 32));
        tipText.setCompoundDrawables(drawableLeft, null, null, null);
        tipText.setText(text);
    }

    private void bindFinalPrice(BaseViewHolder holder, SearchInfoModel item) {
        String text =
                String.format(mContext.getResources().getString(R.string.dicount_final_price),
                        item.getFinalPrice());
        AppCompatTextView tipText = holder.getView(R.id.item_ticket_tip2);
        Drawable drawableLeft =
                mContext.getResources().getDrawable(R.drawable.ic_discount_final_price_img);
        // Same fixed bounds as the start fee icon, so both tip icons have the same size.
        drawableLeft.setBounds(new Rect(0, 0, 36, 32));
        tipText.setCompoundDrawables(drawableLeft, null, null, null);
        tipText.setText(text);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchInfoModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SearchInfoModel item) {
        Log.d("www", "convert = " + item.getUiType());
        // The cases mirror the constructor's registrations, and any other uiType binds nothing.
        switch (item.getUiType()) {
            case 10:
                bindTitleHeader(helper, item);
                break;
            case 1:
                bindBlackBound(helper, item);
                break;
            case 2:
                bindLeftTextRightPic(helper, item);
                break;
            case 8:
                bindLeftTextRightWrapPic(helper, item);
                break;
            case 9:
                bindTicket(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * Maps each item to its view type by returning uiType unchanged, so the numbers in the data
     * are the view type ids.
     */
    class ItemTypeDelegate extends MultiTypeDelegate<SearchInfoModel> {
        @Override
        protected int getItemType(SearchInfoModel searchInfoModel) {
            return resolveItemType(searchInfoModel);
        }

        /**
         * A subclass can override this to remap types without touching getItemType.
         */
        protected int resolveItemType(SearchInfoModel searchInfoModel) {
            Log.d("www", "getItemType = " + searchInfoModel.getUiType());
            return searchInfoModel.getUiType();
        }
    }
}
