/*
 * Shows info's header (the bigVHeader avatar and bigVNickname), and when products exist, an
 * on-sale count plus a horizontal row of GoodsDetailSideSlipItemView cards. Navigation from the
 * header and the cards goes through one BigVRecommendViewClickListener. Tapping bigVLayout calls
 * onBigVClick, and each card forwards its routerUrl to onProductClick. The listener should be set
 * before setData, because cards copy it only when they are created. checkIdentityAndOpen is a
 * separate public action: it sends info.bigVUid to the server and then opens the returned router
 * URL or shows a toast.
 */
package com.melrovel.fu.activity.product.designGoods;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.CheckIdentityResultBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.designGoodsDetail.BigVInAndProductsInfoBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

public class GoodsDetailBigVRecommendView extends FrameLayout {
    private CircleImageView bigVHeader;
    private TextView bigVNickname;
    private TextView onSaleCount;
    private View scrollView;
    private LinearLayout productsContainer;
    private LinearLayout onSaleLayout;
    private RelativeLayout bigVLayout;
    private ImageView arrow;

    /**
     * Last bound data; checkIdentityAndOpen reads bigVUid from it and sends an empty uid when it
     * is null.
     */
    private BigVInAndProductsInfoBean info;

    private BigVRecommendViewClickListener clickListener;

    /**
     * Constructor context kept for image loading, and for the Activity cast and toasts inside the
     * network callback.
     */
    private Context context;

    public GoodsDetailBigVRecommendView(@NonNull Context context) {
        this(context,null);
    }

    public GoodsDetailBigVRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * Every constructor ends here; the shorter ones pass null attrs and -1 as defStyleAttr.
     */
    public GoodsDetailBigVRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.goods_detail_bigv_recommend_view, this, true);
        bigVHeader = findViewById(R.id.bigVHeader);
        bigVNickname = findViewById(R.id.bigVNickname);
        arrow = findViewById(R.id.arrow);
        onSaleLayout = findViewById(R.id.onSaleLayout);
        onSaleCount = findViewById(R.id.onSaleCount);
        bigVLayout = findViewById(R.id.bigVLayout);
        scrollView = findViewById(R.id.scrollView);
        productsContainer = findViewById(R.id.productsContainer);
        bindClickListeners();
    }

    /**
     * A null info hides the whole view. With products, the on-sale row and card row show and the
     * arrow hides; with none, only the arrow shows beside the header. onSaleCount is written only
     * in the product branch, so an empty list leaves any earlier count in the hidden row.
     */
    public void setData(BigVInAndProductsInfoBean info) {
        this.info = info;
        if (info == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            GlideUtil.loadCircleImage(context, info.bigVHeader, bigVHeader, R.mipmap.icon_personal_center_avatar_default);
            bigVNickname.setText(info.bigVNickname);

            List<BigVInAndProductsInfoBean.RecommendProductsBean> data = info.recommendProducts;
            if (data != null && data.size() > 0) {
                onSaleLayout.setVisibility(VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                arrow.setVisibility(GONE);
                onSaleCount.setText(info.onsellCount);
                addProductItems();
            } else {
                arrow.setVisibility(View.VISIBLE);
                onSaleLayout.setVisibility(GONE);
                scrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears old cards first, so repeated setData calls do not stack rows. Uses the same 3.35-card
     * sizing as the designer row, but with 12dp margins. Example: if dp2px returns 36 on a 1080 px
     * screen, contentWidth = 1080 - 144 = 936 and itemWidth = (int)(936 / 3.35) = 279.
     */
    private void addProductItems() {
        productsContainer.removeAllViews();
        int itemMargin = BYSystemHelper.dp2px(getContext(), 12f);
        int contentWidth = BYSystemHelper.getScreenWidth(getContext()) - itemMargin * 4;
        int itemWidth = (int) (contentWidth * 1.0f / 3.35f);
        for (int i = 0; i < info.recommendProducts.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params.leftMargin = itemMargin;
            }
            params.rightMargin = itemMargin;
            GoodsDetailSideSlipItemView goodsDeatilSideSlipItemView = new GoodsDetailSideSlipItemView(getContext());
            // The current listener is copied into each card here, so a listener set after this
            // call does not reach cards that already exist.
            goodsDeatilSideSlipItemView.setOnBigVRecommendViewClickListener(clickListener);
            goodsDeatilSideSlipItemView.setData(info.recommendProducts.get(i));
            productsContainer.addView(goodsDeatilSideSlipItemView,params);
        }
    }

    private void bindClickListeners() {
        // The listener field is read at click time, so header taps work whatever order the
        // listener and data were set in.
        bigVLayout.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBigVClick();
            }

        });
    }

    public void setOnBigVRecommendViewClickListener(BigVRecommendViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onBigVClick fires from the header row; onProductClick receives a card's routerUrl, which the
     * card passes on without checking for null or empty.
     */
    public interface BigVRecommendViewClickListener {
        void onBigVClick();
        void onProductClick(String routerUrl);
    }

    /**
     * 核身，并根据核身返回参数判断是否跳转
     */
    public void checkIdentityAndOpen(){
        // Returns without a request when ReClickHelper.canClick() is false, and again, after a
        // toast, when no network is available.
        if (!ReClickHelper.canClick()) {
            return;
        }

        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            BYMyToast.makeShortToast(getContext(),
                    StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }

        // A null result is ignored, and a non-empty routerUrl is opened, which needs the context
        // to be an Activity. Otherwise a non-empty toastStr is shown. On failure, the error's
        // message is shown as a toast when the error is non-null.
        NetApi.getFriendY8(info != null ? info.bigVUid : "", new GsonCallback2<CheckIdentityResultBean>(CheckIdentityResultBean.class) {
            @Override
            public void onSuccess(CheckIdentityResultBean t) {
                if (t == null) {
                    return;
                }

                if (!TextUtils.isEmpty(t.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) context, t.routerUrl);
                } else {
                    if (!TextUtils.isEmpty(t.toastStr)) {
                        BYMyToast.makeShortToast(getContext(), t.toastStr).show();
                    }
                }
            }

            @Override
            public void onFail(BYError byError) {
                if (byError != null) {
                    BYMyToast.makeShortToast(context, byError.getMessage()).show();
                }
            }
        }, "");
    }
}
