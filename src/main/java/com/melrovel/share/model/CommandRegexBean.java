/*
 * Holds one public identifier string and no behavior of its own.
 */
package com.melrovel.share.model;

public class CommandRegexBean {
    //标识符
    public String identifier;
}
