/*
 * One configurable component of a model, with the materials it allows, the materials it fixes, and
 * every material it contains. glassCmpType tells ModelProduct whether a material belongs to a
 * frame or a leg. ModelProduct links childModel and uses it to find leg ids and leg names.
 */
package com.melrovel.fu.domain.goodsdetail.model;

import java.util.List;

public class ModelComponent {
    //per_config_components 接口返回字段
    public String component_id;//组件ID
    public String model_id;//模型ID 对应 ChildModel
    public String component_name;//组件名称
    public List<MaterialDataInfo> canChooseMaterials;// 可选材料

    public List<MaterialDataInfo> canNotChooseMaterials;// 不可选材料
    public List<MaterialDataInfo> containMaterials;//组件下材料列表
    public int glassCmpType;//1-非镜框组件；2-镜框；3-镜腿 4-镜托
    public String customname;//定制字段，自己添加

    /**
     * ModelProduct sets this by looking up model_id among its child models when it filters
     * materials.
     */
    public ChildModel childModel;//所属组件的模型
    public boolean isNotShow;//是否不展示

    public boolean isSelect;

    public int diskIndex;//转圆盘角度

    @Override
    public String toString() {
        return "ModelComponent{" +
                "component_id='" + component_id + '\'' +
                ", customname='" + customname + '\'' +
                ", model_id='" + model_id + '\'' +
                ", canChooseMaterials=" + canChooseMaterials +
                '}';
    }
}
