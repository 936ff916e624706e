/*
 * Posts an error code and message to the report endpoint through one lazily created instance.
 * reportError returns without sending anything when there is no network or no bean. Otherwise it
 * sends both fields as text parameters and passes the caller's tag to Net.postWithTag.
 */
package com.melrovel.utils;

import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.constants.API;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.domain.ExceptionReportBean;
import com.melrovel.helper.BYNetworkHelper;

public class ExceptionReportUtils {
    private static ExceptionReportUtils exceptionReportUtils;

    private ExceptionReportUtils() {
    }

    /**
     * Double-checked creation: the first null check keeps later calls free of the lock, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ExceptionReportUtils getInstance() {
        if (exceptionReportUtils == null) {
            synchronized (ExceptionReportUtils.class) {
                if (exceptionReportUtils == null) {
                    exceptionReportUtils = new ExceptionReportUtils();
                }
            }
        }
        return exceptionReportUtils;
    }

    public void reportError(ExceptionReportBean exceptionReportBean,String tag) {

        // Both early returns give the caller no sign that nothing was sent.
        if (!BYNetworkHelper.isNetworkAvailable(MelrovelApplication.getAppContext())) {
            return;
        }
        if (exceptionReportBean == null) {
            return;
        }

        BaseParams params = new TextParams();
        params.put("errorCode", exceptionReportBean.getErrCode());
        params.put("errorMsg", exceptionReportBean.getErrMsg());
        Net.postWithTag(API.reportUrl,params, null,tag);
    }
}
