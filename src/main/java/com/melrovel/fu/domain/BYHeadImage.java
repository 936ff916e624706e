/*
 * Holds an image source string with its width and height as public fields.
 */
package com.melrovel.fu.domain;

public class BYHeadImage {
    public String imgSrc;
    public int imgWidth;
    public int imgHeight;

    public BYHeadImage( ) {
    }
}
