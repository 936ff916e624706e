/*
 * Base for the older services. It gives each subclass a log tag equal to its simple class name, a
 * helper that logs and then throws when a required callback is null, and the success/failure
 * listener interface.
 */
package com.melrovel.statistics;

import com.melrovel.base.net.BYError;
import com.melrovel.helper.BYLogHelper;

@Deprecated
public class BYBaseService {
    protected String tag = this.getClass().getSimpleName();

    protected BYBaseService() {}

    protected void reportNullCallback(String method) {
        BYLogHelper.logInfo(tag, "NULL Service callback in method : " + method);
        throw new NullPointerException("NULL Service callback in method : "
                + method);
    }

    public interface OnServiceRespListener<T> {
        void onSuccess(T t);

        void onFail(BYError error);
    }
}
