/*
 * A full-window guide overlay with one image: show adds it directly to the activity's decor view,
 * a tap anywhere on it calls dismiss, which removes it again, and loadImage fills the image
 * through BYImageLoaderUtil. The shown flag tracks those two calls and is what isShown reports.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.BYImageLoaderUtil;

public class ShopcarRepurchaseGuideView extends LinearLayout {
    /**
     * Must be an Activity, since initView casts it to reach the window's decor view; any other
     * context type throws ClassCastException there.
     */
    private Context context;
    private boolean shown = false;
    private ViewGroup decorView;

    private View guideLayer;
    private ImageView guideImage;

    public ShopcarRepurchaseGuideView(Context context) {
        this(context, null);
    }

    public ShopcarRepurchaseGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShopcarRepurchaseGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        decorView = (ViewGroup) ((Activity)context).getWindow().getDecorView();
        // With attachToRoot true, inflate returns this view itself, so the click listener covers
        // the whole overlay.
        guideLayer = LayoutInflater.from(context).inflate(R.layout.layout_shopcar_repurchase_guide_layer, this, true);
        guideLayer.setOnClickListener(v -> dismiss());
        guideImage = guideLayer.findViewById(R.id.ivShopcarRepurchaseGuide);
    }

    public void show() {
        shown = true;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
        // addView throws if this view already has a parent, so show must not be called again
        // before dismiss.
        decorView.addView(this);
    }

    /**
     * 加载引导图片
     */
    public ShopcarRepurchaseGuideView loadImage(String guideImageUrl) {
        BYImageLoaderUtil.loadImage(context, guideImageUrl, guideImage);
        // Returns this so calls can be chained, for example loadImage(url).show().
        return this;
    }

    @Override
    public boolean isShown() {
        // Reports the flag set by show and dismiss instead of the framework's visibility check up
        // the hierarchy.
        return shown;
    }

    public void dismiss() {
        shown = false;
        decorView.removeView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
