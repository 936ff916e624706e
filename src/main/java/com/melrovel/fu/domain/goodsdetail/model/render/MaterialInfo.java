/*
 * Describes one material with its name, ids, image references and price details; every field,
 * price and unit percent included, is kept as a string.
 */
package com.melrovel.fu.domain.goodsdetail.model.render;

public class MaterialInfo {

    public String materialName;
    public String imageUrl;
    public String materialId;

    public String image_url_50_50;
    public String toolTipImage;
    public String price;

    public String material_source_price;
    public String material_unit;
    public String material_unit_percent;
    public String category_id;
    public String material_texture_id;
}
