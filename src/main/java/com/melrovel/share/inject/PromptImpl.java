/*
 * Shows an upgrade dialog with no title and two buttons, and tells the caller whenever the user
 * closes it with either button.
 */
package com.melrovel.share.inject;

import android.app.Dialog;
import android.content.Context;

import com.melrovel.appupdate.AppUpdateNoticeManger;
import com.melrovel.ui.PromptManager;

public class PromptImpl implements IPrompt {
    @Override
    public void showUpgradePrompt(final Context context, final Callback callback) {
        // Both buttons dismiss the dialog and then call onConfirmed, so the callback fires
        // whichever button is pressed. Only the upgrade button also triggers the update notice.
        Dialog dialog =
                PromptManager.showNoTitleTwoButtonListenerDialog(context,
                        "当前App版本不支持打开此口令。前去升级。",
                        "前去升级",
                        new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                // The notice may be absent; then pressing upgrade only closes the
                                // dialog.
                                if (AppUpdateNoticeManger.getNotice() != null) {
                                    AppUpdateNoticeManger.getNotice().notifyUpdate();
                                }

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                callback.onConfirmed();
                            }
                        },
                        "关闭",
                        new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                callback.onConfirmed();
                            }
                        });
        // Touches outside the dialog do not dismiss it, so it closes through its buttons rather
        // than by tapping away.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
