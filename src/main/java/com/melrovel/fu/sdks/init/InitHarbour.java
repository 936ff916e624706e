/*
 * Runs the startup work that needs no privacy consent: SyncChannel on the calling thread, then
 * AsyncChannel on a new thread.
 */
package com.melrovel.fu.sdks.init;

import com.melrovel.fu.sdks.init.channel.AsyncChannel;
import com.melrovel.fu.sdks.init.channel.SyncChannel;

/**
 * init总调度港口
 */
public class InitHarbour {


    public static void initAll(){
        //1.在隐私协议同意前就会运行的初始化代码
        new SyncChannel().init();

        //2.子线程，在隐私协议同意前就会运行的初始化代码
        new AsyncChannel().start();
    }
}
