/*
 * Result dialog with a fixed error layout and the default confirm button. It has no views of its
 * own to bind, so initViews does nothing.
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.content.Context;

import com.melrovel.fu.R;

public class ErrorResultDialog extends ResultDialog {
    public ErrorResultDialog(Context context, OnConfirmListener listener) {
        super(context, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_optometry_result__dialog_error;
    }

    @Override
    protected void initViews() {

    }
}
