/*
 * Callbacks for a share's outcome: finished, failed with a code, or a message.
 */
package com.melrovel.share;

public interface IShareEventListener {

    void onShareFinished();

    void onShareError(int errorCode);

    void onShareMessage(String message);
}
