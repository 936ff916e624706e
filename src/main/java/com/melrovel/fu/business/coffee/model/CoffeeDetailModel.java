/*
 * Carries the coffee goods-detail payload as a bean whose public fields and static nested classes
 * are filled through Gson names, and adds a few checks over that data. hasStore scans the spec
 * items in suMap according to modelType. isHasStoreAndEnough and showGrayButton combine that
 * result with shelfStatus and the yqpStatus presale block. The share-guide and time helpers parse
 * stored strings through convertTimeStr and convertMinuteStrToTimeStamp, where -1 marks a failed
 * parse. Flags are strings compared with literals such as "0" and "1", so a null or unexpected
 * value takes the fallback branch.
 */
package com.melrovel.fu.business.coffee.model;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.coffee.model.CoffeeModelInfoBean;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyBean;
import com.melrovel.fu.business.lottery.model.ExperienceInfoResult;
import com.melrovel.fu.domain.DeliveryAddressBean;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.goodsdetail.ManufacturerLabel;
import com.melrovel.fu.model.BenefitPointModel;
import com.melrovel.fu.model.designGoodsDetail.BigVInAndProductsInfoBean;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.DesignAR;
import com.melrovel.fu.model.goodsDetail.GlassData;
import com.melrovel.fu.model.goodsDetail.GoodsDescModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.OnSellGoodsInfo;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.fu.model.goodsDetail.QuestionAndAnswerInfo;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.fu.model.goodsDetail.SimpleCommentInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.goodsDetail.TipsModel;
import com.melrovel.ui.BYMyToast;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * All fields are public and mutable, and the helper methods read them directly, so their results
 * follow any later reassignment.
 */
public class CoffeeDetailModel {
    @SerializedName("suData")
    public SuData suData;
    /**
     * Only the values are read by hasStore. The keys are never looked at, and an empty map counts
     * as no stock.
     */
    @SerializedName("suMap")
    public HashMap<String,SuItemModel> suMap;
    /**
     * Source of the button text, toast text and presale status used by getBtnText, getTipToast and
     * showGrayButton. Each of those copes with it being null.
     */
    public ShoppingBarTip yqpStatus;
    public String designRouterUrl;
    public String designerId;
    /**
     * Read by isNeedAutoDesign, where a null value simply yields false.
     */
    public CoffeeInfo coffee;

    /**
     * Only "0", "1" and "2" let hasStore report stock. Any other value, including null, makes it
     * return false.
     */
    @SerializedName("modelType")
    public String modelType;

    @SerializedName("stockStyle")
    public String stockStyle;

    /**
     * 商品spu id
     */
    @SerializedName("spuId")
    public String spuId;

    @SerializedName("suID")
    public String suID;

    /**
     * 商品名称
     */
    @SerializedName("goodsName")
    public String goodsName;


    /**
     * 商品规格选择列表
     */
    @SerializedName("specList")
    public List<SpecModel> specList;


    /**
     * 商品简称
     */
    @SerializedName("shortGoodsName")
    public String shortGoodsName;

    /**
     * 商品图片列表（无营销语类型，默认有营销语类型）
     */
    @SerializedName("imgList")
    public List<String> imgList;

    /**
     * 碎片型保修条款
     */
    @SerializedName("policy")
    public List<PolicyItemModel> policy;

    public String priceText;

    /**
     * 厂家信息
     */
    @SerializedName("manufacturerLabel")
    public List<ManufacturerLabel> manufacturerLabel;

    @SerializedName("supplierTel")
    public String supplierTel;

    @SerializedName("supplierID")
    public String supplierID;

    @SerializedName("address")
    public DeliveryAddressBean address;

    @SerializedName("goodsDetail")
    public GoodsDescModel goodsDetail;

    @SerializedName("questionAndAnswer")
    public QuestionAndAnswerInfo questionAndAnswerInfo;

    public String shopCarRouterUrl;

    /**
     * 图文详情h5地址
     */
    @SerializedName("goodsDetailUrl")
    public String goodsDetailUrl;

    /**
     * 尺码换算地址
     */
    @SerializedName("sizeDetailUrl")
    public String sizeDetailUrl;

