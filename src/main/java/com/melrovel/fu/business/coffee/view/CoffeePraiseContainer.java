/*
 * Provides a like control whose child views come from XML and are bound in onFinishInflate.
 * setPraiseData stores the count and coffee id and shows the liked or unliked icon. praise() posts
 * a thumbs-up request tagged with this view. On success it plays a 700-unit animation from the
 * shown text to count + 1, then stores the new count and notifies the listener. The praising flag
 * blocks overlapping requests from the moment a request starts until the animation ends or the
 * request fails. Detaching cancels tagged requests and clears the flag.
 */
package com.melrovel.fu.business.coffee.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.coffee.utils.CoffeeUtils;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;

public class CoffeePraiseContainer extends FrameLayout {

    private View praiseAddView;

    private View praiseClickView;

    private TextView praiseNum;

    private ImageView praiseIcon;

    private String praiseCount;

    private String customCoffeeId;

    private boolean praising;

    /**
     * Neither constructor inflates anything, so the child views must be declared inside this
     * container in XML. Fields stay null until onFinishInflate runs.
     */
    public CoffeePraiseContainer(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Net.cancelRequests(this);
        praising = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        praiseClickView = findViewById(R.id.praiseClick);
        praiseIcon = findViewById(R.id.praiseIcon);
        praiseNum = findViewById(R.id.praiseNum);
        praiseAddView = findViewById(R.id.praiseAdd);
    }

    /**
     * This must be called after inflation has finished, since praiseClickView is looked up in
     * onFinishInflate. A null listener turns clicks into no-ops.
     */
    public void setOnPraiseClickListener(OnPraiseClick listener) {
        praiseClickView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    public CoffeePraiseContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean hasCustomCoffeeId() {
        return !TextUtils.isEmpty(customCoffeeId);
    }


    /**
     * 点赞动画，点赞数从 from 切换为 to，结束后执行 runnable
     */
    public void playPraiseAnimation(String from, String to, Runnable runnable) {
        // The animated value runs from 0 to 700 and is split into three phases: below 200, 200 to
        // 399, and 400 to 700.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 700);
        valueAnimator.setDuration(700);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value < 200) {
                //恢复正常状态，点赞数显示为原始数量
                float flag = ((float) value) / 200;
                float scale = (float) (1 - 0.2 * flag);
                praiseIcon.setScaleX(scale);
                praiseIcon.setScaleY(scale);
                praiseIcon.setAlpha(1 - flag);
                praiseIcon.setImageResource(R.drawable.icon_coffee_praise_nomal);
            } else if (value < 400) {
                int offset = value - 200;
                //选中态，点赞数+1，点赞悬浮动画开始
                float flag = ((float) offset) / 200;
                // In phase two, the selected icon grows from 0.8 to 1.1 and fades in. At offset
                // 100, scale is 0.95.
                float scale = (float) (0.8 + 0.3 * flag);
                praiseIcon.setScaleX(scale);
                praiseIcon.setScaleY(scale);
                praiseIcon.setAlpha(flag);
                praiseIcon.setImageResource(R.drawable.icon_coffee_praise_selected);

                //点赞数先渐隐再渐显
                float alpha = Math.abs(offset - 100) / 100f;
                praiseNum.setAlpha(alpha);

                // 中途显示新的点赞数量
                praiseNum.setText(offset < 100 ? from : to);

                // 点赞悬浮动画进行中
                praiseAddView.setVisibility(View.VISIBLE);
                // The floating view starts 40 dp below its layout top and rises to it as flag
                // reaches 1, fading in at the same time.
                float y = praiseAddView.getTop() + (1 - flag) * BYSystemHelper.dp2px(getContext(), 40);
                praiseAddView.setY(y);
                float alpha1 = flag;
                praiseAddView.setAlpha(alpha1);
            } else if (value <= 700) {
                int offset = value - 400;
                // 呼吸动画进行中
                // 展示100ms选中状态，然后播放呼吸动画
                float flag = offset;
                // In phase three, the scale eases from 1.1 to 1.0 over offsets 0 to 200, and
                // Math.min holds it at 1.0 after that. Offset 100 gives 1.05.
                float scale = (float) (1.1 - Math.min(1, flag / 200) * 0.1);
                praiseIcon.setScaleX(scale);
                praiseIcon.setScaleY(scale);

                if (offset > 100) {
                    //点赞悬浮动画消失
                    float alpha = (float) (1 - (flag - 100f) / 200f);
                    praiseAddView.setAlpha(alpha);
                }

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The runnable runs when the animator ends, which includes ending after a cancel.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 点赞脉冲动画
     */
    public void playPressAnimation() {

        // The pulse scales the icon 1 → 1.1 → 1 over 600 ms and does not touch the praising flag.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 1.1f, 1);
        valueAnimator.setDuration(600);
        valueAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            praiseIcon.setScaleY(alpha);
            praiseIcon.setScaleX(alpha);
        });
        valueAnimator.start();
    }

    public void setPraiseData(String praiseCount, String praised, String customCoffeeId) {
        this.customCoffeeId = customCoffeeId;
        this.praiseCount = praiseCount;
        // The raw count is stored for arithmetic, and only its formatted form is displayed.
        praiseNum.setText(CoffeeUtils.formatCount(praiseCount));

        // Only the string "1" shows the selected icon; any other value, including null, shows the
        // normal icon.
        int praiseIconResId = "1".equals(praised) ? R.drawable.icon_coffee_praise_selected : R.drawable.icon_coffee_praise_nomal;
        praiseIcon.setImageResource(praiseIconResId);
    }

    public void praise(OnPraiseListener listener) {
        // A request already in flight, or a missing coffee id, returns silently without calling
        // the listener.
        if (praising) return;
        if (!hasCustomCoffeeId())
            return;
        praising = true;
        TextSignParams params = new TextSignParams();
        params.put("customCoffeeId", customCoffeeId);
        // Tagging the request with this view lets onDetachedFromWindow cancel it through
        // Net.cancelRequests.
        Net.postWithTag(CoffeeApi.thumbsUpCoffee, params, new GsonCallback2<Object>(Object.class) {

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage()))
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                // Clearing the flag on failure allows a retry. The toast appears only when the
                // error has a non-empty message.
                praising = false;
            }

            @Override
            public void onSuccess(Object o) throws Exception {

                String nextPraiseCount = "";
                try {
                    // The stored count is parsed and incremented, so "12" becomes "13". A null or
                    // non-numeric count throws inside the try, and the next count stays "".
                    nextPraiseCount = String.valueOf(Long.valueOf(Long.valueOf(praiseCount) + 1));
                } catch (Exception e) {
                }
                String finalNextPraiseCount = nextPraiseCount;
                // The animation starts from whatever text is currently shown, not from the stored
                // count, and ends on the formatted new count.
                playPraiseAnimation(praiseNum.getText().toString(), CoffeeUtils.formatCount(nextPraiseCount), () -> {
                    // The flag is cleared only after the animation ends, so taps during the
                    // animation are ignored.
                    praising = false;
                    setPraiseData(finalNextPraiseCount, "1", customCoffeeId);
                    if (listener != null) {
                        listener.onPraiseSuccess(finalNextPraiseCount, "", customCoffeeId);
                    }
                });
            }
        }, this);
    }

    public interface OnPraiseClick {
        void onClick();
    }

    public interface OnPraiseListener {
        void onPraiseSuccess(String finalNextPraiseCount, String praised, String customCoffeeId);
    }
}
