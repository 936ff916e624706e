package com.melrovel.fu.domain.redpacket;

/**
 * @Description 已领取红包
 */
public class ReceiveBean extends BaseRedPacketBean<ReceiveItemBean> {
}
