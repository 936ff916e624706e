/*
 * A loading overlay: it inflates a spinner layout into itself, reads two boolean XML attributes,
 * and shows a spinning wheel with optional text and a rounded dark background. Every setter stores
 * its value and calls refreshViews, which reapplies all three settings to the inflated children.
 * The view also consumes touches while it is shown.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.ui.ProgressWheel;

public class BYLoadingProgressBar extends FrameLayout {

    private boolean showLoadText = true;
    private boolean showBackground = true;
    private String loadText = "正在加载...";

    private RelativeLayout progressLayout;
    private ProgressWheel progressWheel;
    private TextView messageText;

    public BYLoadingProgressBar(Context context) {
        this(context, null);
    }

    public BYLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before readAttributes, which looks up the inflated children by id and then
        // refreshes them.
        LayoutInflater.from(context).inflate(R.layout.layout_progressbar_m, this, true);
        //采用我们自己定义的一套View属性，在xml中定义好属性和默认值
        readAttributes(attrs);
    }

    private void refreshViews() {
        // Starts the wheel only if it is not already spinning, so repeated refreshes from the
        // setters don't restart it.
        if (!progressWheel.isSpinning()) {
            progressWheel.spin();
        }

        if (showLoadText) {
            messageText.setVisibility(VISIBLE);
            messageText.setText(loadText);
        } else
            messageText.setVisibility(GONE);

        if (showBackground)
            progressLayout.setBackgroundResource(R.drawable.shape_round_66000000);
        else
            progressLayout.setBackgroundDrawable(null);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BYLoadingProgressBar);
        // Field initializers have already run at this point, so an attribute missing from the XML
        // falls back to true.
        showLoadText = ta.getBoolean(R.styleable.BYLoadingProgressBar_showLoadText, showLoadText);
        showBackground = ta.getBoolean(R.styleable.BYLoadingProgressBar_showBackground, showBackground);
        ta.recycle();

        progressLayout = (RelativeLayout) findViewById(R.id.layout_progress);
        progressWheel = (ProgressWheel) findViewById(R.id.progWheel);
        messageText = (TextView) findViewById(R.id.txt_message);

        refreshViews();
    }

    //拦截触摸事件，不让下层被点击到
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setLoadText(String text) {
        loadText = text;
        refreshViews();
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
        refreshViews();
    }

    public void setShowLoadText(boolean showLoadText) {
        this.showLoadText = showLoadText;
        refreshViews();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes up no layout space.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else
            setVisibility(GONE);
    }
}