    /**
     * 是否支持验光服务；0表示不支持，1表示支持
     */
    @SerializedName("supportOpt")
    public String supportOpt;

    /**
     * 是否支持增值镜片服务，0为不支持，1为支持
     */
    @SerializedName("supportGlassTryOn")
    public String supportGlassTryOn;

    /**
     * 是否支持AR试镜，0为不支持，1为支持
     */
    @SerializedName("supportAr")
    public String supportAr;

    @SerializedName("supportArGlass")
    public String supportArGlass;

    /**
     * AR试镜Url
     */
    @SerializedName("arTryOnUrl")
    public String arTryOnUrl;

    /**
     * 上下架状态。0表示下架，1表示上架
     */
    @SerializedName("shelfStatus")
    public String shelfStatus;

    /**
     * 沙雕图类型 0:静态, 1:动态
     */
    @SerializedName("modelSubType")
    public String modelSubType;


    /**
     * 推荐商品列表
     */
    @SerializedName("moreProduct")
    public List<RecommendGoodsModel> moreProduct;

    /**
     * 在售商品信息
     */
    @SerializedName("onSellGoodsInfo")
    public OnSellGoodsInfo onSellGoodsInfo;


    /**
     * 商品提示（目前保修title）
     */
    @SerializedName("tips")
    public TipsModel tips;

    /**
     * 营销语
     */
    @SerializedName("salePoint")
    public String salePoint;

    /**
     * 商品评论简要信息
     */
    @SerializedName("commentInfo")
    public SimpleCommentInfo commentInfo;


    @SerializedName("glassData")
    public GlassData glassData;

    /**
     * 刻字图片链接
     **/
    @SerializedName("carveUrl")
    public String carveUrl;

    /**
     * 刻字信息
     **/
    @SerializedName("carveInfo")
    public CarveInfo carveInfo;


    @SerializedName("live800Info")
    public Live800Info live800Info;

    public String coffeeGoodsTransDetailUrl;

    /**
     * 商品是否支持3D展示 1:支持 0:不支持
     */
    public String isShow3D;

    /**
     * 体验券信息 可能为null
     */
    @SerializedName("experienceTicket")
    public ExperienceInfoResult experienceTicket;

    /**
     * 是否支持AR验光, 0:不支持 1:支持
     */
    @SerializedName("supportGlassPlain")
    public String supportGlassPlain;

    /**
     * 新人红包
     */
    @SerializedName("isShowRedPacketSign")
    public String isShowRedPacketSign;

    /**
     * 根据AR验光svg文件生成png镜片图
     */
    @SerializedName("otometryImageUrl")
    public String otometryImageUrl;

    /**
     * AR镜片渲染旋转角
     */
    @SerializedName("renderRotation")
    public String renderRotation;

    /**
     * 3D定制开关
     */
    @SerializedName("designAR")
    public DesignAR designAR;

    /**
     * 定制信息页规则展示
     */
    public GoodsDetailModel.GiftData giftData;


    @SerializedName("groupBuyActive")
    public String groupBuyActive;

    /**
     * 会员标识显示
     * benefitPoint.pointShow, pointShow=1显示
     */
    public BenefitPointModel benefitPoint;
    /**
     * 正在拼团信息
     */
    public GroupJoinInfo groupJoinInfo;

    /**
     * 厂家供应信息 可能为null
     */
    public GoodsDetailManufacturerSupplyBean manufacturerSupply;

    public String xBuyTip;

    public String xBuyLimitNum;

    public String xBuyEnable;

    public GoodsDetailModel.XBuyGoodsRecommendInfo xBuyGoodsRecommendInfo;

    @SerializedName("collect")
    public CollectInfo collect;

    @SerializedName("shareInfo")
    public ShareInfoBean shareInfo;
    @SerializedName("shareInfoList")
    public List<ShareSourceSyntheticImgBean> shareInfoList;

    public String channelLoginRouterUrl;

    public String giftLoginRouterUrl;

    public static class SuData{
        @SerializedName("suID")
        public String suID;
        @SerializedName("specKey")
        public String specKey;
    }

