/*
 * Shows two labels with the same text in two typefaces, lets the user pick one, and fades the
 * whole view in or out on request. bindData must run before any click or updateSelection, since
 * both read the helper it stores. A tap on a label notifies listener, then disables the tapped
 * label and enables the other. Taps count only when ReClickHelper allows them and no fade
 * animation is running.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.coffee.activity.design.CoffeeDesignHelpUtil;
import com.melrovel.coffee.model.CoffeeModelInfoBean;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 文字操作界面的左右按钮
 */
@NBSInstrumented
public class OperationForTextView extends FrameLayout implements View.OnClickListener {

    private CoffeeDesignHelpUtil helper;
    private TextView leftText, rightText;

    /**
     * Callbacks for the two labels; onLeftClick goes with the first font and onRightClick with the
     * second.
     */
    public interface OnOperationClickListener {
        void onRightClick();

        void onLeftClick();
    }

    /**
     * May stay null; clicks then only update the enabled states.
     */
    public OnOperationClickListener listener;

    public OperationForTextView(@NonNull Context context) {
        this(context, null);
    }

    public OperationForTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OperationForTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated straight into this view (attachToRoot true), so the label ids are found on this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_operation_fortext, this, true);
        bindViews();
    }

    private void bindViews() {
        leftText = findViewById(R.id.tv_leftFont);
        rightText = findViewById(R.id.tv_rightFont);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * 当前动画
     */
    private Animation currentAnimation;

    /**
     * 动画是否已结束
     */
    private boolean isAnimationFinished() {
        // A view that has never animated counts as finished, so the first tap is not blocked.
        if (currentAnimation == null || currentAnimation.hasEnded()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏的动画
     *
     * @param endAction 结束后的相关操作
     */
    public void hideWithAnimation(@Nullable Runnable endAction) {
        // 透明度从 1 -》0 的动画
        currentAnimation = new AlphaAnimation(1, 0);
        currentAnimation.setDuration(300);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        startAnimation(currentAnimation);
        // Hiding is completed by a delayed post of the same 300ms rather than by an animation
        // listener; only then is the view set to GONE and endAction run.
        postDelayed(
                () -> {
                    setVisibility(GONE);
                    clearAnimation();
                    if (endAction != null) {
                        endAction.run();
                    }
                },
                300);
    }

    /**
     * 展示动画
     *
     * @param endAction 结束后的相关操作
     */
    public void showWithAnimation(@Nullable Runnable endAction) {
        // 透明度从0 -》1 的动画
        currentAnimation = new AlphaAnimation(0, 1);
        currentAnimation.setDuration(300);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        // Visibility is set to VISIBLE both when the fade starts and when it ends; endAction runs
        // only at the end.
        currentAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setVisibility(VISIBLE);
                        clearAnimation();
                        if (endAction != null) {
                            endAction.run();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
        startAnimation(currentAnimation);
    }

    /**
     * 绑定参数
     *
     * @param model    当前模块信息
     * @param content  左右两侧的 展示内容
     * @param helpUtil 提供字体的辅助类
     */
    public void bindData(CoffeeModelInfoBean model, String content, CoffeeDesignHelpUtil helpUtil) {
        // 只绑定一次helper及字体.
        if (this.helper == null) {
            // The first call fixes the helper and typefaces; a different helpUtil passed later is
            // ignored, while the text is replaced on every call.
            this.helper = helpUtil;
            // 设置左右字体样式。
            leftText.setTypeface(helpUtil.loadTypeface(helpUtil.firstFontName));
            rightText.setTypeface(helper.loadTypeface(helper.secondFontName));
        }
        // 每次绑定都更改左右texView 展示内容
        leftText.setText(content);
        // Both labels get identical text, so the only visible difference between them is the
        // typeface.
        rightText.setText(content);
    }

// ------------------------------样式切换辅助及监听---------------------------------

    /**
     * 切换样式
     *
     * @param font 当前选中的字体
     */
    public void updateSelection(String font) {
        // 已选中字体对应的按钮为不可点击。
        leftText.setEnabled(font.equals(helper.secondFontName));
        // A label is enabled only when the other label's font is the current one: passing
        // firstFontName disables the left label and enables the right. A font matching neither
        // name disables both.
        rightText.setEnabled(font.equals(helper.firstFontName));
    }

    public boolean isClickAllowed() {
        // Both the global re-click throttle and the local animation state must allow the tap.
        return ReClickHelper.canClick() && isAnimationFinished();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_leftFont && isClickAllowed()) {
            if (listener != null) {
                listener.onLeftClick();
            }
            // The selection is updated after the listener runs, and also when no listener is set.
            updateSelection(helper.firstFontName);
        } else if (v.getId() == R.id.tv_rightFont && isClickAllowed()) {
            if (listener != null) {
                listener.onRightClick();
            }
            updateSelection(helper.secondFontName);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
