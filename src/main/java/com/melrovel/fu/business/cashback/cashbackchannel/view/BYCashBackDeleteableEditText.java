/*
 * EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text. It empties itself when a finger lifts inside the right padding area. Styled attributes
 * supply the hint size and the horizontal padding. Listener hooks report focus changes and
 * touch-up events to outside code. Icon visibility is recomputed on focus changes and whenever a
 * new clear drawable is set.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * 自定义带删除的edittext
 */

public class BYCashBackDeleteableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    /**
     * 自定义hint大小
     */
    private int hintTextSize;

    /**
     * Left and right padding in pixels. Each defaults to 13dp when the attribute is absent.
     */
    private int paddingStart;
    private int paddingEnd;

    /**
     * Outside hooks. Focus changes are forwarded after the icon has been updated, and touch events
     * are forwarded only on ACTION_UP.
     */
    public interface OnMFocusChangeListener {
        public void onFocusChanged(View v, boolean hasFocus);
    }
    public interface OnMTouchListener {
        public void onTouch(MotionEvent event);
    }

    private OnMFocusChangeListener focusListener;
    private OnMTouchListener touchListener;

    public BYCashBackDeleteableEditText(Context context) {
        super(context);
    }

    public BYCashBackDeleteableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public BYCashBackDeleteableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BYDeleteableEditText);

        // Attribute index 0 is the hint size. The default of -1 means none was given, and
        // setHintTextSize ignores it because it only acts on positive sizes.
        hintTextSize = ta.getDimensionPixelOffset(0, -1);
        paddingStart = ta.getDimensionPixelOffset(1, BYSystemHelper.dp2px(getContext(), 13f));
        paddingEnd = ta.getDimensionPixelOffset(2, BYSystemHelper.dp2px(getContext(), 13f));

        ta.recycle();
        setHintTextSize(hintTextSize);

        // 获取EditText的DrawableRights,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(com.melrovel.fu.R.drawable.icon_input_delete);
        }

        // Top and bottom padding are forced to 0, replacing any vertical padding set in XML.
        setPadding(paddingStart,0,paddingEnd, 0);

        // Bounds must be set because setCompoundDrawables draws each drawable at its own bounds.
        // Unlike the intrinsic-bounds variant, it does not size them itself.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focus state is remembered so that setClearDrawableWithPadding can decide visibility
        // later.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if(focusListener != null) {
            focusListener.onFocusChanged(this,hasFocus);
        }
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 右侧总内边距
     * 和 EditText的宽度之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The clear test looks only at where the finger lifts. ACTION_DOWN and move events pass
        // straight to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area is tested only while the icon is showing, because
            // setClearIconVisible(false) removes the right drawable.
            if (getCompoundDrawables()[2] != null) {

                // The hit area runs from the width minus the total right padding (icon width,
                // drawable padding and padding) to the right edge. For example, a width of 300 and
                // a total right padding of 60 accept x between 240 and 300; y is ignored.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < getWidth());

                if (touchable) {
                    this.setText("");
                }
            }
            // The listener is called on every touch-up, whether or not the text was cleared.
            if(touchListener != null) {
                touchListener.onTouch(event);
            }
        }

        // The event still reaches EditText, so cursor placement and focus handling run as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Replaces the icon and shows it whenever text exists, without checking focus, unlike
     * setClearDrawableWithPadding.
     */
    public void setClearDrawableResId(int drawableId) {
        mClearDrawable = getResources().getDrawable(drawableId);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(getText().length() > 0);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables; only the right slot changes, and null there
        // means hidden.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setClearDrawableWithPadding(int drawableId, int padding) {
        mClearDrawable = getResources().getDrawable(drawableId);
        // padding is given in dp and converted to pixels for the gap between the text and the
        // icon.
        setCompoundDrawablePadding(BYSystemHelper.dp2px(getContext(), (float) padding));
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * size is in pixels. Zero, a negative size or an empty hint changes nothing. Otherwise the
     * whole hint becomes a sized span; for example, 36 renders the hint at 36px while typed text
     * keeps its own size.
     */
    public void setHintTextSize(float size) {
        if (size <= 0) {
            return;
        }
        if (!TextUtils.isEmpty(getHint())) {
            SpannableString ss = new SpannableString(getHint());//定义hint的值
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) size, false);//设置字体大小 false表示单位是px
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            setHint(ss);
        }
    }

    /**
     * Only one listener of each kind is held. A new call replaces the previous one, and null turns
     * it off.
     */
    public void setmFocusListener(OnMFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setmTouchListener(OnMTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
