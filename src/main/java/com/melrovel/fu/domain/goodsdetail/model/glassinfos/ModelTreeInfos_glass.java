/*
 * Links one frame id to its list of leg entries as strings.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

import java.util.List;

public class ModelTreeInfos_glass {
    public String frameId;
    public List<String> legs;
}
