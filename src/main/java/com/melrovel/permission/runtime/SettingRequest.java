package com.melrovel.permission.runtime;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.melrovel.permission.source.Source;

/**
 * Opens the app's details page in the system settings, where permissions can be changed.
 */
public class SettingRequest {

    private final Source source;

    public SettingRequest(Source source) {
        this.source = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", source.getContext().getPackageName(), null));
        source.startActivityForResult(intent, requestCode);
    }
}
