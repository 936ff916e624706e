/*
 * Holds an autoplay flag, a show flag and a message, all strings.
 */
package com.melrovel.fu.model.mine;

public class AutoPlayVideoModel {

    public String isAutoPlayVideo;
    public String isShow;
    public String message;
}
