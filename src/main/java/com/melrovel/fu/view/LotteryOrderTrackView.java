/*
 * Shows the current order-trace state and its time as a tappable row, and stays hidden until
 * setData receives a non-null trace. Tapping the row opens H5WebActivity with the stored trace URL
 * in the "mUrl" extra. The click handler is wrapped in NBSActionInstrumentation enter and exit
 * calls.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LotteryOrderTrackView extends FrameLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView timeView;
    private String traceUrl;

    public LotteryOrderTrackView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LotteryOrderTrackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LotteryOrderTrackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_lottery_order_track, this, true);
        titleView = findViewById(R.id.order_track_txt_title);
        timeView = findViewById(R.id.order_track_txt_time);
        // The whole view is the click target, not just the text.
        this.setOnClickListener(this);
        this.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A trace without a URL still opens the page, with an empty string as the extra.
        if (traceUrl == null) {
            traceUrl = "";
        }

        Intent intent = new Intent(getContext(), H5WebActivity.class);
        intent.putExtra("mUrl", traceUrl);
        getContext().startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null trace only hides the view; the URL from an earlier call is kept.
     */
    public void setData(OrderDetailBean.OrderTrace trace) {
        if (trace == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        titleView.setText(trace.currentState);
        timeView.setText(trace.time);
        traceUrl = trace.traceUrl;
    }


}
