/*
 * Default result listener used by ShareUtils; its constructor needs a non-null context.
 */
package com.melrovel.share;

import android.content.Context;

public class ToastShareResultListener implements ShareResultListener {

    public ToastShareResultListener(Context context) {
        context.getApplicationContext();
    }

    @Override
    public void onShareResult(int shareResult) {
    }
}
