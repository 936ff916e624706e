/*
 * Handles exceptions thrown while React Native calls native modules. The exception is either
 * printed or reported, depending on MelrovelApplication.isAttached(). The handler then walks from
 * the application to its React instance manager, then the current context, then the current
 * activity. It passes the exception to onLoadError only when that activity is a
 * ReactNativeContainerActivity.
 */
package com.melrovel.app.lib.rn.crash;

import android.app.Activity;
import android.app.Application;

import com.melrovel.app.lib.rn.ReactNativeContainerActivity;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.domain.ExceptionReportBean;
import com.melrovel.utils.ExceptionReportUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;

/**
 * native模块调用执行异常的处理类
 */

public class BYNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {

    @Override
    public void handleException(Exception e) {
        // When isAttached is true the trace is only printed; otherwise it goes through
        // reportException.
        if (MelrovelApplication.isAttached()) {
            e.printStackTrace();
        } else {
            reportException(e);
        }
        Application application = MelrovelApplication.getApplication();

        if (application instanceof ReactApplication) {
            ReactInstanceManager manager = ((ReactApplication)application).getReactNativeHost().getReactInstanceManager();

            // Any missing link in the chain (manager, context, activity) ends handling quietly,
            // because the exception has already been printed or reported above.
            if (manager == null) {
                return;
            }

            ReactContext mReactContext = manager.getCurrentReactContext();
            if (mReactContext == null) {
                return;
            }

            Activity mCurrentActivity = mReactContext.getCurrentActivity();
            if (mCurrentActivity == null) {
                return;
            }

            // Other activity types get nothing beyond the print or report.
            if (mCurrentActivity instanceof ReactNativeContainerActivity) {
                ((ReactNativeContainerActivity)mCurrentActivity).onLoadError(e);
            }
        }
    }

    /**
     * Builds a report with the fixed code 30101 and the exception message, which may be null,
     * tagged with this class's simple name.
     */
    private static void reportException(Exception e) {
        ExceptionReportBean bean = new ExceptionReportBean();
        bean.setErrCode("30101");
        bean.setErrMsg(e.getMessage());
        ExceptionReportUtils.getInstance().reportError(bean, BYNativeModuleCallExceptionHandler.class.getSimpleName());
    }
}
