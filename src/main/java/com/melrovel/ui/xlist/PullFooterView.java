/*
 * Inflates vw_footer into this LinearLayout and switches a progress view and a hint text according
 * to an int state. The footer's height is opened and collapsed through the inflated content's
 * layout height (show and hide). Its pull distance is the content's bottom margin, which
 * PullListView grows during a drag and animates back to 0. setState is the only writer of state
 * and ignores repeated values, so calling it on every move event costs nothing.
 */
package com.melrovel.ui.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.R;

/**
 * 列表上拉加载的底部控件
 * 列表底部的上拉提示View，带状态切换，可更改显示文字。
 */
public class PullFooterView extends LinearLayout {
    private View contentView;
    private View progressBar;
    private TextView hintText;

    private Animation rotateUpAnimation, rotateDownAnimation;

    /**
     * Duration in milliseconds shared by both rotate animations built in initView.
     */
    private final int ROTATE_ANIM_DURATION = 180;

    /**
     * 普通状态
     */
    public final static int NORMAL_STATE = 0;

    /**
     * 松开载入更多
     */
    public final static int LOAD_MORE_READY_STATE = 1;

    /**
     * 载入状态
     */
    public final static int LOAD_MORE_STATE = 2;


    /**
     * 底部已经显示全部加载完成
     */
    public final static int DONE_STATE = 3;

    // 当前加载状态，默认为普通状态
    private int state = NORMAL_STATE;

    /**
     * 简单构造器
     * @param context
     */
    public PullFooterView(Context context) {
        // Every constructor funnels into the four-argument one, so initView runs once whichever
        // entry point layout inflation uses.
        this(context, null);
    }

    /**
     * 简单构造器
     * @param context
     * @param attrs
     */
    public PullFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 简单构造器
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public PullFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 中心构造器
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public PullFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // 初始化布局
        contentView = LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
        // Explicit params are needed because the layout is inflated with a null parent and gets
        // none from its XML root; show, hide and the margin methods cast these to LinearLayout
        // params.
        contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView);

        // 取出loading标识UI
        progressBar = contentView.findViewById(R.id.footer_progressbar);

        // 取出提示文字
        hintText = (TextView) contentView.findViewById(R.id.footer_hint_text);

        // 初始化旋转动画
        rotateUpAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(ROTATE_ANIM_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(ROTATE_ANIM_DURATION);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 显示该footer
     */
    public void show(){
        // Restores the wrap-content height that hide set to 0.
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams)contentView.getLayoutParams()).bottomMargin;
    }

    /*
     * 设置参数
     * @param height 高度，小于0丢弃此次操作
     */
    public void setBottomMargin(int height) {
        // Negative values are dropped, not clamped: with a margin of 10 and a request of -20, the
        // margin stays 10.
        if(height < 0){
            return;
        }

        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * 提示没有跟多数据
     */
    public void setNoMoreData(String text) {
        // Bypasses the state machine, so a later setState to NORMAL_STATE replaces this text and
        // LOAD_MORE_STATE or DONE_STATE hides it.
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(text);
    }

    /**
     * 改变状态
     * @param state
     */
    public void setState(int state) {
        // Repeated calls with the current state return here, leaving the text and visibility
        // untouched.
        if(state == this.state){
            return;
        }

        // Visibility depends only on the target: LOAD_MORE_STATE shows the progress view alone,
        // DONE_STATE hides both, and NORMAL_STATE or LOAD_MORE_READY_STATE show the hint alone.
        if(state == LOAD_MORE_STATE){
            progressBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        }else if(state == DONE_STATE){
            progressBar.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        }else {
            // 显示提示文字
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Only NORMAL_STATE and LOAD_MORE_READY_STATE change the text; the loading and done states
        // keep whatever text was last set.
        switch(state){
            case NORMAL_STATE:
                hintText.setText(R.string.footer_hint_load_normal);
                break;
            case LOAD_MORE_READY_STATE:
                if(this.state != LOAD_MORE_READY_STATE) {
                    hintText.setText(R.string.footer_hint_load_ready);
                }
                break;
            case LOAD_MORE_STATE:
                break;
        }

        // Recorded last, so the comparisons above still see the previous state.
        this.state = state;
    }

    public void hide() {
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        // Collapses the content to zero height; the margin and state are left as they are.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }
}
