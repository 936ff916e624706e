/*
 * Shows a dialog that back presses and outside touches cannot close. Tapping confirm dismisses it,
 * opens ActivityMain with 0 and posts HomeRecommendImmediatelyRefreshEvent on the event bus.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.fragment.home.HomeRecommendImmediatelyRefreshEvent;
import com.melrovel.utils.ReClickHelper;

/**
 * 老用户-首页提示弹窗
 */
public class NDiscountOlderUserDialog extends Dialog {
    private TextView confirmView;

    public NDiscountOlderUserDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_n_discount_old_user);

        // Both ways out are disabled, so the confirm button is the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        confirmView = findViewById(R.id.confirm);
        ReClickHelper.setOnClickListener(confirmView, view -> {
            dismiss();
            ActivityMain.start(context, 0);
            EventBusUtil.post(new HomeRecommendImmediatelyRefreshEvent());
        });
    }
}
