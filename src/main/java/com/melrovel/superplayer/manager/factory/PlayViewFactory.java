/*
 * Returns HuaweiMagicPlayViewImpl when SuperPlayerUtils.isHuaweiMultiWindow() is true, and
 * DefaultPlayViewImpl otherwise.
 */
package com.melrovel.superplayer.manager.factory;

import com.melrovel.utils.SuperPlayerUtils;

public class PlayViewFactory {

    public static IPlayView createPlayView() {
        if (SuperPlayerUtils.isHuaweiMultiWindow()) {
            return new HuaweiMagicPlayViewImpl();
        }
        return new DefaultPlayViewImpl();
    }
}
