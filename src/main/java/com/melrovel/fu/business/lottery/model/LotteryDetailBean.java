/*
 * Describes the lottery activity detail page as nested classes with public fields and no logic. At
 * the top sit a valid string, ValidContent and InvalidContent. ValidContent carries the status
 * code and the sponsor, goods, award, benefits, comment, disclaimer, share and time-limited
 * lottery data. InvalidContent carries only text and a button. The thirty status codes are string
 * constants numbered "1" to "30", the same type as ValidContent.lotteryStatusType.
 */
package com.melrovel.fu.business.lottery.model;

import com.melrovel.domain.LotteryShareBean;

import java.util.List;

/**
 * 活动详情结果
 */
public class LotteryDetailBean {

	/**
	 * Codes are Strings, so test them with equals, for example
	 * BYLotteryStatusTypePersonSponsorWinLottery.equals(status) for "7"; == compares references
	 * and may fail for equal text. Codes 1 to 11 carry the Person prefix.
	 */
	public static final String BYLotteryStatusTypePersonClose = "1";

	/**
	 * Codes 2 to 7 share the PersonSponsor prefix.
	 */
	public static final String BYLotteryStatusTypePersonSponsorForbid = "2";

	public static final String BYLotteryStatusTypePersonSponsorCanJoin = "3";

	public static final String BYLotteryStatusTypePersonSponsorJoinWaitLottery = "4";

	public static final String BYLotteryStatusTypePersonSponsorNOJoinRunLottery = "5";

	public static final String BYLotteryStatusTypePersonSponsorLosingLottery = "6";

	public static final String BYLotteryStatusTypePersonSponsorWinLottery = "7";

	/**
	 * Codes 8 to 11 share the Personparticipator prefix.
	 */
	public static final String BYLotteryStatusTypePersonparticipatorWaitLottery = "8";

	public static final String BYLotteryStatusTypePersonparticipatorLosingLottery = "9";

	public static final String BYLotteryStatusTypePersonparticipatorWinLotteryNOInfo = "10";

	public static final String BYLotteryStatusTypePersonparticipatorWinLotteryHasInfo = "11";

	/**
	 * Codes 12 to 23 share the PlatformAndBusiness prefix.
	 */
	public static final String BYLotteryStatusTypePlatformAndBusinessClose = "12";

	public static final String BYLotteryStatusTypePlatformAndBusinessNOLoginRunLottery = "13";

	public static final String BYLotteryStatusTypePlatformAndBusinessWaitLottery = "14";

	public static final String BYLotteryStatusTypePlatformAndBusinessLoginRunLottery = "15";

	public static final String BYLotteryStatusTypePlatformAndBusinessDissatisfyLevel = "16";

	public static final String BYLotteryStatusTypePlatformAndBusinessWordCommandLottery = "17";

	public static final String BYLotteryStatusTypePlatformAndBusinessNOJoinWaitCustomLottery = "18";

	public static final String BYLotteryStatusTypePlatformAndBusinessJoinWaitTeamLottery = "19";

	public static final String BYLotteryStatusTypePlatformAndBusinessJoinWaitCustomLottery = "20";

	public static final String BYLotteryStatusTypePlatformAndBusinessLosingLottery = "21";

	public static final String BYLotteryStatusTypePlatformAndBusinessLoseEfficacyLottery = "22";

	public static final String BYLotteryStatusTypePlatformAndBusinessWinLotteryNOInfo = "23";

	/**
	 * Codes 24 and 25 carry only the Platform prefix, and codes 26 to 28 only Business.
	 */
	public static final String BYLotteryStatusTypePlatformSendLottery = "24";

	public static final String BYLotteryStatusTypePlatformNOSendLottery = "25";

	public static final String BYLotteryStatusTypeBusinessNOSendLottery = "26";

	public static final String BYLotteryStatusTypeBusinessReceiveLottery = "27";

	public static final String BYLotteryStatusTypeBusinessSendLottery = "28";

	/**
	 * Codes 29 and 30 have no Person, Platform or Business prefix.
	 */
	public static final String BYLotteryStatusTypeNotOpen = "29";

