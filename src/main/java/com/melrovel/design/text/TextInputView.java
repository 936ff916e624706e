/*
 * Wraps an inflated text-input layout and exposes its parts as public fields, so callers reach the
 * edit text, confirm label and other views directly. init sets up the view once from XML: two
 * flags choose whether an overlay view and a bottom line show, and a dimension becomes the input
 * area's bottom padding while its other paddings are kept. The view also closes the soft keyboard
 * whenever it is hidden with GONE. DelayTextWatcher reduces TextWatcher to a single callback that
 * receives trimmed text.
 */
package com.melrovel.design.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;

public class TextInputView extends FrameLayout {
    public View inputLayout, transparentView, bottomLine;
    public EditText edt;
    public TextView tv_confirm;

    private boolean showTransparentView;

    private boolean showBottomLine;
    private int paddingBottom;


    public TextInputView(Context context) {
        super(context);
        init(null);
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_input_indesign, this, true);
        inputLayout = findViewById(R.id.layoutInput);
        transparentView = findViewById(R.id.TextInputTransparentView);
        edt = findViewById(R.id.edt);
        tv_confirm = findViewById(R.id.tv_confirm);
        bottomLine = findViewById(R.id.bottomLine);

        // Without attrs, as from the one-argument constructor, both flags stay false and
        // paddingBottom stays 0, so the overlay and line are gone and the bottom padding becomes
        // 0. With attrs but no padding attribute, the d3_36px dimension is used.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextInputView);
            showTransparentView = typedArray.getBoolean(R.styleable.TextInputView_showTransparentView, false);
            showBottomLine = typedArray.getBoolean(R.styleable.TextInputView_showBottomLine, false);
            paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.TextInputView_paddingBottom,
                    getResources().getDimensionPixelOffset(R.dimen.d3_36px));
            typedArray.recycle();
        }

        if (showTransparentView) {
            transparentView.setVisibility(View.VISIBLE);
        } else {
            transparentView.setVisibility(View.GONE);
        }
        if (showBottomLine) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        inputLayout.setPadding(
                inputLayout.getPaddingLeft(),
                inputLayout.getPaddingTop(),
                inputLayout.getPaddingRight(),
                paddingBottom
        );
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Only GONE closes the keyboard; INVISIBLE does not. changedView is the view whose
        // visibility changed, which may be this view or one of its ancestors.
        if (visibility == GONE) {
            BYSystemHelper.hideSoftInput(changedView);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public static abstract class DelayTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each edit reaches onDelayedTextChanged at once with surrounding whitespace removed, so "
         * ab " arrives as "ab" and text made only of spaces arrives empty.
         */
        @Override
        public void afterTextChanged(Editable s) {
            onDelayedTextChanged(s.toString().trim());
        }

        public abstract void onDelayedTextChanged(String content);
    }

}
