/*
 * Holds minimum and maximum float bounds for several lens values, tied to one material id.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

public class GlassesNum {
    public float astMax;
    public float astMin;
    public float axiMax;
    public float axiMin;
    public float hypMax;
    public float hypMin;
    public String materialID;
    public float myoMax;
    public float myoMin;
}
