package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;

/**
 * Share poster of the dream factory combine page: a background, the body text, the mini-program
 * code and its caption. The result comes back once every image has loaded.
 */
public class DreamFactoryCombineStyle extends BaseTemplateView {

    private View mainBgView;
    private ImageView miniCodeView;
    private TextView mainContentView;
    private TextView qrCodeTextView;

    public DreamFactoryCombineStyle(@NonNull Context context) {
        this(context, null);
    }

    public DreamFactoryCombineStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DreamFactoryCombineStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (24 * density);
        content.setPadding(padding, padding, padding, padding);
        addView(content, new LayoutParams((int) (375 * density), LayoutParams.WRAP_CONTENT));
        mainBgView = content;

        mainContentView = new TextView(context);
        mainContentView.setTextColor(Color.parseColor("#333333"));
        mainContentView.setTextSize(16f);
        content.addView(mainContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        miniCodeView = new ImageView(context);
        miniCodeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams((int) (96 * density), (int) (96 * density));
        codeParams.topMargin = padding;
        content.addView(miniCodeView, codeParams);

        qrCodeTextView = new TextView(context);
        qrCodeTextView.setTextColor(Color.parseColor("#999999"));
        qrCodeTextView.setTextSize(12f);
        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        captionParams.topMargin = (int) (8 * density);
        content.addView(qrCodeTextView, captionParams);
    }

    /**
     * Images that fail to load fall back to local pictures, so only a missing bitmap capture makes
     * the result fail.
     */
    public void generateShareBitmap(String bgImageUrl, String codeUrl, String content, String qrCodeText, OnRenderListener listener) {
        reset();
        setRenderListener(listener);
        mainContentView.setText(content);
        qrCodeTextView.setText(qrCodeText);
        loadBackgroundWithFallback(bgImageUrl, mainBgView, R.drawable.dream_factory_poster);
        loadImageWithFallback(codeUrl, miniCodeView, R.drawable.ic_dream_factory_share_wechat_mini_default);
    }
}
