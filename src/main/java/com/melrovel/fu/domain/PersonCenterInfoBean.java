/*
 * Models the personal-centre layout response. It holds card-style blocks for welfare, allowance,
 * deduction, red packet, service card and seed user, plus an order-count module and a list of
 * entry icons. All fields are plain data filled from JSON. userInfo is kept as a Gson JsonObject
 * and read key by key.
 */
package com.melrovel.fu.domain;

import com.melrovel.fu.domain.user.OrderMessageNumberInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 新版个人中心布局接口bean
 */
public class PersonCenterInfoBean {
    public WelfareInfo welfareInfo;//福利
    public AllowanceInfo allowanceInfo;//补贴金
    public DeductionInfo deductionInfo;//允许抵扣券
    public RedPacketInfo redPacketInfo;//红包
    /**
     * initTime() must run before obtainRemainTime() can give a countdown for this card.
     */
    public PersonCenterItemCardInfoBean itemCardInfo;//服务卡
    public SeedUserInfo seedUserInfo;
    /**
     * 备注
     * 老版中个人信息头像，昵称等用UserInfoBean（
     * {@link com.melrovel.fu.utils.LoginUtil#getUserInfo()}）
     * 解析,此处用Json，减少字段的删减维护
     */
    public JsonObject userInfo;


    public OrderMessageNumberInfo orderModule;
    public ArrayList<EntryInfo> entryList;
    public static class EntryInfo{
        public String loginRouterUrl;//是否跳登录
        public String routerUrl;//跳转url
        public String label;// text 1-5 个数量字数没有限制
        public String iconUrl; //   url 图标链接
        public String stp;
        /**
         * Unlike its neighbours this is an int, so a missing key leaves it 0 rather than null,
         * which looks the same as a real first position.
         */
        public int originPosition;
        public String showRedDot;
        public String entryId;//入口id
        /**
         * Null when the entry carries no extra block, so read hasCoffeeSpu only after a null
         * check.
         */
        public ExtraInPersonInfo extra;
    }
    public static class ExtraInPersonInfo {
        public String hasCoffeeSpu;//"1", //非空
    }

    public static class SeedUserInfo {
        public String imgUrl;// 图标链接
        public String routerType;//"2", // 1路由 2跳链接 3小程序 4tab页面
        public String miniAppId;// 小程序的appid
        public String miniRouterUrl;//"pages/experience-center/experience-center?nodeId=123", // 小程序的url地址
        public String expAndSpmRouterUrl;
        public String isShow;//"1", // 0不显示1显示
    }

    public static class AllowanceInfo {
        public String content;//"VIP+商品可用", // 实时补贴金弹窗文案
        public String routerUrl;// 实时补贴金弹窗路由
        public String isShow;//"1",  1:展示 0:不展示
    }

    public static class DeductionInfo {
        public String deductionId;
        public String deductionTitle;//": "佰卷可用",
        public String deductionPriceStr;//": "折扣券可用",
        public String deductionButtonText;//": "打开查看",  按钮文案
        public String deductionRouterUrl;// 按钮路由
        public String deductionTime;//": "1589871504433" 截止时间
    }

    public static class WelfareInfo {
        public String welfareTitle;// "折扣券可用",
        public String welfareSubtitle;// "年美品牌毛衣特价¥16-100",
        public String welfareButtonText;// "访问详情", // 按钮文案
        public String welfareRouterUrl;// "/pages/hotactivity/activity-100rmb-show?stp=162486" // 按钮路由

    }

    public static class RedPacketInfo {
        public String redPacketId;//红包id
        public String redPacketPriceStr;//"2个红包抵用10元",
        public String redPacketShareStr;//红包分享文案
        /**
         * Kept as a raw string; nothing here parses it into a countdown.
         */
        public String redPacketLeftTime;//红包倒计时
    }
}