	public static final String BYLotteryStatusTypeOpening = "30";

	/**
	 * Time-limited lottery block: a name, a countdown held as text rather than a number, a
	 * more-link route and a list of goods.
	 */
	public static class TimeLimitLotteryBean {
        /**
         * 名称
         */
        public String name;

        /**
         * 剩余时间 07:08:43
         */
        public String leftTime;

        /**
         * 查看更多的跳转url
         */
        public String moreRouterUrl;

        /**
         * 抽奖商品列表
         */
        public List<LotteryGoodsBean> lotteryGoods;

        /**
         * One goods card; both prices are strings, so they are shown as supplied and need parsing
         * before any arithmetic.
         */
        public static class LotteryGoodsBean {

            /**
             * 商品图片
             */
            public String image;

            /**
             * 商品的主题
             */
            public String title;

            /**
             * 元素层级的名称（卖点）
             */
            public String manufacturer;

            /**
             * 原价
             */
            public String originalPrice;

            /**
             * 抽奖价
             */
            public String lotteryPrice;

            /**
             * Route for this goods card, separate from the block-level moreRouterUrl.
             */
            public String routerUrl;

        }

    }

	/**
	 * Everything the page shows for a valid activity; any nested object or list may be null, since
	 * nothing here assigns defaults.
	 */
	public static class ValidContent {
		/**
		 * 是否获奖
		 */
		public String isPopUp;

        /**
         * Kept as a string like the other codes in this model.
         */
        public String lotteryType;
		/**
		 * Whether and what to show for the title prompt comes from ReportingTips.
		 */
		public ReportingTips reportingTips;
		
		
		/**
		 * 抽奖状态
		 */
		public String lotteryStatusType;

		/**
		 * 抽奖状态为"27"/"23"时对应的吐丝
		 */
		public String toastReason;
		
		/**
		 * 活动信息
		 */
		public LotteryStatusInfo lotteryStatusInfo;
		
		/**
		 * 发起人相关数据
		 */
		public SponsorInfo sponsorInfo;
		
		/**
		 * 图文详情链接
		 */
		public String imageTextInfo;

		/**
		 * 评论信息
		 */
		public EvaluateInfo evaluateInfo;
		
		/**
		 * 商品数据
		 */
		public GoodsInfo goodsInfo;
		
		/**
		 * 抽奖特权信息
		 */
		public LotteryBenefitsInfo lotteryBenefitsInfo;
		
		/**
		 * Disclaimer link: a route and the title of the button for it.
		 */
		public Disclaimer disclaimer;
		
		
		/**
		 * 奖品信息
		 */
		public AwardInfo awardInfo;
		
		/**
		 * 分享信息列表
		 */
		public List<LotteryShareBean> shareInfoList;

        /**
         * 限时抽奖信息
         */
		public TimeLimitLotteryBean timeLimitLottery;

	}

	/**
	 * Every code in this block is a string, so checks such as the show flag must compare text
	 * rather than parse an int.
	 */
	public static class LotteryBenefitsInfo {
		/**
		 * 是否显示特权信息，1:展示，-1：不展示
		 */
		public String isShowBenefits;
		
		/**
		 * 福利标题
		 */
		public String lotteryBenefitsTitle;
		
		
		/**
		 * 福利副标题
		 */
		public String lotteryBenefitsSubTitle;
		
		/**
		 * 4种状态：A购买;B拨打;C复制;D立即分享	
		 */
		public String lotteryBenefitsBtn;
		
		
		/**
		 * 4种类型	1,0元购 2,抽奖价 3,代金券 4,折扣
		 */
		public String lotteryBenefitsType;
		
		
		/**
		 * 特权名称	享受5折优惠
		 */
		public String rightsName;
		
		
		/**
		 * 特权价格	会员价￥62
		 */
		public String priviledgePrice;
		
		/**
		 * 特权说明	
		 */
		public String rightsDescription;
		
		/**
		 * 特权时间説明
		 */
		public String priviledgeValidDate;
		
