/*
 * Holds one carve id with its carve content text.
 */
package com.melrovel.fu.domain.goodsdetail;

public class ProductSigns {

    public String carve_content;
    public long carve_id;
}
