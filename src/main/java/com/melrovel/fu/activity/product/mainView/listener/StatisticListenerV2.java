package com.melrovel.fu.activity.product.mainView.listener;

public interface StatisticListenerV2 {
    /**
     * Callback that receives the hbId of a red packet.
     */
    interface RedPacketListener {
        void onRedPacket(String hbId);
    }
}
