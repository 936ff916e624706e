/*
 * Shows a one-line delivery address and an optional deliverability label. Every constructor
 * inflates the layout into this view and starts in the error text state. setData replaces that
 * state with the province, city, area and detail joined by commas, skipping empty parts, and sets
 * the label from deliverStatus. A null bean puts the view back into the error state.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.DeliveryAddressBean;

public class YqpDeliveryAddressView extends FrameLayout {
    private TextView addressText;
    private TextView deliverStatusText;
    public YqpDeliveryAddressView(Context context) {
        super(context);
        initView();

    }

    public YqpDeliveryAddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YqpDeliveryAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_delivery_address_yqp, this, true);
        deliverStatusText = findViewById(R.id.deliveryStateSingleTV);
        addressText = findViewById(R.id.addressTV);
        // Stays in this state until setData receives a non-null bean.
        showAddressError();
    }

    private void showAddressError() {
        String addressString = "无法获取配送地址";
        addressText.setText(addressString);
        deliverStatusText.setVisibility(View.GONE);
    }

    /**
     * A null bean resets the texts only; the visibility and any earlier tag are left as they were.
     */
    public void setData(DeliveryAddressBean data) {
        if (data == null) {
            showAddressError();
            return;
        }
        // Stored as the tag so code holding this view can read the bound bean back with getTag.
        setTag(data);
        setVisibility(VISIBLE);
        StringBuilder addressShow = new StringBuilder();
        if (!TextUtils.isEmpty(data.provinceName)) {
            addressShow.append(data.provinceName);
        }
        if (!TextUtils.isEmpty(data.cityName)) {
            addressShow.append(",").append(data.cityName);
        }
        if (!TextUtils.isEmpty(data.areaName)) {
            addressShow.append(",").append(data.areaName);
        }
        if (!TextUtils.isEmpty(data.detail)) {
            addressShow.append(",").append(data.detail);
        }
        // Every part after the province is prefixed with a comma, so an address without a province
        // would start with one. Example: city "A" and area "B" give ",A,B", which becomes "A,B".
        if (TextUtils.isEmpty(data.provinceName) && addressShow.length() > 0) addressShow.deleteCharAt(0);

        // "1" and "0" each show their own label; any other value, including null, hides it.
        if ("1".equals(data.deliverStatus)) {
            deliverStatusText.setVisibility(VISIBLE);
            deliverStatusText.setText("可配送");
        } else if ("0".equals(data.deliverStatus)) {
            deliverStatusText.setVisibility(VISIBLE);
            deliverStatusText.setText("不在配送范围内");
        } else {
            deliverStatusText.setVisibility(GONE);
        }

        addressText.setText(addressShow.toString());
    }
}
