/*
 * Shows a row of up to two gold-coin products, each filled from the row's data list into one of
 * two fixed containers. setData hides the whole view or the unused container, binds each product
 * through bindItem, records an exposure when a page container is set and attaches a click handler.
 * Each click first reports the item's index to the statistics listener and then calls openDetail.
 * setPageContainer and setStatisticsListener must be called before setData for exposure tracking
 * and click reporting to work.
 */
package com.melrovel.fu.business.signin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.business.signin.model.GoldGoodModel;
import com.melrovel.fu.business.signin.model.GoldGoodsListBean;
import com.melrovel.fu.model.template.TemplateDoubleRowsForFeedModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;

public class GoldGoodsDoubleItemView extends FrameLayout {
    private View product1Container;
    private View product2Container;
    /**
     * Holds the last row passed to setData, including a null or empty one.
     */
    protected GoldGoodsListBean.GoldGoodsDoubleRowModel rowModel;

    /**
     * When this is null, setData skips exposure tracking, so it has to be set before setData.
     */
    protected IPageContainer mPageContainer;
    protected Context context;
    private TemplateBaseView.IClickStatisticsListener statisticsListener;

    public GoldGoodsDoubleItemView(@NonNull Context context) {
        super(context);
        // If inflation throws, the error is only printed and construction continues, so initViews
        // then looks up ids in an empty view.
        try {
            this.context = context;
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
    }

    private void initViews() {
        product1Container = findViewById(R.id.product1Container);
        product2Container = findViewById(R.id.product2Container);
    }

    public void setData(GoldGoodsListBean.GoldGoodsDoubleRowModel rowModel) {
        this.rowModel = rowModel;

        // A null row, a null list or an empty list hides the whole view and skips binding, so no
        // click handlers are replaced.
        if (rowModel == null || rowModel.data == null || rowModel.data.size() < 1) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        // Both containers are hidden first so that reused views show no stale product; for
        // example, a row that had two items and now has one leaves the second container hidden.
        product1Container.setVisibility(View.GONE);
        product2Container.setVisibility(View.GONE);


        // 商品相关
        if (rowModel.data.size() > 0) {
            product1Container.setVisibility(View.VISIBLE);

            // The product is captured per call, so the click opens the product bound by this
            // setData call, not by a later one.
            final GoldGoodModel good = rowModel.data.get(0);
            bindItem(good, product1Container);
            if (mPageContainer != null){
                // The exposure is tied to the container view and keyed by the product's router
                // URL.
                Utils.getBiUtils().getExpUtils().trackSpot(product1Container, good.routerUrl, mPageContainer.getBiParamSource());
            }

            product1Container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 is the left product; the second container reports 1.
                    notifyStatisticsClick(0);
                    openDetail(good);
                }
            });
        }

        if (rowModel.data.size() > 1) {
            product2Container.setVisibility(View.VISIBLE);

            final GoldGoodModel good = rowModel.data.get(1);
            bindItem(good, product2Container);
            if (mPageContainer != null){
                Utils.getBiUtils().getExpUtils().trackSpot(product2Container, good.routerUrl, mPageContainer.getBiParamSource());
            }

            product2Container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyStatisticsClick(1);
                    openDetail(good);
                }
            });
        }

    }

    /**
     * Subclasses may return another layout, but it must contain the container and field ids looked
     * up in initViews and bindItem.
     */
    protected int getLayoutResId() {
        return R.layout.gold_good_double_item_view;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        mPageContainer = pageContainer;
    }

    public void setStatisticsListener(TemplateBaseView.IClickStatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    /**
     * The parameter shadows the rowModel field; every value here comes from the single product
     * passed in.
     */
    private void bindItem(GoldGoodModel rowModel, View view) {
        ImageView vImage = (ImageView) view.findViewById(R.id.ivProductImg);
        ImageView vTopMark = (ImageView) view.findViewById(R.id.ivProductTopMark);
        TextView vTitle = (TextView) view.findViewById(R.id.tvProductTitle);
        TextView vManufacturer = (TextView) view.findViewById(R.id.tvManufacturer);
        TextView vPrice = (TextView) view.findViewById(R.id.tvPrice);
        TextView vGold = (TextView) view.findViewById(R.id.tvGold);
        TextView vOriginPrice = (TextView) view.findViewById(R.id.tvOriginPrice);
        TextView vComment = (TextView) view.findViewById(R.id.tvComment);

        GlideUtil.loadCircleImage(getContext(), rowModel.image, vImage, R.drawable.icon_nopic);
        // The top mark shows only when the flag is exactly the string "1"; any other value,
        // including null, hides it.
        vTopMark.setVisibility("1".equals(rowModel.isShowTopIcon) ? VISIBLE : GONE);
        vTitle.setText(rowModel.mainTitle);
        setTextOrHide(vManufacturer, rowModel.subtitle);
        vPrice.setText(Utils.getPriceUtils().formatPrice(rowModel.coinPriceStr));
        setTextOrHide(vGold, rowModel.coin);
        // The price symbol and a space are always prepended, so this text is never empty and the
        // original-price view is never hidden here.
        setTextOrHide(vOriginPrice, PriceUtils.getInstance().getPriceSymbol() + " " + rowModel.priceStr);
        vOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        setTextOrHide(vComment, rowModel.thirdContent);
    }

    protected void setTextOrHide(TextView vTextView, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            vTextView.setVisibility(VISIBLE);
            vTextView.setText(text);
        } else {
            vTextView.setVisibility(GONE);
        }
    }

    /**
     * A router URL is opened only when the context is an Activity; otherwise the product id is
     * used, and if both are empty nothing opens.
     */
    protected void openDetail(TemplateDoubleRowsForFeedModel rowModel) {
        if (context != null && context instanceof Activity
                && !TextUtils.isEmpty(rowModel.routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity) context, rowModel.routerUrl);
        } else if (!TextUtils.isEmpty(rowModel.suId)) {
            GoodsDetailActivity.start(context, rowModel.suId);
        }

        // The extra tracking event is sent only when the view sits in MyPrivilegeActivity, and the
        // navigation above runs first.
        if (context instanceof MyPrivilegeActivity) {
            Utils.getBiUtils().getUbUtils().trackUb("tqj_list_commodity", null,
                    context instanceof IBiParamSource ? (IBiParamSource) context : null
            );
        }
    }

    /**
     * Without a listener, clicks still open the product but report nothing.
     */
    protected void notifyStatisticsClick(int position) {
        if (statisticsListener != null) {
            statisticsListener.onStatistics(position);
        }
    }
}
