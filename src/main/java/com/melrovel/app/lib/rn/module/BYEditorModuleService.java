package com.melrovel.app.lib.rn.module;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider fetched through ARouter by path; BYEditorModule casts the lookup result to this type
 * and receives results via Callback.
 */
public interface BYEditorModuleService extends IProvider {
    interface Callback {
        public void onSuccess(String content);
        public void onFail(String message);
    }

    void showSecondCustomDialog(Activity activity, String options, Callback callback);
    void showQuestionInput(Activity activity, Callback callback);
    void hideSecondCustomDialog(Activity activity, Callback callback);
    void hideLoading(Activity activity);
    void showSecondCustomDialogLoading(Activity activity, String timeOut, Callback callback);
}
