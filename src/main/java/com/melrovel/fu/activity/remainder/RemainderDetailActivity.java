/*
 * Shows one balance transaction: serial number, type, optional order id, amount, time and
 * resulting balance. Opened through start, it receives a ready RemainderUsageBean and makes no
 * request. Opened by route with only a serial number, setGlobalData fetches the record from the
 * server. Requests carry the activity tag, so retry and onDestroy can cancel them.
 */
package com.melrovel.fu.activity.remainder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.remainder.RemainderUsageBean;
import com.melrovel.utils.ReClickHelper;

@Route(path = "/account/remainingSum/overageDetail")
public class RemainderDetailActivity extends TitleBarActivity {
    /**
     * Filled by ARouter injection, then read again from the intent in setGlobalData.
     */
    @Autowired(name = "serialNumber")
    String serialNumber;
    /**
     * True once any record has been shown, whether it came from the intent or from the server.
     */
    private boolean dataLoaded = false;

    private TextView serialNumView, typeNameView, orderIdView, dealView, timeView, remainderView;
    private View orderIdRow;

    private void bindViews() {
        serialNumView = (TextView) findViewById(R.id.tvSerialNum);
        typeNameView = (TextView) findViewById(R.id.tvTypeName);
        orderIdRow = findViewById(R.id.vOrderId);
        orderIdView = (TextView) findViewById(R.id.tvOrderId);
        dealView = (TextView) findViewById(R.id.tvDeal);
        timeView = (TextView) findViewById(R.id.tvTime);
        remainderView = (TextView) findViewById(R.id.tvRemainder);
    }

    private void loadUsage() {
        // Without a serial number nothing is requested, and no loading indicator appears.
        if (TextUtils.isEmpty(serialNumber)) return;
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("serialNumber", serialNumber);
        Net.postWithTag(API.REMAINDER_USAGE_DETAIL, params, new GsonCallback<RemainderUsageBean>(RemainderUsageBean.class) {
            @Override
            public void onSuccess(RemainderUsageBean remainderUsageBean) throws Exception {
                hideLoading();
                hideNetErrorView();
                showUsage(remainderUsageBean);
                dataLoaded = true;
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                // The network-error view only covers the page when nothing has been shown yet;
                // after that a failure just reports the error.
                if (!dataLoaded) showNetErrorView();
                showError(byError);
            }
        }, getTag());
    }

    @Override
    protected void onDestroy() {
        // Pending requests with this tag are cancelled before the base class tears down.
        Net.cancelRequests(getTag());
        super.onDestroy();
    }

    @Override
    protected void onNetRetry() {
        if (ReClickHelper.canClick()) {
            // Cancelling first keeps a retry from running beside an older request still in flight.
            Net.cancelRequests(getTag());
            loadUsage();
        }
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        // A bean in the intent takes precedence over the serial number: it is shown at once and
        // marks the data loaded.
        RemainderUsageBean usageBean = getIntent().getParcelableExtra("arg_remainder_usage_bean");
        if (usageBean != null) {
            dataLoaded = true;
            showUsage(usageBean);
        } else {
            serialNumber = getIntent().getStringExtra("serialNumber");
            if (!TextUtils.isEmpty(serialNumber)) loadUsage();
        }
    }

    @Override
    protected void setLayout() {
        setTitle("收支明细");
        inflateContent(R.layout.activity_remainder_detail);
        bindViews();
    }

    public static void start(Context context, RemainderUsageBean bean) {
        Intent intent = new Intent(context, RemainderDetailActivity.class);
        intent.putExtra("arg_remainder_usage_bean", bean);
        context.startActivity(intent);
    }

    private void showUsage(RemainderUsageBean bean) {
        serialNumView.setText(bean.serialNumber);
        typeNameView.setText(bean.remainderTypeName);
        // Records without an order id hide the whole order row rather than showing an empty value.
        if (TextUtils.isEmpty(bean.orderId)) {
            orderIdRow.setVisibility(View.GONE);
        } else {
            orderIdRow.setVisibility(View.VISIBLE);
            orderIdView.setText(bean.orderId);
        }
        // Amounts are shown as received with 元 appended, so deal "12.50" becomes "12.50元".
        dealView.setText(bean.deal + "元");
        timeView.setText(bean.remainderTime);
        remainderView.setText(bean.remainder + "元");
    }
}