    /**
     * 库存信息，仅监测是否是选中的
     */
    public boolean hasStore() {
        // An absent or empty map means no stock, before modelType is even looked at.
        if(suMap == null || suMap.values().size() == 0) {
            return false;
        }
        Collection<SuItemModel> list = suMap.values();

        // Both recognised groups run the same scan: the first non-null item whose storeNum is
        // exactly "1" ends it with true. Example: items with storeNum "0" and "1" give true, while
        // a storeNum of "5" never matches.
        if("1".equals(modelType) || "2".equals(modelType)) {
            for(SuItemModel bean:list) {
                if(bean != null && "1".equals(bean.storeNum)) {
                    return true;
                }
            }
        }else if("0".equals(modelType)) {

            for(SuItemModel bean:list) {
                if(bean != null && "1".equals(bean.storeNum) ) {
                    return true;
                }
            }
        }
        // Reached with a modelType outside "0", "1" and "2", or when no item has storeNum "1".
        return false;
    }

    /**
     * selectSuitem 在这之后call
     */
    public boolean isHasStoreAndEnough(Context context) {
        boolean isEnough = false;
        // Shelf status is checked before stock, so an off-shelf item shows only the off-shelf
        // toast even when it has stock. A null shelfStatus is not "0" and goes on to the stock
        // check.
        if("0".equals(shelfStatus)) {
            BYMyToast.makeShortToast(context,"商品已下架").show();
        }else if(!hasStore()){
            BYMyToast.makeShortToast(context,"原材料库存不足").show();
        }else {
            // This is the only path that returns true. Both failure paths show a short toast built
            // with the given context.
            isEnough = true;
        }
        return isEnough;
    }

    /**
     * 判断生成3D是否需要autoDesign
     * @return true if need
     */
    public boolean isNeedAutoDesign(){
        if (coffee == null){
            return false;
        }else {
            // True only for coffeeType "1" with a non-empty userHeaderImg. TextUtils.isEmpty
            // treats null as empty too.
            return "1".equals(coffee.coffeeType)
                    && !TextUtils.isEmpty(coffee.userHeaderImg);
        }
    }

    /**
     * Never returns null: a missing yqpStatus or empty text gives an empty string.
     */
    public String getBtnText() {
        if(yqpStatus != null && !TextUtils.isEmpty(yqpStatus.yqpBtnText)){
            return yqpStatus.yqpBtnText;
        }
        return "";
    }

    /**
     * Same fallback as getBtnText, but reading yqpToastText.
     */
    public String getTipToast(){
        if(yqpStatus != null && !TextUtils.isEmpty(yqpStatus.yqpToastText)){
            return yqpStatus.yqpToastText;
        }
        return "";
    }

    /**
     * 需要显示单品分享弹窗需要三个条件，出现过几次，上次出现的时间,出现的间隔
     * @param displayTimeInSp 出现过几次
     * @param lastDisPlayTimeInSp 上一次出现的时间
     * @param displayIntervalInSp 出现的间隔
     */
    public boolean isNeedShowSingleShareGuide(String displayTimeInSp,String lastDisPlayTimeInSp,String displayIntervalInSp) {
        // A failed parse yields -1, so an unparsable or negative last display time hides the guide
        // rather than showing it.
        long lastDisPlayTimeLong = convertTimeStr(lastDisPlayTimeInSp);
        if(lastDisPlayTimeLong < 0) {
            return false;
        }
        return isNeedShowSingleShareGuide(displayTimeInSp,lastDisPlayTimeLong,displayIntervalInSp);
    }

