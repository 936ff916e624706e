package com.melrovel.fu.view.pullRecycleView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 头部刷新视图基类
 *
 */

abstract public class AbRefreshView extends RelativeLayout{
    /**
     * Called from the constructor, before any subclass fields are initialised.
     */
    abstract protected View createContentView(Context context);
    abstract protected void setupViews();

    protected View contentView;

    public AbRefreshView(Context context){
        this(context,null);
    }

    public AbRefreshView(Context context, AttributeSet attrs){
        this(context,attrs, 0);
    }

    public AbRefreshView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initLayout(context);
    }

    protected void initLayout(Context context) {
        // contentView must exist before setupViews, which may call findViewInContent.
        contentView = createContentView(context);
        setupViews();
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF);
        addView(contentView, params);
    }

    protected final View findViewInContent(int id){
        return contentView.findViewById(id);
    }

    /**
     * Animates from the current layout height to the target over 300 ms.
     */
    protected void animateVisibleHeight(int height){
        ValueAnimator heightAnimator = ValueAnimator.ofInt(getVisibleHeight(), height);
        heightAnimator.setDuration(300).start();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        heightAnimator.start();
    }

    protected int getVisibleHeight(){
        // The cast holds because contentView is always given RelativeLayout.LayoutParams. The
        // value can be WRAP_CONTENT (-2) before any height has been set.
        return ((LayoutParams) contentView.getLayoutParams()).height;
    }

    protected void setVisibleHeight(int height){
        // Negative values clamp to 0. For example, an animation starting from WRAP_CONTENT (-2)
        // shows 0.
        if (height < 0){
            height = 0;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }
}
