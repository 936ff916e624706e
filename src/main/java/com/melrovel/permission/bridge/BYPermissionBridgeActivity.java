package com.melrovel.permission.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Invisible activity that asks the system for runtime permissions, or opens a settings page,
 * and tells the waiting request when the user comes back.
 */
public class BYPermissionBridgeActivity extends Activity {

    public interface Callback {
        void onCallback();
    }

    static final int TYPE_PERMISSION = 1;
    static final int TYPE_APP_SETTING = 2;
    static final int TYPE_INSTALL = 3;
    static final int TYPE_NOTIFY = 4;

    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    private static final int REQUEST_CODE = 0x0B1D;

    /** Only one request runs at a time; a new one replaces the waiting callback. */
    private static Callback pendingCallback;

    public static void requestPermission(Context context, String[] permissions, Callback callback) {
        start(context, TYPE_PERMISSION, permissions, callback);
    }

    public static void requestAppSetting(Context context, Callback callback) {
        start(context, TYPE_APP_SETTING, null, callback);
    }

    public static void requestInstall(Context context, Callback callback) {
        start(context, TYPE_INSTALL, null, callback);
    }

    public static void requestNotify(Context context, Callback callback) {
        start(context, TYPE_NOTIFY, null, callback);
    }

    private static void start(Context context, int type, String[] permissions, Callback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, BYPermissionBridgeActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        int type = intent.getIntExtra(KEY_TYPE, 0);
        Uri packageUri = Uri.fromParts("package", getPackageName(), null);
        switch (type) {
            case TYPE_PERMISSION:
                String[] permissions = intent.getStringArrayExtra(KEY_PERMISSIONS);
                if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    finishWithCallback();
                } else {
                    requestPermissions(permissions, REQUEST_CODE);
                }
                break;
            case TYPE_APP_SETTING:
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri), REQUEST_CODE);
                break;
            case TYPE_INSTALL:
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri), REQUEST_CODE);
                break;
            case TYPE_NOTIFY:
                Intent notify = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                notify.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivityForResult(notify, REQUEST_CODE);
                break;
            default:
                finishWithCallback();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        finishWithCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finishWithCallback();
    }

    private void finishWithCallback() {
        Callback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onCallback();
        }
        finish();
    }
}