     /**
      * Picks whichever of the stored and server time strings lies closer to the current time, and
      * returns the chosen string itself.
      */
     public String obtainLocalAneServePreTime(String sp, String serverTime) {
        // A null or empty stored value is replaced by "0" so the comparisons below have a string
        // to work with.
        if(TextUtils.isEmpty(sp)) {
            sp = "0";
        }
        // Equal strings are returned at once, without parsing.
        if(sp.equals(serverTime)) {
            return sp;
        }
        long serverTimeLong = convertTimeStr(serverTime);
        // An unparsable server time loses outright, so the stored value is kept.
        if(serverTimeLong < 0) {
            return sp;
        }

        long spLong = convertTimeStr(sp);
        // An unparsable stored value counts as 0 only for the distance. If it still wins, the
        // original string is returned, not "0".
        if(spLong < 0){
            spLong = 0;
        }
        long nowTime = System.currentTimeMillis();
         // Ties go to the stored value. Example: with now at 1000000, stored "900000" is 100000
         // away and server "1300000" is 300000 away, so "900000" is returned.
         return Math.abs(spLong - nowTime) <= Math.abs(serverTimeLong - nowTime) ? sp:serverTime;
    }
    /**
     * 需要显示单品分享弹窗需要三个条件，出现过几次，上次出现的时间,出现的间隔
     * @param displayTimeInSp 出现过几次
     * @param lastDisPlayTimeInSp 上一次出现的时间
     * @param displayIntervalInSp 出现的间隔
     */
    public boolean isNeedShowSingleShareGuide(String displayTimeInSp, long lastDisPlayTimeInSp,String displayIntervalInSp) {
        // Parses the first argument as a long, with failures clamped to 0. The result is true when
        // the time since the last display reaches the interval. Example: a last display 180000 ms
        // ago and "3" give 180000 >= 180000, so true.
        long lastDisPlayTimeLong = convertTimeStr(displayTimeInSp);
        if(lastDisPlayTimeLong < 0) {
            lastDisPlayTimeLong = 0;
        }
        long displayIntervalLong = convertMinuteStrToTimeStamp(displayIntervalInSp);
        // A failed parse becomes an interval of 0, so the guide shows whenever the last display is
        // not in the future.
        if(displayIntervalLong < 0) {
            displayIntervalLong = 0;
        }
        // A last display time later than now gives a negative difference, which fails even a zero
        // interval.
        return (System.currentTimeMillis() - lastDisPlayTimeInSp >= displayIntervalLong);
    }

