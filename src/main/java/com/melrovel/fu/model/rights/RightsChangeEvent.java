/*
 * Carries the ID of the rights entry to replace, as a plain string.
 */
package com.melrovel.fu.model.rights;

public class RightsChangeEvent {
    public String rightsId;//要替换的权益ID
}
