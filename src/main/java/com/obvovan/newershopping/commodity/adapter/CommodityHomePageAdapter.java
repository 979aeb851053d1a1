/*
 * Binds the commodity home list, where each CommodityModel picks one of five row layouts by its UI
 * type. The delegate reports that type so the adapter can choose the layout, and convert sends the
 * same value through dispatchBind to the matching bind method. The values 3, 4, 5, 6 and 7 must
 * therefore agree in the registrations, the delegate and the switch. Image rows load posters
 * through the shared ImageLoader with one set of display options. Tappable slots register a child
 * click and carry their RecommendDetailModel as a view tag for the click handler.
 */
package com.obvovan.newershopping.commodity.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.commodity.http.model.homepage.CommodityModel;
import com.obvovan.newershopping.commodity.http.model.homepage.RecommendDetailModel;
import com.obvovan.newershopping.view.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

/**
 * description：商品Home页面适配器
 */
public class CommodityHomePageAdapter extends BaseQuickAdapter<CommodityModel, BaseViewHolder> {

    /**
     * Display settings built once in the constructor and shared by every image in every row.
     */
    private DisplayImageOptions displayOptions;

    public CommodityHomePageAdapter() {
        super(null);
        // The delegate must be installed before registerItemType is called, because
        // getMultiTypeDelegate returns the instance set here.
        setMultiTypeDelegate(new CommodityTypeDelegate());
        getMultiTypeDelegate().registerItemType(3, R.layout.item_commodity_category)
                .registerItemType(4, R.layout.item_commodity_recommend)
                .registerItemType(5, R.layout.item_commodity_three_pic)
                .registerItemType(7, R.layout.item_commodity_leftpictxt_rightpictxt)
                .registerItemType(6, R.layout.item_commodity_one_pic);


        // The same placeholder shows while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4 for
        // ARGB_8888), scaled down to the target size exactly, and faded in over 200 ms.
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
     * Supplies the view type that BaseQuickAdapter uses to pick the layout. It returns the model's
     * own UI type, so the registration key is the same value that dispatchBind switches on.
     */
    class CommodityTypeDelegate extends MultiTypeDelegate<CommodityModel> {
        @Override
        protected int getItemType(CommodityModel entity) {
            return getUiType(entity);
        }
        protected int getUiType(CommodityModel model) {
            return model.getUiType();
        }

    }

    /**
     * 左边大图 右边两个小图
     */
    private void bindLeftBigPicRightTwoPics(BaseViewHolder holder, CommodityModel model) {
        // Each slot is filled only when the list has that many entries. A slot without one is
        // hidden, so a recycled holder shows no earlier image and takes no earlier tap.
        List<RecommendDetailModel> babys = model.getBabys();
        // A null list counts as empty. With two entries, for example, count is 2, so the large and
        // upper images are shown and the lower one is set INVISIBLE, which keeps its space in the
        // layout.
        final int count = babys == null ? 0 : babys.size();
        holder.getView(R.id.item_leftbigpic_righttwopic_image).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.item_leftbigpic_righttwopic_upimg).setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.item_leftbigpic_righttwopic_downimg).setVisibility(count > 2 ? View.VISIBLE : View.INVISIBLE);
        if (babys != null && babys.size() > 0) {
            final RecommendDetailModel detailModel = babys.get(0);
            AppCompatImageView imageView = holder.getView(R.id.item_leftbigpic_righttwopic_image);
            ImageLoader.getInstance().displayImage(detailModel.getPoster(),imageView,displayOptions);
            // The tap is registered as a child click on this view, and the tag set next lets the
            // handler read which entry was tapped.
            holder.addOnClickListener(R.id.item_leftbigpic_righttwopic_image);
            holder.getView(R.id.item_leftbigpic_righttwopic_image).setTag(R.id.commodity_view_tag, detailModel);
        }

        if (babys != null && babys.size() > 1) {
            final RecommendDetailModel detailModel = babys.get(1);
            AppCompatImageView topImageView = holder.getView(R.id.item_leftbigpic_righttwopic_upimg);
            ImageLoader.getInstance().displayImage(detailModel.getPoster(),topImageView,displayOptions);
            holder.addOnClickListener(R.id.item_leftbigpic_righttwopic_upimg);
            holder.getView(R.id.item_leftbigpic_righttwopic_upimg).setTag(R.id.commodity_view_tag, detailModel);
        }

