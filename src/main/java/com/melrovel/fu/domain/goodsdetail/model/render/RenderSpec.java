/*
 * Pairs a spec name with a goods size string.
 */
package com.melrovel.fu.domain.goodsdetail.model.render;

public class RenderSpec {
    public String name;
    public String goods_size;
}
