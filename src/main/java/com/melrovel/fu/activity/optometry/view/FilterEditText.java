/*
 * Edit text that reports, after every change to its text, whether the text is now empty, to one
 * listener set through the public field or the setter.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class FilterEditText extends EditText {
    private TextWatcher textWatcher;
    public OnTextEmptyListener listener;
    public FilterEditText(Context context) {
        super(context);
        // Each constructor attaches the watcher, so the view gets it whether it is inflated from
        // XML or built in code.
        initTextWatcher();
    }

    public FilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextWatcher();
    }

    public FilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextWatcher();
    }


    private void initTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are ignored; the watcher stays attached, so a
                // listener set later hears the next change, not the current state.
                if (listener != null){
                    listener.onTextEmpty(TextUtils.isEmpty(s.toString()));
                }
            }
        };
        addTextChangedListener(textWatcher);
    }
    public void setOnTextEmptyListener(OnTextEmptyListener l){
        this.listener = l;
    }

    public interface OnTextEmptyListener{
        void onTextEmpty(boolean isEmpty);
    }
}
