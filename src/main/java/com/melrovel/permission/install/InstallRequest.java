package com.melrovel.permission.install;

import android.content.Intent;

import com.melrovel.permission.Action;
import com.melrovel.permission.source.Source;
import com.melrovel.utils.fileProvider.BYFileProviderUtils;

import java.io.File;

/**
 * Installs an apk file. onGranted is told once the installer has been opened, onDenied when the
 * app may not install packages.
 */
public abstract class InstallRequest {

    protected final Source source;
    private File file;
    private Action<File> granted;
    private Action<File> denied;

    protected InstallRequest(Source source) {
        this.source = source;
    }

    public InstallRequest file(File file) {
        this.file = file;
        return this;
    }

    public InstallRequest onGranted(Action<File> granted) {
        this.granted = granted;
        return this;
    }

    public InstallRequest onDenied(Action<File> denied) {
        this.denied = denied;
        return this;
    }

    public abstract void start();

    /**
     * Opens the system installer for the file.
     */
    protected void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BYFileProviderUtils.setDataAndType(source.getContext(), intent,
                "application/vnd.android.package-archive", file, false);
        source.startActivity(intent);
    }

    protected void callbackSucceed() {
        if (granted != null) {
            granted.accept(file);
        }
    }

    protected void callbackFailed() {
        if (denied != null) {
            denied.accept(file);
        }
    }
}
