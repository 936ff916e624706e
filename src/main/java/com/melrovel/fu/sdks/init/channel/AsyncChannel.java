package com.melrovel.fu.sdks.init.channel;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.sdks.init.ship.AsyncUtilsShip;
import com.melrovel.fu.sdks.init.ship.DzvisitShip;
import com.melrovel.utils.BYSystemUtils;

public class AsyncChannel {

    /**
     * Runs on the thread created by start, with no ordering against the caller's later work.
     */
    public void initAll() {

        //初始化BY工具的占位符类
        new AsyncUtilsShip().sink();

        //刷新迪征数据
        if(BYSystemUtils.isMainProcess(MelrovelApplication.getAppContext())){
            new DzvisitShip().sink();
        }
    }

    public void start(){
        // Returns immediately. Failures thrown on this thread are not reported to the caller.
        new Thread(this::initAll).start();
    }
}
