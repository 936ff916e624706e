/*
 * Models the whole home-page payload as public fields: ad floors, banners, category navigation,
 * BBS titles and pixel sizes. The size field names match the keys read by setImageSize in the ad
 * floor, banner and BBS classes. The nested classes are inner, not static, so each instance needs
 * an enclosing BYHomeInfo. BarNodes holds a list of its own type, which forms the category tree.
 */
package com.melrovel.fu.domain.home;

import java.util.List;

/**
 * 首页实体类
 */
public class BYHomeInfo {

    // 楼层
    public List<AdFloorList> adFloorList;
    // 广告高度
    public int adHeight;
    // 广告图标高
    public int adImgTitleHeight;
    // 广告图标宽
    public int adImgTitleWidth;
    // 广告宽度
    public int adWidth;
    // Banner高度
    public int bannerHeight;
    // Banner宽度
    public int bannerWidth;
    // 分类导航
    public List<BarNodes> barNodes;
    // 社区名称
    public String bbsHalfTitle;
    // 社区图片高
    public int bbsHeight;
    // 社区标题
    public String bbsMainTitle;
    // 社区图片宽
    public int bbsWidth;
    // 广告
    public List<Banner> banners;

    public int isShowHomeNavAR;

    /**
     * One ad floor with its id, name, floor number, titles and Ads entries; BYHomeAdList carries
     * lists of these.
     */
    public class AdFloorList {
        public int ad_id;
        public String ad_name;
        public List<Ads> ads;
        // 楼层
        public int floor;
        public int adHeight;
        public String imgtitle;
        public String subtitle;
        public String title;

        @Override
        public String toString() {
            return "AdFloorList [ad_id=" + ad_id + ", ad_name=" + ad_name
                    + ", ads=" + ads + ", floor=" + floor + ", adHeight="
                    + adHeight + ", imgtitle=" + imgtitle + ", subtitle="
                    + subtitle + ", title=" + title + "]";
        }

    }

    public class BarNodes {
        /**
         * Child entries of this navigation node, which make up a tree whose depth is set by the
         * data.
         */
        public List<BarNodes> barNodes;
        public String imgurl;
        public String name;
        public String iconimg;

        @Override
        public String toString() {
            return "BarNodes [barNodes=" + barNodes + ", imgurl=" + imgurl
                    + ", name=" + name + ", iconimg=" + iconimg + "]";
        }

    }

    /**
     * Has the same fields as Ads but is a separate type, so the two cannot be used in place of
     * each other; BYHomeBannerList carries lists of these.
     */
    public class Banner {
        public int cmsCategoryID;
        public String img;
        public String link;
        public int sortNum;
        public int type;

        @Override
        public String toString() {
            return "Banner [cmsCategoryID=" + cmsCategoryID + ", img=" + img
                    + ", link=" + link + ", sortNum=" + sortNum + ", type="
                    + type + "]";
        }

    }

    public class Ads {
        public int cmsCategoryID;
        public String img;
        public String link;
        public int sortNum;
        public int type;

        @Override
        public String toString() {
            return "Ads [cmsCategoryID=" + cmsCategoryID + ", img=" + img
                    + ", link=" + link + ", sortNum=" + sortNum + ", type="
                    + type + "]";
        }

    }

    @Override
    public String toString() {
        // The banners and isShowHomeNavAR fields are left out of this text.
        return "BYHomeInfo [adFloorList=" + adFloorList + ", adHeight="
                + adHeight + ", adImgTitleHeight=" + adImgTitleHeight
                + ", adImgTitleWidth=" + adImgTitleWidth + ", adWidth="
                + adWidth + ", bannerHeight=" + bannerHeight
                + ", bannerWidth=" + bannerWidth + ", barNodes=" + barNodes
                + ", bbsHalfTitle=" + bbsHalfTitle + ", bbsHeight=" + bbsHeight
                + ", bbsMainTitle=" + bbsMainTitle + ", bbsWidth=" + bbsWidth
                + "]";
    }

}
