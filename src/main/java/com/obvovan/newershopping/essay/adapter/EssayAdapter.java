/*
 * Binds essay items to one of three row layouts chosen by the item's integer type: 2 for text
 * beside one picture, 1 for three pictures, 3 for the marker row with a time. ContentTypeDelegate
 * maps each item to its layout, and convert then dispatches by the same type to the matching bind
 * method. Pictures and avatars load through the shared ImageLoader with two option sets that
 * differ only in their placeholder drawable. The adapter starts with no data; the owner supplies
 * it later.
 */
package com.obvovan.newershopping.essay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.essay.http.model.EssayContentModel;
import com.obvovan.newershopping.view.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.fb.mobile.utils.TimeFormatUtils;

import java.util.Date;
import java.util.List;

public class EssayAdapter extends BaseQuickAdapter<EssayContentModel, BaseViewHolder> {
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions avatarOptions;

    public EssayAdapter(Context context) {
        // Starts with no data; items arrive later through the base adapter's data methods.
        super(null);
        // Both option sets cache in memory and on disk, decode as RGB_565, scale exactly to the
        // view and fade in over 200 ms; the default drawable shows while loading, for an empty URI
        // and on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_img)
                .showImageForEmptyUri(R.drawable.ic_default_img)
                .showImageOnFail(R.drawable.ic_default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();

        // Same settings, with the default avatar as placeholder for author pictures.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_avatar)
                .showImageForEmptyUri(R.drawable.ic_default_avatar)
                .showImageOnFail(R.drawable.ic_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();
        setMultiTypeDelegate(new ContentTypeDelegate());
        // These type numbers must match the cases in bindByType; an item of any other type has no
        // registered layout.
        getMultiTypeDelegate()
                .registerItemType(2, R.layout.item_essay_lefttxt_rightpic)
                .registerItemType(1, R.layout.item_essay_three_pic)
                .registerItemType(3, R.layout.item_half_textview);
    }

    class ContentTypeDelegate extends MultiTypeDelegate<EssayContentModel> {
        @Override
        protected int getItemType(EssayContentModel essayContentModel) {
            return resolveItemType(essayContentModel);
        }

        protected int resolveItemType(EssayContentModel essayContentModel) {
            // The model's type is used as the view type as is, with no mapping.
            return essayContentModel.getType();
        }
    }

    /**
     * item_essay_lefttxt_rightpic布局
     */
    private void bindLeftTextRightPic(BaseViewHolder helper, EssayContentModel item) {
        helper.setText(R.id.item_lefttxt_rightpic_title, item.getTitle());
        helper.setText(R.id.item_lefttxt_rightpic_subtitle, item.getSummary());
        helper.setText(R.id.item_lefttxt_rightpic_nickname, item.getAuthorNick());
        // publishTime must parse as a long, which the Date constructor reads as milliseconds since
        // the epoch.
        helper.setText(R.id.item_lefttxt_rightpic_time, TimeFormatUtils.formatDate(new Date(Long.valueOf(item.getPublishTime()))));
        CircleImageView headIcon = helper.getView(R.id.item_lefttxt_rightpic_headicon);
        ImageLoader.getInstance().displayImage(item.getAuthorAvatar(), headIcon, avatarOptions);
        AppCompatImageView imageView = helper.getView(R.id.item_lefttxt_rightpic_image);
        List<String> images = item.getImages();
        // With no image the URI is null, and the loader shows the empty-URI default picture.
        ImageLoader.getInstance().displayImage(images == null || images.isEmpty() ? null : images.get(0),
                imageView, imageOptions);
    }

    /**
     * item_essay_three_pic布局
     */
    private void bindBlackBound(BaseViewHolder helper, EssayContentModel item) {
        AppCompatImageView leftPic = helper.getView(R.id.item_black_bound_leftbottompic);
        AppCompatImageView middlePic = helper.getView(R.id.item_black_bound_middlepic);
        AppCompatImageView rightPic = helper.getView(R.id.item_black_bound_rightpic);
        CircleImageView headIcon = helper.getView(R.id.item_head_pic_in_black_bound);
        List<String> images = item.getImages();
        // Only as many picture slots as there are images, up to three, get a load request; images
        // past the third are ignored.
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
        helper.setText(R.id.item_title_in_black_bound, item.getTitle());
        helper.setText(R.id.item_nick_in_black_bound, item.getAuthorNick());
        // Same date handling as the one-picture row: publishTime must parse as a long in
        // milliseconds.
        helper.setText(R.id.item_time_in_black_bound, TimeFormatUtils.formatDate(new Date(Long.valueOf(item.getPublishTime()))));
    }

    private void bindHalfText(BaseViewHolder helper, EssayContentModel item) {
        // Builds a two-line text, the formatted marker time then the hint string, and sizes each
        // line separately.
        String seeHereStr = mContext.getResources().getString(R.string.see_here_txt);
        String showStr = TimeFormatUtils.formatTime(item.getSeeHereTime()) + "\n" + seeHereStr;
        // The split is the first newline; the hint span starts there, so the newline takes the
        // smaller size. Example: if the time formats as "12:30", newlinePos is 5, giving the time
        // span 0 to 5 and the hint span 5 to the end.
        int newlinePos = showStr.indexOf("\n");
        // getDimensionPixelOffset truncates while getDimensionPixelSize rounds and keeps at least
        // 1 pixel; both results are used as absolute pixel sizes.
        int timeAbsSize = mContext.getResources().getDimensionPixelOffset(R.dimen.fb_text_14);
        int hintAbsSize = mContext.getResources().getDimensionPixelSize(R.dimen.fb_text_10);
        SpannableString spannableString = new SpannableString(showStr);
        spannableString.setSpan(new AbsoluteSizeSpan(timeAbsSize), 0, newlinePos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(hintAbsSize), newlinePos, showStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.item_half_text, spannableString);
    }

    @Override
    protected void convert(BaseViewHolder helper, EssayContentModel item) {
        bindByType(helper, item);
    }

    protected void bindByType(BaseViewHolder helper, EssayContentModel item) {
        // Types other than 1, 2 and 3 fall through with nothing bound.
        switch (item.getType()) {
            case 2:
                bindLeftTextRightPic(helper, item);
                break;
            case 1:
                bindBlackBound(helper, item);
                break;
            case 3:
                bindHalfText(helper, item);
                break;
        }
    }

}
