/*
 * Runs the consent-gated SDK ships once per process, guarded by the static initialized flag. The
 * OAID and one-click login ships run only in the main process.
 */
package com.melrovel.fu.sdks.init.channel;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.sdks.init.ship.BaiduMapShip;
import com.melrovel.fu.sdks.init.ship.OaidUtilsShip;
import com.melrovel.fu.sdks.init.ship.PushShip;
import com.melrovel.fu.sdks.init.ship.ShanYanShip;
import com.melrovel.fu.sdks.init.ship.TingYunShip;
import com.melrovel.fu.sdks.init.ship.UMengShip;
import com.melrovel.utils.BYSystemUtils;

public class SyncLazyChannel {


    public static boolean initialized;

    public void initAll() {
        // After one full pass, later calls return at once.
        if(initialized){
            return;
        }

        if(BYSystemUtils.isMainProcess(MelrovelApplication.getAppContext())){
            new OaidUtilsShip().sink();
        }

        //百度地图SDK初始化
        new BaiduMapShip().sink();

        new UMengShip().sink();

        new TingYunShip().sink();

        new PushShip().sink();


        if(BYSystemUtils.isMainProcess(MelrovelApplication.getAppContext())){
            //闪验初始化
            new ShanYanShip().sink();
        }

        // Set only after every ship returns. If one ship throws, the flag stays false and the next
        // call reruns all ships, including those that already ran.
        initialized = true;
    }

    public void init(){
        initAll();
    }

}
