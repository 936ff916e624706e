package com.melrovel.fu.domain.redpacket;

/**
 * @Description 已失效红包
 */
public class OverdueBean extends BaseRedPacketBean<OverdueItemBean>{
}
