/*
 * Runs startup ships in a fixed order on the caller's thread. The AsyncTask fixes, crash
 * collection and the RxJava handler go first, in every process. Utility setup and activity
 * callbacks follow, in the main process only. Volley, networking and image loading then run in
 * every process, and React Native hot loading comes last, in the main process only.
 */
package com.melrovel.fu.sdks.init.channel;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.sdks.init.ship.ActivityLifecycleCallbackShip;
import com.melrovel.fu.sdks.init.ship.AsyncTaskBugFixerShip;
import com.melrovel.fu.sdks.init.ship.CrashCollectorShip;
import com.melrovel.fu.sdks.init.ship.ImageLoaderShip;
import com.melrovel.fu.sdks.init.ship.NetShip;
import com.melrovel.fu.sdks.init.ship.RNShip;
import com.melrovel.fu.sdks.init.ship.RxjavaShip;
import com.melrovel.fu.sdks.init.ship.SyncUtilsShip;
import com.melrovel.fu.sdks.init.ship.VolleyShip;
import com.melrovel.utils.BYSystemUtils;

public class SyncChannel {

    public void initCore() {

        //AsyncTask初始化以及非Bug手动修复
        new AsyncTaskBugFixerShip().sink();

        //crash收集
        new CrashCollectorShip().sink();

        //RxJava的
        new RxjavaShip().sink();


        // Non-main processes skip these two ships.
        if (BYSystemUtils.isMainProcess(MelrovelApplication.getAppContext())) {

            new SyncUtilsShip().sink();

            //系统activity监听初始化
            new ActivityLifecycleCallbackShip().sink();
        }



        new VolleyShip().sink();

        new NetShip().sink();

        new ImageLoaderShip().sink();

        if(BYSystemUtils.isMainProcess(MelrovelApplication.getAppContext())){
            //jsbundle加载前准备的ReactActivity
            new RNShip().sink();
        }

    }

    public void init(){

        initCore();
    }

}
