package com.melrovel.play.room;

import com.melrovel.play.protocol.PbNotification;
import com.melrovel.play.protocol.PbResponse;

/**
 * Callbacks of a live room connection, all on the main thread.
 */
public interface RoomReceiver {

    /**
     * The connection to the room server is open (success) or could not be opened.
     */
    void onEnterRoom(boolean success, String message);

    /**
     * A reply to one of this player's requests (joining, answering, ...).
     */
    void onResponse(PbResponse.Response response);

    /**
     * A push from the room: a question, its answer, comments, red packets, results.
     */
    void onNotification(PbNotification.Notification notification);

    /**
     * The server closed the connection or it broke; not called after leaveRoom.
     */
    void onDisconnected();
}
