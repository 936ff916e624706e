/*
 * Holds the header data of a buy-two-return-one channel page as public fields filled from a
 * response, with nested types for the card, the sort tabs and the scroll bar entries. The only
 * logic is in the card type, which turns its remaining-time string into a long and falls back to 0
 * when the string is empty or cannot be parsed.
 */
package com.melrovel.fu.business.repurchase.model;

import android.text.TextUtils;

import com.melrovel.fu.business.repurchase.bean.WelcomeAlertBean;

import java.util.List;

/**
 * @ClassName BuyTwoReturnOneChannelHeadModel
 * @Description 朗读者频道容器头部
 */
public class BuyTwoReturnOneChannelHeadModel {
    //    本频道页顶部banner图链接，建议尺寸750*376，可点击跳转至任意路由
    public String headBGImage;
    //    活动ID
    public String activityId;
    //    导航栏标题，规则有调整时会修改这个字段
    public String navTitle;
    //    选项卡数据列表->默认排序、价格排序等
    public List<SortTabListBean> sortTabList;
    //    卡券数据
    public TwoBackOneCardBean twoBackOneCard;
    //    滚动条数据
    public List<ScrollBarListBean> scrollBarList;
    //    “我的里程碑”右侧角标：在x月份有新增任务
    public String newRewardNum;
    //    欢迎弹窗-可复用 为空时不显示
    public WelcomeAlertBean welcomeAlert;
    //    规则路由
    public String ruleRouterUrl;
    //    我的里程碑路由
    public String myMilestoneRouterUrl;
    //    是否已拥有卡券 0未领取 1已领取 2已过期
    public String ownCard;


    /**
     * Card shown in the header; expireTime is kept as text and is read as a number only through
     * getCountDownTime.
     */
    public static class TwoBackOneCardBean {
        //左上角的slogan  如：大牌好物随心享
        public String cardSlogan;
        //卡券描述 如："买2免1"
        public String cardDescription;
        //一键领取按钮的内容 如："一键领取卡券"
        public String btnTitle;
        //卡背景图，默认为标准图 如："满888金额，可领888元购物卡,一年内有效，不限下单人群"
        public String cardBGImage;
        //跳转路由
        public String routerUrl;
        //过期时间：剩余多少时间到期
        public String expireTime;

        // 获取过期时间
        public long getCountDownTime(){
            // A null or empty expireTime skips parsing and goes straight to the 0 fallback.
            if (!TextUtils.isEmpty(expireTime)){
                try{
                    // Parses a plain decimal count, e.g. "3600" gives 3600; text such as "1h" or a
                    // value beyond the long range throws, and the exception is swallowed.
                    return Long.valueOf(expireTime);
                }catch (NumberFormatException e){
                }
            }
            // The same 0 is returned for a missing or bad value, so callers cannot tell those
            // apart from a real zero.
            return 0l;
        }
    }

    /**
     * One sort tab; the default, ascending and descending codes are stored side by side, and
     * nothing here picks one of them.
     */
    public static class SortTabListBean {
        //    标题
        public String title;
        //    商品列表接口换页时传的参数
        public String type;
        //    网络请求字段
        public String defaultCode;
        //    网络请求字段
        public String ascCode;
        //    网络请求字段
        public String descCode;
        //    选项卡的选项列表
        public List<CategoryBean> categoryList;
    }

    public static class ScrollBarListBean {
        //头图地址
        public String headerImgUrl;
        //文案内容
        public String text;
    }
}
