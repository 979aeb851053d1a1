/*
 * Binds each second-level commodity item into one left-text, right-picture row. Title and
 * description are set as plain text, the final price as styled text, the volume through a
 * sales-count format, and the picture through ImageLoader. The two formatting helpers read
 * resources from the adapter's inherited context and are called only from bindCategoryItem, which
 * convert runs for every row.
 */
package com.obvovan.newershopping.commodity.adapter;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.commodity.http.model.secondpage.CommoditySecondPageCategoryDatasModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * description：商品二级里面某一个分类页面的适配器
 */
public class CommoditySecondPageCategoryFragmentAdapter extends BaseQuickAdapter<CommoditySecondPageCategoryDatasModel, BaseViewHolder> {


    public CommoditySecondPageCategoryFragmentAdapter() {
        super(R.layout.item_commodity_lefttxt_rightpic);

        // The field is assigned here even though it is declared further down, which Java allows.
        // The placeholder, caching, RGB_565, exact scaling and 200 ms fade match the home adapter.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_img)
                .showImageForEmptyUri(R.drawable.ic_default_img)
                .showImageOnFail(R.drawable.ic_default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();

    }

    /**
     * Inserts the volume string into the sales-count string resource; the value is used as text
     * and is never parsed as a number.
     */
    private String formatSaleCount(String saleCount) {
        return String.format(mContext.getResources().getString(R.string.commodity_sale_count),
                saleCount);
    }

    private SpannableString formatDiscountPrice(String discountPrice) {
        String priceText = String.format(mContext.getResources().getString(R.string.commodity_zk_price),
                discountPrice);
        // The first space splits the text. The part before it gets the small size, and the rest,
        // space included, gets the larger size and the accent color. For a text such as "AB 9.90",
        // index is 2, so 0 to 2 is small and 2 to 7 is large and colored. The formatted resource
        // must contain a space; with none, index is -1 and setSpan throws.
        int index = priceText.indexOf(" ");
        int firstTextSize = mContext.getResources().getDimensionPixelOffset(R.dimen.fb_text_10);
        int secondTextSize = mContext.getResources().getDimensionPixelOffset(R.dimen.fb_text_20);
        SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new AbsoluteSizeSpan(firstTextSize), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(secondTextSize), index, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int color = mContext.getResources().getColor(R.color.fb_de6d72);
        spannableString.setSpan(new ForegroundColorSpan(color), index, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private DisplayImageOptions displayOptions;
    protected void bindCategoryItem(BaseViewHolder helper, CommoditySecondPageCategoryDatasModel model) {
        helper.setText(R.id.item_lefttxt_rightwrappic_title, model.getTitle());
        helper.setText(R.id.item_lefttxt_rightwrappic_subtitle, model.getItemDescription());
        helper.setText(R.id.item_lefttxt_rightwrappic_price,
                formatDiscountPrice(model.getFinalPrice()));
        helper.setText(R.id.item_lefttxt_rightwrappic_salecount,
                formatSaleCount(model.getVolume()));

        ImageView imageView = helper.getView(R.id.item_lefttxt_rightwrappic_pic);
        ImageLoader.getInstance().displayImage(model.getPictUrl(),imageView,displayOptions);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommoditySecondPageCategoryDatasModel item) {
        bindCategoryItem(helper, item);
    }
}
