package com.melrovel.permission.install;

import android.annotation.TargetApi;
import android.os.Build;

import com.melrovel.permission.Boot;
import com.melrovel.permission.bridge.BYPermissionBridgeActivity;
import com.melrovel.permission.source.Source;

/**
 * From Android 8.0 the user must allow the app to install packages; the setting page opens when
 * that is not yet allowed.
 */
public class ORequestFactory implements Boot.InstallRequestFactory {

    @Override
    public InstallRequest create(Source source) {
        return new ORequest(source);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static class ORequest extends InstallRequest {

        ORequest(Source source) {
            super(source);
        }

        private boolean canInstall() {
            return source.getContext().getPackageManager().canRequestPackageInstalls();
        }

        @Override
        public void start() {
            if (canInstall()) {
                install();
                callbackSucceed();
                return;
            }
            BYPermissionBridgeActivity.requestInstall(source.getContext(), new BYPermissionBridgeActivity.Callback() {
                @Override
                public void onCallback() {
                    if (canInstall()) {
                        install();
                        callbackSucceed();
                    } else {
                        callbackFailed();
                    }
                }
            });
        }
    }
}
