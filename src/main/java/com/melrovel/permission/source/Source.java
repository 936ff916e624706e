package com.melrovel.permission.source;

import android.content.Context;
import android.content.Intent;

/**
 * The context a permission request runs in.
 */
public abstract class Source {

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public boolean isGranted(String permission) {
        return com.melrovel.permission.checker.DoubleChecker.isPermissionGranted(getContext(), permission);
    }
}
