/*
 * Plain holder for a pair of string fields, cid and mid.
 */
package com.melrovel.fu.domain.goodsdetail.model.render;

public class CannotChangeMateriarl {
    public String cid;
    public String mid;
}
