package com.melrovel.fu.domain.comment;

/**
 * Holds one public glass_type integer for comment extension data.
 */
public class ExtendInfo {
    public int glass_type;
}
