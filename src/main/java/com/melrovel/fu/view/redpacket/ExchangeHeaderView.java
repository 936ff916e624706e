/*
 * Builds an exchange header from an AddressView, two optional tip lines and a divider. setData
 * shows each tip only when its text is non-empty. It picks the divider height from how many tips
 * are showing and passes the address on to AddressView.setData.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.ExchangeBean;
import com.melrovel.helper.BYSystemHelper;

/**
 * 支持快递提示
 */
public class ExchangeHeaderView extends FrameLayout {


    private AddressView addressView;
    private TextView unSupportExpressTip;
    private View divider;
    private TextView addressTip;

    public ExchangeHeaderView(@NonNull Context context) {
        this(context,null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_exchange_header, this);
        addressView = (AddressView)findViewById(R.id.addressView);
        unSupportExpressTip = (TextView)findViewById(R.id.unSupportExpressTipText);
        divider = (View)findViewById(R.id.dividerView);
        addressTip = (TextView)findViewById(R.id.addressTipText);
    }

    /**
     * Sets the divider's layout height, converting dp to pixels for the display density. Calling
     * setLayoutParams makes the change take effect.
     */
    private void setDividerViewWidth(int dp){
        int height = BYSystemHelper.dp2px(getContext(),(float) dp);
        ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
        layoutParams.height = height;
        divider.setLayoutParams(layoutParams);
    }

    public void setData(ExchangeBean data){
        // data must be non-null, because it is dereferenced immediately.
        String addressTipText = data.getAddressTip();
        String unSupportExpressText = data.getUnSupportExpressTip();

        unSupportExpressTip.setText(unSupportExpressText);
        addressTip.setText(addressTipText);
        addressTip.setVisibility(TextUtils.isEmpty(addressTipText) ? GONE : VISIBLE);
        unSupportExpressTip.setVisibility(TextUtils.isEmpty(unSupportExpressText) ? GONE :VISIBLE);

        // The divider is 10 dp when both tips are shown or both are hidden, and 15 dp when exactly
        // one is shown. For example, an address tip with an empty express tip gives 15 dp.
        if((TextUtils.isEmpty(addressTipText) && TextUtils.isEmpty(unSupportExpressText)) || (!TextUtils.isEmpty(addressTipText) && !TextUtils.isEmpty(unSupportExpressText))){
            setDividerViewWidth(10);
        }else{
            setDividerViewWidth(15);
        }
        addressView.setData(data.getAddressInfo());
    }

    public ExchangeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExchangeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
