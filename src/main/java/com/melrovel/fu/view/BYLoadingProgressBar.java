/*
 * Loading overlay that inflates a layout holding a spinning progress wheel, an optional message
 * and an optional rounded background, and swallows touches while shown. Two styleable booleans
 * choose the initial text and background state. Each setter changes one field and reruns
 * updateViews, which starts the wheel if idle and applies the current text and background choice.
 */
package com.melrovel.fu.view;

import com.melrovel.ui.ProgressWheel;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class BYLoadingProgressBar extends FrameLayout {

    private RelativeLayout layoutProgress;
    private ProgressWheel progressWheel;
    private TextView messageText;
    
    private boolean showLoadText = true;
    private boolean showBackground = true;
    private String loadText = "正在加载...";

    public BYLoadingProgressBar(Context context) {
        this(context, null);
    }

    public BYLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_progressbar, this,
                true);

        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.BYLoadingProgressBar);
        // Indices 1 and 0 are positions in the BYLoadingProgressBar styleable array; the field
        // defaults apply when an attribute is absent, including when attrs is null from the
        // one-argument constructor.
        showLoadText = ta.getBoolean(1, showLoadText);
        showBackground = ta.getBoolean(0, showBackground);
        
        ta.recycle();
        
        layoutProgress = (RelativeLayout) findViewById(R.id.layout_progress);
        progressWheel = (ProgressWheel) findViewById(R.id.prog_wheel);
        messageText = (TextView) findViewById(R.id.txt_message);

        updateViews();
    }

    private void updateViews() {

        // The setters rerun this method, so spin is called only when the wheel is not already
        // spinning.
        if (!progressWheel.isSpinning()) {
            progressWheel.spin();
        }

        if (showLoadText) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(loadText);
        } else {
            messageText.setVisibility(View.GONE);
        }
        
        if (showBackground) {
            layoutProgress.setBackgroundResource(R.drawable.shape_round_66000000);
        } else {
            // Clearing the drawable leaves the wheel and text over whatever lies behind the
            // overlay.
            layoutProgress.setBackgroundDrawable(null);
        }
    }

    public boolean isShowing() {
        
        // INVISIBLE and GONE both count as not showing.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consumes every touch reaching the overlay so it is not passed on to the views behind it.
        return true;
    }

    public void setLoadText(String text) {

        loadText = text;
        updateViews();
    }
    
    public void setShowBackground(boolean show) {
        
        showBackground = show;
        updateViews();
    }
    
    public void setShowLoadText(boolean show) {
        
        showLoadText = show;
        updateViews();
    }

    public void setVisible(boolean visible) {

        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            setVisibility(View.GONE);
        }
    }
}
