package com.melrovel.permission.option;

import com.melrovel.permission.install.InstallRequest;
import com.melrovel.permission.notify.option.NotifyOption;
import com.melrovel.permission.runtime.option.RuntimeOption;

/**
 * What can be asked for in one context: notifications, runtime permissions, installing apps.
 */
public interface Option {

    NotifyOption notifyOption();

    RuntimeOption runtimeOption();

    InstallRequest installRequest();
}
