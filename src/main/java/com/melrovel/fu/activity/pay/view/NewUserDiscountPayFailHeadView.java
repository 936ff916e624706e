/*
 * Header view for the new-user discount payment-failure screen, inflated into itself by the
 * constructor. bindData hides the view for null data. Otherwise it shows the title, subtitle and
 * button text from the model and wires the button to either the main screen or a routed URL.
 * setDayNewProductTopViewVisible toggles the new-product title row on its own.
 */
package com.melrovel.fu.activity.pay.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.fragment.home.HomeRecommendImmediatelyRefreshEvent;
import com.melrovel.fu.model.order.NewUserDiscountPayResultModel;

public class NewUserDiscountPayFailHeadView extends LinearLayout {

    private final Context context;
    private View contentView;
    private TextView buttonView, titleView, subtitleView;
    private LinearLayout newProductTitleLayout;

    public void setDayNewProductTopViewVisible(boolean isVisible) {
        newProductTitleLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public NewUserDiscountPayFailHeadView(Context context) {
        this(context, null);
    }

    public NewUserDiscountPayFailHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserDiscountPayFailHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the layout and returns this view, so the lookups below
        // search the inflated content.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_new_user_discount_pay_head,  this);
        titleView = contentView.findViewById(R.id.tv_new_user_discount_title);
        subtitleView = contentView.findViewById(R.id.tv_new_user_discount_subtitle);
        buttonView = contentView.findViewById(R.id.tv_new_user_discount_btn);
        newProductTitleLayout = contentView.findViewById(R.id.layout_new_product_title);
    }

    public void bindData(final NewUserDiscountPayResultModel data, String navigationTo, int declareFlag) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }

        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        titleView.setText(data.title);
        subtitleView.setText(data.subtitle);
        buttonView.setText(data.buttonTitle);

        // Each bind replaces the listener, so a click uses the latest declareFlag and
        // navigationTo. Flag 602012 opens the main activity at tab 0 and asks the home
        // recommendations to refresh. Other flags route to navigationTo and finish the host, which
        // must be an Activity for the cast. An empty navigationTo with another flag makes the
        // button do nothing.
        buttonView.setOnClickListener(v -> {
            if (declareFlag == 602012) {
                ActivityMain.start(context, 0);
                EventBusUtil.post(new HomeRecommendImmediatelyRefreshEvent());
            } else if (!TextUtils.isEmpty(navigationTo)) {
                YqpProductDetailActivity.routeToUrl(context, navigationTo);
                ((Activity)context).finish();
            }
        });
    }
}