		/**
		 * 特权説明
		 */
		public String priviledgeDescription;
		
		/**
		 * Route for the benefits action, separate from LotteryStatusInfo.rightsRouterUrl.
		 */
		public String benefitsRouterUrl;

	}

	public static class Disclaimer {
		public String disclaimerRouterUrl;
		
		public String disclaimerBtnTitle;
	}

	/**
	 * Prize shown on the page; config is a list of detail lines, and number is display text, not a
	 * count.
	 */
	public static class AwardInfo {
		/**
		 * 中奖实物图的url，图片为矩形图
		 */
		public String image;
		
		
		/**
		 * 实物奖品名称
		 */
		public String name;
		
		
		/**
		 * 实物奖奖品详情
		 */
		public List<String> config;
		
		
		/**
		 * 中奖信息展示位置（实物奖详情）
		 */
		public String priceStr;
		
		/**
		 * 开团商标图
		 */
		public String manufacturer;
		
		/**
		 * 获奖数量（***名***）
		 */
		public String number;
		
	}

	/**
	 * One comment preview with the author's avatar, name and tag, plus both a title and a separate
	 * content string.
	 */
	public static class EvaluateInfo {
		/**
		 * 评论者头像
		 */
		public String headPic;
		/**
		 * 评论者昵称
		 */
		public String nickName;
		/**
		 * 评论者卖点
		 */
		public String subTitle;
		/**
		 * 评论
		 */
		public String title;
		
		
		public String content;
	}

	/**
	 * Goods card with image, title, price text and route; it differs from GoodInfo, which has a
	 * subTitle and no price or route.
	 */
	public static class GoodsInfo {
		public String imageUrl;
		
		public String title;
		
		/**
		 * 价格	￥62
		 */
		public String priceStr;
		
		public String routerUrl;
	}
	
	/**
	 * Sponsor panel: portrait, name, tag, description and the route it links to.
	 */
	public static class SponsorInfo {
		/**
		 * 发起人头像
		 */
		public String sponsorPortrait;
		
		
		/**
		 * 发起人名称
		 */
		public String sponsorInfoName;
		
		
		/**
		 * 发起人标签
		 */
		public String sponsorInfoTitle;
		
		
		/**
		 * 发起人简介
		 */
		public String sponsorDescription;
		
		
		/**
		 * 跳转url
		 */
		public String sponsorRouterUrl;
		
	}
	
	/**
	 * State-dependent block: statusDsc and statusSubDsc change meaning with the activity state,
	 * and it nests the honoree, team, participant, delivery, goods and winner data.
	 */
	public static class LotteryStatusInfo {
		/**
		 * 活动未开始时为时间为毫秒级的时间戳
		 */
		public String statusDsc;
		
		/**
		 * 活动未开始时为活动名称事件
		 */
		public String statusSubDsc;
		
		
		/**
		 * 领取奖品的接口，通过shopOpenApi调用
		 */
		public String getAwardUrl;
		
		
		/**
		 * 通道登录页面的url
		 */
		public String channelLoginRouterUrl;
		
		public String wordCommentInfo;
		
		
		
		/**
		 * 升级会员按钮中的文案
		 */
		public String lotteryBtn;
		
		
		/**
		 * 升级/领取特权路由
		 */
		public String rightsRouterUrl;
		
		
		/**
		 * 分享语
		 */
		public String shareTitle;
		
		/**
		 * 收货人的姓名和头像信息
		 */
		public List<PersonHonoreesArray> personHonoreesArray;
		
		
		/**
		 * 未满足参团奖团队成员信息
		 */
		public NeedTeamInfo needTeamInfo;
		
		/**
		 * 参团员信息
		 */
		public ParticipantInfo participantInfo;
		
		/**
		 * 收货信息
		 */
		public AcceptInfo acceptInfo;
		
		
		/**
		 * 商品信息
		 */
		public GoodInfo goodInfo;
		
		/**
		 * 中奖者列表
		 */
		public List<WinnerArray> winnerArray;
	}

