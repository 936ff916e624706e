/*
 * Builds a horizontal row: a tip item followed by one circular image for each product in a
 * big-picture recommendation module. setShowData rebuilds the row from scratch on each call and
 * writes each product's index into its pos. Each item gets a click that forwards its product to
 * the listener from setOnReBuyRecommendProductClickListener, and exposure tracking is registered
 * when the hosting activity provides a page container. With exactly three products that would not
 * fit the screen width, all product cells are shrunk by the same amount.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.ref.WeakReference;

/**
 * 描述：大图再次推荐页
 *
 */
public class ReBuyBigPicRecommendView extends FrameLayout {
    /**
     * 处理推荐商品点击事件
     *
     */
    public interface OnReBuyRecommendProductClickListener {
        void onRecommendProductClick(GoodsDetailModel.RecommendedGoods goods);
    }

    private LayoutInflater inflater;

    private LinearLayout itemContainer;

    /**
     * Optional: taps do nothing while it is null. It is read at click time, so it may be set after
     * setShowData.
     */
    private ReBuyBigPicRecommendView.OnReBuyRecommendProductClickListener clickListener;

    public ReBuyBigPicRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.view_re_buy_big_pic_recommend, this);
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
     * Hides the view for a null module or when isShow equals "0"; any other isShow value, null
     * included, shows it.
     */
    public void setShowData(GoodsDetailModel.BigPictureRecommendedModule bigPictureRecommendedModule) {
        if (bigPictureRecommendedModule == null || "0".equals(bigPictureRecommendedModule.isShow)) {
            setVisibility(GONE);
            return;
        }
        setTag(0);
        setVisibility(VISIBLE);

        // Clearing first makes repeated calls replace the row instead of appending to it.
        itemContainer.removeAllViews();

        // 添加提示view
        View tipItem = inflater.inflate(R.layout.view_re_buy_big_pic_recommend_tip_item, itemContainer, false);
        // Inflating with the container as parent, without attaching, gives the tip the container's
        // LinearLayout params, which the cast below relies on.
        itemContainer.addView(tipItem);
        LinearLayout.LayoutParams tipLayoutParams = (LinearLayout.LayoutParams) tipItem.getLayoutParams();
        tipLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        tipItem.setLayoutParams(tipLayoutParams);

        TextView tipTextView = tipItem.findViewById(R.id.tvReBuyTipItem);
        // When the module text is empty, the tip keeps the text from its layout.
        if (!TextUtils.isEmpty(bigPictureRecommendedModule.bigPictureRecommendedModuleText)) {
            tipTextView.setText(bigPictureRecommendedModule.bigPictureRecommendedModuleText);
        }

        // Stays 0 unless shrinking is needed; 0 means the items keep their layout size.
        int itemHeight = 0;
        if (bigPictureRecommendedModule.recommendedGoods != null) {
            int spaceWidth = SizeUtils.dp2px(12);
            // 如果推荐商品三个
            if (bigPictureRecommendedModule.recommendedGoods.size() == 3) {
                // 计算图片和间距是否比设计验收图大
                Resources resources = getResources();
                if (resources != null) {
                    int defaultItemHeight = resources.getDimensionPixelSize(R.dimen.prd_big_img_recommend_prd_item_height);
                    // Measures the tip at its natural width and the fixed tip height, so its width
                    // can be counted in the row before layout.
                    tipItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(
                                    resources.getDimensionPixelSize(R.dimen.prd_big_img_recommend_tip_height),
                                    View.MeasureSpec.EXACTLY));
                    int tipItemWidth = tipItem.getMeasuredWidth();
                    int screenWidth = BYSystemHelper.getScreenWidth(getContext());
                    screenWidth = screenWidth - getPaddingStart() - getPaddingEnd();

                    // The row width needed at design size: the tip, three 12dp gaps and three
                    // square items whose side equals the default item height.
                    int contentWidth = tipItemWidth + spaceWidth * 3 + defaultItemHeight * 3;

                    if (screenWidth < contentWidth) {
                        // The overflow is taken evenly from each item. For example, a 100px
                        // default, an 80px tip, 36px gaps and 400px available give 80 + 108 + 300
                        // = 488, an overflow of 88, and items of 100 - 88 / 3 = 71px.
                        itemHeight = defaultItemHeight - ((contentWidth - screenWidth) / 3);
                    }
                }
            }

            for (int i = 0; i < bigPictureRecommendedModule.recommendedGoods.size(); i++) {
                // 添加推荐商品部分
                GoodsDetailModel.RecommendedGoods goods = bigPictureRecommendedModule.recommendedGoods.get(i);
                // Writes the index as a string into the product model's pos, e.g. "0" for the
                // first product.
                goods.pos = String.valueOf(i);

                View goodsItem = createGoodsView(goods);
                itemContainer.addView(goodsItem);

                goodsItem.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onRecommendProductClick(goods);
                    }
                });

                LinearLayout.LayoutParams goodsLayoutParams = (LinearLayout.LayoutParams) goodsItem.getLayoutParams();
                // If the overflow is so large that the result is zero or negative, the items keep
                // their layout size.
                if (itemHeight > 0) {
                    goodsLayoutParams.width = itemHeight;
                    goodsLayoutParams.height = itemHeight;
                }
                // Every product item, the last one included, gets the same 12dp right margin that
                // was counted in the width sum.
                goodsLayoutParams.rightMargin = spaceWidth;

                goodsItem.setLayoutParams(goodsLayoutParams);
                // 埋点
                Context context = getContext();
                // Exposure tracking runs only when the host is ImageShowerOfFragmentActivity and
                // its referenced activity still exists and implements IPageContainer; otherwise
                // items are shown without tracking.
                if (context != null && context instanceof ImageShowerOfFragmentActivity) {
                    ImageShowerOfFragmentActivity imageShowerOfFragmentActivity = (ImageShowerOfFragmentActivity) context;

                    WeakReference<Activity> wr = imageShowerOfFragmentActivity.getActivityRef();
                    if (wr != null) {
                        Activity a = wr.get();
                        if (a != null && a instanceof IPageContainer) {
                            IPageContainer iPageContainer = (IPageContainer) a;
                            // 设置商品推荐view曝光埋点参数
                            Utils.getBiUtils().getExpUtils().trackSpot(goodsItem, goods.exposureRouterUrl, iPageContainer.getBiParamSource());
                        }
                    }
                }
            }
        }
    }

    /**
     * 创建商品view
     *
     * @param goods
     * @return
     */
    private View createGoodsView(GoodsDetailModel.RecommendedGoods goods) {
        // Binds only a circular product image, with a mipmap placeholder drawable.
        View goodsItem = inflater.inflate(R.layout.view_re_buy_big_pic_recommend_item, itemContainer, false);
        ImageView ivReBuyItem = goodsItem.findViewById(R.id.ivReBuyItem);

        GlideUtil.loadCircleImage(getContext(), goods.image,
                ivReBuyItem, R.mipmap.img_tuodi_bg3x);
        return goodsItem;
    }
}
