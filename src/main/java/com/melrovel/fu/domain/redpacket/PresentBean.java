package com.melrovel.fu.domain.redpacket;

/**
 * @Description 转赠礼物
 */
public class PresentBean extends BaseRedPacketBean<PresentItemBean> {
}
