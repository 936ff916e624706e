/*
 * Describes one material label by id, name and image reference.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

public class LabelInfo {
    public String labelImage;
    public String materialLabelID;
    public String materialLabelName;
}
