package com.melrovel.permission.notify;

import com.melrovel.permission.notify.option.NotifyOption;
import com.melrovel.permission.source.Source;

public class Notify implements NotifyOption {

    private final Source source;

    public Notify(Source source) {
        this.source = source;
    }

    @Override
    public PermissionRequest permission() {
        return new PermissionRequest(source);
    }
}
