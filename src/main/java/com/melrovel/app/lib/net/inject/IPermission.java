/*
 * Answers whether a permission is granted for the given Context.
 */
package com.melrovel.app.lib.net.inject;

import android.content.Context;

public interface IPermission {
    boolean hasPermission(Context context);
}
