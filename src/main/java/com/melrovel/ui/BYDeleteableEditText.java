/*
 * Edit text that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties the field when that icon is tapped. initAttributes reads hint size and
 * paddings, picks the icon, and registers the view as its own focus listener and text watcher.
 * After that, focus and text changes drive setClearIconVisible, while onTouchEvent detects taps on
 * the icon. The one-argument constructor skips initAttributes, so none of this is set up for views
 * built through it.
 */
package com.melrovel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;

public class BYDeleteableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;
    /**
     * 设置hint字体大小
     */
    private int hintTextSize;
    private int leftPadding;
    private int rightPadding;

    /**
     * Holds the last onFocusChange value, and onTextChanged toggles the icon only while it is
     * true.
     */
    private boolean focused;

    private OnMFocusChangeListener focusChangeListener;
    private OnMTouchListener touchListener;
    private IOnClearClickListener clearListener;

    public BYDeleteableEditText(Context context) {
        super(context);
    }

    public BYDeleteableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }
   
    public BYDeleteableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.BYDeleteableEditText);
        // Defaults to -1, which setHintTextSize ignores because it skips sizes of 0 or less.
        hintTextSize = typedArray.getDimensionPixelOffset(R.styleable.BYDeleteableEditText_hintTextSize,-1);
        leftPadding = typedArray.getDimensionPixelOffset(R.styleable.BYDeleteableEditText_leftPadding, BYSystemHelper.dp2px(getContext(),13.0F));
        rightPadding = typedArray.getDimensionPixelOffset(R.styleable.BYDeleteableEditText_rightPadding, BYSystemHelper.dp2px(getContext(),13.0F));
        typedArray.recycle();

        setHintTextSize(hintTextSize);

        // Index 2 is the right drawable, so an icon set there in XML is used in place of the
        // built-in delete icon.
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_input_delete);
        }

        // Top and bottom padding are forced to 0, and the side paddings default to 13 dp each.
        setPadding(leftPadding,0,rightPadding,0);
        // setCompoundDrawables draws with the drawable's bounds, so the icon needs explicit bounds
        // before it is shown.
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone lies right of the width minus the total right padding, covering the
                // icon, its gap and the padding. For example, width 600 and total right padding 70
                // make taps with x above 530 clear the text.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < getWidth());
                if (touchable) {
                    // setText("") fires onTextChanged, which hides the icon while focused.
                    this.setText("");
                    if(clearListener != null) {
                        clearListener.onClear();
                    }
                }
            }
            // Runs on every ACTION_UP, whether or not the icon was hit.
            if(touchListener != null) {
                touchListener.onTouch(event);
            }
        }
        // The event always continues to EditText, so cursor placement and focus still work.
        return super.onTouchEvent(event);
    }

    public void setClearDrawableWithPadding(int iconId,int paddingDP) {
        clearIcon = getResources().getDrawable(iconId);
        setCompoundDrawablePadding(BYSystemHelper.dp2px(getContext(),(float) paddingDP));
        // Unlike setClearDrawableResId, this forces the icon to 16 dp square and converts
        // paddingDP into the pixel gap between text and icon.
        clearIcon.setBounds(0, 0, BYSystemHelper.dpToPx(16.0F), BYSystemHelper.dpToPx(16.0F));
        setClearIconVisible(getText().length() > 0);
    }

    public void setClearDrawableResId(int id) {
        clearIcon = getResources().getDrawable(id);
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        setClearIconVisible(getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChanged(this, hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only the right drawable is swapped; left, top and bottom are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setHintTextSize(float size) {
        if(size <= 0) {
            return;
        }
        // Only an existing non-empty hint is resized, so a hint set later keeps its default size
        // unless this is called again.
        if(!TextUtils.isEmpty(getHint())) {
            SpannableString ss = new SpannableString(getHint());
            // false means pixels, matching the getDimensionPixelOffset value read in
            // initAttributes.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) size,false);
            ss.setSpan(span,0,ss.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setHint(ss);
        }
    }

    public void setIsShowClearIcon(boolean isShow) {
        setClearIconVisible(isShow);
    }

    public void setmFocusListener(OnMFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setmTouchListener(OnMTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setClearListener(IOnClearClickListener listener) {
        clearListener = listener;
    }

    public interface OnMFocusChangeListener {
        void onFocusChanged(View view, boolean hasFocus);
    }

    public interface OnMTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface IOnClearClickListener {
        void onClear();
    }
}
