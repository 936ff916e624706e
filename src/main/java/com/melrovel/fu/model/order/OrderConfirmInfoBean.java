/*
 * Models the order confirmation response read by Gson: suppliers with their products and shipping
 * options, address, payment and invoice info, and a series of discount sections. Several discount
 * beans keep cent amounts as strings and expose getters that parse them leniently, returning 0 for
 * empty or non-integer text, so callers can add them without checks of their own. getProductNum
 * sums the per-supplier skuTotalNum counts. Fields without SerializedName are matched by their own
 * names.
 */
package com.melrovel.fu.model.order;

import android.text.TextUtils;

import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.business.lottery.model.ExperienceOrderConfirmInfoBean;
import com.melrovel.fu.business.repurchase.bean.ShoppingAllowancesInfoBean;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.fu.model.deduction.WelfareOrderBean;
import com.melrovel.fu.model.privilege.PrivilegeOrderBean;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;
import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.melrovel.fu.utils.StringUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderConfirmInfoBean {

	/**
	 * 供应商
	 */
	@SerializedName(value = "supplierInfoList")
	public List<SupplierBean> supplierList;
	/**
	 * 支付信息
	 */
	@SerializedName(value = "payInfo")
	public PayInfo payInfo;
	/** 地址*/
	@SerializedName(value = "addressInfo")
	public AddressBean address;
	/** 红包、抵扣券*/
	@SerializedName(value = "welfareInfo")
	public WelfareOrderBean welfareInfo;
	/**新人券 老福豆*/
	@SerializedName(value = "deductionInfo")
	public DeductionOrderBean deductionInfo;

	/**
	 *新人券
	 */
	@SerializedName(value = "newUserDiscountsInfo")
	public NewUserDiscountsBean newUserDiscountsInfo;
	/**
	 * 用户特权
	 */
	@SerializedName(value = "privilege")
	public PrivilegeOrderBean privilege;

	/**
	 * 余额
	 */
	@SerializedName(value = "remainderInfo")
	public RemainderBean remainder;


	/**
	 * 提交订单时展示每日更新优惠
	 */
	public DailyUpdateInfo dailyUpdateInfo;

	@SerializedName(value = "rightsAndInterests")
	public RightsAndInterestsInfoBean rightsAndInterests;
	/**
	 * 金币优惠
	 */
	@SerializedName(value = "goldDiscountsInfo")
	public GoldCoinBean goldDiscountsInfo;

	/**
	 * 随心购
	 */
	public XBuyInfoModel xBuyInfo;

	/**
	 * 0元抽奖信息
	 */
	@SerializedName(value = "lotteryPriceInfo")
	public LotteryPriceBean lotteryPriceInfo;

	/**
	 * 体验券
	 */
	@SerializedName(value = "experienceTicketInfo")
	public ExperienceOrderConfirmInfoBean experienceTicketInfo;

	/**
	 * 发票信息
	 */
	@SerializedName(value = "invoiceInfo")
	public InvoiceModel invoice;

	//买二赠一信息
	public BuyTwoAgainstOneInfoBean buyTwoAgainstOneInfo;

	//无忧返信息
	public ReturnWithoutWorryBean returnWithoutWorry;
	//判断从哪里过来的
	public MaskInfo maskInfo;

	public BackInterceptDialogBean backInterceptDialog;
	//颜色领券金额
	public ColorAmountInfoModel colorAmountInfo;

	//商品免费溢价服务购买
	public RedemptionInfo markupInfo;

	//商品信息
	public TwoGoodsNDiscountInfoBean twoGoodsNDiscountInfo;

	//上新推优信息
	public ShoppingAllowancesInfoBean shoppingAllowancesInfo;

	public static class MaskInfo{
		public String maskPriceStr;
	}
	
	/**
	 * Groups the products of one supplier; allPriceCent is an int in cents, while skuTotalNum
	 * stays a string that getProductNum parses.
	 */
	public static class SupplierBean{
		/**
		 * 供应商id
		 */
		@SerializedName(value = "supplierId")
		public String supplierId;
		@SerializedName(value = "supplierName")
		public String supplierName;
		/**
		 * 供应商全部商品的总现金价
		 */
		@SerializedName(value = "allPriceCent")
		public int allPriceCent;
		@SerializedName(value = "allPriceStr")
		public String allPriceStr;
		/**
		 * skuTotity 规格品数量
		 */
		@SerializedName(value = "skuTotalNum")
		public String skuTotalNum;
		/**
		 * 中加邮所使用的字段
		 */
		@Expose(serialize = false, deserialize = false)
		public String pExpress;//中加邮有效运费文案
		/**
		 * The Expose flags on this field and on pExpress only take effect when the Gson instance
		 * is built with excludeFieldsWithoutExposeAnnotation; otherwise both fields are read and
		 * written like any other. The index starts at 0, the first shipping option.
		 */
		@Expose(serialize = false, deserialize = false)
		public int currentIndex = 0;//当前选择的运费项目
		
		/**
		 * 本供应商下所有的商品规格列表
		 */
		@SerializedName(value = "productList")
		public List<ProductBean> productList;
	}


	/**
	 * Describes one product line within a supplier; prices, counts and status codes mostly arrive
	 * as strings.
	 */
	public static class ProductBean {
		/**
		 * 商品id号
		 */
		@SerializedName(value = "suId")
		public String suId;
		/**
		 * 商品名称
		 */
		@SerializedName(value = "productName")
		public String productName;
		/**
		 * 商品现金价，以分为单位
		 * @deprecated		建议使用priceStr 并且该价格不包含任何优惠
		 */
		@SerializedName(value = "priceCent")
		public int priceCent;
		/**
		 * 商品现金价文案展示
		 * 当商品支持支付小计折扣时，该价格为扣除自营抽奖抵扣金额之后的商品现金价
		 * 当商品不支持支付小计折扣时，该价格为商品的原价
		 */
		@SerializedName(value = "priceStr")
		public String priceStr;
		/**
		 * 商品数量
		 */
		@SerializedName(value = "num")
		public String num;
		/**
		 * 商品图片url
		 */
		@SerializedName(value = "imageUrl")
		public String imageUrl;
		/**
		 * 商品规格简介
		 */
		@SerializedName(value = "sizeDes")
		public String sizeDes;

		/**
		 * 商品是否支持发快递
		 */
		@SerializedName(value = "isSupportSend")
		public String isSupportSend;
		/**
		 * 不支持发快递时的文案
		 */
		@SerializedName(value = "unSupportExpressTip")
		public String unSupportExpressTip;
		/**
		 * 定制信息是以文案形式展示
		 */
		public String customStr;
		/**
		 * 是否展示定制文案
		 */
		public String customInfoShowType;	

		@SerializedName(value = "refundTip")	
		public String refundTip;
		/**
		 * 定制项列表
		 */
		@SerializedName(value = "customData")
		public List<CustomItem> customData;
		@SerializedName(value = "saleStatus")
		public String saleStatus; // 0 正常，1下架, 2售完
		@SerializedName(value = "storeNum")
		public String storeNum; // 库存不足时，可以修改数量

		@SerializedName(value = "expressInfo")
		public ExpressBean expressInfo;
		
		@SerializedName(value = "supplierId")
		public String supplierId;

		@SerializedName(value = "routerUrl")
		public String routerUrl;

		/**
		 * 尚未支付的订单放到购物车中后，将暂停购买本商品的时间戳提示
		 * 当hint为null时，表示不需要停售提示
		 */
		@SerializedName(value = "hint")	
		public String hint;

		@SerializedName(value = "shopCarId")
		public String shopCarId;

		/**
		 * Picks the display mode first: when customInfoShowType is "1" only customStr counts, and
		 * a filled customData list is ignored. Any other value, including null, checks customData
		 * instead. For example, type "1" with an empty customStr gives false even if customData
		 * has items.
		 */
		public boolean hasCustomData() {
			if ("1".equals(customInfoShowType)) {
				return !TextUtils.isEmpty(customStr);
			}
			return customData != null && !customData.isEmpty();
		}

		//无忧返文案
		public String returnWithoutWorryTagText;
		public String returnWithoutWorryTagType;

		public String shoppingAllowancesStr;

	}

	/**
	 * 邮费专用
	 * 为了兼容中加邮包含退换货邮费，所以新增类
	 */
	public static class ExpressBean{
		//返回2个标签，展示的为priceStr，实际的价格为cent(用于计算)
		//返佣费没有标签
		@SerializedName(value = "priceCent")
		public int priceCent;

		@SerializedName(value = "priceStr")
		public String priceStr;

		@SerializedName(value="expressTypeId")
		public String expressTypeId;

		@SerializedName(value="expressTypeName")
		public String expressTypeName;
	}

	/**
	 * 支付信息
	 */
	public static class PayInfo {

		@SerializedName(value = "huabeiTip")
		public String huabeiTip;
	}

	/**
	 * 商品数量
	 * @return
	 */
	public int getProductNum(){
		// Adds each supplier's skuTotalNum parsed as an integer, so suppliers with "2" and "3"
		// give 5. An empty list gives 0. Integer.parseInt throws NumberFormatException on null or
		// non-integer text, and a null supplierList throws NullPointerException.
		int num = 0;
		for(SupplierBean bean : supplierList){
			num += Integer.parseInt(bean.skuTotalNum);
		}
		return num;
	}


	/**
	 * Keeps the new-user discount in cents as text, next to its display string.
	 */
	public static class NewUserDiscountsBean{
		public String discountsPriceCent;
		public String discountsPriceStr;
		/**
		 * Returns 0 for null or empty text, and also when parsing fails, because the exception is
		 * caught and cent stays 0: "300" gives 300, "3.00" gives 0.
		 */
		public int getDiscountsPriceCent(){
			int cent = 0;
			if (TextUtils.isEmpty(discountsPriceCent)) {
				return cent;
			}
			try {
				cent = Integer.parseInt(discountsPriceCent);
			} catch (Throwable e) {
			}
			return cent;
		}

	}

    public static class DailyUpdateInfo{
        public String dailyUpdatePriceStr;//折扣金额文案
        public String dailyUpdatePriceCent;//折扣金额
        public String newProductCouponId;

        /**
         * Parses dailyUpdatePriceCent the same lenient way: empty gives 0, "abc" gives 0, "150"
         * gives 150.
         */
        public int getDailyUpdatePriceCent() {
            int cent = 0;
            if (TextUtils.isEmpty(dailyUpdatePriceCent)) {
                return cent;
            }
            try {
                cent = Integer.parseInt(dailyUpdatePriceCent);
            } catch (Throwable e) {
            }
            return cent;
        }
    }

	public static class GoldCoinBean{
		/**
		 * 展示在边上的金币数目，用goldDiscountsStr
		 */
		public String goldDiscountsCent;
		public String goldDiscountsStr;
		public String goldExtendInfo;

		/**
		 * Uses the same lenient parse for goldDiscountsCent; the getter name begins with a
		 * lower-case g, and callers must spell it that way.
		 */
		public int getgoldDiscountsCent() {
			int cent = 0;
			if (TextUtils.isEmpty(goldDiscountsCent)) {
				return cent;
			}
			try {
				cent = Integer.parseInt(goldDiscountsCent);
			} catch (Throwable e) {
			}
			return cent;
		}
	}

	/**
	 * 0元抽奖信息
	 */
	public static class LotteryPriceBean{
		//返利
		public String cashbackPriceStr;
		//返利单号
		public String grabCashBillId;
		//展示金额
		public String lotteryPriceCent;
		//总抵扣金额
		public String lotteryPriceStr;
		//文案近一步提示
		public String lotteryBottomText;
		public String lotteryBottomPriceStr;

		public String lotteryCardTitle;
		public String lotteryCardInvalidTip;
		public String lotteryCardRuleTitle;
		public String lotteryCardRuleContent;

		public String backDialogTitle;
		public String backDialogSUbTitle;

		/**
		 * Parses lotteryPriceCent leniently; a value past Integer.MAX_VALUE, such as "3000000000",
		 * also fails to parse and yields 0.
		 */
		public int getLotteryPriceCent() {
			int cent = 0;
			if (TextUtils.isEmpty(lotteryPriceCent)) {
				return cent;
			}
			try {
				cent = Integer.parseInt(lotteryPriceCent);
			} catch (Throwable e) {
			}
			return cent;
		}
	}




	/**
	 * Groups the two amount texts with the banner model shown on the page and the dialog model
	 * used for back-navigation interception.
	 */
	public static class XBuyInfoModel {

		public String xBuyValue;//购买了随心购显示金额
		public String returnAllowanceStr;//购买了随心购--返回津贴值

		public XBuyBannerInfoBean xBuyBannerInfo;
		public XBuyBackInterceptInfo xBuyDialogInfo;
	}



	public class XBuyBackInterceptInfo {//返回拦截信息
		public String dialogBgImg;//背景图片
		public String tipsStr;//提示文案
		public String allowanceStr;//津贴增加值
		public String expRouterUrl;//去使用专区
	}

	public class XBuyBannerInfoBean {//随心购入口文案

		public String firstContent;//第一层文案
		public String firstParam;
		public String secondContent;//第二层文案
		public String secondParam;
		public String bgImgUrl;//背景图片,为空不显示入口文案
		public String expRouterUrl;//点击跳转地址

		public XBuyAlertInfo xBuyAlertInfo;//点击事件弹直出框
	}

	//买二赠一信息
	public class BuyTwoAgainstOneInfoBean {
		public String againstAmountStr;
		public String backgroundImageUrl;
		public String cardId;
		public String cardName;
		public String hasCard;
		public String noCardTipsStr;
		public String payPriceTipsStr;
		public String ruleContent;
	}

	public static class TwoGoodsNDiscountInfoBean {
		public String isShow;
		public String title;
		public String priceStr;
		public String priceCent;

		public int getCent() {
			double cent = StringUtil.toDouble(priceCent);
			return (int)cent;
		}
	}

	/**
	 * 下单时可选的一项权益（选择权益弹窗的一行）
	 */
	public static class RightsBean {
		public String rightsName;
		public String rightsTips;
		public String rightsValid;
	}
}
