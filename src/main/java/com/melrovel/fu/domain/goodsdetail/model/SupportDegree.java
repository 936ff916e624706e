/*
 * Frame model id paired with its float maximum and minimum degree.
 */
package com.melrovel.fu.domain.goodsdetail.model;

public class SupportDegree {
    public String glassFrameModelId;
    public float maxDegree;
    public float minDegree;

}
