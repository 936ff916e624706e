/*
 * Data model of a rights detail page: the rights info, helper friends, purchased goods, share
 * targets and a button label. getFriendsRecord derives a second list from friends by dropping its
 * first entry, and stores that result in the private friendsRecord field.
 */
package com.melrovel.fu.model.rights;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

public class RightsDetailModel {

    /**
     * Set only by getFriendsRecord in this class; it stays null until that method runs with a
     * non-empty friends list.
     */
    private List<Friends> friendsRecord;
    public List<ShareSourceBean> shareList;

    public Rights rights;                 //权益信息
    public List<Friends> friends;       //已帮助权益可领取的好友列表
    public List<Goods> goods;             //所购买的商品（以下字段只需要展示第一个数据即可）
    public String btnTitle;//底部按钮文案

    /**
     * subList(1, size) returns a view backed by friends. A list of three friends gives entries 1
     * and 2, and one friend gives an empty list. When friends is null or empty the field is not
     * reassigned, so the method returns the earlier result, or null.
     */
    public List<Friends> getFriendsRecord() {
        // 去掉好友列表中的第一项
        if (friends != null && friends.size() > 0) {
            try {
                friendsRecord = friends.subList(1, friends.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return friendsRecord;
    }

    public static class Rights {
        public String couponId;//优惠券id
        public String firstShareToast;//首次分享toast
        public String rightsId;//权益id
        public String rightsType;//权益类型
        public String rightsStatus;// 权益状态
        public String rightsTitle;// 权益标题
        public String sn;                        //权益关联业务的sn
        public String leftNum;                 //包邮说明
        public String leftNumHint;                //包邮说明
        /**
         * Milliseconds as text; parse it as a long before counting down.
         */
        public String leftTime;                   // 权益倒计时间：毫秒数
        public String totalNum;    //好友助力文案
        public RightsProduct product; //权益兑换的商品信息
        public String routerUrl;
    }

    public static class Friends {
        public String nickname;                      // 好友昵称
        public String avaterUrl;                     // 好友头像
        public String time;                      // 助力时间，格式（ 几秒钟前/几分钟前/几小时前/几天前/几年前 其中一个）
    }

    public static class Goods {
        public String imageUrl;                      // 商品图片
        public String title;                       // 商品推荐语
        public String manufacturer;                       // 制作商名称
    }
}
