/*
 * Returns the channel string for the given Context.
 */
package com.melrovel.app.lib.net.inject;

import android.content.Context;

public interface IWalle {
    String getWalleChannel(Context context);
}
