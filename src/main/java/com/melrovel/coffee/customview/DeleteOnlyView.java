/*
 * A single delete button that fades itself out and tells its listener when it is clicked. A click
 * counts only if a listener is set, ReClickHelper allows it, and no fade started by this view is
 * still running. The fade then starts and the listener is called at once, not when the fade ends.
 * When the fade finishes, the view is set to GONE, and nothing in this class makes it visible
 * again.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.melrovel.coffee.R;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 只有单个删除按钮的View
 */

@NBSInstrumented
public class DeleteOnlyView extends FrameLayout implements View.OnClickListener {

    public interface OnDeleteViewClickListener{
        void onDeleteClick();
    }

    private FrameLayout deleteLayout;
    /**
     * Public, and read only in onClick; while it is null, clicks do nothing.
     */
    public OnDeleteViewClickListener clickListener;
    /**
     * Null until the first hideWithAnimation call; each call replaces it, and isAnimationFinished
     * reads the newest one.
     */
    private Animation fadeAnimation;

    public DeleteOnlyView(@NonNull Context context) {
        this(context,null);
    }

    public DeleteOnlyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DeleteOnlyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached directly to this view, so the fl_delete lookup in initViews finds it.
        inflater.inflate(R.layout.view_delete_only,this,true);

        initViews();
    }

    private void initViews(){
        deleteLayout = (FrameLayout) findViewById(R.id.fl_delete);
        deleteLayout.setOnClickListener(this);
    }

    private boolean isAnimationFinished(){
        // True before any fade and after the latest fade has ended, which blocks repeat deletes
        // during the 300 ms fade.
        return fadeAnimation == null || fadeAnimation.hasEnded();
    }

    //淡出动画结束后隐藏自身，支持可选回调
    public void hideWithAnimation(@Nullable final Runnable endAction){
        fadeAnimation = new AlphaAnimation(1,0);
        fadeAnimation.setDuration(300);
        fadeAnimation.setInterpolator(new AccelerateInterpolator());
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The optional action runs before the view is hidden.
                if (endAction!=null){
                    endAction.run();
                }
                setVisibility(View.GONE);
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(fadeAnimation);
    }

    //判断是否能够触发删除操作
    public boolean canTriggerDelete(){

        // ReClickHelper is checked first; the animation check runs only when it passes.
        return ReClickHelper.canClick() && isAnimationFinished();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.fl_delete && clickListener!=null && canTriggerDelete()){
            // Starting the fade before the callback means any click that arrives during the next
            // 300 ms fails isAnimationFinished.
            hideWithAnimation(null);
            clickListener.onDeleteClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
