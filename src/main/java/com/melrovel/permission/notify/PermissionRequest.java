package com.melrovel.permission.notify;

import androidx.core.app.NotificationManagerCompat;

import com.melrovel.permission.Action;
import com.melrovel.permission.bridge.BYPermissionBridgeActivity;
import com.melrovel.permission.source.Source;

/**
 * Asks for notifications: when they are off, the notification settings page opens, and the
 * result is checked when the user comes back.
 */
public class PermissionRequest {

    private final Source source;
    private Action<Void> granted;
    private Action<Void> denied;

    public PermissionRequest(Source source) {
        this.source = source;
    }

    public PermissionRequest onGranted(Action<Void> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<Void> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (isEnabled()) {
            dispatch();
            return;
        }
        BYPermissionBridgeActivity.requestNotify(source.getContext(), new BYPermissionBridgeActivity.Callback() {
            @Override
            public void onCallback() {
                dispatch();
            }
        });
    }

    private boolean isEnabled() {
        return NotificationManagerCompat.from(source.getContext()).areNotificationsEnabled();
    }

    private void dispatch() {
        if (isEnabled()) {
            if (granted != null) {
                granted.accept(null);
            }
        } else if (denied != null) {
            denied.accept(null);
        }
    }
}
