/*
 * Asks for a number in a text field. Confirm passes the trimmed text to the listener and closes
 * the dialog, while cancel closes it without reporting. The layout and click handlers are set up
 * in the constructor.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.utils.ReClickProxy;

public class PostMomentChooseOtherDialog extends Dialog {

    private IOnConfirmListener confirmListener;

    public PostMomentChooseOtherDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initViews();
    }

    public void setConfirmListener(IOnConfirmListener listener) {
        this.confirmListener = listener;
    }

    private void initViews() {
        setContentView(R.layout.layout_post_moment_choose_others_dialog);
        EditText editText = findViewById(R.id.et_input);
        // setRawInputType asks for a numeric keyboard but does not change the key listener, so
        // typed text is not filtered to digits.
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.tv_cancel).setOnClickListener(new ReClickProxy(v -> cancel()));
        findViewById(R.id.tv_confirm).setOnClickListener(new ReClickProxy(v -> {
            // The trimmed text is passed as it is, possibly empty. The dialog closes whether or
            // not a listener is set.
            String price = editText.getText().toString().trim();
            if (confirmListener != null) {
                confirmListener.onConfirm(price);
            }

            cancel();
        }));
    }

    public interface IOnConfirmListener {
        void onConfirm(String price);
    }
}
