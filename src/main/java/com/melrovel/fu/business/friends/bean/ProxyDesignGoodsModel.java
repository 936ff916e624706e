/*
 * Wraps the list of design goods returned in one response.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class ProxyDesignGoodsModel {
    public List<DesignGoodsModel> goodsList;
}
