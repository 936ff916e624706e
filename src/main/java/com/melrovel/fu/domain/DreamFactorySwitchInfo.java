/*
 * Holds one router URL, its only field.
 */
package com.melrovel.fu.domain;

public class DreamFactorySwitchInfo {

    public String routerUrl;
}
