package com.melrovel.fu.domain.goodsdetail.model;

/**
 * Pairs a part id with its display name. The id values are listed below.
 */
public class PartCategoryRelation {
    //0 铭牌 1参数 2背部 3内侧 4 定制物 5 面上 6 肩部 7 侧面 8 底部复刻：{"0":"铭牌","1":"参数","2":"背部","3":"内侧","4":"定制物","5":"面上","6":"肩部","7":"侧面","8":"底部"}
    public String id;
    public String part_name;
}
