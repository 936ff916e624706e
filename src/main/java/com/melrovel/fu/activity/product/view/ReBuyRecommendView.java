/*
 * Builds a horizontal row: the original product with its label, a plus icon, one priced item for
 * each recommended product, and a closing tip text. setShowData clears and rebuilds the row on
 * each call. Clicks on recommended items go to the listener from
 * setOnReBuyRecommendProductClickListener. Exposure tracking takes its source from the page
 * container set through setPageContainer, so that setter should be called before setShowData.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.AdaptScreenUtils;

public class ReBuyRecommendView extends FrameLayout {

    /**
     * 处理推荐商品点击事件
     *
     */
    public interface OnReBuyRecommendProductClickListener {
        void onRecommendProductClick(GoodsDetailModel.RecommendedGoods goods);
    }

    private LayoutInflater inflater;

    private LinearLayout itemContainer;

    private OnReBuyRecommendProductClickListener clickListener;

    /**
     * May be null; exposure tracking then passes null as its source.
     */
    private IPageContainer pageContainer;

    public ReBuyRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.view_re_buy_recommend, this);
        itemContainer = root.findViewById(R.id.llReBuy);
    }

    /**
     * 设置商品推荐哦点击监听器
     *
     * @param l
     */
    public void setOnReBuyRecommendProductClickListener(OnReBuyRecommendProductClickListener l) {
        clickListener = l;
    }

    /**
     * activity
     *
     * @param pageContainer
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public void setShowData(GoodsDetailModel.RecommendedModule recommendedModule) {
        // The view is hidden only for a null module or when isShow is "0".
        if (recommendedModule == null || "0".equals(recommendedModule.isShow)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        itemContainer.removeAllViews();
        // 添加原价部分
        View oldItem = inflater.inflate(R.layout.view_re_buy_recommend_item, itemContainer, true);

        // With attachToRoot true, inflate returns the container rather than the new item, so these
        // lookups search the whole row. They find the new item because removeAllViews emptied the
        // row first.
        ImageView ivReBuyItem = oldItem.findViewById(R.id.ivReBuyItem);
        TextView tvReBuyItem = oldItem.findViewById(R.id.tvReBuyItem);

        // The label is hidden when empty so that it leaves no blank space.
        if (!TextUtils.isEmpty(recommendedModule.labelText)) {
            tvReBuyItem.setVisibility(VISIBLE);
            tvReBuyItem.setText(recommendedModule.labelText);
        } else {
            tvReBuyItem.setVisibility(GONE);
        }

        GlideUtil.loadImage(getContext(), recommendedModule.image,
                ivReBuyItem);
        // 添加分隔点部分
        ImageView ivPlus = new ImageView(getContext());
        // The view is added before its params are read, so addView supplies the LinearLayout
        // params the cast below needs.
        itemContainer.addView(ivPlus);
        ivPlus.setImageResource(R.mipmap.ico_plus3x);
        LinearLayout.LayoutParams plusLayoutParams = (LinearLayout.LayoutParams) ivPlus.getLayoutParams();
        plusLayoutParams.rightMargin = AdaptScreenUtils.pt2Px(10);
        plusLayoutParams.leftMargin = AdaptScreenUtils.pt2Px(10);
        plusLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        ivPlus.setLayoutParams(plusLayoutParams);

        if (recommendedModule.recommendedGoods != null) {
            for (int i = 0; i < recommendedModule.recommendedGoods.size(); i++) {
                // 添加推荐商品部分
                GoodsDetailModel.RecommendedGoods goods = recommendedModule.recommendedGoods.get(i);
                // pos holds the index as a string.
                goods.pos = String.valueOf(i);

                View goodsItem = createGoodsView(goods);
                itemContainer.addView(goodsItem);

                goodsItem.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onRecommendProductClick(goods);
                    }
                });

                // Inflating with the container as parent gives LinearLayout params here.
                LinearLayout.LayoutParams goodsLayoutParams = (LinearLayout.LayoutParams) goodsItem.getLayoutParams();
                // 最后一个商品的右边距较小
                if(i==recommendedModule.recommendedGoods.size()-1){
                    // The last product gets an 8pt right margin and the others 15pt, in
                    // AdaptScreenUtils pt units.
                    goodsLayoutParams.rightMargin=  AdaptScreenUtils.pt2Px(8);


                }else{
                    goodsLayoutParams.rightMargin=  AdaptScreenUtils.pt2Px(15);

                }

                // The exposure tracking that follows passes a null source when no page container
                // was set.
                goodsItem.setLayoutParams(goodsLayoutParams);

                // 设置商品推荐view曝光埋点参数
                Utils.getBiUtils().getExpUtils().trackSpot(goodsItem, goods.exposureRouterUrl, pageContainer!=null?pageContainer.getBiParamSource():null);
            }
        }

        // 添加提示view
        View tipItem = inflater.inflate(R.layout.view_re_buy_recommend_tip_item, itemContainer, false);
        // The tip is appended after all products, so it always ends the row.
        itemContainer.addView(tipItem);
        LinearLayout.LayoutParams tipLayoutParams = (LinearLayout.LayoutParams) tipItem.getLayoutParams();
        tipLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        tipItem.setLayoutParams(tipLayoutParams);

        TextView tipTextView = tipItem.findViewById(R.id.tvReBuyTipItem);
        // Unlike the label, this text is set without an emptiness check.
        tipTextView.setText(recommendedModule.recommendedModuleText);
    }

    /**
     * 创建商品view
     *
     * @param goods
     * @return
     */
    private View createGoodsView(GoodsDetailModel.RecommendedGoods goods) {
        View goodsItem = inflater.inflate(R.layout.view_re_buy_recommend_item, itemContainer, false);
        ImageView ivReBuyItem = goodsItem.findViewById(R.id.ivReBuyItem);
        TextView tvReBuyItem = goodsItem.findViewById(R.id.tvReBuyItem);

        GlideUtil.loadCircleImage(getContext(), goods.image,
                ivReBuyItem, R.mipmap.img_tuodi_bg3x);

        // The price gets a yuan sign in front, so "59" shows as "¥59"; an empty price hides the
        // text.
        if (!TextUtils.isEmpty(goods.price)) {
            tvReBuyItem.setVisibility(VISIBLE);
            tvReBuyItem.setText("¥" + goods.price);
        } else {
            tvReBuyItem.setVisibility(GONE);
        }
        return goodsItem;
    }
}
