package com.melrovel.fu.domain.goodsdetail;

// 商详缩略图列表SuData
public class SuData {

    public String suId;
    public float price;
    public String suName;    //spu名称
    public String imageUrl;    //spu图片，默认主图
    public String thumbnailPath;    //spu缩略图

    public long duration;   // 工期
    /**
     * Uses the same 0-on-sale, 1-off-shelf codes as SizeDetail.shelfStatus.
     */
    public int shelfStatus;   // 在售状态 0在售 1已下架
}
