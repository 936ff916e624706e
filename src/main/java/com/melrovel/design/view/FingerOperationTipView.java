/*
 * Gesture hint overlay with a one-finger line and a two-finger line, whose text and icons are set
 * by showModelTip, showPictureTip or showTextTip. Each of these records a tipType that getTipType
 * returns, 0 before any call. startAnimations fades the panel in and out while a rounded
 * background blinks behind it. The animators are cancelled and dropped when restarted or when the
 * view leaves the window.
 */
package com.melrovel.design.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

public class FingerOperationTipView extends FrameLayout {
    private View mainView;
    private View bgView;

    private TextView singleFingerTipText;
    private TextView twoFingerTipText;
    private ImageView singleFingerIcon;
    private ImageView twoFingerIcon;

    private ObjectAnimator bgAnimator;
    private ObjectAnimator mainAnimator;

    private int tipType; // 1-模型提示；2-图片提示; 3-文字提示

    public FingerOperationTipView(@NonNull Context context) {
        this(context, null);
    }

    public FingerOperationTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FingerOperationTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout as the view's children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_finger_operation_tip, this);
        bindViews(rootView);
    }

    private void bindViews(View view){
        mainView = view.findViewById(R.id.mainView);
        bgView = view.findViewById(R.id.bgView);

        singleFingerTipText = view.findViewById(R.id.tvSingleFingerTip);
        twoFingerTipText = view.findViewById(R.id.tvTwoFingerTip);
        singleFingerIcon = view.findViewById(R.id.ivSingleFingerTip);
        twoFingerIcon = view.findViewById(R.id.ivTwoFingerTip);

        int bgColor = 0xFFE0E0E0;
        int radius = BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 13.0F);

        // Rounded background with a 13 dp radius converted to pixels.
        bgView.setBackground(ByDrawableUtils.createRoundedDrawable(bgColor, radius));
        // The background starts transparent and becomes visible only through bgAnimator.
        bgView.setAlpha(0F);
    }

    /**
     * Cancels any running animator and clears both references, so it can be called any number of
     * times, also before any start.
     */
    public void cancelAnimations() {
        if(bgAnimator != null && bgAnimator.isRunning()) {
            bgAnimator.cancel();
        }
        bgAnimator = null;

        if(mainAnimator != null && mainAnimator.isRunning()) {
            mainAnimator.cancel();
        }
        mainAnimator = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stopping the animators on detach keeps them from running on a view that is no longer
        // shown.
        cancelAnimations();
    }

    public void startAnimations() {
        // The earlier animators are cancelled first, so two animators never drive the same alpha
        // at once.
        cancelAnimations();

        // Seven keyframes spread evenly over 2400 ms give six 400 ms steps, so the background
        // blinks in and out three times and ends transparent.
        bgAnimator = ObjectAnimator.ofFloat(bgView, "alpha", 0F, 1F, 0F, 1F, 0F, 1F, 0F);
        bgAnimator.setDuration(1200 * 2);
        bgAnimator.start();

        // The panel fades in over the first 400 ms, stays opaque until 2000 ms, fades out over the
        // last 400 ms and ends at alpha 0.
        mainAnimator = ObjectAnimator.ofFloat(mainView, "alpha", 0F, 1F, 1F, 1F, 1F, 1F ,0F);
        mainAnimator.setDuration(1200 * 2);
        mainAnimator.start();
    }

    public void showModelTip() {
        // The same tipType values 1, 2 and 3 described on the field are set by the three show
        // methods.
        tipType = 1;
        singleFingerTipText.setText("单指旋转模型");
        twoFingerTipText.setText("双指缩放模型");

        singleFingerIcon.setImageResource(R.mipmap.design_icon_single_finger_model);
        twoFingerIcon.setImageResource(R.mipmap.design_icon_double_finger_model);
    }

    public void showPictureTip() {
        tipType = 2;
        singleFingerTipText.setText("单指移动图片");
        twoFingerTipText.setText("双指缩放/旋转");

        singleFingerIcon.setImageResource(R.mipmap.design_icon_single_finger_pic);
        twoFingerIcon.setImageResource(R.mipmap.design_icon_double_finger_pic);
    }

    public void showTextTip() {
        tipType = 3;

        singleFingerTipText.setText("单指移动文字");
        twoFingerTipText.setText("双指缩放旋转");

        singleFingerIcon.setImageResource(R.mipmap.design_icon_single_finger_text);
        twoFingerIcon.setImageResource(R.mipmap.design_icon_double_finger_text);
    }

    public int getTipType() {
        return tipType;
    }
}
