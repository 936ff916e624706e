/*
 * Shows a full-screen transparent dialog with a reward's two text lines and a unit suffix chosen
 * by reward type. The card drops in from above the screen with a bounce, and on close it fades out
 * toward the upper right. onCreate runs the steps in order: window setup, view lookup, measuring
 * the host activity's content area and binding text, close wiring, then the enter animation. The
 * measured sizes are shared fields that both animations read to place dialogLayout with absolute
 * coordinates.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.red_packet.RewardDialog;
import com.melrovel.helper.BYSystemHelper;

public class RedPacketForInviteDialog extends Dialog {
    private Context context;
    private LinearLayout dialogLayout;
    private View backgroundView;
    private RewardDialog rewardDialog;
    private int contentWidth;
    private int contentHeight;
    private int dialogHeight;
    private int dialogWidth;

    /**
     * Package-private. The context must be an Activity, since initSize casts it to reach the
     * content view. With a null rewardDialog nothing is measured or bound.
     */
    RedPacketForInviteDialog(@NonNull Context context, RewardDialog rewardDialog) {
        super(context, R.style.TransparentDialog);
        this.rewardDialog = rewardDialog;
        this.context = context;
    }

    private void initViews() {

        dialogLayout = findViewById(R.id.llDialog);
        backgroundView = findViewById(R.id.bgView);
    }

    private void initSize() {
        if (rewardDialog == null) {
            return;
        }

        contentHeight = ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content).getHeight();
        contentWidth = ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content).getWidth();
        // Card size in pixels, used only to compute animation positions; it resizes no view.
        dialogWidth = BYSystemHelper.dp2px(context, 300);
        dialogHeight = BYSystemHelper.dp2px(context, 247.5f);

        bindContent();
    }

    private void initCloseButton() {

        View img = findViewById(R.id.imageClose);
        img.setOnClickListener(v -> startExitAnimation());
    }

    private void startEnterAnimation() {

        // 从屏幕上方落到居中位置，带回弹
        final float initY = -dialogHeight / (contentHeight / 2f + dialogHeight / 2f);

        // With contentHeight 1600 px and dialogHeight 400 px, translateY is 1000 and initY is
        // −0.4, so the card starts at Y −400, just above the top edge. initScaleY is 0.6, so it
        // ends at Y 600, which is centred (800 − 200).
        final float translateY = contentHeight / 2f + dialogHeight / 2f;

        final float initScaleY = 1 + initY;

        // The keyframes overshoot and settle: in the same example Y runs −400, 800, 550, 620, then
        // 600.
        ValueAnimator dialogAnimator = ValueAnimator.ofFloat(
                initY,
                initScaleY + 0.2f,
                initScaleY - 0.05f,
                initScaleY + 0.02f,
                initScaleY
        );
        dialogAnimator.setDuration(800);
        dialogAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            dialogLayout.setY(translateY * value);

        });
        dialogAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        dialogAnimator.start();

        ValueAnimator countAnimator = ValueAnimator.ofFloat(0, 1);
        countAnimator.setDuration(800);
        countAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            backgroundView.setAlpha(value * 0.6f);
        });
        countAnimator.start();
    }

    private void bindContent() {

        TextView tvContent1 = findViewById(R.id.tvContent1);
        tvContent1.setText(rewardDialog.content1);

        TextView tvContent2 = findViewById(R.id.tvContent2);
        tvContent2.setText(rewardDialog.content2);

        TextView tvLast = findViewById(R.id.tvLast);
        RelativeLayout rlContent1 = findViewById(R.id.rlContent1);
        // The cast requires rlContent1's parent to be a FrameLayout. The params are set back after
        // the switch so the new top margin is laid out.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rlContent1.getLayoutParams();

        // A null or empty type hides the unit text and keeps the layout's margin and text sizes.
        if (!TextUtils.isEmpty(rewardDialog.rewardType)) {
            tvLast.setVisibility(View.VISIBLE);
            switch (rewardDialog.rewardType) {
                case "1":
                    params.setMargins(0, BYSystemHelper.dp2px(context, 32), 0, 0);
                    tvLast.setText("元");
                    tvLast.setTextSize(25);
                    tvContent1.setTextSize(60);
                    break;
                case "5":
                    params.setMargins(0, BYSystemHelper.dp2px(context, 32), 0, 0);
                    tvLast.setText("金币");
                    tvLast.setTextSize(14);
                    tvContent1.setTextSize(60);
                    break;
                default:
                    params.setMargins(0, BYSystemHelper.dp2px(context, 40), 0, 0);
                    tvContent1.setTextSize(35);
                    tvLast.setVisibility(View.GONE);
            }

            rlContent1.setLayoutParams(params);
        } else {
            tvLast.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_red_packet_for_invite);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // The window does no dimming; backgroundView's alpha dims instead, so the dimming can
            // be animated.
            window.setDimAmount(0);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // dialogLayout and backgroundView must be found and the sizes measured before
        // startEnterAnimation reads them.
        initViews();
        initSize();
        initCloseButton();
        startEnterAnimation();
    }

    private void startExitAnimation() {

        // With contentWidth 1080 and dialogWidth 900, startX is 90 and transX is 990, so X ends at
        // 1080, just off the right edge. Y ends at startY − transY, which is 123 dp from the top.
        final float startX = contentWidth / 2f - dialogWidth / 2f;
        final float startY = contentHeight / 2f - dialogHeight / 2f;
        final float transX = contentWidth / 2f + dialogWidth / 2f;
        final float transY = startY - BYSystemHelper.dp2px(context, 123);


        ValueAnimator endAnimator = ValueAnimator.ofFloat(0, 1);
        endAnimator.setDuration(200);
        endAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            backgroundView.setAlpha((1 - value) * 0.6f);
            dialogLayout.setAlpha(1 - value);
            // 淡出并向右上方移出，动画结束后再dismiss
            dialogLayout.setY(startY - transY * value);
            dialogLayout.setX(startX + value * transX);
        });
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dismissing only at the end keeps the views on screen while they fade.
                dismiss();
            }
        });
        endAnimator.start();

    }
}
