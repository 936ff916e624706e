/*
 * A network-error screen that consumes touches and, when tapped, retries through a caller-supplied
 * listener, but only while the device has a network connection. The inflated root is wired to this
 * view's onClick, which checks connectivity first and shows a toast instead of retrying when
 * offline.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.design.R;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class NetErrorView extends FrameLayout implements View.OnClickListener {

    public static final int rootId = R.id.view_net_error_root;


    private View rootView;

    private View.OnClickListener retryListener;


    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_net_error_m, this, true);

        rootView = findViewById(R.id.view_net_error_root);
        rootView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            BYMyToast.makeToastFromResource(getContext(), R.string.network_unavailable).show();
            // The exit call is repeated on this early return so that every enter call has a
            // matching exit.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        if (v == rootView) {
            if (retryListener != null)
                retryListener.onClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch stops taps from reaching views underneath the error screen.
        return true;
    }

    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setRetryClickListener(View.OnClickListener retryListener) {
        // A null argument is ignored, so once a retry listener is set it can be replaced but not
        // cleared.
        if (retryListener != null)
            this.retryListener = retryListener;
    }


    @Deprecated
    public void setVisible(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
