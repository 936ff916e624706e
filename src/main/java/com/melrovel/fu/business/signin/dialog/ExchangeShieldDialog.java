/*
 * Dialog asking the user to confirm a shield exchange, with an image, hint text and a confirm
 * button. The constructor sets up the layout and the close button. loadImage, setHint and
 * setConfirmButton each return the dialog, so calls can be chained before show. The confirm action
 * is whatever listener the caller passes.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * 兑换护盾的弹窗
 */
public class ExchangeShieldDialog extends Dialog {
    private TextView hintView;
    private TextView confirmView;
    private ImageView imageView;

    public ExchangeShieldDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_exchange_shield);

        hintView = findViewById(R.id.tv_signIn_exchange_shield_hint);
        confirmView = findViewById(R.id.tv_signIn_exchange_shield_confirm);
        imageView = findViewById(R.id.iv_signIn_exchange_shield);
        // Closing cancels first and then logs the cancel tracking event, passing the host as
        // IBiParamSource when it implements it.
        findViewById(R.id.ivClose).setOnClickListener(view -> {
            cancel();
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_baohuzhao_duihuantanchuang_quxiao",
                    "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        });
        // Back can cancel too, but that path does not log the event.
        setCancelable(true);
    }

    public ExchangeShieldDialog loadImage(String iconUrl) {
        // The img_exchange_shield mipmap is the placeholder passed to GlideUtil.
        GlideUtil.loadImageWithPlaceholder(getContext(), iconUrl, imageView, R.mipmap.img_exchange_shield);
        return this;
    }

    public ExchangeShieldDialog setHint(String text) {
        // Empty text keeps the layout's hint.
        if (!TextUtils.isEmpty(text)) {
            hintView.setText(text);
        }
        return this;
    }

    public ExchangeShieldDialog setConfirmButton(String text, View.OnClickListener clickListener) {
        // Empty text skips both the label and the listener, so the confirm button keeps its layout
        // text and gets no listener here.
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
            confirmView.setOnClickListener(clickListener);
        }
        return this;
    }
}
