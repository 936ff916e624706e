/*
 * Event object carrying a DreamFactoryInfoModel that is set once in the constructor and read back
 * through its only getter.
 */
package com.melrovel.fu.business.friends.event;

import com.melrovel.fu.business.friends.bean.DreamFactoryInfoModel;

public class RelatedEvent {

    private DreamFactoryInfoModel dreamFactoryInfo;

    public RelatedEvent(DreamFactoryInfoModel dreamFactoryInfo) {
        this.dreamFactoryInfo = dreamFactoryInfo;
    }

    public DreamFactoryInfoModel getDreamFactoryInfo() {
        return dreamFactoryInfo;
    }
}
