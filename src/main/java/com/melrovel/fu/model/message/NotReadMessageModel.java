/*
 * Holds one unread-indicator flag, kept as a string rather than a boolean.
 */
package com.melrovel.fu.model.message;

public class NotReadMessageModel {

    public String showUnreadIndicator;
}
