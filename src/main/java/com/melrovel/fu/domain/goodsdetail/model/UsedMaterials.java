package com.melrovel.fu.domain.goodsdetail.model;

/**
 * One component and material pair. ModelProduct needs both ids to match before it treats a frame
 * or leg as in use.
 */
public class UsedMaterials {
    /**
     * 已经使用的 配件id和材料id，过滤可选的配件材料使用（双闭环）
     */
    public String component_id;//配件ID
    public String material_id;//材料ID
}
