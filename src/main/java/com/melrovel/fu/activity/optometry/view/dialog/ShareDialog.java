/*
 * Bottom share sheet with a cancel text and three share icons, all routed to one onClick that
 * switches on the view id. Each icon dismisses the sheet and then passes its type constant to the
 * listener set by setShareListener. Cancel only dismisses. With no listener set, every click just
 * closes the dialog.
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 分享弹层
 */
@NBSInstrumented
public class ShareDialog extends Dialog implements View.OnClickListener {

    private TextView cancelText;

    private ImageView wechatButton;
    private ImageView momentButton;
    private ImageView weiboButton;

    private OnShareListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.TransparentDialog);

        // initViews must run first, because bindListeners uses the views it finds.
        initViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(R.layout.view_optometry_share);

        cancelText = (TextView) findViewById(R.id.tv_cancel_share);

        wechatButton = (ImageView) findViewById(R.id.iv_wechat);
        momentButton = (ImageView) findViewById(R.id.iv_moment);
        weiboButton = (ImageView) findViewById(R.id.iv_weibo);

        int width = BYSystemHelper.getScreenWidth(getContext());
        // Full screen width and 185 dp high, anchored to the bottom of the screen.
        int height = BYSystemHelper.dp2px(getContext(), 185f);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(width, height);
    }

    private void bindListeners() {
        cancelText.setOnClickListener(this);

        wechatButton.setOnClickListener(this);
        momentButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
    }

    public void setShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The paired enter and exit calls bracket the click for the instrumentation library; every
        // branch reaches the exit call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_cancel_share:
                dismiss();
                break;
            case R.id.iv_wechat:
                // Dismiss comes before the callback, so the sheet is already closing when the
                // listener starts the share.
                dismiss();
                if (listener != null) {
                    listener.onShare(OnShareListener.TYPE_WECHAT);
                }
                break;
            case R.id.iv_moment:
                dismiss();
                if (listener != null) {
                    listener.onShare(OnShareListener.TYPE_MOMENT);
                }
                break;
            case R.id.iv_weibo:
                dismiss();
                if (listener != null) {
                    listener.onShare(OnShareListener.TYPE_WEIBO);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnShareListener {
        /**
         * Distinct values 1 to 3, passed to onShare to identify which icon was tapped.
         */
        public static final int TYPE_WECHAT = 1;
        public static final int TYPE_MOMENT = 2;
        public static final int TYPE_WEIBO = 3;

        public void onShare(int shareType);
    }
}
