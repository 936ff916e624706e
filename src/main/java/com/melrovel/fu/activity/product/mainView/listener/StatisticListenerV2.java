package com.melrovel.fu.activity.product.mainView.listener;

public interface StatisticListenerV2 {
    /**
     * A spec dialog added the SU with this id to the cart.
     */
    void onAddToCart(String suId);

    /**
     * A spec dialog went on to order the SU with this id.
     */
    void onBuyNow(String suId);

    /**
     * Callback that receives the hbId of a red packet.
     */
    interface RedPacketListener {
        void onRedPacket(String hbId);
    }
}
