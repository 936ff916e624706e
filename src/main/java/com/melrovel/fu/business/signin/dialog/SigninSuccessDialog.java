/*
 * Shows a full-screen sign-in result dialog in which a closed box scales in, wiggles and
 * cross-fades into an open box, followed by glow and title effects. Callers pass the texts and
 * mode through setData, and may set a share listener, before calling show. show either skips
 * showing when there is no coin text, or runs one of two listener-chained animation sequences
 * chosen by alreadyReceived. The simple sequence fades itself out two seconds after its glow
 * starts. The full sequence also reveals the close, share and tip views and keeps the share button
 * pulsing. Both ways out go through dismissWithAnimation, which fades the dim background and the
 * content together and then cancels the dialog.
 */
package com.melrovel.fu.business.signin.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * describe：签到成功弹窗
 */
public class SigninSuccessDialog extends Dialog{

    /**
     * Kept so the share click can pass it as the statistics parameter source when it implements
     * IBiParamSource.
     */
    private Context context;
    private LinearLayout bgPageLayout;
    private View titleLayout;
    private ImageView boxClosedView, boxOpenView, yellowLightView, lightMiddleView, lightLeftView, lightRightView, closeView;
    private TextView coinsView, shareView, bottomTipView, titleView;
    private View dialogLayout;
    /**
     * Picks the simple or full animation in show, and when true makes the close button do nothing.
     */
    private boolean alreadyReceived;
    /**
     * Only read inside show, so setData must be called before show for the texts to appear.
     */
    private String coinsText, shareText, bottomTipText;
    private OnShareClickListener shareClickListener;

