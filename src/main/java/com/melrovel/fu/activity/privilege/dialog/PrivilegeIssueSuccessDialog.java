/*
 * Shows a full-screen, non-cancelable dialog that deals and flips three cards, then counts down on
 * its confirm button and fires the confirm callback by itself when the count runs out. Callers set
 * the model, page container, card targets and listener before show(). show() triggers onCreate,
 * which binds views and shows a disabled, hidden button, and then posts the entry animation so
 * laid-out positions can be read. The end of the entry animation enables the button and starts the
 * countdown. dismiss() stops the countdown and plays an exit animation, closing the window only
 * when that animation ends.
 */
package com.melrovel.fu.activity.privilege.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.melrovel.app.lib.util.animate.AnimateUtil;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.NewUserDiscountDialogModel;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * description: 领券成功弹窗
 *
 */
@NBSInstrumented
public class PrivilegeIssueSuccessDialog extends Dialog implements View.OnClickListener {

    /**
     * Built from the Lifecycle given to the constructor; every animator set in this class is
     * passed to it through addAnimator before start().
     */
    private AnimateUtil animateHelper;

    // 父容器
    private View containerView;

    // 遮罩
    private View backgroundView;

    // 标题
    private TextView titleView;

    // 背景图
    private ImageView backgroundImage;

    // 确认按钮
    private Button confirmButton;

    // 中间券
    private ImageView centerCardImage;

    // 左券
    private ImageView leftCardImage;

    // 右券
    private ImageView rightCardImage;

    // 倒计时
    private Disposable countdownDisposable;

    // 弹窗内容
    private NewUserDiscountDialogModel discountModel;

    // pv参数
    private IPageContainer pageContainer;

    // 券消失的系统坐标
    private PointF leftTarget, centerTarget, rightTarget;


    /**
     * Called from onClick when the confirm button is tapped or when the countdown completes; if it
     * is null, confirming does nothing here.
     */
    private OnNewUserDiscountDialogClickListener clickListener;

    /**
     * Applies the transparent dialog theme; the Lifecycle is used only to create animateHelper.
     */
    public PrivilegeIssueSuccessDialog(@NonNull Context context, @NonNull Lifecycle lifecycle) {
        super(context, R.style.TransparentDialog);

        animateHelper = AnimateUtil.create(lifecycle);
    }

    /**
     * Called from onCreate after bindViews, so every view field is already set. Falls back to a
     * fixed title when the model is missing or its popNewTitle is empty.
     */
    private void setupContent() {
        String title = "送您一份惊喜福利！";
        if (discountModel != null && !TextUtils.isEmpty(discountModel.popNewTitle)) {
            title = discountModel.popNewTitle;
        }
        titleView.setText(title);

        // The button starts at a count of 3, disabled and invisible. The last phase of the entry
        // animation makes it visible and enabled, and the countdown then lowers the number.
        setCountdownText(3);
        confirmButton.setEnabled(false);
        confirmButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismiss() {
        // Stopping the countdown first keeps its completion from calling onClick while the exit
        // animation runs.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }

        // The real Dialog.dismiss waits until both exit phases finish, so the window stays up
        // about 1.1 s (300 ms fade plus 800 ms card flight). This reads view fields, so show()
        // must have run first.
        dismissWithAnimation(super::dismiss);

    }

    /**
     * Handles both real taps and the synthetic call from the countdown's completion. Both pass
     * through ReClickHelper.canClick(), so a call it rejects is dropped without notifying the
     * listener.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(!ReClickHelper.canClick()){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (R.id.btnConfirm == id){
            if (clickListener != null) {
                clickListener.onConfirmClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs during the first show(), before show() sets up the window, so bindViews and
     * setupContent finish before anything else touches the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privilege_issue_success);

        bindViews();

        setupContent();
    }

    @Override
    public void show() {
        super.show();

        // The window is styled after super.show(): no dim, a transparent background and
        // full-screen size. The layout's own vDialogBg view provides the mask that
        // dismissWithAnimation later fades.
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Back presses and outside touches cannot close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 延迟0.5s再启动动画
        containerView.post(this::playCardFlipAnimation);

        // Exposure parameters are reported only when a model was set. Because this reads
        // pageContainer, setPageContainer must be called before show() whenever a model is set.
        if (discountModel != null) {
            Utils.getBiUtils().getExpUtils().uploadParams(pageContainer.getBiParamSource(), discountModel.expRouterUrl);
        }
    }

    /**
     * Looks up the views from dialog_privilege_issue_success; only the confirm button gets a click
     * listener.
     */
    private void bindViews() {
        containerView = findViewById(R.id.vContainer);
        backgroundView = findViewById(R.id.vDialogBg);
        titleView = findViewById(R.id.tvTitle);
        backgroundImage = findViewById(R.id.ivBg);
        confirmButton = findViewById(R.id.btnConfirm);
        centerCardImage = findViewById(R.id.ivCardCenter);
        leftCardImage = findViewById(R.id.ivCardLeft);
        rightCardImage = findViewById(R.id.ivCardRight);

        confirmButton.setOnClickListener(this);
    }

    /**
     * Called from the end of the entry animation.
     */
    private void startCountdown() {
        // Disposes any earlier countdown, so a repeated start never leaves two timers updating the
        // button.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }

        // intervalRange(1, 3, 1 s delay, 1 s period) emits 1, 2 and 3 at 1 s, 2 s and 3 s. Mapping
        // 3 - t shows 2, 1 and 0 on the main thread, following the 3 set in setupContent. On
        // completion, right after 0, it calls onClick(confirmButton) as if the user had tapped.
        // Errors are only printed and do not confirm.
        countdownDisposable = Observable.intervalRange(1L, 3L, 1L, 1L, TimeUnit.SECONDS)
                .map(t -> 3L - t)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCountdownText, Throwable::printStackTrace, () -> onClick(confirmButton));
    }

