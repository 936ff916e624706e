/*
 * Builds a splash introduction panel from an inflated layout, exposing its root for the caller to
 * attach, plus setters for a front image, a back image and a background colour.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;

public class BYSplashIntroduceView {
    private Context context;
    private ImageView frontImage;
    private ImageView backImage;
    private RelativeLayout rootLayout;

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated with a null parent, so the XML root's layout attributes are not applied; the
        // caller attaches the view returned by getRootView.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_splash_introduce, null);
        backImage = rootLayout.findViewById(R.id.iv_back);
        frontImage = rootLayout.findViewById(R.id.iv_front);
    }

    public BYSplashIntroduceView(Context context) {
        this.context = context;
        initViews();
    }

    public ViewGroup getRootView() {
        return rootLayout;
    }

    public void setFrontImage(int resId) {
        frontImage.setImageResource(resId);
    }

    public void setBackImage(int resId) {
        backImage.setImageResource(resId);
    }

    public void setBackgroundColorRes(int resId) {
        // resId is a colour resource, resolved through the context's resources.
        rootLayout.setBackgroundColor(context.getResources().getColor(resId));
    }
}
