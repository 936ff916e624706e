/*
 * Carries the goods detail page response, whose fields are mapped to JSON keys with Gson's
 * @SerializedName, along with many nested holder types for the page's sections. Beyond the data, a
 * few methods derive page state from shared fields. hasStore scans suMap according to modelType.
 * showGrayButton, isNewUserDiscountValid and isHasStoreAndEnough combine that result with
 * shelfStatus and the group-buy fields yqpStatus and newUserDiscount. The text getters return an
 * empty string instead of null when their source is missing, and setItemCard builds itemCard on
 * first use and then reuses it.
 */
package com.melrovel.fu.model.goodsDetail;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyBean;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.business.lottery.model.ExperienceInfoResult;
import com.melrovel.fu.domain.DeliveryAddressBean;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.goodsdetail.ManufacturerLabel;
import com.melrovel.fu.model.BenefitPointModel;
import com.melrovel.ui.BYMyToast;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailModel {
    @SerializedName("address")
    public DeliveryAddressBean address;
    @SerializedName("goodsName")
    public String goodsName;
    @SerializedName("shortGoodsName")
    public String shortGoodsName;
    @SerializedName("imgList")
    public List<String> imgList;
    @SerializedName("policy")
    public List<PolicyItemModel> policy;
    @SerializedName("specList")
    public List<SpecModel> specList;
    /**
     * Spec units keyed by string; hasStore reads only the values and their storeNum, never the
     * keys.
     */
    @SerializedName("suMap")
    public HashMap<String, SuItemModel> suMap;

    @SerializedName("sizeDetailUrl")
    public String sizeDetailUrl;//规格链接
    @SerializedName("goodsDetail")
    public GoodsDescModel goodsDetail;
    @SerializedName("commentInfo")
    public SimpleCommentInfo commentInfo;//商品评价列表

    @SerializedName("moreProduct")
    public List<RecommendGoodsModel> moreProduct;//更多推荐

	@SerializedName("onSellGoodsInfo")
    public OnSellGoodsInfo onSellGoodsInfo;//商品推荐

	public OnSellGoodsInfo onSellGoodsInfoV2;


    @SerializedName("suData")
    public SuData suData;
    
    @SerializedName("suID")
    public String suID;//根据根据上面字段，计算得出的suID。
    
    /**
     * hasStore counts stock only when this is "0", "1" or "2". Any other value, null included,
     * makes hasStore false, which also grays the button in showGrayButton.
     */
    @SerializedName("modelType")
    public String modelType;//：0：普通模型商品，1：3D模型商品，2：彩度曲线模型商品

	//商品详情 中的 "tips" 部分
	@SerializedName("tips")
	public TipsModel tips;

	@SerializedName("goodsDetailUrl")
	public String goodsDetailUrl;//商品详情链接

	@SerializedName("stockStyle")
	public String stockStyle;//库存样式 0：显示库存数量，1不显示库存数量

	@SerializedName("arTryOnUrl")
	public String arTryOnUrl;//eye 有值为支持虚拟试戴

	@SerializedName("channelLoginRouterUrl")
	public String channelLoginRouterUrl;//支持渠道登录

	@SerializedName("isShowRedPacketSign")
	public String isShowRedPacketSign;

	@SerializedName("designAR")
	public DesignAR designAR;

	public String designRouterUrl;

	@SerializedName("coffeeShopInfo")
	public CoffeeShopBean coffeeShopInfo;

	public String isShow3D;

	@SerializedName("modelSubType")
	public String modelSubType;//模型细分  modelType对应的子类型 ，9眼、4拖鞋、11项链、12手镯、15耳环

	@SerializedName("carveUrl")//用于3D刻字
	public String carveUrl;

	@SerializedName("shareInfoList")
	public List<ShareSourceBean1> shareInfoList;

	public String giftLoginRouterUrl;//去登陆页 的 router

	public String isShowGiftBtn;//是否展示礼品盒按钮 1 展示，0 不展示

	@SerializedName("groupBuyActive")
	public String groupBuyActive;//1:允许参加拼团，0：不允许参加

	@SerializedName("questionAndAnswer")
	public QuestionAndAnswerInfo questionAndAnswerInfo;

	@SerializedName("ladderGroupPlayRouterUrl")
	public String ladderGroupPlayRouterUrl;//阶梯拼--玩法说明router；

	/**
	 * Creates itemCard on the first call and overwrites all four fields on every call, so a null
	 * argument clears that field instead of keeping the old value.
	 */
	public void setItemCard(String title,String subTitle,String leftTime,String cardType){
		if(null == itemCard){
			itemCard = new GoodsItemCardInfo();
		}
		itemCard.title =title;
		itemCard.subTitle = subTitle;
		itemCard.leftTime = leftTime;
		itemCard.cardType = cardType;
	}

	@SerializedName("customCoffeeId")
	public String customCoffeeId;//定制气泡
	public CardSnatchInformationBean cardSnatchInformation;//元宝棒商品页返现模块
	@SerializedName("supportAr")
	public String supportAr;
	@SerializedName("supportOpt")
	public String supportOpt;
	public CarouselPictureBigPictureBean carouselPictureBigPicture;//改版大图
	public RecommendedModule recommendedModule;
	public String shopCarRouterUrl;//购物车页面的路由
	public String originalPriceRouterUrl;
	public XBuyGoodsRecommendInfo xBuyGoodsRecommendInfo;
	/**
	 * When present, this switches showGrayButton, getBtnText and getTipToast to the group-buy
	 * rules; when null, showGrayButton falls through to the shelf and stock checks and both
	 * getters return an empty string.
	 */
	public ShoppingBarTip yqpStatus;//一起拼shoppaingbar部分
	/**
	 * Only its isSupportTogetherGroup flag is read in this class, by isSupportYqp.
	 */
	public NewUserDiscountBean newUserDiscount;//一起拼和新人折扣部分
	public LimitTimeDiscountInfo limitTimeDiscountInfo;
	public AllowancesInfo allowancesInfo;
	public String orderBtnText;//通用btn text
	public String orderBtnBubbleText;//btn 中部的气泡提示框
	public String priceText;
	@SerializedName("supportArGlass")
	public String supportArGlass;//是否支持AR预览眼镜 1不 2 支持
	@SerializedName("supportGlassTryOn")
	public String supportGlassTryOn;//是否支持VTO 眼镜 1不支持 2 支持
	@SerializedName("supportGlassPlain")
	public String supportGlassPlain;//是否为平光眼镜 1否 2是
	@SerializedName("glassData")
	public GlassData glassData;//眼镜的相关信息
	@SerializedName("manufacturerLabel")
	public List<ManufacturerLabel> manufacturerLabel;
	public XBuyRuleInfo xBuyRuleInfo;
	public BenefitPointModel benefitPoint;//最优惠活动模块
	@SerializedName("experienceTicket")
	public ExperienceInfoResult experienceTicket;//奕见券
	public CashBackGoodsInfo cashBackGoodsInfo;//返现
	@SerializedName("renderRotation")
    public String renderRotation;//是否支持自动旋转
	public BuyTwoReturnOneInfoBean buyTwoReturnOneInfo;//买二赠一主活动
	public IncreasePurchaseInfo increasePurchaseInfo;//规格页加购弹窗公用文案
	public CashBackCardInfo cashBackCardInfo;//首页返现卡片
	public GoodsDetailManufacturerSupplyBean manufacturerSupply;//厂长供货
	@SerializedName("live800Info")
	public Live800Info live800Info;//客服系统配置信息
	public GoodsDetailVideo video;//视频
	@SerializedName("salePoint")
	public String salePoint;//商品卖点
	public FreshmanNDiscount freshmanNDiscount;//新客N折
	public GroupJoinInfo groupJoinInfo;//首页拼团入团
	public ColorAmountInfoModel colorAmountInfo;
	/**
	 * Flags arrive as strings; isShow() and wifiAutoPlay() are true only for exactly "1", so null,
	 * "0" or "true" all read as false.
	 */
	public static class GoodsDetailVideo{
		public String isShow;
		public String videoCoverPictureUrl;
		public String videoUrl;
		public String wifiAutoPlay;
		public boolean isShow(){
			return "1".equals(isShow);
		}

		public boolean wifiAutoPlay(){
			return "1".equals(wifiAutoPlay);
		}
	}

	public static class IncreasePurchaseInfo{
		public String hasSelectedBtnStr;
		public String noSelectedBtnStr;
	}

	public static class LimitTimeDiscountInfo{
		public String jumpRouter;
		public String buttonBuyContent;
		public String originalPrice;//原价
		public String discountPrice;//折扣价
	}
	//一起拼相关
	public static class ShoppingBarTip{
		public String yqpMaxNum;
		public String qmpOldCustomerTipImage;
		public String rulesRouterUrl;//玩法router
		public String yqpBtnText;
		public String yqpFloatTip;
		public String yqpToastText;
		public String yqpGoodsStatus;//商品状态  0 不支持 1 可购买 2 团满预约 3 未开始团 4 无法购买
		public String yqpRulesImgUrl;//玩法图片部分
	}

	public static class AllowancesInfo{
		public String isShowAllowancesInfo;//0 不展示买时补贴信息，1 展示 买时补贴信息
		public String isShowGuideEntry;//0 不展示引导入口，1 展示引导入口
		public String routerUrl;//点击去赚钱路由
		public String allowancesDesc;//买时补贴文案
		public String allowancesPrice;//买时补贴金额
		public String guideEntryImgUrl;//引导图链接
	}

	public static class XBuyGoodsRecommendInfo{
		public String isShowGoodsRecommend;//0 不展示，1 展示x购容错商品推荐
		public String title;
		public ArrayList<XBuyRecommendProduct> goodsList;
	}

	public static class XBuyRecommendProduct{
		public String suId;
		public String routerUrl;
		public String imageUrl;
		public String title;
		public String xbuyPrice;
		public String xBuyBtn;
		public String xbuyLabel;
		public String xBuyTagImg;
		public String isShowLiveLabel;//0 不展示LiveLabel,1 展示LiveLabel
		public String deployId;
		public String priceStr;
	}

	public static class XBuyRuleInfo{
		public String isShowInfo;//是否展示规则 0 不展示 1 展示
		public String ruleRouterUrl;//规则的router
		public String title;
		public String contentImage;//规则图片的链接
		public String isShowImageContent;//是否展示规则图片 0 不展示  1 展示
	}
	public String xBuyTip;
	public String xBuyEnable;
	public String xBuyLimitNum;
	
	public String customAdImageUrl;
	public String customAdImageRouterUrl;

	/**
	 * True only when group buying is supported, the goods are not marked "0" and hasStore finds
	 * stock. A null shelfStatus passes here but grays the button in showGrayButton; for example,
	 * support on, shelfStatus null and one spec with storeNum "1" give true here alongside a gray
	 * button.
	 */
	public boolean isNewUserDiscountValid(){
		if(!isSupportYqp()){
			return false;
		}
		if("0".equals(shelfStatus)){// 不能没下架
			return false;
		}
		if(!hasStore()){//有库存
			return false;
		}
		return true;
	}
	/**
	 * Only "1" gives true; a missing bean, or a flag that is null, empty or "0", gives false.
	 */
	public boolean isSupportYqp(){
		if(newUserDiscount != null && !TextUtils.isEmpty(newUserDiscount.isSupportTogetherGroup) ){
			return "1".equals(newUserDiscount.isSupportTogetherGroup);
		}
		return  false;
	}
	/**
	 * The checks run in this order and the first hit returns. A present yqpStatus grays the button
	 * unless its status is "1" (可购买). Here shelfStatus must be exactly "1", so null means gray.
	 */
	public boolean showGrayButton(){
		// 一起拼的规则  加上未开始的状态
		if(yqpStatus != null && !"1".equals(yqpStatus.yqpGoodsStatus)){
			return true;
		}
		if(!"1".equals(shelfStatus)){
			return true;
		}
		// With yqpStatus null and shelfStatus "1", the result rests on stock alone: if no spec has
		// storeNum "1", the button is gray.
		if(!hasStore()){
			return true;
		}
		return false;
	}

	/**
	 * Built by setItemCard on its first call; before that it can be null.
	 */
	public GoodsItemCardInfo itemCard;
	//卡片部分信息
	public static class GoodsItemCardInfo{
		public String title;
		public String subTitle;
		public String leftTime;
		public String cardType;
	}
	
	/**
	 * Returns the group-buy button text, or "" when yqpStatus or its text is null or empty, so the
	 * caller never gets null.
	 */
	public String getBtnText(){
		if(yqpStatus != null && !TextUtils.isEmpty(yqpStatus.yqpBtnText)){
			return yqpStatus.yqpBtnText;
		}
		return "";
	}
	/**
	 * Uses the first image as the default; a null or empty list gives "".
	 */
	public String getDefaultGoodsImageUrl(){
		if(imgList != null && !imgList.isEmpty()){
			return imgList.get(0);
		}
		return "";
	}
	/**
	 * Same fallback as getBtnText, applied to yqpToastText.
	 */
	public String getTipToast(){
		if(yqpStatus != null && !TextUtils.isEmpty(yqpStatus.yqpToastText)){
			return yqpStatus.yqpToastText;
		}
		return "";
	}
	@SerializedName("shelfStatus")
    public String shelfStatus;//商品状态  1：上架，0：下架
    
    @SerializedName("shareInfo")//商品分享信息！用于微信分享
    public ShareInfoBean shareInfo;

    @SerializedName("supplierID")//商品所属供应商ID
	public String supplierID;

    @SerializedName("supplierTel")//供应商热线电话（可能为空不显示）
	public String supplierTel;

    @SerializedName("spuId")
    public String spuId;
	
	@SerializedName("collect")
    public CollectInfo collect;//收藏状态 collectState: 商家缺货状态："shopsoldout",用户否收藏商品"0":否,"1":是

	public String isTop;//0:否1:是 ；商品第一次进入时，第一个弹窗中是否展示置顶按钮；是否是精选商品；

	@SerializedName("otometryImageUrl")
	public String otometryImageUrl;//验光功能后面的图
	
	@SerializedName("carveInfo")//用于2D刻字
	public CarveInfo carveInfo;

	public GiftData giftData;

	/**
	 * Returns true as soon as one non-null spec in suMap has storeNum exactly "1", and only when
	 * modelType is "0", "1" or "2"; other storeNum strings such as "0" or "2" do not count.
	 * Example: modelType "1" with specs whose storeNum is "0" and "1" returns true at the second
	 * spec, while modelType "3" returns false whatever the stock.
	 */
	public boolean hasStore() {
		if(null == suMap|| suMap.values().size() == 0){
			return false;
		}
		Collection<SuItemModel> collection = suMap.values();
		// Both branches run the same scan; modelType decides only whether the scan runs at all.
		if("1".equals(modelType) || "2".equals(modelType)){
			for(SuItemModel itemModel : collection){
				// A null entry is skipped rather than ending the scan.
				if(itemModel != null && "1".equals(itemModel.storeNum)){
					return true;
				}
			}
			return false;
		}else if("0".equals(modelType)){
			for(SuItemModel itemModel : collection){
				if(itemModel != null && "1".equals(itemModel.storeNum)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks in order and shows a short toast for the first failure: delisted ("0") first, then no
	 * stock. Delisted goods without stock therefore show only the delisted toast. When both checks
	 * pass it returns true with no toast.
	 */
	public boolean isHasStoreAndEnough(Context mContext) {
		if ("0".equals(shelfStatus)) {
			BYMyToast.makeShortToast(mContext, "商品已下架").show();
		} else if (!hasStore()) {
			BYMyToast.makeShortToast(mContext, "原材料库存不足").show();
		} else {
			return true;
		}
		return false;
	}

	public static class GiftData{
		public String giftType;
		public String describeContent;
		public String maxNum;
	}
	
	/**
	 * Pairs a suID with a specKey string from the response.
	 */
	public static class SuData {
		@SerializedName("suID")
		public String suID;
		@SerializedName("specKey")
		public String specKey;
	}

	public static class CollectInfo {
		public String collectState;
	}

    public static class RecommendedModule {
        public String image;
        public List<RecommendedGoods> recommendedGoods;
        public String recommendedModuleText;
        public String labelText;
        public String isShow;

    }
    public static class BigPictureRecommendedModule {
        public List<RecommendedGoods> recommendedGoods;
        public String bigPictureRecommendedModuleText;
        public String isShow;
    }

    public static class BuyNow {
        public String title;
        public String isShow;
    }

    public static class  Marquee{
        public ArrayList<CommentArray> commentArray;
        public String isShow;
    }
    public static class CommentArray{
        public String content;
        public String avatar;
    }

    public static class CardSnatchInformationBean{
        public String show;//	是否显示元宝棒返现框：true/false
        public String avatar;//	头像
        public String message;//	显示的描述（文字）
        public String assets;//	资产
    }

    /**
     * Groups the big-picture sections: recommended goods, a buy-now entry and a comment marquee,
     * each with its own isShow string.
     */
    public static class   CarouselPictureBigPictureBean {
        public BigPictureRecommendedModule bigPictureRecommendedModule;
        public BuyNow buyNow;
        public Marquee marquee;
        public String isShowCurrentInfo;
    }


	public static class BuyTwoReturnOneInfoBean{
		public String specBtnText;
		public String isShowGuideEntry;
		public String routerUrl;//买二送一自身的router
		public BuyTwoReturnOneCardInfoBean buyTwoReturnOneCardInfo;
	}
	public static class BuyTwoReturnOneCardInfoBean{
		public String hasCard;
		public String title;
		public String routerUrl;
		public String desc;//文案描述
		public String invalidTime;//过期时间
		public String btnText;//买二送一的规格浮层btn提示文本
	}

	public static class CashBackGoodsInfo{
		public String isRunning;//是否是返现商品
		public String cashBackRouterUrl;
		public String isCanBuy;//1,可购买；0，不可购买
		public String activityId;
		public String buyProgress;
		public String progressBarText;
		public String cannotBuyDsc;//不可购提示文案
	}

	public static class RecommendedGoods {
    	public String image;
    	public String price;
    	public String suId;
    	public String spuId;
    	public String pvStp;
    	public String exposureRouterUrl;
        /**
         * Because the field is transient, Gson skips it by default on both reading and writing, so
         * it holds only what code assigns at runtime.
         */
        public transient String pos;
	}

	public static class GroupInfo{
		public String groupId;
		public String leftTime;
		public String memberLeftNum;
		public String avaterUrl;
		public String nickname;
	}

	public static class GroupJoinInfo{
		public List<GroupInfo> groupList;
		public String title;//左侧泛红文字  限购3件
	}

	public static class CashBackCardInfo{
		public String title;
		public String subTitle;
		public String remainTime;
		public String hasValidCard;
	}

	public static class CoffeeShopBean{
		@SerializedName("shopImageUrl")
		public String shopImageUrl;
		@SerializedName("shopName")
		public String shopName;
		@SerializedName("routerUrl")
		public String routerUrl;
		@SerializedName("soldDesc")
		public String soldDesc;
	}

}
