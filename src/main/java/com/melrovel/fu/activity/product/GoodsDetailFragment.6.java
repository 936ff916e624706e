package com.melrovel.fu.activity.product;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.mainView.ScrollChangeScrollView;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyView;
import com.melrovel.fu.activity.product.view.CashBackCardView;
import com.melrovel.fu.activity.product.view.CoffeeShopInfoView;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.ExperienceView;
import com.melrovel.fu.activity.product.view.GoodsDetailAnswerView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailFunctionView;
import com.melrovel.fu.activity.product.view.GoodsDetailJumpView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.ReBuyRecommendView;
import com.melrovel.fu.activity.product.view.SupplierPolicyViewForDetail;
import com.melrovel.fu.activity.product.view.XBuyRecommendView;
import com.melrovel.fu.activity.product.view.XBuyRuleBanner;
import com.melrovel.fu.activity.yqp.view.DurationLabel;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.BenefitPointView;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.superplayer.ui.InterceptMoveFrameLayout;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.view.FlipView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Product detail page fragment. It binds the price bar that fits the current show type and moves
 * the top video player between the page and a floating frame as the page scrolls.
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener,
        MultiplePageLayout.PageSnapedListener,
        GoodsDetailStoreView.OnStatisticListener, GoodsDetailCommentView.GoodsDetailCommentViewListener,
        InitLoadWebClient.OnLoadFinishListener, HuaBeiTipContract.View, ColorAmountHelper.IColorAmountHelp, GrabFriendCardDialog.OnGrabEventListener {

	private GoodsDetailJumpView jumpView;
	private View buyProgressContainer;
	private ReBuyRecommendView reBuyRecommendView;
	private GoodsDetailCommentView commentView;
	private TextView buyProgressTitle;
	private GoodsDetailManufacturerSupplyView manufacturerSupplyView;
	private GoodsDetailAnswerView answerView;
	private ProgressBar progressBar;
	private DurationLabel durationLabel;
	private GoodsDetailStoreView storeView;
	private InterceptMoveFrameLayout interceptFrame;
	private View bottomView;
	private TextView scrollTipView;
	private IPageContainer pageContainer;
	private RelativeLayout cardLayout;
	private TextView brandView;
	private TextView marketPriceText;
	private ExperienceView experienceView;
	private View couponView;
	private TextView discountText;
	private View bottomBar;
	private ImageView collectIcon;
	private TextView collectText;
	private CoffeeShopInfoView coffeeShopInfoView;
	private BenefitPointView benefitPointView;
	private TextView huabeiTipView;//花呗提示
	private TextView allowanceTip;
	private RelativeLayout bottomLayout;
	private View bottomView2;
	GoodsDetailActivity mActivity;
	private View bottomView3;
	private ImageView backImageView;
	private View grabCardView;
	private TextView couponTextView;
	private TextView designRemarkText;
	private FrameLayout contentLayout;
	View cashBackCardLayout;
	private MultiplePageLayoutForDetail multiplePageLayout;
	CashBackCardView cashBackCardView;
	private View contentView;
	View bottomBarView;
	View cardSnatchView;
	private ScrollChangeScrollView scrollView;
	BYCircleImageView avatarImage;
	private NoModelGoodsDetailPagerView noModelPagerView;
	TextView itemCardHintContent;
	private ModelGoodsDetailPagerView modelPagerView;
	private GoodsDetailFunctionView functionView;
	private View itemGrabCardLayout;
	public TextView titleText;
	private View couponView1;
	private TextView goodsNameView;
	private View couponView2;
	private TextView discountText2;
	private TextView grabCardItemText;
	private TextView priceText;
	private TextView freightText;
	private MarkTopTextView markTopTextView;
	private TextView itemCardBottomHint;
	private TextView bottomTextView;
	private View cardContainerView;
	private TextView goldCoinNumView;
	private RelativeLayout itemBuyTwoReturnOneLayout;
	private ImageView adImageView;
	private TextView cartTextView;
	private TextView cardNameView;
	private FlipView flipView;
	private TextView newUserOriginPriceView;
	private TextView cardDescView;
	private TextView friendBuyTipView;
	private TextView cardBtnText;
	private TextView friendBuyTimeText;
	private ManufactureLabelGroup manufactureLabelGroup;
	private TextView cardTimerView;
	private View divider;
	private ManufactureLabelGroup bottomLabelGroup;
	private LinearLayout cardBtnLayout;
	private ImageView actionImage;
	private SupplierPolicyViewForDetail supplierPolicyView;
	View dividerView;
	private View couponView4;
	private XBuyRuleBanner xBuyBanner;
	private TextView cashBackText;
	private TextView guaranteeView;
	private XBuyRecommendView xBuyRecommendView;
	private GrabFriendItemView grabFriendView1;
	private TextView limitTimeOriginalPriceText;
	private View lineViewTwo;
	private GrabFriendItemView grabFriendView2;
	private RelativeLayout limitTimeLayout;
	private View addressView;
	private GrabFriendItemView grabFriendView3;
	private TextView guaranteeText;
	private DeliveryAddressView deliveryAddressView;
	private TextView brandText;
	/**
	 * Last vertical offset reported by the scroll view. It is overwritten on every scroll event.
	 */
	private int scrollY = 0;
	/**
	 * Content height minus title bar height, recomputed on every scroll. It stays 0 until the
	 * first scroll event arrives.
	 */
	private int maxScrollOffset = 0;


	/**
	 * Binds every child view. Which price bar layout is shown and which ids back priceText,
	 * huabeiTipView, bottomBar, collectIcon and collectText depend on the first show-type check
	 * that passes. Fields bound only inside a branch stay unassigned for the other branches.
	 */
	private void initViews(View view) {

		couponView4 = view.findViewById(R.id.newDailyPriceLayout);
		bottomView2 = view.findViewById(R.id.newUserDiscountPriceLayout);
		grabCardView = view.findViewById(R.id.twoGoodsNDiscountPriceLayout);
		bottomView3 = view.findViewById(R.id.priceOldLayout);

		// The pager and function views are looked up before the show-type branches because several
		// branches call into them.
		noModelPagerView = (NoModelGoodsDetailPagerView) view.findViewById(R.id.noModelPagerView);
		modelPagerView = (ModelGoodsDetailPagerView) view.findViewById(R.id.modelPagerView);
		// Looked up here because the gold coin branch further down makes it visible.
		markTopTextView = (MarkTopTextView) view.findViewById(R.id.tvMarkTop);

		bottomTextView = (TextView) view.findViewById(R.id.tvGoToOriginalPrice);

		functionView = (GoodsDetailFunctionView) view.findViewById(R.id.functionView);
		benefitPointView = (BenefitPointView) view.findViewById(R.id.benefitPointView);

		// The checks run in order, so the new user type wins over freshman, bottom bar, limit time
		// and gold coin when more than one applies.
		if (isNewUserShowType()) {
			bottomView3.setVisibility(View.GONE);
			couponView4.setVisibility(View.GONE);
			grabCardView.setVisibility(View.GONE);
			bottomView2.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams bottomView2LayoutParams = bottomView2.getLayoutParams();
			// The bar height scales with screen width. At 1080 px wide, 0.14666666 * 1080 = 158.4,
			// truncated to 158.
			bottomView2LayoutParams.height = (int) (0.14666666f * BYSystemHelper.getScreenWidth(getContext()));
			bottomView2.setLayoutParams(bottomView2LayoutParams);
			// The pager indicator sits 30 px above the price bar. With a 158 px bar its bottom
			// margin is 188.
			noModelPagerView.setTxtIndicatorMarginBottom(bottomView2LayoutParams.height + 30);
			modelPagerView.setTxtIndicatorMarginBottom(bottomView2LayoutParams.height + 30);
			priceText = (TextView) view.findViewById(R.id.suNewUserPrice);
			newUserOriginPriceView = (TextView) view.findViewById(R.id.tv_goods_detail_info_new_user_origin_price);
			huabeiTipView = (TextView) view.findViewById(R.id.tvHuabeiNewUserTip);
			backImageView = (ImageView) view.findViewById(R.id.imgNewUserDiscount);
			bottomBar = view.findViewById(R.id.collectNewUserView);
			collectIcon = (ImageView) view.findViewById(R.id.img_new_user_collect);
			collectText = (TextView) view.findViewById(R.id.tv_new_usercollect);
			// setFlags replaces all existing paint flags, so only strike-through and anti-aliasing
			// remain. The original price is drawn crossed out.
			newUserOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else if (isFreshmanShowType()) {
			bottomView3.setVisibility(View.GONE);
			couponView4.setVisibility(View.GONE);
			bottomView2.setVisibility(View.GONE);
			grabCardView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = grabCardView.getLayoutParams();
			// At 1080 px wide, 0.128 * 1080 = 138.24, so the bar is 138 px high.
			layoutParams.height = (int) (0.128f * BYSystemHelper.getScreenWidth(getContext()));
			grabCardView.setLayoutParams(layoutParams);
			priceText = (TextView) view.findViewById(R.id.suNDiscountPrice);
			designRemarkText = (TextView) view.findViewById(R.id.tv_goods_detail_info_n_discount_origin_price);
			huabeiTipView = (TextView) view.findViewById(R.id.tvHuabeiNDiscountTip);
			couponTextView = (TextView) view.findViewById(R.id.nDiscountTag);
			// Every special price type shares the new-user collect button ids. Only the default
			// layout uses its own collect view.
			bottomBar = view.findViewById(R.id.collectNewUserView);
			collectIcon = (ImageView) view.findViewById(R.id.img_new_user_collect);
			collectText = (TextView) view.findViewById(R.id.tv_new_usercollect);
			designRemarkText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else if (isBottomBarEnabled()) {
			bottomView3.setVisibility(View.GONE);
			couponView4.setVisibility(View.GONE);
			bottomView2.setVisibility(View.GONE);
			// This branch reuses the new-user price ids but takes its Huabei tip from the xBuy
			// layout.
			priceText = (TextView) view.findViewById(R.id.suNewUserPrice);
			newUserOriginPriceView = (TextView) view.findViewById(R.id.tv_goods_detail_info_new_user_origin_price);
			huabeiTipView = (TextView) view.findViewById(R.id.xBuyHuabeiTip);
			backImageView = (ImageView) view.findViewById(R.id.imgNewUserDiscount);
			bottomBar = view.findViewById(R.id.collectNewUserView);
			collectIcon = (ImageView) view.findViewById(R.id.img_new_user_collect);
			collectText = (TextView) view.findViewById(R.id.tv_new_usercollect);
			newUserOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// The height is written into the existing params object and passed on to the pager
			// indicator margins, as in the new user branch.
			ViewGroup.LayoutParams bottomView2LayoutParams = bottomView2.getLayoutParams();
			bottomView2LayoutParams.height = (int) (0.14666666f * BYSystemHelper.getScreenWidth(
					getContext()));
			noModelPagerView.setTxtIndicatorMarginBottom(
					bottomView2LayoutParams.height + 30);
			modelPagerView.setTxtIndicatorMarginBottom(
					bottomView2LayoutParams.height + 30);
		} else if (isLimitTimeShowType()) {
			bottomView3.setVisibility(View.GONE);
			bottomView2.setVisibility(View.GONE);
			grabCardView.setVisibility(View.GONE);
			couponView4.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = couponView4.getLayoutParams();
			layoutParams.height = (int) (0.14666666f * BYSystemHelper.getScreenWidth(getContext()));
			couponView4.setLayoutParams(layoutParams);
			noModelPagerView.setTxtIndicatorMarginBottom(layoutParams.height + 30);
			modelPagerView.setTxtIndicatorMarginBottom(layoutParams.height + 30);
			// With the limit-time bar shown, the function view gets a bottom margin of 58.
			if (functionView != null) {
				functionView.setMarginBottom(58);
			}
			// This branch binds the price into guaranteeView, so priceText, newUserOriginPriceView
			// and backImageView are not assigned by this method here.
			guaranteeView = (TextView) view.findViewById(R.id.suNewDailyPrice);
			limitTimeOriginalPriceText = (TextView) view.findViewById(R.id.tv_goods_detail_info_new_daily_origin_price);
			huabeiTipView = (TextView) view.findViewById(R.id.tvHuabeiNewDailyTip);
			bottomBar = view.findViewById(R.id.collectNewUserView);
			collectIcon = (ImageView) view.findViewById(R.id.img_new_user_collect);
			collectText = (TextView) view.findViewById(R.id.tv_new_usercollect);
			limitTimeOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			bottomView2.setVisibility(View.GONE);
			grabCardView.setVisibility(View.GONE);
			couponView4.setVisibility(View.GONE);
			bottomView3.setVisibility(View.VISIBLE);
			priceText = (TextView) view.findViewById(R.id.suPrice);
			newUserOriginPriceView = (TextView) view.findViewById(R.id.tv_goods_detail_info_origin_price);
			huabeiTipView = (TextView) view.findViewById(R.id.tvHuabeiTip);
			allowanceTip = (TextView) view.findViewById(R.id.tvAllowanceTip);
			bottomBar = view.findViewById(R.id.collectView);
			collectIcon = (ImageView) view.findViewById(R.id.img_collect);
			collectText = (TextView) view.findViewById(R.id.tv_collect);

			// Gold coin views exist only in the default price layout, so they are bound only when
			// none of the special show types matched.
			if (isGoldCoinShowType()) {
				goldCoinNumView =  (TextView) view.findViewById(R.id.tv_gold_coin_num);
				cartTextView = (TextView) view.findViewById(R.id.tv_goods_detail_info_origin_price2);
				bottomLabelGroup = (ManufactureLabelGroup) view.findViewById(R.id.manufacturerLabelGroup2);
				markTopTextView.setVisibility(View.VISIBLE);
			}
		}
		scrollView = (ScrollChangeScrollView) view.findViewById(R.id.product_detail_top_scroll);
		contentView = view.findViewById(R.id.topSlideImageContainer);

		goodsNameView = (TextView) view.findViewById(R.id.goodsName);
		discountText2 = (TextView) view.findViewById(R.id.goodsSalePoint);

		durationLabel = (DurationLabel) view.findViewById(R.id.suDuration);
		friendBuyTipView = (TextView) view.findViewById(R.id.friendBuyTip);
		friendBuyTimeText = (TextView) view.findViewById(R.id.privilegePriceView);

		supplierPolicyView = (SupplierPolicyViewForDetail) view.findViewById(R.id.supplierPolicyView);
		lineViewTwo = view.findViewById(R.id.lineViewTwo);
		manufactureLabelGroup = (ManufactureLabelGroup) view.findViewById(R.id.manufacturerLabelGroup);

		cardLayout = (RelativeLayout) view.findViewById(R.id.layout_goods_detail_new_user_discount_rule);
		brandView = (TextView) view.findViewById(R.id.tv_goods_detail_new_user_discount_title);
		marketPriceText = (TextView) view.findViewById(R.id.tv_goods_detail_new_user_discount_content);

		limitTimeLayout = (RelativeLayout) view.findViewById(R.id.layout_goods_detail_new_daily_rule);
		guaranteeText = (TextView) view.findViewById(R.id.tv_goods_detail_new_daily_discount_title);
		brandText = (TextView) view.findViewById(R.id.tv_goods_detail_new_daily_discount_content);

		experienceView = (ExperienceView) view.findViewById(R.id.experienceView);
		couponView = view.findViewById(R.id.layout_goods_detail_privilege);
		discountText = (TextView) view.findViewById(R.id.tv_goods_detail_privilege);

		deliveryAddressView = (DeliveryAddressView) view.findViewById(R.id.deliverAddressView);
		addressView = view.findViewById(R.id.lineView0);

		cardSnatchView = view.findViewById(R.id.layoutItemCardHint);
		avatarImage = (BYCircleImageView) view.findViewById(R.id.ivItemCardHintAvatar);
		itemCardHintContent = (TextView) view.findViewById(R.id.tvItemCardHintContent);

		jumpView = (GoodsDetailJumpView) view.findViewById(R.id.supportGlassDegreeView);
		commentView = (GoodsDetailCommentView) view.findViewById(R.id.commentView);

		answerView = (GoodsDetailAnswerView) view.findViewById(R.id.answerView);
		storeView =  (GoodsDetailStoreView) view.findViewById(R.id.goodsRecommendView);
		// The store view receives whatever pageContainer holds at this point, so the field has to
		// be assigned before initViews runs.
		storeView.setPageContainer(pageContainer);

		bottomView = view.findViewById(R.id.nextScreenView);
		scrollTipView = (TextView) view.findViewById(R.id.scrollTip);

		coffeeShopInfoView = (CoffeeShopInfoView) view.findViewById(R.id.coffeeShopInfoView);

		itemGrabCardLayout = view.findViewById(R.id.llItemGrabCardLayout);
		couponView1 = view.findViewById(R.id.itemGrabCardLayout);
		couponView2 = view.findViewById(R.id.grab_card_item_layout);
		grabCardItemText = (TextView) view.findViewById(R.id.grab_card_item_text);
		freightText = (TextView) view.findViewById(R.id.tvItemGrapCardName);
		itemCardBottomHint = (TextView) view.findViewById(R.id.tvItemGrapCardTip);
		divider = view.findViewById(R.id.llItemCardExchangeLayout);
		actionImage = (ImageView) view.findViewById(R.id.itemCardExchangeLayout);

		cardContainerView = view.findViewById(R.id.llItemBuyTwoReturnOneLayout);
		itemBuyTwoReturnOneLayout = (RelativeLayout) view.findViewById(R.id.itemBuyTwoReturnOneLayout);

		cardNameView = (TextView) view.findViewById(R.id.tvCardName);
		cardDescView = (TextView) view.findViewById(R.id.tvCardTip);
		cardTimerView = (TextView) view.findViewById(R.id.tvCardTimer);
		cardBtnLayout = (LinearLayout) view.findViewById(R.id.card_btn_layout);
		cardBtnText = (TextView) view.findViewById(R.id.card_btn_text);

		cashBackText = (TextView) view.findViewById(R.id.tv_grab_welfare_title);
		dividerView = view.findViewById(R.id.layout_grab_welfare);

		grabFriendView1 = (GrabFriendItemView) view.findViewById(R.id.grab_welfare_first);
		grabFriendView2 = (GrabFriendItemView) view.findViewById(R.id.grab_welfare_second);
		grabFriendView3 = (GrabFriendItemView) view.findViewById(R.id.grab_welfare_third);
		titleText = (TextView) view.findViewById(R.id.designView);

		adImageView = (ImageView) view.findViewById(R.id.iv_designAdv);

		// Moves the top video player in or out of the floating frame depending on the scroll offset
		scrollView.setOnScrollYListener(new ScrollChangeScrollView.OnScrollYListener() {
			@Override
			public void onScrollY(int y) {
				// Called before scrollY is updated.
				notifyTopPageScroll();
				scrollY = y;
				int containerHeight = getContentHeight();
				int statusBarHeight = GoodsDetailBaseActivity.getTitleBarHeight();
				// Example: a content height of 1200 and a title bar of 150 give 1050. An offset of
				// 1050 or more floats the player.
				maxScrollOffset = containerHeight - statusBarHeight;

				// Only the visible pager is handled, and the pager without a model is checked
				// first.
				if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE) {
					// Moving back needs the player to be playing, while moving out only needs it
					// started. A floating player that is paused therefore stays floating when
					// scrolled back above the threshold.
					if (noModelPagerView.getSuperPlayerView() != null && noModelPagerView.getSuperPlayerView().isFloatMode()
							&& noModelPagerView.getSuperPlayerView().isPlaying()
							&& scrollY < maxScrollOffset) {
						noModelPagerView.moveBackFromFloatWindow(interceptFrame);
					} else if (noModelPagerView.getSuperPlayerView() != null && noModelPagerView.getSuperPlayerView().isNormalMode()
							&& noModelPagerView.getSuperPlayerView().isStarted()
							&& scrollY >= maxScrollOffset) {
						noModelPagerView.moveToFloatWindow(interceptFrame);
					}
				} else if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE) {
					if (modelPagerView.getSuperPlayerView() != null && modelPagerView.getSuperPlayerView().isFloatMode()
							&& modelPagerView.getSuperPlayerView().isPlaying()
							&& scrollY < maxScrollOffset) {
						modelPagerView.moveBackFromFloatWindow(interceptFrame);
					} else if (modelPagerView.getSuperPlayerView() != null && modelPagerView.getSuperPlayerView().isNormalMode()
							&& modelPagerView.getSuperPlayerView().isStarted()
							&& scrollY >= maxScrollOffset) {
						modelPagerView.moveToFloatWindow(interceptFrame);
					}
				}
			}
		});

		// 现金券
		cashBackCardLayout = view.findViewById(R.id.layout_cashBackCardView);
		cashBackCardView = view.findViewById(R.id.cashBackCardView);
		bottomBarView = view.findViewById(R.id.ivCashBackCardLight);

		buyProgressContainer = view.findViewById(R.id.buyProgressContainer);
		buyProgressTitle = (TextView) view.findViewById(R.id.buyProgressTitle);
		progressBar = (ProgressBar) view.findViewById(R.id.buyProgressBar);
		flipView = (FlipView) view.findViewById(R.id.msgFlipView);

		// Must run after flipView is bound above.
		initMsgFlipView();

		xBuyBanner = (XBuyRuleBanner) view.findViewById(R.id.xBuyBanner);
		xBuyRecommendView = (XBuyRecommendView) view.findViewById(R.id.xBuyRecommendView);

		reBuyRecommendView = (ReBuyRecommendView) view.findViewById(R.id.reBuyRecommendView);
		// Like the store view, this receives the current pageContainer value.
		reBuyRecommendView.setPageContainer(pageContainer);
		manufacturerSupplyView = (GoodsDetailManufacturerSupplyView) view.findViewById(R.id.goodsDetailManufacturerSupplyView);

		bottomLayout = (RelativeLayout) view.findViewById(R.id.productInfoLayout);
	}


	/**
	 * Does nothing while mActivity is null.
	 */
	private void notifyBaseActivity() {
		if (mActivity != null) {
			mActivity.refreshFromFragment();
		}
	}

}
