package com.melrovel.fu.domain.goodsdetail;

/**
 * One product image in its small (img_s) and large (img_l) size.
 */
public class Img {
    public String img_s;
    public String img_l;
}
