/*
 * Shows a ServiceInfo in a full-width dialog pinned to the bottom of the screen. Its title goes in
 * the header, and its data list is rendered by WelfareServiceAdapter in a vertical
 * PullRecyclerView with pull-to-refresh and load-more turned off. The whole view is built once in
 * the constructor, so later changes to the ServiceInfo are not reflected. The close button records
 * a tracking event before cancelling.
 */
package com.melrovel.fu.activity.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.WelfareServiceAdapter;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class WelfareServiceBottomDialog extends Dialog {
    private TextView titleView;
    private PullRecyclerView pullRecyclerView;
    private WelfareServiceAdapter adapter;
    private WelfareCollectionBean.ServiceInfo serviceInfo;
    private Activity activity;

    public WelfareServiceBottomDialog(@NonNull Context context, WelfareCollectionBean.ServiceInfo serviceInfo) {
        super(context, R.style.TransparentDialog);
        this.serviceInfo = serviceInfo;
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        activity = (Activity) context;
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_welfare_service_bottom);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        // Touches outside the dialog do not dismiss it, so the close button is the in-dialog way
        // out.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.close).setOnClickListener(v -> {
            // The activity is passed as the parameter source only when it implements
            // IBiParamSource; otherwise null is sent.
            Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_baoyou_tuihuo_tanchuang_guanbi", null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
            cancel();
        });
        pullRecyclerView = (PullRecyclerView) findViewById(R.id.list);
        pullRecyclerView.setBackgroundResource(R.color.white);
        titleView = (TextView) findViewById(R.id.title);
        // Falls back to a fixed title when the info's title is null or empty.
        titleView.setText(TextUtils.isEmpty(serviceInfo.getTitle()) ? "服务说明" : serviceInfo.getTitle());
        adapter = new WelfareServiceAdapter(getContext(), serviceInfo.getData());

        // 设置recycleview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        pullRecyclerView.setLayoutManager(linearLayoutManager);
        // The list shows static content, so both pull gestures are disabled.
        pullRecyclerView.setRefreshEnabled(false);
        pullRecyclerView.setLoadMoreEnabled(false);
        pullRecyclerView.setAdapter(adapter);
    }
}
