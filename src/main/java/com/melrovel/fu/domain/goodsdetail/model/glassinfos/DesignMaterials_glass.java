/*
 * Keeps two sets of frame and leg selection ids: the current set and a set whose names end in Tem.
 * saveGlassInfo copies the Tem set into the current set, and setTemGlassInfo copies the current
 * set into the Tem set. Calling setTemGlassInfo first lets the Tem set be edited, then kept with
 * saveGlassInfo or dropped by calling setTemGlassInfo again.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

public class DesignMaterials_glass {

    public String currentFrameComponentId;
    public String currentFrameId;
    public String currentFrameMaterialId;
    public String currentGlassesMaterialId;
    public String currentLegComponentId;
    public String currentLegId;
    public String currentLegMaterialId;




    public String currentFrameComponentIdTem;
    public String currentFrameIdTem;
    public String currentFrameMaterialIdTem;
    public String currentLegComponentIdTem;
    public String currentLegIdTem;
    public String currentLegMaterialIdTem;
    /**
     * Has no Tem pair, and neither copy method touches it or currentGlassesMaterialId.
     */
    public String currentGlassesComponentId;

    /**
     * Overwrites six current fields with their Tem values, even where a Tem value is null.
     */
    public void saveGlassInfo() {
        currentFrameComponentId = currentFrameComponentIdTem;
        currentFrameId = currentFrameIdTem;
        currentFrameMaterialId = currentFrameMaterialIdTem;
        currentLegComponentId = currentLegComponentIdTem;
        currentLegId = currentLegIdTem;
        currentLegMaterialId = currentLegMaterialIdTem;
    }

    public void setTemGlassInfo() {
        currentFrameComponentIdTem = currentFrameComponentId;
        currentFrameIdTem = currentFrameId;
        currentFrameMaterialIdTem = currentFrameMaterialId;
        currentLegComponentIdTem = currentLegComponentId;
        currentLegIdTem = currentLegId;
        currentLegMaterialIdTem = currentLegMaterialId;
    }
}
