/*
 * Groups glasses data: selected design materials, frame-to-legs tree, number ranges, PD ranges per
 * model, labels, support degrees and one style entry.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

import com.melrovel.fu.domain.goodsdetail.model.SupportDegree;

import java.util.List;

public class GlassInfos {

    public DesignMaterials_glass designMaterials_glass;
    public List<ModelTreeInfos_glass> modelTreeInfos_glass;
    public List<GlassesNum> glassesNum;
    public List<ModelPD> modelPD;

    public List<LabelInfo> labelInfo;
    public List<SupportDegree> supportDegreeList;
    public Halitus_Style halitus_Style;
}
