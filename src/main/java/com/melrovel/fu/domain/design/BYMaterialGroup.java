package com.melrovel.fu.domain.design;

import java.util.List;

/**
 * Materials of a component that share one name, grouped under that name.
 */
public class BYMaterialGroup {

    private String name;
    private List<Material> materialList;

    public BYMaterialGroup(String name, List<Material> materialList) {
        this.name = name;
        this.materialList = materialList;
    }

    public String getName() {
        return name;
    }

    public List<Material> getMaterialList() {
        return materialList;
    }
}
