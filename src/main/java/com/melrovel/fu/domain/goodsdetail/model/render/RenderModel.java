/*
 * Holds a model id, its component materials and a raw list that starts empty.
 */
package com.melrovel.fu.domain.goodsdetail.model.render;

import java.util.ArrayList;
import java.util.List;

public class RenderModel {
    public String ModelId;

    public List<ComponentMaterial> ComponentMaterials;
    public List SigurationWords = new ArrayList();
}
