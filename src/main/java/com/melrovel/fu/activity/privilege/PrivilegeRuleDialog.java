package com.melrovel.fu.activity.privilege;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melrovel.fu.activity.privilege.dialog.PrivilegeIssueRuleDialog;

/**
 * 特权金规则弹窗 of the order confirm pages: the privilege's rule text (ruleRouterContent) in the
 * privilege rule dialog.
 */
public class PrivilegeRuleDialog extends PrivilegeIssueRuleDialog {

    private PrivilegeRuleDialog(@NonNull Context context, String content) {
        super(context, "特权金规则", content);
    }

    public static PrivilegeRuleDialog create(@NonNull Context context, String ruleRouterContent) {
        return new PrivilegeRuleDialog(context, ruleRouterContent);
    }
}
