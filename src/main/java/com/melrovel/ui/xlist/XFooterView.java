/*
 * Inflates vw_footer into this LinearLayout and shows either a progress view or a hint text, based
 * on an int state with three values. Its height is opened with show and collapsed to 0 with hide.
 * Its pull distance is the bottom margin of the inflated content, which callers grow during a drag
 * and reset to 0. setState records the state and skips repeated values, so it can be called on
 * every drag step without redoing work.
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
public class XFooterView extends LinearLayout {
    private View contentView;
    private View progressBar;
    private TextView hintText;

    private Animation rotateUpAnimation, rotateDownAnimation;

    /**
     * Duration in milliseconds used by both rotate animations built in initView.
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

    // 当前加载状态，默认为普通状态
    private int state = NORMAL_STATE;

    /**
     * 简单构造器
     * @param context
     */
    public XFooterView(Context context) {
        // Each constructor chains to the four-argument one, so initView runs exactly once per
        // instance.
        this(context, null);
    }

    /**
     * 简单构造器
     * @param context
     * @param attrs
     */
    public XFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 简单构造器
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public XFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 中心构造器
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public XFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // 初始化布局
        contentView = LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
        // The layout is inflated with a null parent and gets no params from its root, so they are
        // set here; the methods below cast them to LinearLayout params.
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
        // Undoes hide by returning the content height to wrap-content.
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
        // Negative values leave the margin as it was rather than clamping to 0: a margin of 10
        // with a request of -5 stays 10.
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
        // Sets text and visibility directly without changing state, so the next setState to
        // NORMAL_STATE restores the normal hint text.
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(text);
    }

    /**
     * 改变状态
     * @param state
     */
    public void setState(int state) {
        // A repeated state returns early and changes nothing on screen.
        if(state == this.state){
            return;
        }

        // LOAD_MORE_STATE shows only the progress view; any other value shows only the hint.
        if(state == LOAD_MORE_STATE){
            progressBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        }else {
            // 显示提示文字
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        // NORMAL_STATE and LOAD_MORE_READY_STATE set their hint strings; LOAD_MORE_STATE keeps the
        // existing text because the hint is hidden anyway.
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

        // Updated after the views, so the check inside the switch still compares with the previous
        // state.
        this.state = state;
    }

    public void hide() {
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        // Height 0 collapses the content but keeps the bottom margin and the state.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }
}
