/*
 * Model for the all-new-products page: share settings, paging counters, a privilege zone and
 * template products grouped by sale time. Each TemplateProductListBean holds one saleTime and a
 * list of Item, and each Item wraps a list of TemplateBean product cards, so the product data sits
 * three levels deep.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewProductAllBean {

    //是否展示分享；null 展示；1 展示；其他数值 不展示
    public String shareable;

    //单套商品分享
    public ShareInfoBean shareInfo;

    //分享界面主标题
    public String listTitle;

    /**
     * Grouped by sale time; see TemplateProductListBean, Item and TemplateBean below.
     */
    public List<TemplateProductListBean> templateProductList;

    public List<ShareSourceBean> shareInfoList;

    //专区对应的顶端通用楼层信息【跑马灯和选项】
    public YqpChannelResultModel.PrivilegeZone privilegeZone;

    public int pageIndex;
    public int pageSize;
    public int pageCount;

    public String isShowNewSubscription;//上新提醒显示状态：0-换气时间未到，隐藏按钮；1-正常显示引导订阅按钮；2-已测试订阅，但是改变了订阅品类，显示订阅修改按钮；3-已订阅，直接显示订阅成功图标

    public String isShowFloat;//中证新品中，是否显示悬浮入口

    public static class Item{

        public List<TemplateBean> data;

    }

    public static class TemplateProductListBean{

        public String saleTime;

        public List<Item> item;

    }

    public static class TemplateBean{


        public String routerUrl;

        public String mainTitle;

        public String subtitle;

        public String image;

        public String longImage;

        public String supplierId;

        public String productId;

        public String priceStr;

        public String priceCent;

        public String otherRouterUrl;

        public String otherGoodShowTimeInfo;

        /**
         * Gson fills this from the JSON key discountPriceStr even though the field is named
         * originalPriceStr.
         */
        @SerializedName(value = "discountPriceStr")
        public String originalPriceStr;

        public List<LabelModel> labels;

        public String isHasBuy;

        public String hasBuyToast;

        public String thirdContent;

        //是否展示日期限购文案 0-不展示 2-展示
        public String isShowLimitDiscountStyle;

        //商品状态(2-等待时间；3-来晚了】 4-待开抢)
        public String goodStatus;

        /*当前是否有优惠能力（拼团，爆品，秒杀）*/
        public String isShowIcon;

        public String suId;//默认值为""，标识该商品是否属于品牌商品 为“不为空”时候

        //付费专享
        public String expireDate;

    }

    /**
     * True when shareable is null or exactly "1"; any other value, including an empty string,
     * hides sharing. The null check runs first, so equals is never called on null.
     */
    public boolean isShowShare(){
        return shareable == null || shareable.equals("1");
    }

}
