/*
 * Shows a floating welfare entry as a circular background image with no countdown, built from the
 * same view_float_yqp_card layout that FloatYqpCardView uses. setData loads the image for a new
 * bean or hides the view for null. The nested Builder creates the view for a still-living
 * Activity, attaches a click listener and sets the data.
 */
package com.melrovel.fu.ui.floatball;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.FloatPrivilegeInfoBean;

import java.lang.ref.WeakReference;

public class FloatSuperWelfareView extends FrameLayout {

    private ImageView bgView;
    private FloatPrivilegeInfoBean data;

    public FloatSuperWelfareView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_float_yqp_card,this);
        bgView = findViewById(R.id.floatBg);
    }

    /**
     * The attach and detach overrides only call the superclass, since this view has no timer to
     * start or stop.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Null hides the view and clears the data, and passing the same bean object again is ignored.
     * The image comes from the argument's bgSrc and is loaded with the application context.
     */
    public void setData(FloatPrivilegeInfoBean floatPrivilegeInfoBean) {
        if(floatPrivilegeInfoBean == null){
            setVisibility(GONE);
            data = null;
            return;
        }
        if (floatPrivilegeInfoBean == data) {
            return;
        }
        data = floatPrivilegeInfoBean;
        setVisibility(View.VISIBLE);
        GlideUtil.loadCircleImage(BYApplication.getAppContext(),floatPrivilegeInfoBean.bgSrc,bgView,R.mipmap.floating_layer_super_welfare);


    }


    public static class Builder{
        private WeakReference<Activity> activityReference;
        private OnClickListener clickListener;
        public Builder(Activity activity){
            activityReference = new WeakReference<Activity>(activity);
        }

        public Builder setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Returns null once the weakly held Activity is gone; the click listener is attached only
         * if one was set, and before setData runs.
         */
        public FloatSuperWelfareView build(FloatPrivilegeInfoBean floatPrivilegeInfoBean){
            if(activityReference.get() == null){
                return null;
            }
            FloatSuperWelfareView floatSuperWelfareView = new FloatSuperWelfareView(activityReference.get());
            if(clickListener != null){
                floatSuperWelfareView.setOnClickListener(clickListener);
            }
            floatSuperWelfareView.setData(floatPrivilegeInfoBean);
            return floatSuperWelfareView;
        }
    }


}
