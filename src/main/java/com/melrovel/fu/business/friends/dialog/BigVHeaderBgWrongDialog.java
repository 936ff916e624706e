/*
 * Non-cancelable dialog with a single button, built only through its nested Action so it can run
 * as a step of an ActionChain. Each execute call creates and shows a new dialog and wires the
 * caller's click listener to its button. dismissDialog closes the most recently shown one and
 * works only after execute.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;

public class BigVHeaderBgWrongDialog extends Dialog{

    private TextView btn;

    private BigVHeaderBgWrongDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bigv_header_bg_wrong, null);
        setContentView(view);
        // Back cannot close it, so the button listener or dismissDialog must end it.
        setCancelable(false);

        btn = findViewById(R.id.tv_btn);

    }

    private void setButtonClickListener(View.OnClickListener listener){
        if (listener != null){
            btn.setOnClickListener(listener);
        }
    }

    public static class Action extends ActionChain{

        private BigVHeaderBgWrongDialog dialog;
        private View.OnClickListener clickListener;
        private Context context;

        public Action (Context context){
            this.context = context;
        }

        public Action setClickListener(View.OnClickListener listener){
            this.clickListener = listener;
            return this;
        }

        @Override
        public void execute() {
            dialog = new BigVHeaderBgWrongDialog(context);
            dialog.setButtonClickListener(clickListener);
            dialog.show();
        }

        public void dismissDialog(){
            dialog.dismiss();
        }
    }

}
