package com.melrovel.fu;

/**
 * Permission names carry the application id com.melrovel.fu as their prefix.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.melrovel.fu.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.melrovel.fu.permission.MIPUSH_RECEIVE";
    }
}
