/*
 * Lets callers hide a countdown view, stop it, and check whether it has finished.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail.views;

public interface IRedPacketCountDown {
    void hide();
    void cancel();
    boolean isFinished();
}
