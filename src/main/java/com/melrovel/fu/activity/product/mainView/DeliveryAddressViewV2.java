/*
 * Shows a delivery address as a single text line, with an optional delivery-status line below it.
 * Every constructor inflates the layout, looks up the child views and starts in the no-location
 * state. setData goes back to that state for null. Otherwise it joins province, city, area and
 * detail, skipping empty parts, and picks the status text from deliverStatus.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.DeliveryAddressBean;

public class DeliveryAddressViewV2 extends FrameLayout {

    public DeliveryAddressViewV2(Context context) {
        super(context);
        initView();
    }

    public DeliveryAddressViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DeliveryAddressViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private TextView label;
    private ImageView locationIcon;
    private TextView addressText;
    private ImageView arrowIcon;
    private TextView deliveryStateText;

    /**
     * The lookups must come after the inflate, because the children only exist once the layout is
     * attached to this view; setData relies on these fields being set.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_delivery_address_2, this, true);
        label = (TextView) findViewById(R.id.label1);
        locationIcon = (ImageView) findViewById(R.id.iconLocIV);
        addressText = (TextView) findViewById(R.id.addressTV);
        arrowIcon = (ImageView) findViewById(R.id.arrowIV);
        deliveryStateText = (TextView) findViewById(R.id.deliveryStateTV);

        showLocationUnavailable();
    }

    /**
     * Puts a fixed text in the address line and hides the status line; used at construction and
     * for a null bean.
     */
    private void showLocationUnavailable() {
        addressText.setText("无法获取位置");
        deliveryStateText.setVisibility(GONE);
    }

    public void setData(DeliveryAddressBean data) {
        if (data == null) {
            showLocationUnavailable();
        } else {
            // The bean is kept as the view tag, so code that reads the tag later gets the last
            // non-null address passed in.
            setTag(data);

            setVisibility(VISIBLE);

            StringBuffer address = new StringBuffer();
            if (!TextUtils.isEmpty(data.provinceName)) {
                address.append(data.provinceName);
            }
            // A city name equal to either of two fixed values is left out, so province "A", city
            // "县" and area "B" give "A B".
            if (!TextUtils.isEmpty(data.cityName) && !data.cityName.equals("市辖区") && !data.cityName.equals("县")) {
                address.append(" ").append(data.cityName);
            }
            // Every part after the province gets a leading space, so an empty province with area
            // "X" yields " X" with a leading space.
            if (!TextUtils.isEmpty(data.areaName)) {
                address.append(" ").append(data.areaName);
            }
            if (!TextUtils.isEmpty(data.detail)) {
                address.append(" ").append(data.detail);
            }
            addressText.setText(address.toString());
            // Only the exact strings "1" and "0" show a status line; null or any other value hides
            // it.
            if ("1".equals(data.deliverStatus)) {
                deliveryStateText.setVisibility(VISIBLE);
                deliveryStateText.setText("可配送");
            } else if ("0".equals(data.deliverStatus)) {
                deliveryStateText.setVisibility(VISIBLE);
                deliveryStateText.setText("该地区暂时无法配送");
            } else {
                deliveryStateText.setVisibility(GONE);
            }
        }
    }
}
