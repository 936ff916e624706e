package com.melrovel.permission.install;

import com.melrovel.permission.Boot;
import com.melrovel.permission.source.Source;

/**
 * Before Android 8.0 installing needs no permission: the installer opens at once.
 */
public class NRequestFactory implements Boot.InstallRequestFactory {

    @Override
    public InstallRequest create(Source source) {
        return new InstallRequest(source) {
            @Override
            public void start() {
                install();
                callbackSucceed();
            }
        };
    }
}
