/*
 * Coffee long-image template. Construction inflates the layout into this view and looks up its
 * children; render then sets three optional texts and starts three strict image loads. The
 * listener gets one result: false if the background, cup or code image fails, otherwise a capture
 * once all three arrive.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.ui.BYCircleImageView;

/**
 * 咖啡长图分享
 */
public class CoffeeLongImageStyle extends BaseTemplateView {

    private View mainBg;

    private TextView descTv;

    private TextView descSecTv;

    private BYCircleImageView customCupImg;

    private ImageView miniCodeImg;

    private TextView codeHintView;

    /**
     * The shorter constructors delegate to the three-argument one, so inflation happens once.
     */
    public CoffeeLongImageStyle(@NonNull Context context) {
        this(context, null);
    }

    public CoffeeLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout directly to this view.
        LayoutInflater.from(context).inflate(R.layout.share_template_coffee_long_image_style, this);
        mainBg = findViewById(R.id.mainBg);
        descTv = findViewById(R.id.tv_share_coffee_desc);
        descSecTv = findViewById(R.id.tv_share_coffee_desc_sec);
        customCupImg = findViewById(R.id.iv_share_coffee_custom_cup);
        miniCodeImg = findViewById(R.id.iv_share_coffee_minicode);
        codeHintView = findViewById(R.id.tvCodeHint);
    }

    /**
     * 必定手动调用render
     */
    public void render(String bgImgPath,
                       String coffeeCupInfo,
                       String qrCodePath,
                       @Nullable String desc,
                       @Nullable String hintDesc,
                       String codeHintDesc,
                       OnRenderListener listener
                       ) {
        // The listener is set before any load is queued, because notifications without one are
        // skipped.
        this.setRenderListener(listener);
        // TextUtils.isEmpty treats null and "" alike, so either hides the view; INVISIBLE keeps
        // its space in the layout, unlike GONE.
        if (!TextUtils.isEmpty(desc)) {
            this.descTv.setText(desc);
            this.descTv.setVisibility(View.VISIBLE);
        } else {
            this.descTv.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(hintDesc)) {
            this.descSecTv.setText(hintDesc);
            this.descSecTv.setVisibility(View.VISIBLE);
        } else {
            this.descSecTv.setVisibility(View.INVISIBLE);
        }

        // codeHintDesc is not marked Nullable, yet null is handled the same way.
        if (!TextUtils.isEmpty(codeHintDesc)) {
            codeHintView.setText(codeHintDesc);
            codeHintView.setVisibility(View.VISIBLE);
        } else {
            codeHintView.setVisibility(View.INVISIBLE);
        }

        // These calls only queue the loads; the outcome reaches the listener later.
        this.loadBackground(bgImgPath, this.mainBg);
        this.loadImage(coffeeCupInfo, this.customCupImg);
        this.loadImage(qrCodePath, this.miniCodeImg);
    }


}
