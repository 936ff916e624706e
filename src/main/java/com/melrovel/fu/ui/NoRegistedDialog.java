/*
 * Dialog without a title that has OK and cancel buttons. Both buttons cancel the dialog, and OK
 * then calls the optional OnGoRegistListener.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class NoRegistedDialog extends Dialog {

    private View okButton;
    private View cancelButton;
    private OnGoRegistListener listener;

    public NoRegistedDialog(@NonNull Context context) {
        super(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
    }


    private void bindViews() {
        // requestFeature must come before setContentView, so it runs first, before the layout is
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ((FrameLayout)getWindow().getDecorView()).setPadding(0,0,0,0);

        setContentView(R.layout.dialog_login_no_registed);

        okButton = findViewById(R.id.btnOK);
        cancelButton = findViewById(R.id.btnCancel);

        // Uses cancel rather than dismiss, so any OnCancelListener set on the dialog also runs.
        // The listener is called after the dialog has started closing.
        okButton.setOnClickListener((v)-> {
            cancel();
            if (listener != null) {
                listener.onGoRegist();
            }
        });

        cancelButton.setOnClickListener((v) -> {
            cancel();
        });
    }

    public void setListener(OnGoRegistListener listener) {
        this.listener = listener;
    }

    public interface OnGoRegistListener {
        public void onGoRegist();
    }
}
