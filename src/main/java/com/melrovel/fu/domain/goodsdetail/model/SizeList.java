/*
 * One size chart entry: name, size, description and two image strings.
 */
package com.melrovel.fu.domain.goodsdetail.model;

public class SizeList {

    public String name;
    public String img_s;
    public String img_l;
    public String goods_size;
    public String des;
}
