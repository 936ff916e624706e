/*
 * Runs the consent-gated SDK setup in SyncLazyChannel. initIfNeeded does so only once the privacy
 * agreement is recorded, while initLazy runs it without that check.
 */
package com.melrovel.fu.sdks.init;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.sdks.init.channel.SyncLazyChannel;
import com.melrovel.utils.SharedPrefConfig;

public class LazyInitHarbour {

    public static void initIfNeeded(){
        if (SharedPrefConfig.getInstance(BYApplication.getAppContext()).isPrivacyAgreed()){
            initLazy();
        }
    }


    public static void initLazy(){
        //在隐私协议弹窗出现之后才会执行的代码
        new SyncLazyChannel().init();
    }
}
