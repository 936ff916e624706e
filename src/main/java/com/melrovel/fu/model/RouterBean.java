/*
 * Holds a single router URL string as a public field.
 */
package com.melrovel.fu.model;

public class RouterBean {
    public String routerUrl;
}
