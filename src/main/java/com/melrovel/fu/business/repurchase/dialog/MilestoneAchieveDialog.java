/*
 * Shows a transparent-style dialog announcing how many cards were earned. Tapping the count area
 * or the background cancels it, while taps on the dialog body are swallowed.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class MilestoneAchieveDialog extends Dialog {

    private TextView contentView;

    public MilestoneAchieveDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_milestone_achieve_dialog);

        contentView = findViewById(R.id.tv_milestone_achieve_content);

        findViewById(R.id.layout_achieve_num).setOnClickListener(view -> {
            cancel();
        });

        findViewById(R.id.layout_bg).setOnClickListener(view -> {
            cancel();
        });

        findViewById(R.id.layout_dialog).setOnClickListener(view -> {
            // 防止点击穿透取消dialog
        });
    }

    public void setAchieveCount(int count) {
        // count fills the %1$d slot, e.g. 2 puts 2 into the message; contentView is found in the
        // constructor, so this can be called any time after that.
        contentView.setText(String.format("获得%1$d张买二返一卡", count));
    }
}
