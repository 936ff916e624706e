/*
 * An EditText that reports the back key to a BackListener before the input method handles it;
 * returning false lets the back press continue to its normal handling, such as closing the
 * keyboard.
 */
package com.melrovel.fu.business.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class BackEditText extends EditText {

    private BackListener backListener;

    public BackEditText(Context context) {
        super(context);
    }

    /**
     * Any other key, or a back key with no listener set, passes through untouched.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.backListener != null) {
                    backListener.onBack(this);
                }
                break;
        }
        return false;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface BackListener {
        void onBack(TextView v);
    }
}
