/*
 * Binds one group-buy record row: a role icon, the customer's name and phone, the product image,
 * title, spec, quantity and manufacturer, and a time string. initView inflates the layout and
 * caches every widget once. setData fills the widgets and keeps the model, so a tap on the product
 * image can open its routerUrl through the router utilities.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class YqpRecordItemView extends FrameLayout {
    public YqpRecordItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public YqpRecordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpRecordItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ImageView statusImage;
    private TextView nameText;
    private TextView phoneText;
    private ImageView productImage;
    private TextView productNameText;
    private TextView specText;
    private TextView countText;
    private TextView manufacturerText;
    private TextView timeText;

    /**
     * Read at click time, so the image tap always follows the most recent setData.
     */
    private YqpTogetherGroupModel.GroupRecordItem data;

    public void setData(YqpTogetherGroupModel.GroupRecordItem model) {
        data = model;
        // A null model is stored, but the widgets keep showing whatever was bound before.
        if (data == null) {
            return;
        }
        // Only the exact string "1" gets the leader icon; any other value, null included, gets the
        // member icon.
        if ("1".equals(model.customerStatus)) {
            statusImage.setImageResource(R.drawable.icon_yqp_tuanzhang);
        } else {
            statusImage.setImageResource(R.drawable.icon_yqp_tuanyuan);
        }
        nameText.setText(model.nickname);
        phoneText.setText(model.phoneNum);
        ImageLoaderUtil.displayDiskOnly(model.imageUrl,productImage);
        productNameText.setText(model.title);
        specText.setText("规格：" + model.sizeDes);
        countText.setText("x" + model.num);
        if (TextUtils.isEmpty(model.manufacturer)) {
            // INVISIBLE rather than GONE, so the row keeps the manufacturer's space and its layout
            // does not shift.
            manufacturerText.setVisibility(INVISIBLE);
        } else {
            manufacturerText.setVisibility(VISIBLE);
            manufacturerText.setText(model.manufacturer);
        }


        timeText.setText(model.time);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_yqp_record_item, this, true);
        statusImage = findViewById(R.id.customerStatus);
        nameText = findViewById(R.id.customerName);
        phoneText = findViewById(R.id.customerPhone);
        productImage = findViewById(R.id.productImage);
        productNameText = findViewById(R.id.productName);
        specText = findViewById(R.id.productSpec);
        countText = findViewById(R.id.productCount);
        manufacturerText = findViewById(R.id.productManufacturer);
        timeText = findViewById(R.id.yqpTime);
        // The listener is attached once here and reads the data field when tapped, so rebinding
        // needs no new listener.
        productImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the whole click body.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Does nothing until a model with a non-empty routerUrl has been set.
                if (data != null && !TextUtils.isEmpty(data.routerUrl)) {
                    // The cast requires this view to be created with an Activity context; any
                    // other context throws ClassCastException on tap.
                    Utils.getRouterUtils().openUrl((Activity) getContext(), data.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
