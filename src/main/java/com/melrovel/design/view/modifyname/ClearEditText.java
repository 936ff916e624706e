/*
 * Extends the app-compat text field with a right-hand clear icon, a bottom line drawable and a
 * character cap. Each text change goes through onTextChanged. It shows the icon while there is
 * text, cuts input past limitCount back to that many characters, picks the red or gray bottom
 * line, and reports the count to the count listener. A tap released over the icon's area empties
 * the field and then tells the clear listener. Drawable updates copy the current compound
 * drawables, so changing one slot keeps the others.
 */
package com.melrovel.design.view.modifyname;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melrovel.design.R;

/**
 * 自定义带删除功能的EditText
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Shown in the right compound-drawable slot (index 2) while the field holds text; onTouchEvent
     * treats whatever sits in that slot as the tap target.
     */
    private Drawable clearIcon;
    // 底部横线灰色
    private Drawable grayLine;
    // 底部横线红色
    private Drawable redLine;
    /**
     * 默认15个字符
     */
    private int limitCount = 15;
    private OnTextCountListener textCountListener;
    private OnTextClearListener textClearListener;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, so each instance loads its drawables and registers
        // itself as its own text watcher.
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        clearIcon = getResources().getDrawable(R.mipmap.icon_edit_close);
        grayLine = getResources().getDrawable(R.drawable.gray_line);
        redLine = getResources().getDrawable(R.drawable.red_line);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 设置底部横线颜色
     */
    private void setBottomLine(boolean isOutOfLimits) {
        // Rebuilds all four slots, copying left, top and right from the current drawables so only
        // the bottom slot (index 3) changes.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                getCompoundDrawables()[2],
                isOutOfLimits ? redLine : grayLine);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("TAG", "=afterTextChanged" + s.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("TAG", "==beforeTextChanged" + s.length());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        Log.e("TAG", "==onTextChanged==" + length);
        setClearIconVisible(length > 0);
        // With a limit of 15, pasting 20 characters keeps the first 15 and puts the cursor after
        // them. The watcher is removed around setText so that the replacement does not re-enter
        // this method.
        if (length > limitCount) {
            // 输入超过最大限制
            removeTextChangedListener(this);
            setText(s.subSequence(0, limitCount).toString());
            setSelection(limitCount);
            addTextChangedListener(this);
        }
        // Uses the length from before the cut, so the line turns red only on the change that
        // overran the limit; the next change at or under the limit turns it gray again.
        setBottomLine(length > limitCount);

        // The listener also gets the length from before the cut, which can exceed limitCount.
        if (textCountListener != null) {
            textCountListener.onTextCount(length, limitCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable clearDrawable = getCompoundDrawables()[2];
            // 没有清除图标时直接交给父类处理
            if (clearDrawable == null) {
                return super.onTouchEvent(event);
            }
            // The hit test uses x only. It covers the band that runs leftward from the right
            // padding edge by the icon's width; for example, width 300, padding 10 and an icon 24
            // wide accept x from 266 to 290.
            if (event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()
                    && event.getX() <= getWidth() - getPaddingRight()) {
                // This setText runs the watcher, which hides the icon and reports a count of 0
                // before the clear listener is called.
                this.setText("");
                if (textClearListener != null) {
                    textClearListener.onTextClear();
                }
            }
        }
        // Every event still reaches the normal handling, including the tap that cleared the text.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                visible ? clearIcon : null,
                getCompoundDrawables()[3]);
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public interface OnTextCountListener {
        /**
         * 文本更改监听
         *
         * @param curCount   当前字符数量
         * @param limitCount 输入总共限制的字符数
         */
        void onTextCount(int curCount, int limitCount);
    }

    public void setOnTextCountListener(OnTextCountListener textCountListener) {
        this.textCountListener = textCountListener;
    }

    public interface OnTextClearListener {
        /**
         * 文本被清除的监听
         */
        void onTextClear();
    }

    public void setOnTextClearListener(OnTextClearListener textClearListener) {
        this.textClearListener = textClearListener;
    }
}
