package com.melrovel.fu.domain.redpacket;

import com.melrovel.fu.domain.BaseRefreshBean;

import java.util.List;

/**
 * One page of a red packet list; V is the item type of that list.
 */
public class BaseRedPacketBean<V> extends BaseRefreshBean {

    public List<V> list;

    public List<V> getList() {
        return list;
    }
}
