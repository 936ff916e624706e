/*
 * Base class that several goods template models extend. It shares video tag fields, the groupId
 * and index sent back with statistics, and an optional list of alternate images.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateV25FieldMode {

    public String isShowVideo;  //是否显示视频标签

    public String videoStatus; //0失败，1成功待审核，2待审核，3无视频标签

    public String groupId; //随机唯一ID ,在stat_id=1220中传回

    public String index; //下标号，在stat_id=1220中传回

    /**
     * Starts null, and stays null when the key is missing, so check it before iterating.
     */
    public List<ColloquialGoodsImageListBean> colloquialGoodsImageList = null; //口播图片列表，可用于切换图片展示

    public static class ColloquialGoodsImageListBean {
        public String imageUrl;
    }
}
