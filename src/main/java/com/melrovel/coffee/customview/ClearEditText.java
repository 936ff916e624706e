/*
 * A text field that shows a clear icon at its right edge only while it holds text. Tapping the
 * icon wipes the text, and the field can switch between a gray and a red bottom line. It listens
 * to its own text changes, which keeps the icon in step and reports each new length, with the
 * limit, to an OnTextCountListener. The four compound drawable slots are shared state: each setter
 * rewrites one slot and copies the other three back unchanged.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melrovel.coffee.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;  //一键清除图标
    private Drawable grayLine;
    private Drawable redLine;

    /**
     * Starts at Integer.MAX_VALUE and is only forwarded to the listener in onTextChanged.
     */
    private int limitCount = Integer.MAX_VALUE;

    private OnTextCountListener onTextCountListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDrawables();
    }

    private void initDrawables() {
        // All three drawables are loaded once, at construction, and reused on every visibility or
        // line change.
        clearIcon = getResources().getDrawable(R.mipmap.icon_edit_close);
        grayLine = getResources().getDrawable(R.drawable.gray_line);
        redLine = getResources().getDrawable(R.drawable.red_line);
        //设置内容监听器
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Applies the same rule as onTextChanged, using the current text length.
        int length = getText().length();
        //有内容时显示清除按钮，否则不显示
        setClearIconVisible(length > 0);
    }

    /**
     * @param s     改变之后的内容
     * @param start 改变位置
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        setClearIconVisible(length > 0);
        if(onTextCountListener != null) {
            onTextCountListener.onCountChanged(length, limitCount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right-hand slot. It is null while the icon is hidden, so taps then
            // clear nothing.
            Drawable clearIcon = getCompoundDrawables()[2];
            // The hit area is a strip ending at the right padding edge and as wide as the icon's
            // bounds. For example, with width 300, paddingRight 20 and a 40-wide icon, x from 240
            // to 280 clears the text.
            if (clearIcon != null
                    && event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - clearIcon.getBounds().width())) {
                // Setting empty text fires onTextChanged with length 0, which hides the icon and
                // reports 0 to the listener.
                setText("");
            }
        }
        // The event still reaches the base class, so cursor placement and focus behave normally.
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setBottomLine(boolean red) {
        // Index 3 is the bottom slot; slots 0 to 2 are passed back as they were.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1],
                getCompoundDrawables()[2], red ? redLine : grayLine);
    }

    public void setClearIconVisible(boolean visible) {
        // Only slot 2 changes, so the bottom line chosen by setBottomLine is kept.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1],
                visible ? clearIcon : null, getCompoundDrawables()[3]);
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setOnTextCountListener(OnTextCountListener onTextCountListener) {
        this.onTextCountListener = onTextCountListener;
    }

    public interface OnTextCountListener {
        void onCountChanged(int curCount, int limitCount);
    }
}
