/*
 * Plain data holder for one customizable sub-model. It carries ids, name, a carve flag, price and
 * size strings, and selection flags. It also lists the components it offers, the components hidden
 * from the disk, and the leg models that can be picked. toString prints only a subset of these
 * fields.
 */
package com.melrovel.fu.domain.goodsdetail.model;

import java.util.List;

public class ChildModel {
    /**
     * 空梳子 (商品详情使用，per_model_id)
     */
    public String model_id;
    /**
     * 空梳子 名称 (商品详情使用， per_model_name)
     */
    public String model_name;
    /**
     * 模型颜色类型ID
     */
    public String model_category_id;

    public int is_carve;

    public long sign_duration;

    public String tabName;

    public String sign_price;

    public String img_size_glass;

    public boolean isSelect;

    public List<ModelComponent> canChooseComponents;

    public List<ModelComponent> notShowDiskComponents;//不显示 圆盘的 组件

    /**
     * Holds more ChildModel objects, so the type nests. toString leaves this list out, so printing
     * never walks down into it.
     */
    public List<ChildModel> canChooseLegModels;//可选镜腿

    public boolean isNotChooseSelect;

    public int diskIndex;//转圆盘角度

    @Override
    public String toString() {
        // Only ids, tab name, the carve flag, the two component lists, the disk index and the
        // selection flag are printed; names, prices and leg models are left out.
        return "ChildModel{" +
                "is_carve=" + is_carve +
                ", model_category_id='" + model_category_id + '\'' +
                ", model_id='" + model_id + '\'' +
                ", tabName='" + tabName + '\'' +
                ", canChooseComponents=" + canChooseComponents +
                ", notShowDiskComponents=" + notShowDiskComponents +
                ", diskIndex=" + diskIndex +
                ", isSelect=" + isSelect +
                '}';
    }
}
