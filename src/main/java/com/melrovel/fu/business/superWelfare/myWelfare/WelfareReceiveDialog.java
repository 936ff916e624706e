/*
 * Confirmation dialog for receiving a welfare item; it shows a title and content with cancel and
 * confirm buttons. setTitleText, setContent and setConfirmListener only store values, and onCreate
 * applies them when the dialog is first shown, so they must be called before that.
 */
package com.melrovel.fu.business.superWelfare.myWelfare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class WelfareReceiveDialog extends Dialog {

    private String title;
    private String content;
    private TextView contentView;
    private TextView titleView;

    private View.OnClickListener confirmListener;


    public WelfareReceiveDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    public void setConfirmListener(View.OnClickListener listener){
        this.confirmListener=listener;
    }

    public void setTitleText(String title){
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_welfare_receive);

        contentView=findViewById(R.id.tv_content);
        titleView=findViewById(R.id.tv_title);

        // A title or content that was never set shows as empty text.
        titleView.setText(title);
        contentView.setText(content);

        // cancel() closes the dialog and also fires any cancel listener the caller registered.
        findViewById(R.id.tv_cancel).setOnClickListener(v->{
            cancel();
        });

        // Confirm goes straight to the caller's listener, and nothing in this class closes the
        // dialog on confirm; a null listener leaves the button with no action.
        findViewById(R.id.tv_confirm).setOnClickListener(confirmListener);
    }

    public void setContent(String content) {
        this.content=content;
    }
}
