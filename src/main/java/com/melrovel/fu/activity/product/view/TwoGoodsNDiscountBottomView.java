/*
 * Bottom shopping bar for the N-discount goods page, with a service entry, a bag icon that carries
 * a count badge, and a confirm button. The constructors chain to the three-argument one, which
 * inflates the layout and then binds this view as click listener for the three areas; binding must
 * come second because it needs the views found during inflation. onClick forwards each click to
 * the OnBagItemClickListener set through setListener. setData and setShoppingBagNum fill the badge
 * count and the button text from a FreshmanNDiscount.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.FreshmanNDiscount;
import com.melrovel.fu.ui.ShopCartNumView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * N折底部购物栏view
 */
@NBSInstrumented
public class TwoGoodsNDiscountBottomView extends FrameLayout implements View.OnClickListener {


    private View serviceLayout;
    private View bagLayout;
    private ShopCartNumView shopCartNumView;
    private TextView confirmText;


    /**
     * May stay null; clicks then pass through onClick without effect.
     */
    private OnBagItemClickListener listener;

    public TwoGoodsNDiscountBottomView(@NonNull Context context) {
        this(context, null);
    }

    public TwoGoodsNDiscountBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TwoGoodsNDiscountBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        bindClickListeners();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_shopping_bar_n_discount_bottom, this, true);
        serviceLayout = rootView.findViewById(R.id.service_layout);
        bagLayout = rootView.findViewById(R.id.bag_layout);
        shopCartNumView = rootView.findViewById(R.id.tvNumber);
        confirmText = rootView.findViewById(R.id.confirm_text);
    }

    private void bindClickListeners() {
        serviceLayout.setOnClickListener(this);
        bagLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * 获取角标view终点坐标
     */

    public int[] getNumberViewEndPointInWindow() {
        // The bag layout's top-left corner in window coordinates, shifted right by its width,
        // gives its top-right corner: a bag at (600, 1800) that is 120 px wide yields (720, 1800).
        int[] location = new int[2];
        bagLayout.getLocationInWindow(location);
        location[0] += bagLayout.getWidth();
        return location;
    }

    //region click event

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // When the helper refuses the click, the instrumentation exit call is made before
        // returning, so each enter call stays paired with an exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Ids other than the three bound areas fall through with no action.
        switch (v.getId()) {
            case R.id.service_layout:
                if (listener != null) {
                    listener.onServiceClick();
                }
                break;
            case R.id.bag_layout:
                if (listener != null) {
                    listener.onBagClick();
                }
                break;
            case R.id.confirm_text:
                if (listener != null) {
                    listener.onConfirmClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //endregion

    // data

    /**
     * 设置底部点击数据
     */
    public void setData(FreshmanNDiscount freshmanNDiscount) {
        // A null model leaves the badge and the button text as they were.
        if (freshmanNDiscount == null) {
            return;
        }
        // Filling from data never animates the badge; only direct callers of setShoppingBagNum can
        // ask for animation.
        setShoppingBagNum(freshmanNDiscount.shoppingBagNum, false);
        confirmText.setText(freshmanNDiscount.buttonBuyContent);
    }

    public void setShoppingBagNum(String number, boolean animation) {
        // Only a null or empty string, or exactly "0", hides the badge and clears its text; any
        // other string, such as "3" or "00", is shown as given.
        if (TextUtils.isEmpty(number) || "0".equals(number)) {
            shopCartNumView.setVisibility(GONE);
            shopCartNumView.setText("");
        } else {
            shopCartNumView.setVisibility(VISIBLE);
            shopCartNumView.setTextAnimated(number, animation);
        }
    }


    //region set data

    public void setListener(OnBagItemClickListener listener) {
        this.listener = listener;
    }


    //endregion

    //region 接口

    public interface OnBagItemClickListener {
        /**
         * 购物车icon点击事件
         */
        void onBagClick();

        /**
         * 服务入口点击事件
         */
        void onServiceClick();

        /**
         * 确认按钮点击事件
         */
        void onConfirmClick();
    }
    //endregion

}
