package com.melrovel.permission.runtime;

import com.melrovel.permission.Action;
import com.melrovel.permission.bridge.BYPermissionBridgeActivity;
import com.melrovel.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions. onGranted gets all the permissions when every one is granted,
 * onDenied gets the ones still missing.
 */
public class PermissionRequest {

    private final Source source;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Source source, String... permissions) {
        this.source = source;
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (getDenied().isEmpty()) {
            dispatch();
            return;
        }
        BYPermissionBridgeActivity.requestPermission(source.getContext(), permissions,
                new BYPermissionBridgeActivity.Callback() {
                    @Override
                    public void onCallback() {
                        dispatch();
                    }
                });
    }

    private List<String> getDenied() {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (!source.isGranted(permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    private void dispatch() {
        List<String> deniedList = getDenied();
        if (deniedList.isEmpty()) {
            if (granted != null) {
                granted.accept(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.accept(deniedList);
        }
    }
}
