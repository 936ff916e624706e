/*
 * A share template view whose bind call fills a title, body text, a QR code image, a bottom
 * caption and a background image from its layout. The render listener is registered before any
 * image load begins. Each empty argument leaves that part as the layout defines it.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.view.share.BaseTemplateView;
import com.melrovel.fu.R;

public class ShareLongImageCashBackView extends BaseTemplateView {

    private View mainBgView;
    private TextView contentView;
    private TextView titleView;
    private ImageView codeImageView;
    private TextView textView;

    public ShareLongImageCashBackView(@NonNull Context context) {
        this(context, null);
    }

    public ShareLongImageCashBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLongImageCashBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_cash_back_long_image, this);
        mainBgView = findViewById(R.id.mainBg);
        contentView = findViewById(R.id.share_cash_back_long_content);
        titleView = findViewById(R.id.share_cash_back_long_title);
        codeImageView = findViewById(R.id.share_cash_back_long_code);
        textView = findViewById(R.id.share_cash_back_long_text);
    }

    /**
     * Text fields are set directly; the QR code and background go through the base class loaders,
     * which take URL strings here.
     */
    public void bind(String backgroundUrl,
                     String title, String content,
                     String qrCode, String bottomText,
                     OnRenderListener listener) {
        setRenderListener(listener);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(qrCode)) {
            loadImageInto(qrCode, codeImageView);
        }
        if (!TextUtils.isEmpty(bottomText)) {
            textView.setText(bottomText);
        }
        if (!TextUtils.isEmpty(backgroundUrl)) {
            loadBackground(backgroundUrl, mainBgView);
        }
    }
}
