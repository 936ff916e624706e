/*
 * Shows a delivery address card, or an empty-address prompt when no usable address exists, and
 * opens the address management screen when either is tapped. Every constructor chains to the
 * three-argument one, which inflates the layout into this FrameLayout and binds the views. setData
 * can therefore be called any time after construction.
 */
package com.melrovel.fu.view.redpacket;

import android.app.Activity;
import android.content.Context;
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
import com.melrovel.fu.activity.BYAddressManageActivity;
import com.melrovel.fu.domain.redpacket.AddressBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AddressView extends FrameLayout implements View.OnClickListener {

    private LinearLayout addressLayout;

    private TextView phoneText;
    private TextView nameText;
    private TextView addressDetailText;
    private TextView emptyAddressText;
    public AddressView(@NonNull Context context) {
        this(context,null);
    }


    /**
     * Inflating with this as root attaches the layout's views directly to this FrameLayout, so
     * findViewById on this view finds them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_address_manage, this);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address_manage);
        phoneText = (TextView)findViewById(R.id.tv_phone);
        nameText = (TextView)findViewById(R.id.tv_name);
        addressDetailText = (TextView)findViewById(R.id.tv_address_detail);
        emptyAddressText = (TextView)findViewById(R.id.tv_empty_address);
        addressLayout.setOnClickListener(this);
        emptyAddressText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The cast requires the view to be created with an Activity context. Any other context
        // type throws ClassCastException on tap.
        BYAddressManageActivity.launchFromOrderConfirm((Activity)getContext());
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(AddressBean bean){
        // An address counts as present only if the bean exists and both the address id and the
        // address text are non-empty. Otherwise only the prompt is shown, and the text fields keep
        // whatever they showed before.
        if(bean == null || TextUtils.isEmpty(bean.getAddressId()) || TextUtils.isEmpty(bean.getAddress())){
            addressLayout.setVisibility(GONE);
            emptyAddressText.setVisibility(VISIBLE);
            return;
        }
        addressLayout.setVisibility(VISIBLE);
        emptyAddressText.setVisibility(GONE);
        phoneText.setText(bean.getMobile());
        nameText.setText(bean.getReceiver());
        addressDetailText.setText(bean.getAddress());
    }

    public AddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AddressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
