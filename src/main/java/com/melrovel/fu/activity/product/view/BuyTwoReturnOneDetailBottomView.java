/*
 * Builds a product-detail bottom bar with a service button and a shopping-cart widget, and turns
 * their events into calls on one outside listener. Construction inflates the layout, configures
 * the cart widget, then wires the click and cart callbacks. Callers set the listener with
 * setOnBuyTwoReturnOneBottomViewClickListener and push cart data through updateShopcart. Any event
 * that arrives while no listener is set is dropped.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.business.repurchase.utils.BuyTwoReturnOneShopcartListener;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;

public class BuyTwoReturnOneDetailBottomView extends FrameLayout {

    private TextView serviceView;
    private BuyTwoReturnOneShopcartView shopcartView;

    private BuyTwoReturnOneBottomViewClickListener clickListener;

    public BuyTwoReturnOneDetailBottomView(@NonNull Context context) {
        this(context, null);
    }

    public BuyTwoReturnOneDetailBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The two shorter constructors chain here, so the views are always inflated and configured
     * before setListeners runs. setListeners dereferences serviceView and shopcartView, so
     * reversing the order would fail on null views.
     */
    public BuyTwoReturnOneDetailBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setListeners();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mefy_detail_bottom, this, true);
        serviceView = view.findViewById(R.id.service);
        shopcartView = view.findViewById(R.id.shopcartView);
        shopcartView.setFromType("2");
        shopcartView.resetPadding();
    }

    private void setListeners() {
        serviceView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onServiceClick();
            }
        });
        // Each cart callback goes to the listener method it is paired with here: shopcart click to
        // onCartClick, checkout to onCartChanged, error text to onCartItemClick, and dismiss to
        // onBuyClick.
        shopcartView.setShopcartListener(new BuyTwoReturnOneShopcartListener() {
            @Override
            public void onShopcartClick() {
                if (clickListener != null) {
                    clickListener.onCartClick();
                }
            }

            @Override
            public void onCheckoutClick() {
                if (clickListener != null) {
                    clickListener.onCartChanged();
                }
            }

            @Override
            public void onShopcartError(String errorMsg) {
                if (clickListener != null) {
                    clickListener.onCartItemClick(errorMsg);
                }
            }

            @Override
            public void onShopcartDismiss() {
                if (clickListener != null) {
                    clickListener.onBuyClick();
                }
            }
        });
    }

    public void updateShopcart(BuyTwoReturnOneShopcartModel shopcartModel, boolean showProductInfo) {
        shopcartView.bindData(shopcartModel, showProductInfo);
    }

    public void refreshShopcart() {
        shopcartView.showShopcartDialog();
    }

    /**
     * Hands straight to the cart widget's unregisterEvents; this view keeps no event state of its
     * own.
     */
    public void clearShopcart() {
        shopcartView.unregisterEvents();
    }

    /**
     * The array comes straight from the cart widget, with no copy and no check.
     */
    public int[] getNumberViewEndPointInWindow() {
        return shopcartView.getNumberViewEndPointInWindow();
    }

    public void setOnBuyTwoReturnOneBottomViewClickListener(BuyTwoReturnOneBottomViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BuyTwoReturnOneBottomViewClickListener {

        /**
         * 客服事件
         */
        void onServiceClick();

        void onCartClick();

        void onCartChanged();

        void onCartItemClick(String sUid);

        void onBuyClick();
    }

}
