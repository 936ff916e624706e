/*
 * Data holder for the manufacturer supply block and its dialog: a show flag, description,
 * background and title image URLs, the picture list and the service section title.
 */
package com.melrovel.fu.activity.product.manufacturersupply;

import java.util.List;

public class GoodsDetailManufacturerSupplyBean {
    /**
     * 是否显示 1-显示
     */
    public String isShow;

    /**
     * 厂商描述
     */
    public String manufacturerDesc;

    /**
     * 背景图地址
     */
    public String bgUrl;

    /**
     * 弹窗中标题图片地址
     */
    public String titleIconUrl;

    /**
     * 图片列表小标题文字
     */
    public String picTitle;

    public List<GoodsDetailManufacturerSupplyPicBean> picList;

    /**
     * 服务说明标题
     */
    public String serviceDescTitle;

    /**
     * True only when the flag is exactly "1"; null or any other value counts as hidden.
     */
    public boolean isShow() {
        return "1".equals(isShow);
    }
}
