/*
 * Holds the pop flag string the server returns for the protocol check.
 */
package com.melrovel.fu.model;

/**
 * pop验证后台返回数据Model
 *
 */
public class IsPopProtocolModel {
    public String pop;
}
