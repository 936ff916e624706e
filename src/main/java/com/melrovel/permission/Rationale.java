package com.melrovel.permission;

import android.content.Context;

/** The rationale when the permission is not available. */
public interface Rationale<T> {

    /**
     * Give me a reminder when you need to use the permission.
     *
     * <p> Execute request, execute cancel.
     *
     * @param context   context.
     * @param data      usually is the permission set for the component.
     * @param executor  operator, execute to apply, cancel does not apply.
     */
    void showRationale(Context context, T data, RequestExecutor executor);
}
