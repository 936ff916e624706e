/*
 * Describes one picture list entry: a type flag, where "1" marks a video, plus thumbnail, full
 * picture and video URLs.
 */
package com.melrovel.fu.activity.product.manufacturersupply;

public class GoodsDetailManufacturerSupplyPicBean {
    /**
     * 1-视频
     */
    public String type;

    /**
     * 缩略图
     */
    public String thumbUrl;

    /**
     * 图片地址
     */
    public String picUrl;

    /**
     * 视频地址
     */
    public String videoUrl;

    public boolean isVideo(){
        return "1".equals(type);
    }
}
