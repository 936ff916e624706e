/*
 * Shows a rules text in a centered, dimmed, cancelable dialog. The text comes from the constructor
 * or from setRuleText, and it is written into the view only in show. show runs after super.show,
 * which runs onCreate on first display, so the text view exists by then.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class MyFriendsRuleDialog extends Dialog {
    private String ruleText;

    private TextView contentText;

    public MyFriendsRuleDialog(@NonNull Context context, String ruleText) {
        super(context, R.style.TransparentDialog);
        this.ruleText = ruleText;
    }

    private void initContentView(){
        contentText = findViewById(R.id.tvContent);
    }

    private void setupCloseListener(){
        // Tapping anywhere on the root view cancels the dialog.
        findViewById(R.id.rootView).setOnClickListener(v -> {
            cancel();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_friends_rule);

        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
            // Dims the content behind the dialog to 60%.
            window.setDimAmount(0.6f);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initContentView();
        setupCloseListener();
        setRuleText(ruleText);
    }

    @Override
    public void show() {
        super.show();

        // The text view is found in onCreate, which runs inside the first super.show, so it can
        // only be filled after that call.
        contentText.setText(ruleText);
    }

    /**
     * Only stores the text; the view shows it on the next call to show.
     */
    public void setRuleText(String ruleText) {
        this.ruleText = ruleText;
    }
}
