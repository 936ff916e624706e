package com.melrovel.fu.business.signin.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the length of the text after each change to its listener.
 */
public class CallbackTextNumTextWatcher implements TextWatcher {

    private final InputTextListener listener;

    public CallbackTextNumTextWatcher(InputTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onTextNumChanged(s == null ? 0 : s.length());
        }
    }

    public interface InputTextListener {
        void onTextNumChanged(int nums);
    }
}
