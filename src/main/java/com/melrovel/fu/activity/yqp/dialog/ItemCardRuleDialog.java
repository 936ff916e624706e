/*
 * Bottom-anchored, full-window dialog for rule text. The constructor builds the whole window at
 * once, so the text views exist before any setter or show call. setRuleTexts only stores the title
 * and body strings, and show copies them into the views. show refuses to open when both strings
 * are empty, and any tap that reaches the content container closes the dialog.
 */
package com.melrovel.fu.activity.yqp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class ItemCardRuleDialog extends Dialog {

    private String titleText;
    private TextView titleView;
    private String contentText;
    private TextView contentView;

    public ItemCardRuleDialog(@NonNull Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Only stores the strings. They reach the views on the next show, so calling this while the
     * dialog is open changes nothing until it is reopened.
     */
    public void setRuleTexts(String titleText, String contentText){
        this.titleText = titleText;
        this.contentText = contentText;
    }

    @Override
    public void show() {
        if(this.isShowing()){
            return;
        }
        // Null and empty count the same here. If only one of the two is set, the dialog still
        // opens and the other view shows no text.
        if(TextUtils.isEmpty(titleText)
                && TextUtils.isEmpty(contentText)){
            dismiss();
            return;
        }
        this.titleView.setText(titleText);
        this.contentView.setText(contentText);
        super.show();
    }

    private void initViews(){
        //位于底部
        getWindow().setGravity(Gravity.BOTTOM);
        //去掉最外层的无用布局
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        frameLayout.setPadding(0, 0, 0, 0);
        //将layoutId转变为view
        this.setContentView(R.layout.dialog_item_card_rule);
        //设置dialog的大小
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        //去掉背景变暗
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.windowAnimations = -1;
        getWindow().setAttributes(attributes);//设置下生效
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);// 修改dialog的背景颜色为透明，或者transparent

        //点dialog的空白处关闭
        findViewById(android.R.id.content).setOnClickListener(v -> ItemCardRuleDialog.this.cancel());

        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
    }
}
