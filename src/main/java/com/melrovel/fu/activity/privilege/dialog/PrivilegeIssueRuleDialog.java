/*
 * Rule dialog whose title and content are passed to the constructor. onCreate inflates the layout,
 * and initViews then fills in the non-empty texts and sets dismiss handlers on the content root
 * and the close button, with an empty handler on the rule area.
 */
package com.melrovel.fu.activity.privilege.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

/**
 * @description 规则弹窗
 **/
public class PrivilegeIssueRuleDialog extends Dialog {

    private String ruleContent;
    private String ruleTitle;
    private ImageView closeButton;
    private TextView ruleContentView;
    private TextView ruleTitleView;

    //可以设置规则标题和规则内容
    public PrivilegeIssueRuleDialog(@NonNull Context context,String title,String content) {
        super(context, R.style.TransparentDialog);
        this.ruleTitle = title;
        this.ruleContent = content;
    }

    private void initViews(){
        closeButton = findViewById(R.id.iv_close);
        ruleContentView = findViewById(R.id.tvDialogSignInDIgRule);
        ruleTitleView = findViewById(R.id.ruleTitle);

        // Empty text leaves the layout's default content in place.
        if (!TextUtils.isEmpty(ruleContent)) {
            ruleContentView.setText(ruleContent);
        }
        if (!TextUtils.isEmpty(ruleTitle)) {
            ruleTitleView.setText(ruleTitle);
        }

        // Taps on the dialog's content root, outside the rule area, dismiss it.
        findViewById(android.R.id.content).setOnClickListener(v->{
            dismiss();
        });
        // 拦截规则区域点击，避免关闭弹窗
        findViewById(R.id.iv_dig_rule).setOnClickListener(v->{
        });
        // The close button dismisses the dialog just as an outside tap does.
        closeButton.setOnClickListener(v->{
            dismiss();
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_privilege_issue_rule);

        // Must follow setContentView, because the lookups in initViews need the inflated layout.
        initViews();
    }
}