    /**
     * initViews runs here, so window setup and view binding are finished before the first show.
     */
    public SigninSuccessDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public void show() {
        // Returning early keeps repeated show calls from rebinding text and restarting a second
        // animation chain on the same views.
        if (isShowing()){
            return;
        }
        // With no coin text the dialog is never shown, whatever the mode.
        if (TextUtils.isEmpty(coinsText)){
            dismiss();
        } else if (alreadyReceived){
            // The simple path binds only the coin count, and its animation never makes the share
            // or tip views visible.
            coinsView.setText(coinsText);
            super.show();
            // The animation is posted 50 ms after the window is shown. The no-arg Handler binds to
            // the calling thread's looper, so show must be called on a looper thread such as the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSimpleAnimation();
                }
            },50);
        } else {
            coinsView.setText(coinsText);
            shareView.setText(shareText);
            bottomTipView.setText(bottomTipText);
            super.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playFullAnimation();
                }
            },50);
        }
    }

    // 仅展示标题和挖到的数量，随后自动关闭
    private void playSimpleAnimation() {
        //半透明背景色渐变
        ObjectAnimator bgObjectAnim = ObjectAnimator.ofInt(bgPageLayout, "backgroundColor", 0x00000000, 0x99000000);
        // ArgbEvaluator makes the animator blend each colour channel; plain int interpolation of
        // the packed value would pass through wrong colours. Here the black overlay's alpha rises
        // from 0x00 to 0x99 over 300 ms.
        bgObjectAnim.setEvaluator(new ArgbEvaluator());
        bgObjectAnim.setDuration(300);
        ObjectAnimator boxClosedXObjectAnim = ObjectAnimator.ofFloat(boxClosedView, "scaleX", 0, 1.0f).setDuration(300);
        ObjectAnimator boxClosedYObjectAnim = ObjectAnimator.ofFloat(boxClosedView, "scaleY", 0, 1.0f).setDuration(300);
        ObjectAnimator boxClosedTransformAnim = ObjectAnimator.ofFloat(boxClosedView, "rotation", 0f, 8F, -8F, 0f).setDuration(300);
        ObjectAnimator boxClosedAlphaAnim = ObjectAnimator.ofFloat(boxClosedView, "alpha", 1f, 0f).setDuration(200);
        ObjectAnimator boxOpenAlphaAnim = ObjectAnimator.ofFloat(boxOpenView, "alpha", 0f, 1f).setDuration(300);
        ObjectAnimator boxOpenXObjectAnim = ObjectAnimator.ofFloat(boxOpenView, "scaleX", 1f, 0.9f, 1f).setDuration(400);
        ObjectAnimator boxOpenYObjectAnim = ObjectAnimator.ofFloat(boxOpenView, "scaleY", 1f, 0.9f, 1f).setDuration(400);
        ObjectAnimator yellowLightXObjectAnim = ObjectAnimator.ofFloat(yellowLightView, "scaleX", 0, 1.0f).setDuration(300);
        ObjectAnimator yellowLightYObjectAnim = ObjectAnimator.ofFloat(yellowLightView, "scaleY", 0, 1.0f).setDuration(300);
        ObjectAnimator titleAlphaAnim = ObjectAnimator.ofFloat(titleLayout, "alpha", 0.0f, 1.0f).setDuration(300);
        // Steps are chained through listeners, not an AnimatorSet. Traced: the box scales in
        // during the 300 ms background fade, wiggles for 300 ms, cross-fades over 300 ms and
        // pulses for 400 ms. The glow and title therefore begin about 1300 ms after the start.
        bgObjectAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                boxClosedXObjectAnim.start();
                boxClosedYObjectAnim.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                boxClosedTransformAnim.start();
            }
        });
        boxClosedTransformAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boxClosedAlphaAnim.start();
            }
        });
        // Starting the open box on the start of the closed box's fade makes the two images
        // cross-fade instead of leaving a gap.
        boxClosedAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                boxOpenView.setVisibility(View.VISIBLE);
                boxOpenAlphaAnim.start();
            }
        });
        boxOpenAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boxOpenXObjectAnim.start();
                boxOpenYObjectAnim.start();
            }
        });
        // Only the Y pulse is watched; X has the same 400 ms duration, so both finish together.
        boxOpenYObjectAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                yellowLightView.setVisibility(View.VISIBLE);
                // The title text is set in code only on this path; the full path keeps whatever
                // text the layout gives it.
                titleView.setText("恭喜又挖到");
                titleLayout.setVisibility(View.VISIBLE);
                yellowLightXObjectAnim.start();
                yellowLightYObjectAnim.start();
                titleAlphaAnim.start();
                // Auto-close: 2000 ms after the glow starts, a 300 ms fade-out runs. This path
                // needs it because the close button is disabled when alreadyReceived is true.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissWithAnimation(300);
                    }
                }, 2000);
            }
        });
        dialogLayout.setVisibility(View.VISIBLE);
        bgObjectAnim.start();
    }

    /**
     * The parameter order differs from the field order in the class; coinsText is the value show
     * checks for emptiness.
     */
    public void setData(String bottomTipText, String shareText, String coinsText, boolean alreadyReceived) {
        this.alreadyReceived = alreadyReceived;
        this.bottomTipText = bottomTipText;
        this.shareText = shareText;
        this.coinsText = coinsText;
    }

    /**
     * Repeats the simple box-opening chain, then reveals the title, glow, close, share and tip
     * views at once, followed by staggered light flashes.
     */
    private void playFullAnimation() {
        //半透明背景色渐变
        ObjectAnimator bgObjectAnim = ObjectAnimator.ofInt(bgPageLayout, "backgroundColor", 0x00000000, 0x99000000);
        bgObjectAnim.setEvaluator(new ArgbEvaluator());
        bgObjectAnim.setDuration(300);
        ObjectAnimator boxClosedXObjectAnim = ObjectAnimator.ofFloat(boxClosedView, "scaleX", 0, 1.0f).setDuration(300);
        ObjectAnimator boxClosedYObjectAnim = ObjectAnimator.ofFloat(boxClosedView, "scaleY", 0, 1.0f).setDuration(300);
        ObjectAnimator boxClosedTransformAnim = ObjectAnimator.ofFloat(boxClosedView, "rotation", 0f, 8F, -8F, 0f).setDuration(300);
        ObjectAnimator boxClosedAlphaAnim = ObjectAnimator.ofFloat(boxClosedView, "alpha", 1f, 0f).setDuration(200);
        ObjectAnimator boxOpenAlphaAnim = ObjectAnimator.ofFloat(boxOpenView, "alpha", 0f, 1f).setDuration(300);
        ObjectAnimator boxOpenXObjectAnim = ObjectAnimator.ofFloat(boxOpenView, "scaleX", 1f, 0.9f, 1f).setDuration(400);
        ObjectAnimator boxOpenYObjectAnim = ObjectAnimator.ofFloat(boxOpenView, "scaleY", 1f, 0.9f, 1f).setDuration(400);
        ObjectAnimator yellowLightXObjectAnim = ObjectAnimator.ofFloat(yellowLightView, "scaleX", 0, 1.0f).setDuration(300);
        ObjectAnimator yellowLightYObjectAnim = ObjectAnimator.ofFloat(yellowLightView, "scaleY", 0, 1.0f).setDuration(300);
        // Each light flash scales 0 → 1 → 0 over 600 ms, so it grows and vanishes again.
        ObjectAnimator lightLeftXObjectAnim = ObjectAnimator.ofFloat(lightLeftView, "scaleX", 0, 1.0f, 0).setDuration(600);
        ObjectAnimator lightLeftYObjectAnim = ObjectAnimator.ofFloat(lightLeftView, "scaleY", 0, 1.0f, 0).setDuration(600);
        ObjectAnimator titleAlphaAnim = ObjectAnimator.ofFloat(titleLayout, "alpha", 0.0f, 1.0f).setDuration(300);
        ObjectAnimator bottomAlphaAnim = ObjectAnimator.ofFloat(bottomTipView, "alpha", 0.0f, 1.0f).setDuration(300);
        ObjectAnimator closeAlphaAnim = ObjectAnimator.ofFloat(closeView, "alpha", 0.0f, 1.0f).setDuration(300);
        ObjectAnimator shareAlphaAnim = ObjectAnimator.ofFloat(shareView, "alpha", 0.0f, 1.0f).setDuration(300);
        ObjectAnimator lightMiddleXObjectAnim = ObjectAnimator.ofFloat(lightMiddleView, "scaleX", 0, 1.0f, 0).setDuration(600);
        ObjectAnimator lightMiddleYObjectAnim = ObjectAnimator.ofFloat(lightMiddleView, "scaleY", 0, 1.0f, 0).setDuration(600);
        ObjectAnimator lightRightXObjectAnim = ObjectAnimator.ofFloat(lightRightView, "scaleX", 0, 1.0f, 0).setDuration(600);
        ObjectAnimator lightRightYObjectAnim = ObjectAnimator.ofFloat(lightRightView, "scaleY", 0, 1.0f, 0).setDuration(600);
        ObjectAnimator shareScaleXObjectAnim = ObjectAnimator.ofFloat(shareView, "scaleX", 1.0f, 1.1f, 1.0f).setDuration(600);
        // A repeat count of -1 is ValueAnimator.INFINITE. The share button pulses 1.0 → 1.1 → 1.0
        // every 600 ms with nothing in this class stopping it.
        shareScaleXObjectAnim.setRepeatCount(-1);
        shareScaleXObjectAnim.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator shareScaleYObjectAnim = ObjectAnimator.ofFloat(shareView, "scaleY", 1.0f, 1.1f, 1.0f).setDuration(600);
        shareScaleYObjectAnim.setRepeatCount(-1);
        shareScaleYObjectAnim.setRepeatMode(ObjectAnimator.RESTART);
        // One listener reveals every remaining view and starts all their fade-ins at the same
        // moment, once the open box's pulse ends.
        AnimatorListenerAdapter yellowLightAnimListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                yellowLightView.setVisibility(View.VISIBLE);
                lightLeftView.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.VISIBLE);
                bottomTipView.setVisibility(View.VISIBLE);
                titleAlphaAnim.start();
                yellowLightXObjectAnim.start();
                yellowLightYObjectAnim.start();
                lightLeftXObjectAnim.start();
                lightLeftYObjectAnim.start();
                bottomAlphaAnim.start();
                shareAlphaAnim.start();
                closeAlphaAnim.start();
            }
        };
        bgObjectAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                boxClosedXObjectAnim.start();
                boxClosedYObjectAnim.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                boxClosedTransformAnim.start();
            }
        });
        boxClosedTransformAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boxClosedAlphaAnim.start();
            }
        });
        boxClosedAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                boxOpenView.setVisibility(View.VISIBLE);
                boxOpenAlphaAnim.start();
            }
        });
        boxOpenAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boxOpenXObjectAnim.start();
                boxOpenYObjectAnim.start();
            }
        });
        boxOpenYObjectAnim.addListener(yellowLightAnimListener);
        // Staggering: call the moment the open-box pulse ends t. The middle light starts at t+300
        // ms, after the close button's fade-in. The right light and the share pulse start at t+600
        // ms, after the left flash.
        closeAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lightMiddleView.setVisibility(View.VISIBLE);
                lightMiddleXObjectAnim.start();
                lightMiddleYObjectAnim.start();
            }
        });
        lightLeftXObjectAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lightRightView.setVisibility(View.VISIBLE);
                lightRightXObjectAnim.start();
                lightRightYObjectAnim.start();
                shareScaleXObjectAnim.start();
                shareScaleYObjectAnim.start();
            }
        });
        dialogLayout.setVisibility(View.VISIBLE);
        bgObjectAnim.start();
    }

    private void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        // requestFeature must come before setContentView, or the platform throws; that is why this
        // order is fixed.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = (FrameLayout) getWindow().getDecorView();
        // Clearing the decor view's padding together with the MATCH_PARENT size below lets the
        // layout cover the whole window.
        container.setPadding(0, 0, 0, 0);
        // 内容布局
        setContentView(R.layout.dialog_signin_success);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The system dim is removed because bgPageLayout animates its own dim overlay; keeping
        // both would double-darken the screen.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // 去除背景变暗
        params.windowAnimations = -1;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        bgPageLayout = findViewById(R.id.bgPageLayout);
        titleLayout = findViewById(R.id.titleLayout);
        coinsView = findViewById(R.id.tvDigCoins);
        titleView = findViewById(R.id.tvTitle);
        dialogLayout = findViewById(R.id.dialogLayout);
        shareView = findViewById(R.id.tvShare);
        closeView = findViewById(R.id.imgClose);
        boxClosedView = findViewById(R.id.imgBoxClosed);
        boxOpenView = findViewById(R.id.imgBoxOpen);
        yellowLightView = findViewById(R.id.imgYellowLight);
        lightMiddleView = findViewById(R.id.imgLightMiddle);
        lightLeftView = findViewById(R.id.imgLightLeft);
        lightRightView = findViewById(R.id.imgLightRight);
        // A tap only closes when alreadyReceived is false, so in the simple mode the timed
        // auto-close is the only animated way out.
        closeView.setOnClickListener(v -> {
            if (!alreadyReceived) {
                dismissWithAnimation(200);
            }
        });
        shareView.setOnClickListener(v -> {
            // The statistics event is sent before the callback and is sent even when no listener
            // is set. The context is passed only when it implements IBiParamSource, otherwise
            // null.
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_dialog_invition_button", null, context instanceof IBiParamSource ? ((IBiParamSource) context) : null);
            if (shareClickListener != null) { // 回调自定义的分享动作
                shareClickListener.onShareClick();
            }
        });
        bottomTipView = findViewById(R.id.tvBottomTip);
    }

    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    private void dismissWithAnimation(int duration) {
        //半透明背景色渐变
        ObjectAnimator bgObjectAnim = ObjectAnimator.ofInt(bgPageLayout, "backgroundColor", 0x99000000, 0x00000000);
        bgObjectAnim.setEvaluator(new ArgbEvaluator());
        bgObjectAnim.setDuration(duration);
        // Background and content fade in parallel for the same duration; only the content fade's
        // end triggers cancel, which also notifies any cancel listener before dismissing.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dialogLayout, "alpha", 1.0f, 0.0f).setDuration(duration);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cancel();
            }
        });
        bgObjectAnim.start();
        alphaAnim.start();
    }

    public interface OnShareClickListener {
        void onShareClick();
    }
}
