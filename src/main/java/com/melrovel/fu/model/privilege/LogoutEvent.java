/*
 * Empty marker type whose instances signal a logout; it carries no data.
 */
package com.melrovel.fu.model.privilege;

public class LogoutEvent {

    public LogoutEvent() {
    }
}