	/**
	 * One recipient row: avatar and nickname plus delivery name, phone and address, all as text.
	 */
	public static class PersonHonoreesArray {
		/**
		 * 收件人头像
		 */
		public String headImage;
		/**
		 * 收件人名称
		 */
		public String nickName;
		/**
		 * 收件人姓名
		 */
		public String receiverName;
		/**
		 * 收件人电话
		 */
		public String receiverPhone;
		/**
		 * 收件人地址
		 */
		public String address;
	}

	/**
	 * Delivery details for the winner, with routes to logistics and to customer service.
	 */
	public static class AcceptInfo {
		/**
		 * 中奖者姓名
		 */
		public String receiverName;
		/**
		 * 手机号，需要***马赛克
		 */
		public String receiverPhone;

		/**
		 * 收货地址
		 */
		public String address;
		/**
		 * 跳转至物流页面的url（路由）
		 */
		public String logisticsUrl;

		/**
		 * 跳转至客服界面的url（网页
		 */
		public String contactServiceUrl;
	}

	/**
	 * Small goods summary for the status block; see GoodsInfo for the page-level card.
	 */
	public static class GoodInfo {
		/**
		 * 缩略图url
		 */
		public String imageUrl;
		/**
		 * 商品名称title
		 */
		public String title;
		/**
		 * 元素层级名称（卖点）
		 */
		public String subTitle;
	}

	/**
	 * Participant section: a title, a route to view the gifts and a list of participant avatars.
	 */
	public static class ParticipantInfo {
		/**
		 * 您已获得标题
		 */
		public String participantTitle;
		/**
		 * 查看已获得礼物的跳转链接
		 */
		public String participantRouterUrl;

		/**
		 * 参与团队信息数组
		 */
		public List<ParticipantArray> participantArray;
	}

	/**
	 * Team-shortfall prompt: a description, teamPeople as a list of plain strings, and the invite
	 * button title.
	 */
	public static class NeedTeamInfo {
		/**
		 * 距离获得抽奖福利要满足的说明
		 */
		public String needTeamDescription;

		/**
		 * 剩余团员数组
		 */
		public List<String> teamPeople;

		/**
		 * 邀请剩余好友按钮title
		 */
		public String needTeamBtnTitle;
	}

	/**
	 * Same shape as the first two fields of WinnerArray; isFormTeam is a string, so compare it as
	 * text.
	 */
	public static class ParticipantArray {
		/**
		 * 参与团队成员头像
		 */
		public String headPic;
		/**
		 * 0：非团队成员 1：是团队成员
		 */
		public String isFormTeam;
	}

	/**
	 * Adds nickName to the fields of ParticipantArray.
	 */
	public static class WinnerArray {
		/**
		 * 中奖团队成员头像
		 */
		public String headPic;
		/**
		 * 0：非团队成员 1：是团队成员
		 */
		public String isFormTeam;
        /** 中奖人昵称 */
        public String nickName;
	}

	/**
	 * Both fields are strings, including reportingIsAbled, so the show check compares text.
	 */
	public static class ReportingTips {
		/**
		 * 是否展示称谓的提示框
		 */
		public String reportingIsAbled;

		/**
		 * 称谓的提示
		 */
		public String reportingTipsTitle;

	}

	/**
	 * Counterpart of ValidContent for an activity that is no longer valid: three texts and one
	 * button route.
	 */
	public static class InvalidContent {
		/**
		 * 活动详情失效时文本提示
		 */
		public String invalidTitle;

		/**
		 * 活动详情失效副（大）标题
		 */
		public String invalidSubTitle;

		/**
		 * 活动失效按钮标题
		 */
		public String invalidButtonTitle;

		/**
		 * 活动失效按钮路由
		 */
		public String invalidButtonRouterUrl;

	}

	/**
	 * 抽奖活动状态
	 */
	public String valid;

	/**
	 * 有效的活动信息
	 */
	public ValidContent validContent;

	/**
	 * 无效的活动信息
	 */
	public InvalidContent invalidContent;

}
