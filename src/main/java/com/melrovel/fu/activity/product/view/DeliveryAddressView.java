/*
 * Shows one delivery address as a single line of text plus a deliverability label. The
 * constructors start it in the unknown-address state, and setData either resets to that state for
 * null or builds the text and chooses the label from deliverStatus.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.DeliveryAddressBean;

public class DeliveryAddressView extends FrameLayout {

	private TextView addressText;
	private TextView stateText;

	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_delivery_address, this, true);
		stateText = findViewById(R.id.deliveryStateTV);
		addressText = findViewById(R.id.addressTV);
		showUnknownAddress();

	}

	private void showUnknownAddress() {
		addressText.setText("无法获取位置");
		stateText.setVisibility(GONE);
	}

	public DeliveryAddressView(Context context) {
		super(context);
		initView();
	}

	public DeliveryAddressView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DeliveryAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void setData(DeliveryAddressBean data) {
		// For null only the text and label are reset; the tag and visibility set by an earlier
		// call remain.
		if (data == null) {
			showUnknownAddress();
			return;
		}
		// Stores the bean on the view so code holding only the view can read back the address
		// shown.
		setTag(data);
		setVisibility(VISIBLE);
		StringBuilder addressSb = new StringBuilder();
		if (!TextUtils.isEmpty(data.provinceName)) {
			addressSb.append(data.provinceName);
		}
		// Empty parts are skipped, and the city is also skipped when it equals either of these two
		// strings. Each part after the first adds a leading space, so parts A, B, C, D give "A B C
		// D", and a missing province leaves a leading space.
		if (!TextUtils.isEmpty(data.cityName) && !data.cityName.equals("市辖区") && !data.cityName.equals("县")) {
			addressSb.append(" ");
			addressSb.append(data.cityName);
		}
		if (!TextUtils.isEmpty(data.areaName)) {
			addressSb.append(" ");
			addressSb.append(data.areaName);
		}
		if (!TextUtils.isEmpty(data.detail)) {
			addressSb.append(" ");
			addressSb.append(data.detail);
		}
		addressText.setText(addressSb.toString());

		// Only "1" and "0" show the label; null or any other status hides it.
		if ("1".equals(data.deliverStatus)) {
			stateText.setVisibility(VISIBLE);
			stateText.setText("可配送");
		} else if ("0".equals(data.deliverStatus)) {
			stateText.setVisibility(VISIBLE);
			stateText.setText("该地区暂时无法配送");
		} else {
			stateText.setVisibility(GONE);
		}

	}
}
