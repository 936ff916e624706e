/*
 * Wraps the image-verification-code layout: every constructor inflates it once and exposes the
 * code field, code image, refresh button, frame and spinner as public fields for callers to wire
 * up. showLoading and hideLoading work as a pair that shows the spinner while disabling the image
 * and refresh controls.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melrovel.fu.R;
import com.melrovel.ui.BYDeleteableEditText;

public class ImageCodeLayout extends FrameLayout {
    public FrameLayout layoutImageValidate;
    public BYDeleteableEditText edtImageCode;
    public ImageView imgImageCode;
    public ImageView imgRefresh;
    public ProgressBar progressBar;

    public ImageCodeLayout(Context context) {
        super(context);
        initView();
    }

    public ImageCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageCodeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs from the constructors, so an override in a subclass would execute before that
     * subclass's own fields are initialized.
     */
    protected void initView(){
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.view_image_code,this,true);
        layoutImageValidate = (FrameLayout) findViewById(R.id.layout_image_validate);
        edtImageCode = (BYDeleteableEditText) findViewById(R.id.edttxt_img_code);
        imgImageCode = (ImageView) findViewById(R.id.imgvi_image_code);
        imgRefresh = (ImageView) findViewById(R.id.imgvi_image_validate_refresh);
        progressBar = (ProgressBar) findViewById(R.id.prg_loading);
        // The spinner starts hidden, so the initial state matches hideLoading.
        progressBar.setVisibility(GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        // Both controls are disabled while loading, so neither can fire another request until
        // hideLoading re-enables them.
        imgImageCode.setEnabled(false);
        imgRefresh.setEnabled(false);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
        imgImageCode.setEnabled(true);
        imgRefresh.setEnabled(true);
    }

}
