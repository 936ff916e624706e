/*
 * Gathers render data: materials that cannot be changed, component ids not to show, a perspective
 * list, a size list and an SuData value.
 */
package com.melrovel.fu.domain.goodsdetail.model.render;

import com.melrovel.fu.domain.goodsdetail.SuData;
import com.melrovel.fu.domain.goodsdetail.model.ModelSizeList;
import com.melrovel.fu.domain.goodsdetail.model.Perspective;

import java.util.List;

public class RenderData {
    public List<CannotChangeMateriarl> CannotChangeMaterials;
    public List<String> NotShowComponents;
    public List<Perspective> Perspectives;
    public ModelSizeList sizeList;
    public SuData sudata;
}
