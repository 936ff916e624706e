/*
 * One material option for a customizable component, with image sizes, ids, names, stock, price
 * strings, glass-kind flags and a link to its component. It serves MaterialPickAdapter through
 * imageUrl and name. ModelProduct fills in component when it filters materials, and it sorts
 * frames and legs through component.glassCmpType.
 */
package com.melrovel.fu.domain.goodsdetail.model;

import com.melrovel.fu.adapter.MaterialPickAdapter;

/**
 * 定制模型  材料信息
 * 可选材料商品 和不可选材料信息
 */
public class MaterialDataInfo implements MaterialPickAdapter.IMaterial {
    /**
     * 可选材料
     */
    public String image_url_50_50;
    public String image_url_120_120;
    public String material_id;//材料ID
    public String component_id;//组件ID
    public String material_name;//材料名称
    public String name;
    public long stock_num;
    public int is_online;
    public String category_id;//材料类目ID
    public String material_unit_percent;//百分比
    public String material_unit;//标准唯一
    public String material_source_price;
    public String material_texture_id;//材料组件id材质id用下划线拼接
    public int is_long_sight_glass;//是否长视镜片（长视才能用到）：0=否；1=是
    public int is_short_sight_glass;//是否短视镜片（短视才能用到）：0=否；1=是
    public int is_special_glass;//是否特殊镜片：0=否；1=是
    public int is_plain_glass;//是否平光镜片：0=否；1=是

    public String image_url;
    public String material_price;//材料价格（单位：元）
    public String materialLabelName;
    public String intro;
    /**
     * ModelProduct sets this by looking up component_id in its component list, and reads through
     * it to get the child model and the component type.
     */
    public ModelComponent component;

    public boolean isGlassFrame;//是否是镜框（镜架）

    /**
     * Gives the 50x50 image to the adapter, not image_url or the 120x120 one.
     */
    @Override
    public String imageUrl() {
        return image_url_50_50;
    }

    /**
     * Returns material_name, not the separate name field.
     */
    @Override
    public String name() {
        return material_name;
    }

    @Override
    public String toString() {
        // Prints the ids, images, stock and online flag only; prices and the glass flags are left
        // out.
        return "MaterialDataInfo{" +
                "image_url_50_50='" + image_url_50_50 + '\'' +
                ", image_url_120_120='" + image_url_120_120 + '\'' +
                ", material_id='" + material_id + '\'' +
                ", component_id='" + component_id + '\'' +
                ", name='" + name + '\'' +
                ", stock_num=" + stock_num +
                ", is_online=" + is_online +
                '}';
    }
}
