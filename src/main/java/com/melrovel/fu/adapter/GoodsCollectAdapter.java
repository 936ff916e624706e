/*
 * Fills a list of collected goods whose rows can slide open to show extra controls, with slide
 * handling coming from SlideBaseAdapter. Each row takes one of three forms chosen from the goods'
 * shelfStatus and shelfStore: on sale with labels and up to four text lines, short of raw stock,
 * or taken off the shelf. The goods list is changed through appendGoods, setGoods, clearGoods and
 * removeGoods. Each of these ends by redrawing, except removeGoods with an out-of-range position.
 * The text, price, label and video-flag helpers are protected and can be reused by subclasses.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.SlideBaseAdapter;
import com.melrovel.fu.activity.collection.view.slideTouchView.SlideTouchView;
import com.melrovel.fu.model.collection.GoodsCollectResult;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

import java.util.List;

public class GoodsCollectAdapter extends SlideBaseAdapter {

    private Context context;
    private List<GoodsCollectResult.GoodsCollectInfo> goodsList;

    @Override
    public int[] getClickableIds() {
        return new int[]{R.id.tv_goto_supplier, R.id.tv_delete};
    }

    public GoodsCollectAdapter(Context context, List<GoodsCollectResult.GoodsCollectInfo> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    /**
     * Appends in place. If either list is null nothing is added, but the list is still redrawn.
     */
    public void appendGoods(List<GoodsCollectResult.GoodsCollectInfo> moreGoods) {
        if ((this.goodsList != null) && (moreGoods != null)) {
            this.goodsList.addAll(moreGoods);
        }
        notifyDataSetChanged();
    }

    public void clearGoods() {
        if (this.goodsList != null) {
            this.goodsList.clear();
        }
        notifyDataSetChanged();
    }

    public List<GoodsCollectResult.GoodsCollectInfo> getGoodsList() {
        return goodsList;
    }

    @Override
    public int getCount() {
        return this.goodsList == null ? 0 : this.goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view without a holder tag is treated as unusable, and a fresh row is inflated.
        if (contentView != null && contentView.getTag() != null) {
            viewHolder = (ViewHolder) contentView.getTag();
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_goods_collect, null);
            viewHolder = new ViewHolder();
            viewHolder.slideTouchView = (SlideTouchView) contentView.findViewById(R.id.mSlideTouchView);
            viewHolder.productImage = (ImageView) contentView.findViewById(R.id.ivProductImg);
            viewHolder.markView = (TemplateProductMarkView) contentView.findViewById(R.id.iconMark);
            viewHolder.priceDescText = (TextView) contentView.findViewById(R.id.tvProductPriceDes);
            viewHolder.subTitleText = (TextView) contentView.findViewById(R.id.tvProductSubTitle);
            viewHolder.labelContainer = (LinearLayout) contentView.findViewById(R.id.labelContainer);
            viewHolder.mainTitleText = (TextView) contentView.findViewById(R.id.tvProductMainTitle);
            viewHolder.thirdContentText = (TextView) contentView.findViewById(R.id.tvProductThirdContent);
            viewHolder.fourthContentText = (TextView) contentView.findViewById(R.id.tvProductFourthContent);
            viewHolder.onSellLayout = contentView.findViewById(R.id.ll_onsell);

            viewHolder.offSellLayout = contentView.findViewById(R.id.ll_offsell);
            viewHolder.offText = (TextView) contentView.findViewById(R.id.tvProductOff);
            viewHolder.offMainTitleText = (TextView) contentView.findViewById(R.id.tvProductOffMainTitle);
            viewHolder.offPriceDescText = (TextView) contentView.findViewById(R.id.tvProductOffPriceDes);

            viewHolder.moreLayout = contentView.findViewById(R.id.ll_more);
            viewHolder.detailLayout = contentView.findViewById(R.id.ll_collect_detail);
            contentView.setTag(viewHolder);

            // Slide binding happens once per inflated row. setSlidePosition below runs on every
            // bind because a recycled row now stands for another position.
            bindSlide(viewHolder.slideTouchView);
        }

        setSlidePosition(viewHolder.slideTouchView, position);

        final GoodsCollectResult.GoodsCollectInfo goods = goodsList.get(position);

        GlideUtil.loadImageWithPlaceholder(context, goods.image, viewHolder.productImage, R.drawable.icon_nopic);

        // There are three forms. shelfStatus "1" with shelfStore "1" or empty is on sale.
        // shelfStatus "1" with any other shelfStore, such as "0", shows the stock notice on a grey
        // background. Any other shelfStatus, including empty, shows the off-shelf notice on white.
        // Every branch sets both layouts and the background, since a recycled row keeps its
        // previous form.
        if (!TextUtils.isEmpty(goods.shelfStatus) && goods.shelfStatus.equals("1")) {// 商品上架
            if (!TextUtils.isEmpty(goods.shelfStore) && !goods.shelfStore.equals("1")) {// 原材料库存不足
                viewHolder.detailLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
                viewHolder.onSellLayout.setVisibility(View.GONE);
                viewHolder.offSellLayout.setVisibility(View.VISIBLE);
                viewHolder.offText.setText("原材料库存不足");

                setTextOrHide(viewHolder.offPriceDescText,toSpanned(goods.priceStr));
                setTextOrHide(viewHolder.offMainTitleText,goods.mainTitle);
            } else {
                viewHolder.offSellLayout.setVisibility(View.GONE);
                viewHolder.onSellLayout.setVisibility(View.VISIBLE);

                setTextOrHide(viewHolder.priceDescText,toSpanned(goods.priceStr));
                addLabels(viewHolder.labelContainer,goods.labels);
                setTextOrHide(viewHolder.mainTitleText,goods.mainTitle);
                setTextOrHide(viewHolder.subTitleText,goods.subtitle);
                setTextOrHide(viewHolder.thirdContentText,goods.thirdContent);
                setTextOrHide(viewHolder.fourthContentText,goods.fourthContent);

                viewHolder.detailLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        } else {
            viewHolder.detailLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.onSellLayout.setVisibility(View.GONE);
            viewHolder.offSellLayout.setVisibility(View.VISIBLE);
            viewHolder.offText.setText("商品已下架");

            setTextOrHide(viewHolder.offPriceDescText,toSpanned(goods.priceStr));
            setTextOrHide(viewHolder.offMainTitleText,goods.mainTitle);
        }

        // viewHolder is assigned in both branches above, so the lambda cannot capture it, but it
        // can capture this final copy.
        final ViewHolder outerHolder = viewHolder;
        viewHolder.moreLayout.setOnClickListener(v->toggleSlide(outerHolder.slideTouchView));

        // The video flag is looked up on each bind because the holder does not cache it.
        updateVideoFlag(goods, contentView);

        return contentView;
    }

    /**
     * Shows the play flag only when isShowVideo is exactly "1". A null value or any other string
     * hides it, and a layout without the flag view is left untouched.
     */
    protected <T extends TemplateV25FieldMode> void updateVideoFlag(T model,View contentView){
        ImageView videoPlayFlag = (ImageView) contentView.findViewById(R.id.videoPlayFlag);
        if(videoPlayFlag==null){
            return;
        }
        if ("1".equals(model.isShowVideo)){
            videoPlayFlag.setVisibility(View.VISIBLE);
        }else{
            videoPlayFlag.setVisibility(View.GONE);
        }

    }

    /**
     * With isSum, resultList entries are appended one by one, and an empty or null list adds
     * nothing. Otherwise the old entries are cleared and the adapter keeps resultList itself, so
     * later appends and removals change the caller's list. A null resultList gives an empty list
     * view.
     */
    public void setGoods(List<GoodsCollectResult.GoodsCollectInfo> resultList, boolean isSum) {
        if (isSum) {
            if ((resultList != null) && (resultList.size() > 0)) {
                for (int index = 0; index < resultList.size(); index++) {
                    goodsList.add(resultList.get(index));
                }
            }
        } else {
            goodsList.clear();
            goodsList = resultList;
        }
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0 to size-1 are ignored and do not redraw the list.
     */
    public void removeGoods(int selectPostion){
        if(goodsList!=null && selectPostion >=0 && selectPostion < goodsList.size()){
            goodsList.remove(selectPostion);
            notifyDataSetChanged();
        }
    }

    /**
     * Converts a raw price string into styled text through the shared price utility.
     */
    protected Spanned toSpanned(String str){
        return Utils.getPriceUtils().toPriceSpanned(str);
    }

    /**
     * Null or empty content hides the view rather than leaving the old text of a recycled row.
     * Styled text counts as empty only if its length is 0.
     */
    protected void setTextOrHide(TextView textView,CharSequence content){
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 添加标签（横向）
     */
    protected void addLabels(LinearLayout container, List<LabelModel> subLabels) {
        // Old labels are removed first because the container belongs to a recycled row.
        container.removeAllViews();
        if (subLabels == null || subLabels.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < subLabels.size(); i++) {
            LabelModel labelModel = subLabels.get(i);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(BYSystemHelper.dp2px(context,1.0f));
            int textColor = context.getResources().getColor(R.color.white);
            // Color.parseColor throws IllegalArgumentException for an unreadable string, and the
            // catch then skips the remaining color steps for that label. For example, a bad fill
            // color leaves the label with no fill, no border and white text, while the label is
            // still added.
            try {
                if (!TextUtils.isEmpty(labelModel.color)) {
                    bg.setColor(Color.parseColor(labelModel.color));
                }
                if (!TextUtils.isEmpty(labelModel.roundColor)) {
                    int roundColor = Color.parseColor(labelModel.roundColor);
                    // Math.max keeps the border at least one pixel wide even when 0.5dp converts
                    // to 0 pixels.
                    bg.setStroke(Math.max(1, BYSystemHelper.dp2px(context,0.5f)), roundColor);
                }
                if (!TextUtils.isEmpty(labelModel.textColor)) {
                    textColor = Color.parseColor(labelModel.textColor);
                }
            } catch (Exception e) {
            }

            TextView labelView = new TextView(context);
            labelView.setText(labelModel.content);
            labelView.setBackgroundDrawable(bg);
            labelView.setTextColor(textColor);
            // The float overload of setTextSize uses sp, so the label text is 9sp.
            labelView.setTextSize(9);
            labelView.setIncludeFontPadding(false);
            labelView.setPadding(BYSystemHelper.dp2px(context,2.0f),BYSystemHelper.dp2px(context,1.0f), BYSystemHelper.dp2px(context,2.0f), BYSystemHelper.dp2px(context,1.0f));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only labels after the first get a 4dp left margin, which spaces them apart without
            // indenting the row.
            if (i > 0) {
                params.leftMargin = BYSystemHelper.dp2px(context,4.0f);
            }
            container.addView(labelView, params);
        }
    }

    class ViewHolder {
        SlideTouchView slideTouchView;
        ImageView productImage;
        TemplateProductMarkView markView;
        TextView priceDescText;
        TextView subTitleText;
        LinearLayout labelContainer;
        TextView mainTitleText;
        TextView thirdContentText;
        TextView fourthContentText;

        View onSellLayout;

        View offSellLayout;
        TextView offText;
        TextView offMainTitleText;
        TextView offPriceDescText;

        View moreLayout;
        View detailLayout;
    }

}
