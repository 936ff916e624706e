/*
 * Carries an int type code; the no-arg constructor leaves it at 0.
 */
package com.melrovel.fu.business.friends.bean;

public class EventMessage {

    public int type;

    public EventMessage() {

    }

    public EventMessage(int type){
        this.type = type;
    }
}
