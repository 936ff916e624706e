package com.melrovel.permission.runtime;

import com.melrovel.permission.runtime.option.RuntimeOption;
import com.melrovel.permission.source.Source;

public class Runtime implements RuntimeOption {

    private final Source source;

    public Runtime(Source source) {
        this.source = source;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(source, permissions);
    }

    @Override
    public SettingRequest setting() {
        return new SettingRequest(source);
    }
}
