/*
 * Holds the decodeImage string together with a second string field, s.
 */
package com.melrovel.fu.domain;

public class ImageCodeBean {

    public String decodeImage;
    public String s;
}
