/*
 * Holds one image URL string.
 */
package com.melrovel.fu.domain.ar;

public class ImgBean {

    public String imgUrl;
}