        if (babys != null && babys.size() > 2) {
            final RecommendDetailModel detailModel = babys.get(2);
            AppCompatImageView downImageView = holder.getView(R.id.item_leftbigpic_righttwopic_downimg);
            ImageLoader.getInstance().displayImage(detailModel.getPoster(),downImageView,displayOptions);
            holder.addOnClickListener(R.id.item_leftbigpic_righttwopic_downimg);
            holder.getView(R.id.item_leftbigpic_righttwopic_downimg).setTag(R.id.commodity_view_tag, detailModel);
        }
    }

    /**
     * 左图 右图
     */
    private void bindLeftPicTxtRightPicTxt(BaseViewHolder holder, CommodityModel model) {
        // Uses the first two entries, one per half. Each half fills its picture, title and
        // subtitle, and makes its whole background view the tap target, tagged with that entry.
        List<RecommendDetailModel> babys = model.getBabys();
        if (babys != null && babys.size() > 0) {
            final RecommendDetailModel detailModel = babys.get(0);
            AppCompatImageView imageView = holder.getView(R.id.item_leftpictxt_rightpictxt_leftpic);
            ImageLoader.getInstance().displayImage(detailModel.getPoster(),imageView,displayOptions);
            holder.setText(R.id.item_leftpictxt_rightpictxt_lefttitle, detailModel.getTitle());
            holder.setText(R.id.item_leftpictxt_rightpictxt_leftsubtitle, detailModel.getSubTitle());
            holder.addOnClickListener(R.id.item_left_bg);
            holder.getView(R.id.item_left_bg).setTag(R.id.commodity_view_tag, detailModel);
        }

        if (babys != null && babys.size() > 1) {
            final RecommendDetailModel detailModel = babys.get(1);
            AppCompatImageView imageView = holder.getView(R.id.item_leftpictxt_rightpictxt_rightpic);
            ImageLoader.getInstance().displayImage(detailModel.getPoster(),imageView,displayOptions);
            holder.setText(R.id.item_leftpictxt_rightpictxt_righttitle, detailModel.getTitle());
            holder.setText(R.id.item_leftpictxt_rightpictxt_rightsubtitle, detailModel.getSubTitle());
            holder.addOnClickListener(R.id.item_right_bg);
            holder.getView(R.id.item_right_bg).setTag(R.id.commodity_view_tag, detailModel);
        }
    }

    /**
     * 大图
     */
    private void bindBigPic(BaseViewHolder holder, CommodityModel model) {
        List<RecommendDetailModel> babys = model.getBabys();
        // Only the first entry is shown, and this row registers no click and sets no tag.
        if (babys != null && babys.size() > 0) {
            final RecommendDetailModel detailModel = babys.get(0);
            AppCompatImageView imageView = holder.getView(R.id.item_big_pic_image);
            ImageLoader.getInstance().displayImage(detailModel.getPoster(),imageView,displayOptions);
        }
    }

    /**
     * 推荐 文字
     */
    private void bindRecommendText(BaseViewHolder holder, CommodityModel model) {
        // The text comes from the model's own name, not from its entry list.
        holder.setText(R.id.item_commodity_recommend_text, model.getName());
    }

    /**
     * 商品种类 图片 名称
     */
    private void bindCategory(BaseViewHolder holder, CommodityModel model) {

        CircleImageView circleImageView = holder.getView(R.id.item_category_pic);
        // Poster and name come from the model's channel rather than its entry list, so category
        // rows need a non-null channel.
        ImageLoader.getInstance().displayImage(model.getChannel().getPoster(),circleImageView,displayOptions);
        holder.setText(R.id.item_category_name, model.getChannel().getName());
    }

    protected void dispatchBind(BaseViewHolder helper, CommodityModel model) {
        final int itemViewType = model.getUiType();
        // A value outside 3 to 7 matches no case, and the holder keeps whatever it showed before.
        switch (itemViewType) {
            case 3:
                bindCategory(helper, model);
                break;
            case 4:
                bindRecommendText(helper, model);
                break;
            case 5:
                bindLeftBigPicRightTwoPics(helper, model);
                break;
            case 6:
                bindBigPic(helper, model);
                break;
            case 7:
                bindLeftPicTxtRightPicTxt(helper, model);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityModel item) {
        // Runs for each row being bound; all per-type work happens in dispatchBind.
        dispatchBind(helper, item);
    }
}
