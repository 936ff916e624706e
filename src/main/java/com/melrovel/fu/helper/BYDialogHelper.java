package com.melrovel.fu.helper;

import android.app.Dialog;
import android.content.Context;

import com.melrovel.fu.R;

/**
 * @ClassName: BYDialogHelper
 * @Description: 弹窗帮助类
 */
public class BYDialogHelper {

    /**
     * @Title: createLoadingDialog
     * @Description: 创建加载弹窗
     * @param @param parent
     * @param @return
     * @return Dialog
     */
    public static Dialog createLoadingDialog(Context parent) {
        // Neither the back key nor a touch outside dismisses it, so the caller must dismiss it
        // when loading ends.
        Dialog pd = new Dialog(parent, R.style.loading_dialog);
        pd.setCancelable(false);
        pd.setContentView(R.layout.layout_progressdialog);
        pd.setCanceledOnTouchOutside(false);

        return pd;
    }

}
