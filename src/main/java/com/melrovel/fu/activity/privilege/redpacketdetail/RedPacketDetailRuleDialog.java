/*
 * Shows the red packet rules in a centred, full-width dialog that wraps its content height and
 * dims the screen behind it. onCreate sets the layout and the window, fills the title and text
 * from the rule bean, then wires the close icon. Cancelling is turned off, so that icon is the
 * only way to close it.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.red_packet.PrivilegeRedPacketDetailRuleBean;

/**
 * @description:拆红包规则弹窗，中奖后红包详情页面显示
 */
public class RedPacketDetailRuleDialog extends Dialog {

    private PrivilegeRedPacketDetailRuleBean ruleInfo;

    public RedPacketDetailRuleDialog(@NonNull Context context, PrivilegeRedPacketDetailRuleBean bean) {
        super(context, R.style.TransparentDialog);
        this.ruleInfo = bean;
    }

    /**
     * Must run after setContentView so the views exist. A null bean leaves the layout's default
     * text in place.
     */
    private void fillRule() {
        if (ruleInfo == null) {
            return;
        }
        TextView ruleTitleText = findViewById(R.id.tvTitle);
        ruleTitleText.setText(ruleInfo.ruleTitle);
        TextView ruleContentText = findViewById(R.id.tvContent);
        ruleContentText.setText(ruleInfo.ruleText);
    }

    private void bindClose() {
        findViewById(R.id.imageClose).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privilege_red_packet_detail_rule);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setDimAmount(0.6f);
        }

        // Back presses and outside touches are both disabled, so dismissal goes through the close
        // icon wired in bindClose.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        fillRule();
        bindClose();
    }
}
