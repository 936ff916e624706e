/*
 * Result dialog for the limit error layout. It relabels the confirm button, which it can do
 * because the base constructor has already bound confirmText.
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.content.Context;

import com.melrovel.fu.R;

public class LimitErrorResultDialog extends ResultDialog {

    public LimitErrorResultDialog(Context context, OnConfirmListener listener) {
        super(context, listener);

        confirmText.setText("重拍");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_optometry_result__dialog_limit;
    }

    @Override
    protected void initViews() {

    }
}
