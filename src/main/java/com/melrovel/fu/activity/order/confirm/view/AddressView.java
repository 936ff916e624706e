/*
 * Shows the delivery address block on the order confirm screen and switches between a filled
 * address card and an empty-address prompt. initViews inflates the layout and looks up its text
 * views. initClickListeners routes taps on either the card or the empty prompt to
 * AddressListener.onAddressClick. The host calls setData, setAddressTip and setTvSameAddressTip to
 * fill or toggle each part on its own. The listener may be set after construction, because the
 * click handlers read it at tap time.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 收货地址控件
 */

public class AddressView extends FrameLayout {

    private TextView sameAddressTip;//地址一样提示

    private TextView defaultTag;//默认地址标签

    private TextView addressText;//省市区

    private TextView addressDetailText;//详细地址

    private TextView nameText;//收件人姓名

    private TextView phoneText;//收件人电话

    private LinearLayout addressManageLayout;//地址管理 父布局

    private View addressTipLayout;//地址提示

    private TextView addressTipText;//地址提示文案

    private TextView emptyAddressText;//无地址情况下展示

    private AddressListener addressListener;

    public AddressView(@NonNull Context context) {
        this(context, null);
    }

    public AddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. Views must be looked up before listeners are attached,
     * since the listeners are set on those views.
     */
    public AddressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initClickListeners();
    }



    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_with_pay_address_manage, this);

        sameAddressTip = findViewById(R.id.tvSameAddressTip);
        // The tip gets a white background with corners rounded by 5dp, converted to pixels.
        sameAddressTip.setBackground(ByDrawableUtils.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(5)));

        defaultTag = findViewById(R.id.tvDefault);
        addressText = findViewById(R.id.tvAddress);//省市区
        addressDetailText = findViewById(R.id.tvAddressDetail);//详细地址
        nameText = findViewById(R.id.tvName);//收件人姓名
        phoneText = findViewById(R.id.tvPhone);//收件人电话
        addressManageLayout = findViewById(R.id.llAddressManage);
        addressTipLayout = findViewById(R.id.llAddressTip);
        addressTipText = findViewById(R.id.tvAddressTip);
        emptyAddressText = findViewById(R.id.tvEmptyAddress);
    }

    private void initClickListeners(){
        // The filled card and the empty prompt lead to the same callback, so the host handles
        // choosing an address in one place.
        ReClickHelper.setOnClickListener(addressManageLayout, view -> {
            if (addressListener != null) {
                addressListener.onAddressClick();
            }
        });
        ReClickHelper.setOnClickListener(emptyAddressText, view -> {
            if (addressListener != null) {
                addressListener.onAddressClick();
            }
        });
    }

    public void setAddressListener(AddressListener addressListener) {
        this.addressListener = addressListener;
    }

    /**
     * A non-empty tip disables the name, phone and detail texts and shows the tip row. An empty or
     * null tip enables them again and hides the row.
     */
    public void setAddressTip(String addressTip){
        if(!TextUtils.isEmpty(addressTip)){
            nameText.setEnabled(false);
            phoneText.setEnabled(false);
            addressDetailText.setEnabled(false);
            addressTipLayout.setVisibility(VISIBLE);
            addressTipText.setText(addressTip);
        }else {
            nameText.setEnabled(true);
            phoneText.setEnabled(true);
            addressDetailText.setEnabled(true);
            addressTipLayout.setVisibility(GONE);
        }
    }

    /**
     * A null bean, or one with an empty addressId, counts as no address: only the empty prompt is
     * shown and no text is updated.
     */
    public void setData(AddressBean addressBean){
        if(addressBean == null || TextUtils.isEmpty(addressBean.addressId)){
            emptyAddressText.setVisibility(VISIBLE);
            addressManageLayout.setVisibility(GONE);
            return;
        }

        addressManageLayout.setVisibility(VISIBLE);
        emptyAddressText.setVisibility(GONE);
        // The default tag is shown only when isDefaultAddress returns true.
        defaultTag.setVisibility(addressBean.isDefaultAddress() ? VISIBLE : GONE);//是否是默认地址

        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(addressBean.provinceName).append(" ");
        String cityStr = addressBean.cityName;
        // The city is skipped when it is empty or is the literal 市辖区 or 县. For example, province
        // P, city 市辖区 and area A are shown as "P A" instead of "P 市辖区 A".
        if(!TextUtils.isEmpty(cityStr) && !cityStr.equals("市辖区") && !cityStr.equals("县")){
            addressBuilder.append(cityStr).append(" ");
        }
        addressBuilder.append(addressBean.areaName);
        String address =addressBuilder.toString();
        addressText.setText(address);//省市区
        addressDetailText.setText(addressBean.address);//详细地址
        nameText.setText(addressBean.receiver);//收件人姓名
        phoneText.setText(addressBean.phone);//收件人电话
    }

    /**
     * Empty or null text hides the tip; any other text is shown as given.
     */
    public void setTvSameAddressTip(String s) {
        if (TextUtils.isEmpty(s)) {
            sameAddressTip.setVisibility(GONE);
        } else {
            sameAddressTip.setVisibility(VISIBLE);
            sameAddressTip.setText(s);
        }
    }

    public interface AddressListener{
        void onAddressClick();
    }

}
