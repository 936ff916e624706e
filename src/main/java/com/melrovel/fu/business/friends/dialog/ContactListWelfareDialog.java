/*
 * Shows a centered, dimmed dialog with a title and content text. A tap on its root view, a touch
 * outside or back closes it. Texts passed to the constructor or to updateTexts are only stored,
 * and show() writes them into the views.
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

/**
 * des: 福利弹框
 */
public class ContactListWelfareDialog extends Dialog {
    private TextView titleText;
    private TextView contentText;
    private String title;
    private String content;

    public ContactListWelfareDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.TransparentDialog);
        this.title = title;
        this.content = content;
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tvTitle);
        contentText = (TextView) findViewById(R.id.tvContent);

    }

    private void bindRootClick(){
        // A tap anywhere on the root view cancels the dialog.
        findViewById(R.id.rootView).setOnClickListener(v -> cancel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_contact_list_welfare);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // 0.6 dims the screen behind the dialog to 60%.
            dialogWindow.setDimAmount(0.6f);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
        bindRootClick();
        updateTexts(title, content);
    }

    /**
     * onCreate runs inside super.show() on the first call, so the text views exist by the time the
     * stored texts are set here.
     */
    @Override
    public void show() {
        super.show();
        titleText.setText(title);
        contentText.setText(content);
    }

    /**
     * Only stores the strings; the visible texts change at the next show().
     */
    public void updateTexts(String title, String content){
        this.title = title;
        this.content = content;
    }
}
