/*
 * Plain holder pairing a tag with the left and right glass spec ids.
 */
package com.melrovel.fu.activity.optometry.model;

public class OptometryEvent {
    public String tag;
    public String leftGlassSpecId;
    public String rightGlassSpecId;
}
