/*
 * Holds a single design id for one entry of a try list.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

public class TryList {

 public String designId;
}
