/*
 * Holds a single image URL as a public field.
 */
package com.melrovel.fu.domain;

public class DreamFactoryDataInfo {

    public String imageUrl;
}
