/*
 * Contract between the web bridge and its hosting screen: loading indicators, result callbacks
 * keyed by request code, dialog tracking, script execution, page-host checks, and access to the
 * network tag and activity.
 */
package com.melrovel.fu.business.appsup.container;

import android.app.Dialog;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.statistics.pv.IBiParamSource;

public interface IAppsupWebContainer extends IBiParamSource {
    void showLoading(long timout);

    void hideLoading();

    void putCallback(int requestCode, AppsupCallback callback);

    void setDialog(Dialog dialog);

    void showModelLoading();

    void hideModelLoading();

    Dialog getDialog();

    void executeJavascript(String jsScript);

    boolean isAppsupPage();

    String getNetTag();

    BYBaseActivity getActivity();
}