    /**
     * Converts a minute count string to milliseconds. Any parse failure, including null or empty
     * input, leaves -1. Example: "3" gives 180000. A parsed -1 stays unscaled like a failure,
     * while other negatives are scaled, e.g. "-2" to -120000.
     */
    private long convertMinuteStrToTimeStamp(String displayIntervalInSp) {
        long time = -1;
        try{
            time = Long.parseLong(displayIntervalInSp);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(time != -1) {
            // This is plain long multiplication, so minute counts above about 1.5e14 wrap around
            // instead of failing.
            time = time * 60 * 1000;
        }
        return time;
    }

    /**
     * Returns the parsed long, or -1 on any failure. Callers cannot tell a stored "-1" from bad
     * input.
     */
    private long convertTimeStr(String displayTimeInSp) {
        long time = -1;
        try{
            time = Long.parseLong(displayTimeInSp);
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 用户拒绝购买后，判断是否需要进行挽留显示
     * 不显示的条件：
     * 1、不在预售之列
     * 2、已售罄
     */
    public boolean showGrayButton() {
        // Presale status comes first: when yqpStatus is present, any yqpGoodsStatus other than
        // "0", including null, returns true.
        if(yqpStatus != null && !"0".equals(yqpStatus.yqpGoodsStatus)) {//预售，无库存不显示灰弹框
            return true;
        }
        // Unlike isHasStoreAndEnough, which rejects only "0", this treats any shelfStatus other
        // than "1", including null, as off-shelf.
        if(!"1".equals(shelfStatus)) {//已下架，不显示灰色弹框
            return true;
        }
        // Reached only for a listed item with no presale block or with presale status "0". Returns
        // true when no spec reports stock.
        return !hasStore();//售罄，不显示灰色弹框
    }

    public static class MyCoffeeInfo {
        public String myStoreRouterUrl;
        public String isStoreKeeper;	//是否是店长，1：是，0：否
    }


    public static class LikeInfo {
        public String isNeedShow;
        public String hasLike;
        public String likeNumber;
    }

    public static class ExitDialog {
        public String isNeedShow;
        public String type;
        public String message;
        public String rightBtn;
        public String routerUrl;
    }

    /**
     * Nested payload that isNeedAutoDesign reads through coffeeType and userHeaderImg. Within this
     * class the other members are plain data.
     */
    public static class CoffeeInfo {
        public MyCoffeeInfo myCoffeeInfo;
        public String isMyCustomCoffee;
        public String qrCodeColor;
        public String coffeeType;
        public String customCoffeeId;
        public String userHeaderImg;
        public CoffeeLikeGuide coffeeLikeGuide;
        public LikeInfo likeInfo;
        public ExitDialog exitDialog;
        public CoffeeGuideInfo coffeeGuideInfo;
        public CoffeeShopGuide coffeeShopGuide;
        public CoffeeShopInfo coffeeShopInfo;
        public CoffeeStatus status;
        public ArrayList<CoffeeModelInfoBean.ImageBean> customCoffeeImageList;
        public String customCoffeeTips;
        public String coffeeMsgDelayTime;
    }


    public static class ShoppingBarTip{
        /**
         * 点击右下角提示按钮弹出的提示内容
         */
        public String yqpToastText;

        /**
         * 右下角提示按钮上的文字
         */
        public String yqpBtnText;

        /**
         * 提示悬浮在商品右下方的浮层
         */
        public String yqpFloatTip;
        /**
         * showGrayButton compares this only against "0". A null or any other value makes it return
         * true.
         */
        public String yqpGoodsStatus;
        /**
         * yqp最大库存,用于非定制
         */
        public String yqpMaxNum;

        /**
         * 规则说明的地址
         */
        public String rulesRouterUrl;
    }

    public static class CoffeeShopGuide {
        public String isShowRedPot;
        public String isShowGuide;
        public String guideInfo;
    }

    public static class CoffeeGuideInfo {
        public String isNeedShowGuide;
        public String stepType;
        public String shareGuideDsc;
        public String saleDsc;
        public String shareSingleGuideDsc;
        public String preShowTime;
        public String showAgainTime;
        public String firstGuide;
        public String secondGuide;
        public String thirdGuide;
        public String guideImg;
    }

    public static class CoffeeLikeGuide {
        public String isNeedShowGuide;
        public String guideInfo;
    }


    public static class GroupInfo {
        /**
         * 团id
         */
        public String groupId;

        /**
         * 团头像url
         */
        public String avaterUrl;

        /**
         * 团昵称,已经截取过4个字符
         */
        public String nickname;

        /**
         * 还差多少人成团
         */
        public String memberLeftNum;

        /**
         * 剩余时间,单位:秒,精确到秒
         */
        public String leftTime;
    }

    public static class GroupJoinInfo {
        /**
         * 选择拼团提示文字
         */
        public String title;

        /**
         * 待加入的团队列表,按照时间先后顺序,逆序排列
         */
        public List<GroupInfo> groupList;
    }

    public static class CollectInfo {
        /**
         * 收藏状态表示 1:已经收藏
         */
        public String collectState;
    }

    public static class CoffeeShopInfo {
        public String shopName;
        public String shopId;
        public String shopImageUrl;
        public String routerUrl;
        public String soldDesc;
    }

    public static class CoffeeStatus {
        public String customCoffeeStatusDsc;
        public String customCoffeeStatus;
        public String customCoffeeStatusForwardRouterUrl;
    }


    public BigVInAndProductsInfoBean bigVInAndProductsInfo;


    /**
     * 礼物
     * 0 正常购买；
     * 1 赠礼物
     */
    public String isShowGiftBtn;

    /**
     * 买二赠一
     */
    public BuyTwoReturnOneInfoBean buyTwoReturnOneInfo;


    public static class BuyTwoReturnOneInfoBean {
        /**
         * 规则说明地址
         */
        public String routerUrl;
        /**
         * 规格弹窗里面的购物车按钮文字
         */
        public String specBtnText;

        /**
         * 是否显示买二赠一入口
         * isShowGuideEntry=1 显示；0 不显示
         */
        public String isShowGuideEntry;

        /**
         * 购物车卡片信息
         */
        public BuyTwoReturnOneCardInfoBean buyTwoReturnOneCardInfo;
    }

    public static class BuyTwoReturnOneCardInfoBean {
        /**
         * 购物车卡片 标题
         */
        public String title;
        /**
         * 购物车卡片 描述文字
         */
        public String desc;
        /**
         * 购物车卡片 红色文字
         */
        public String invalidTime;
        /**
         * 购物车卡片 按钮文字
         */
        public String btnText;
        /**
         * 跳转地址
         */
        public String routerUrl;

        /**
         * 是否符合买二赠一，0不符合，1符合
         */
        public String hasCard;
    }

}
