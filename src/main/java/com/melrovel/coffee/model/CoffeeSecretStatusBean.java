/*
 * Holds the only-self-visible flag as a string.
 */
package com.melrovel.coffee.model;

public class CoffeeSecretStatusBean {

    /**
     * 是否只自己可见
     */
    public String onlySelfLook;
}
