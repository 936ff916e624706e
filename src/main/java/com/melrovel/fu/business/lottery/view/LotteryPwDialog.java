/*
 * Rule dialog of the lottery page. initViews inflates the content, which holds the explanation
 * text and a close button. createContentView hands that view to BaseLotteryDialog, and the close
 * button dismisses the dialog.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * 拼网抽奖：抽奖页规则弹窗
 */

public class LotteryPwDialog extends BaseLotteryDialog {

    private View contentView;

    private TextView explainView;

    private View closeButton;

    public LotteryPwDialog(Context context, ViewGroup targetParent) {
        super(context, targetParent);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with no parent, so the layout root's own layout params are not applied here.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_lottery_pw_dialog, null);
        explainView = contentView.findViewById(R.id.lotteryPwExplain);
        closeButton = contentView.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
    }

    @Override
    protected View createContentView() {
        // Returns the view built in initViews, so it is null until initViews has run.
        return contentView;
    }

    /**
     * 设置拼网规则文案
     */
    public void setExplainText(String text) {
        explainView.setText(text);
    }

    /**
     * 点击了关闭对话框
     */
    final void onCloseClick(View v) {
        dismiss();
    }

}
