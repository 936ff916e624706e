/*
 * Pairs a design id with the list of its view images.
 */
package com.melrovel.fu.domain.goodsdetail.model;

import java.util.List;

public class CustomerDesignData {
    public String design_id;

    public List<Perspective> perspectives;//三视图

}
