/*
 * Event posted with a room ID and a moment ID when a room's refreshed state is the break-contract
 * code.
 */
package com.melrovel.fu.business.vlive.model;

public class RemoveProfileLiveItemEvent {
    public String roomID;
    public String momentID;

    public RemoveProfileLiveItemEvent(String roomID, String momentID) {
        this.roomID = roomID;
        this.momentID = momentID;
    }
}
