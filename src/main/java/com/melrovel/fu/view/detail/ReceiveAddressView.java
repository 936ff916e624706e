/*
 * Shows a delivery address block. setData copies an address bean into four string fields, and
 * blank or missing input clears them. refreshViews then either shows the receiver name, phone and
 * joined address in the change-address row, or hides that row and shows the empty-address text
 * instead. Each constructor inflates the layout and looks up its child views once, before any data
 * arrives.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.replaceproduct.ReplaceApplyBean;

public class ReceiveAddressView extends FrameLayout {
    /**
     * Starts as an empty string while the other three fields start null. TextUtils.isEmpty treats
     * both as empty, so the view counts as empty until setData supplies values.
     */
    private String addressId = "";
    private String receiver;
    private String mobile;
    private String address;

    private RelativeLayout changeAddressLayout;
    private ImageView arrowView;
    private TextView receiverLabel;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView addressLabel;
    private TextView addressView;
    private TextView emptyAddressView;

    public ReceiveAddressView(Context context) {
        super(context);
        initViews();
    }

    public ReceiveAddressView(Context context,  AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    public ReceiveAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_receive_address, this, true);

        changeAddressLayout = findViewById(R.id.rl_change_address);
        arrowView = findViewById(R.id.iv_arrow);
        receiverLabel = findViewById(R.id.label_receiver);
        receiverNameView = findViewById(R.id.tv_receiver_name);
        receiverPhoneView = findViewById(R.id.tv_receiver_phone);
        addressLabel = findViewById(R.id.label_address);
        addressView = findViewById(R.id.tv_address);
        emptyAddressView = findViewById(R.id.tv_empty_address);
    }

    /**
     * True only when all four fields are null or empty, so a single non-empty field is enough to
     * show the filled layout.
     */
    private boolean isAddressEmpty(){
        return TextUtils.isEmpty(addressId)
                && TextUtils.isEmpty(receiver)
                && TextUtils.isEmpty(mobile)
                && TextUtils.isEmpty(address);
    }

    private void refreshViews() {
        if (isAddressEmpty()) {
            changeAddressLayout.setVisibility(GONE);
            emptyAddressView.setVisibility(VISIBLE);
        } else {
            changeAddressLayout.setVisibility(VISIBLE);
            emptyAddressView.setVisibility(GONE);

            receiverNameView.setText(receiver);
            receiverPhoneView.setText(mobile);
            addressView.setText(address);
        }
    }

    public String getAddressID() {
        return addressId;
    }

    /**
     * A null bean, or one whose isEmpty() is true, resets every field to empty, which makes
     * refreshViews show the empty-address text.
     */
    public void setData(ReplaceApplyBean.Address addressInfo) {
        if (addressInfo == null || addressInfo.isEmpty()) {
            addressId = "";
            receiver = "";
            mobile = "";
            address = "";
        } else {
            addressId = addressInfo.addressID;
            receiver = addressInfo.receiver;
            mobile = addressInfo.mobile;
            // Joins region and detail with one space and treats null parts as empty. For example,
            // address "X" with detail null gives "X " with a trailing space.
            address = (addressInfo.address == null ? "" : addressInfo.address) + " "
                    + (addressInfo.detailAddress == null ? "" : addressInfo.detailAddress);
        }
        refreshViews();
    }
}
