/*
 * Shows an order's latest tracking entry, its state and its time. Tapping it opens the stored
 * tracking URL in H5WebActivity. The view starts hidden; setData shows it and stores the URL, or
 * hides it when the trace is null. The click handler is wrapped in NBS instrumentation enter and
 * exit calls.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class OrderTrackView extends FrameLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView timeView;
    private String traceUrl;

    public OrderTrackView(Context context) {
        super(context);

        initViews();
    }

    public OrderTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public OrderTrackView(Context context, AttributeSet attrs, int defStyjkle) {
        super(context, attrs, defStyjkle);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_track, this, true);

        titleView = (TextView) findViewById(R.id.order_track_txt_title);
        timeView = (TextView) findViewById(R.id.order_track_txt_time);

        // The view listens to its own clicks, so the whole area is the tap target.
        setOnClickListener(this);

        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A tap before any data, or with a null traceUrl, still opens the web activity, with an
        // empty string as the mUrl extra.
        if (traceUrl == null) {
            traceUrl = "";
        }
        Intent intent = new Intent(getContext(), H5WebActivity.class);
        intent.putExtra("mUrl", traceUrl);
        getContext().startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null trace hides the view but keeps the previous traceUrl and texts.
     */
    public void setData(OrderDetailBean.OrderTrace trace) {
        if (trace == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        titleView.setText(trace.currentState);
        timeView.setText(trace.time);
        traceUrl = trace.traceUrl;
    }

}
