/*
 * Holds three pairs of minimum and maximum PD float bounds for one model id.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

public class ModelPD {
    public float PDMax;
    public float PDMin;
    public float hypPDMax;
    public float hypPDMin;
    public String modelID;
    public float myoPDMax;
    public float myoPDMin;
}