    // 设置打开动画
    private void playCardFlipAnimation() {
        // Runs from containerView.post, so getX() returns laid-out positions. The side cards are
        // shifted to sit over the center card, and animatorSet1 slides them back to 0. For
        // example, a left card at x=100 with the center at x=400 gets translationX 300.
        leftCardImage.setTranslationX(centerCardImage.getX() - leftCardImage.getX());
        rightCardImage.setTranslationX(centerCardImage.getX() - rightCardImage.getX());

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(
                ObjectAnimator.ofFloat(leftCardImage, "translationX", leftCardImage.getTranslationX(), 0f),
                ObjectAnimator.ofFloat(rightCardImage, "translationX", rightCardImage.getTranslationX(), 0f)
        );
        // This 500 ms start delay is the pause before the cards spread; the spread itself lasts
        // 500 ms.
        animatorSet1.setStartDelay(500);
        animatorSet1.setDuration(500);

        // Turns all three cards edge-on (0 to -90 degrees) in 150 ms, so the image swap at the
        // start of the next phase is hidden.
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(
                ObjectAnimator.ofFloat(leftCardImage, "rotationY", 0f, -90f),
                ObjectAnimator.ofFloat(centerCardImage, "rotationY", 0f, -90f),
                ObjectAnimator.ofFloat(rightCardImage, "rotationY", 0f, -90f)
        );
        animatorSet2.setDuration(150);

        // Each sweep from 90 to -90 passes through 0. A face swapped in at the start is therefore
        // seen head-on halfway through and turns edge-on again at the end.
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(
                ObjectAnimator.ofFloat(leftCardImage, "rotationY", 90f, -90f),
                ObjectAnimator.ofFloat(centerCardImage, "rotationY", 90f, -90f),
                ObjectAnimator.ofFloat(rightCardImage, "rotationY", 90f, -90f)
        );
        animatorSet3.setDuration(300);
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Swaps in the three distinct card faces while the cards are edge-on.
                leftCardImage.setImageResource(R.mipmap.img_card_bg_tequanjin_new_user_discount_2);
                centerCardImage.setImageResource(R.mipmap.img_card_bg_baoyou_new_user_discount_2);
                rightCardImage.setImageResource(R.mipmap.img_card_bg_tuihuan_new_user_discount_2);
            }
        });

        AnimatorSet animatorSet4 = new AnimatorSet();
        animatorSet4.playTogether(
                ObjectAnimator.ofFloat(leftCardImage, "rotationY", 90f, -90f),
                ObjectAnimator.ofFloat(centerCardImage, "rotationY", 90f, -90f),
                ObjectAnimator.ofFloat(rightCardImage, "rotationY", 90f, -90f)
        );
        animatorSet4.setDuration(300);
        animatorSet4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Swaps all three cards to one shared image for the second full sweep.
                leftCardImage.setImageResource(R.mipmap.img_card_bg_new_user_discount_2);
                centerCardImage.setImageResource(R.mipmap.img_card_bg_new_user_discount_2);
                rightCardImage.setImageResource(R.mipmap.img_card_bg_new_user_discount_2);
            }
        });

        // The final 150 ms phase turns the cards from 90 to 0 so they end facing forward with
        // their distinct faces, and it fades the button from 0 to 1.
        AnimatorSet animatorSet5 = new AnimatorSet();
        animatorSet5.playTogether(
                ObjectAnimator.ofFloat(leftCardImage, "rotationY", 90f, 0f),
                ObjectAnimator.ofFloat(centerCardImage, "rotationY", 90f, 0f),
                ObjectAnimator.ofFloat(rightCardImage, "rotationY", 90f, 0f),
                ObjectAnimator.ofFloat(confirmButton, "alpha", 0f, 1f)
        );
        animatorSet5.setDuration(150);
        animatorSet5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Enabling the button and starting the countdown wait for the animation's end, so
                // the user cannot confirm mid-animation.
                confirmButton.setEnabled(true);
                startCountdown();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                leftCardImage.setImageResource(R.mipmap.img_card_bg_tequanjin_new_user_discount_2);
                centerCardImage.setImageResource(R.mipmap.img_card_bg_baoyou_new_user_discount_2);
                rightCardImage.setImageResource(R.mipmap.img_card_bg_tuihuan_new_user_discount_2);

                // Alpha is set to 0 before the button is made visible, so it does not flash at
                // full opacity before the fade animator applies.
                confirmButton.setAlpha(0f);
                confirmButton.setVisibility(View.VISIBLE);
            }
        });

        // The five phases run back to back: 500 ms delay + 500 + 150 + 300 + 300 + 150 ms, about
        // 1.9 s from the post until the button is enabled.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animatorSet1, animatorSet2, animatorSet3, animatorSet4, animatorSet5);
        animateHelper.addAnimator(set);
        set.start();
    }

    /**
     * Read by setupContent and show(); it must be set before show() for the custom title and the
     * exposure report to take effect.
     */
    public void setDiscountModel(NewUserDiscountDialogModel discountModel) {
        this.discountModel = discountModel;
    }

    /**
     * Any target may be null. A null target leaves that card in place while it shrinks in
     * dismissWithAnimation.
     */
    public void setCardTargets(PointF leftTarget, PointF centerTarget, PointF rightTarget) {
        this.leftTarget = leftTarget;
        this.centerTarget = centerTarget;
        this.rightTarget = rightTarget;
    }

    public void setClickListener(OnNewUserDiscountDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Supplies the BI parameter source read in show().
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * Runs action once the exit animation ends. dismiss() passes the superclass dismiss; other
     * callers may pass any Runnable or null.
     */
    public void dismissWithAnimation(Runnable action) {
        // Disabling the button first stops further taps during the exit.
        confirmButton.setEnabled(false);

        int statusBarHeight = BarUtils.getStatusBarHeight();

        // 标题、确认按钮与背景同时淡出
        AnimatorSet animatorSet1 = new AnimatorSet();
        // The first exit phase fades the title, the button, the background image and the mask
        // together over 300 ms.
        animatorSet1.playTogether(
                ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(confirmButton, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(backgroundImage, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f)
        );
        animatorSet1.setDuration(300);

        // 券漂移
        float leftMovedX = leftTarget != null ? leftTarget.x - (leftCardImage.getWidth() >> 1) : leftCardImage.getX();
        // Each target is treated as a card's center point in screen coordinates. Half the card's
        // size is subtracted to get the top-left corner, and the status bar height is also
        // subtracted from y. Example: target (540, 1200), card 200 x 120 and a status bar of 60
        // give x = 540 - 100 = 440 and y = 1200 - 60 - 60 = 1080. The >> 1 halves the width and
        // height as integers.
        float leftMovedY = leftTarget != null ? leftTarget.y - (leftCardImage.getHeight() >> 1) - statusBarHeight : leftCardImage.getY();
        float centerMovedX = centerTarget != null ? centerTarget.x - (centerCardImage.getWidth() >> 1) : centerCardImage.getX();
        float centerMovedY = centerTarget != null ? centerTarget.y - (centerCardImage.getHeight() >> 1) - statusBarHeight : centerCardImage.getY();
        float rightMovedX = rightTarget != null ? rightTarget.x - (rightCardImage.getWidth() >> 1) : rightCardImage.getX();
        float rightMovedY = rightTarget != null ? rightTarget.y - (rightCardImage.getHeight() >> 1) - statusBarHeight : rightCardImage.getY();

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(
                ObjectAnimator.ofFloat(leftCardImage, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(leftCardImage, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(leftCardImage, "x", leftCardImage.getX(), leftMovedX),
                ObjectAnimator.ofFloat(leftCardImage, "y", leftCardImage.getY(), leftMovedY),
                ObjectAnimator.ofFloat(centerCardImage, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(centerCardImage, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(centerCardImage, "x", centerCardImage.getX(), centerMovedX),
                ObjectAnimator.ofFloat(centerCardImage, "y", centerCardImage.getY(), centerMovedY),
                ObjectAnimator.ofFloat(rightCardImage, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(rightCardImage, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(rightCardImage, "x", rightCardImage.getX(), rightMovedX),
                ObjectAnimator.ofFloat(rightCardImage, "y", rightCardImage.getY(), rightMovedY)
        );
        // Cards shrink from scale 1 to 0 while they move for 800 ms, so they vanish as they
        // arrive.
        animatorSet2.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorSet1, animatorSet2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Exceptions thrown by action are caught and ignored, so they never leave the
                // animator callback.
                try {
                    if (action != null) action.run();
                } catch (Exception ignored) {
                }
            }
        });
        animateHelper.addAnimator(animatorSet);
        animatorSet.start();
    }

    /**
     * Formats with Locale.CHINA, so the seconds number comes out the same on every device locale.
     */
    private void setCountdownText(long second) {
        String text = String.format(Locale.CHINA, "收下了（%ds）", second);
        confirmButton.setText(text);
    }

    /**
     * Implemented by the caller to react to confirmation, whether it comes from a tap or from the
     * countdown.
     */
    public interface OnNewUserDiscountDialogClickListener {
        void onConfirmClick();
    }
}
