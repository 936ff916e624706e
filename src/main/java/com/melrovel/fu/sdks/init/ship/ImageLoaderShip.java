/*
 * Initializes the image loader with the application context, in every process, after NetShip in
 * SyncChannel.
 */
package com.melrovel.fu.sdks.init.ship;

import android.content.Context;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.MelrovelApplication;

public class ImageLoaderShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Context context = MelrovelApplication.getAppContext();

        ImageLoaderUtil.initImageLoader(context);

    }
}
