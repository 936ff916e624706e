/*
 * Deletable text field that reports after every text change whether it holds exactly six
 * characters, the length of an SMS code. Each constructor registers the same watcher, and the
 * listener can be set at any time because it is read when each change fires.
 */
package com.melrovel.fu.view.remainder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.OnEditCompleteListener;

public class SmsEditText extends BYDeleteableEditText {

    private OnEditCompleteListener completeListener;
    private TextWatcher textWatcher;
    public SmsEditText(Context context) {
        super(context);
        addWatcher();
    }

    public void setOnEditCompleteListener(OnEditCompleteListener listener){
        completeListener = listener;
    }

    private void addWatcher(){

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(completeListener != null){
                    completeListener.onEditComplete(editable != null && editable.toString().length() == 6 );
                }
            }
        };
        addTextChangedListener(textWatcher);
    }

    public SmsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    public SmsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addWatcher();
    }
}
