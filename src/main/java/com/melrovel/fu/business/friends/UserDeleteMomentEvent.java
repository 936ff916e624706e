/*
 * Event that names a deleted moment by id, with a type that the one-argument constructor sets to
 * 1.
 */
package com.melrovel.fu.business.friends;

public class UserDeleteMomentEvent {
    public String momentId;
    public int type;

    public UserDeleteMomentEvent(String momentId) {
        this.momentId = momentId;
        this.type=1;
    }

    public UserDeleteMomentEvent(String momentId,int type) {
        this.momentId = momentId;
        this.type=type;
    }
}
