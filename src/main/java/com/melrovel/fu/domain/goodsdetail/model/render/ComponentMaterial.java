/*
 * Ties a component id and name to a material id and its details.
 */
package com.melrovel.fu.domain.goodsdetail.model.render;

public class ComponentMaterial {
    public String ComponentId;
    public String ComponentName;


    public String MaterialId;

    public MaterialInfo Material;


}
