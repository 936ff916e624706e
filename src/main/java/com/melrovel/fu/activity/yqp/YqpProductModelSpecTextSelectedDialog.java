/*
 * Shows a spec picker for a product with group pricing and places the order from it. The
 * constructor stores group, sign and text settings, then runs buildSpecViews, updatePriceViews and
 * onSpecUpdated. setGroupInfo and setFriendBuyDetail later change that state and run onSpecUpdated
 * again. Every price, duration and label is read from suItemMap under selectedSpecKey, with the
 * quantity from addPlusView, and the sign price and duration are added whenever signInfo is set.
 * buyNow checks login and posts the selection to API.YQP_BUY_NOW; on success it dismisses the
 * dialog and opens the returned router URL.
 */
package com.melrovel.fu.activity.yqp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.Constants;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spec dialog subclass whose price, duration and extra request fields also count the sign held in
 * signInfo and carveInfo. A privilege countdown runs in countDownTimer while the dialog is open.
 */
@NBSInstrumented
public class YqpProductModelSpecTextSelectedDialog extends ModelSpecTextSelectedDialog {

	/**
	 * Sent unchanged as the "type" parameter of the buy request.
	 */
	private int type;
	/**
	 * Sent as "1" or "0" in the "isBuyIfGroupFailed" parameter.
	 */
	private boolean isBuyIfGroupFailed;
	/**
	 * An empty or null value selects the split bottom layout in onSpecUpdated and the
	 * yqpBottomLayout target in buyNow's failure handler. A non-empty value shows the single
	 * bottom button and is sent as "groupId".
	 */
	private String groupId;
	private String joinGroupType;
	private FriendBuyDetailModel friendBuyDetail;
	private boolean isJoinGroup;
	private String channelLoginRouterUrl;

	public String getChannelLoginRouterUrl() {
		return channelLoginRouterUrl;
	}

	public void setChannelLoginRouterUrl(String channelLoginRouterUrl) {
		this.channelLoginRouterUrl = channelLoginRouterUrl;
	}

	private String groupType;
	private String directBuyText;
	private CarveInfo carveInfo;
	private SignInfo signInfo;

	/**
	 * Only the full constructor sets this. With the Context constructor it stays null, so every
	 * instanceof YqpProductDetailActivity check in buyNow fails.
	 */
	Activity hostActivity;

	/**
	 * Holds at most one running countdown: setFriendBuyDetail stops the old one before creating a
	 * new one, and dismiss stops it.
	 */
	private BYCountDownTimer countDownTimer;

	/**
	 * Read only in buyNow, to choose which tracking event a logged-in tap reports.
	 */
	private boolean isPrivilegeEnabled = false;

	/**
	 * Builds the JSON text sent as "extendInfo". Without signInfo the object stays empty and
	 * serializes as "{}". With signInfo it holds one productSigns entry with carve_id "0" and the
	 * sign content, plus is_carve "1" and the sign duration and price from carveInfo. A
	 * JSONException is printed, and any keys already put are still returned.
	 */
	private String getExtendInfoString(){
		 JSONObject extendInfoJo = new JSONObject();
		if(signInfo != null){
            try {
                JSONObject carveJo = new JSONObject();
                carveJo.put("carve_id","0");
                carveJo.put("carve_content", signInfo.content);
                JSONArray ja = new JSONArray();
                ja.put(carveJo);

                extendInfoJo.put("productSigns",ja);
                extendInfoJo.put("is_carve","1");

                extendInfoJo.put("sign_durations",carveInfo.normalSignDuration);
                extendInfoJo.put("sign_price",carveInfo.normalSignPrice);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

		return NBSJSONObjectInstrumentation.toString(extendInfoJo);
	}

	public YqpProductModelSpecTextSelectedDialog(Activity hostActivity,
			String productId, String productName, String selectedSpecKey,
			List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap,
			int addQuantity, int type, boolean isBuyIfGroupFailed, String groupType,
			CarveInfo carveInfo, SignInfo signInfo, String directBuyText) {
		// The fields below must be assigned before buildSpecViews, updatePriceViews and
		// onSpecUpdated run, because those overrides read groupType, signInfo, carveInfo and
		// directBuyText. Calling them earlier would make them see those fields still null.
		super(hostActivity, productId, productName, selectedSpecKey, specModels,
				suItemMap, addQuantity);
		this.isBuyIfGroupFailed = isBuyIfGroupFailed;
		this.type = type;
		keepViewOnDismiss = false;
		this.hostActivity = hostActivity;
		this.groupType = groupType;
		this.signInfo = signInfo;
		this.carveInfo = carveInfo;
		this.directBuyText = directBuyText;
		buildSpecViews(addQuantity);
		updatePriceViews();
		onSpecUpdated();

	}

	/**
	 * Builds the dialog with the full constructor, so specs and prices are already laid out, then
	 * shows it. It returns the dialog so the caller can still call setGroupInfo,
	 * setFriendBuyDetail or setChannelLoginRouterUrl.
	 */
	public static YqpProductModelSpecTextSelectedDialog create(
			Activity hostActivity, String productId, String productName,
			String selectedSpecKey, List<SpecModel> specModels,
			HashMap<String, SuItemModel> suItemMap, int addQuantity, int type, boolean isBuyIfGroupFailed, String groupType,
            CarveInfo carveInfo, SignInfo signInfo,String directBuyText) {
		YqpProductModelSpecTextSelectedDialog dialog = new YqpProductModelSpecTextSelectedDialog(hostActivity,
				productId, productName, selectedSpecKey, specModels, suItemMap,
				addQuantity, type, isBuyIfGroupFailed, groupType, carveInfo, signInfo, directBuyText);
		dialog.show();

		return dialog;
	}

	/**
	 * After the base dismiss, the current quantity, spec key and SuItemModel go to
	 * confirmListener, so the host gets the last selection even when nothing was bought. The
	 * countdown is then stopped so it stops writing to the hidden view.
	 */
	@Override
	protected void dismiss() {
		super.dismiss();
		if (confirmListener != null) {
			confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey,
					suItemMap.get(selectedSpecKey), null,false);
		}
		if(countDownTimer != null){
			countDownTimer.stop();
		}
	}

	public void onQuantityChanged(int quantity) {
	}

	public void setCardType(String cardType) {
	}

	/**
	 * When isGroupFlagSet(groupType) is true, the two-part buildPriceSpan is used; otherwise
	 * buildGroupPriceSpan with its label is used. getPrice (group price) is the main figure and
	 * getOriginalPrice is the before-group figure. Without a selected item, both spans show 0, the
	 * duration shows 0 days and the spec name is empty.
	 */
	@Override
	protected void updatePriceViews() {
		SuItemModel model = suItemMap.get(selectedSpecKey);
		if (model != null) {
			priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			if (YqpProductDetailActivity.isGroupFlagSet(groupType)) {
				priceView.setText(buildPriceSpan(getPrice(), getOriginalPrice()));
			}else{
				priceView.setText(buildGroupPriceSpan(getPrice(), getOriginalPrice()));
			}
			durationView.setText("生产周期：" + getDuration() + "天");
			suInfoView.setText("已选择：" + model.suDescription + "，"
					+ addPlusView.number + "件");
		} else {
			priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			if (YqpProductDetailActivity.isGroupFlagSet(groupType)) {
				priceView.setText(buildPriceSpanFromLong(0, 0));
			}else{
				priceView.setText(buildGroupPriceSpanFromLong(0, 0));
			}

			durationView.setText("生产周期：0天");
			suInfoView.setText("已选择：，" + addPlusView.number + "件");
		}
		ImageLoaderUtil.displayDefaultImage(getImageUrl(model),
				goodsImageView);
		updateTipsIcon();
	}

	@Override
	protected String getImageUrl(SuItemModel suItemModel) {
		if (suItemModel != null
				&& !TextUtils.isEmpty(suItemModel.imageUrl)) {
			return suItemModel.imageUrl;
		} else {
			return productName;
		}
	}

	/**
	 * After the base class handles a spec tap, the new selection goes to confirmListener at once,
	 * in the same form dismiss uses; onImageGroupSelected below does the same.
	 */
	@Override
	public void onTextGroupSelected() {
		super.onTextGroupSelected();
		if (confirmListener != null) {
			confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey,
					suItemMap.get(selectedSpecKey), null,false);
		}
	}

	@Override
	public void onImageGroupSelected(String specValue) {
		super.onImageGroupSelected(specValue);
		if (confirmListener != null) {
			confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey,
					suItemMap.get(selectedSpecKey), null,false);
		}
	}

	@Override
	public void onBottomButtonClick() {
		buyNow();
	}

	private Spannable buildPriceSpanFromLong(long price,
			long price_before_group) {
		return buildPriceSpan(String.valueOf(price),
				String.valueOf(price_before_group));
	}

	private Spannable buildGroupPriceSpanFromLong(long price,
												  long price_before_group) {
		return buildGroupPriceSpan(String.valueOf(price),
				String.valueOf(price_before_group));
	}

	/**
	 * Splits the price at its first dot so the integer and the fraction can be appended as
	 * separate spans; the fraction keeps the dot. For example, "12.50" gives "12" and ".50", "12"
	 * gives "12" with no fraction, and null or "" shows "0". A 12dp "¥" comes first, then both
	 * parts in red bold 20dp, then two spaces and a grey 12dp before-group label.
	 */
	private Spannable buildPriceSpan(String price, String price_before_group) {
		String textInt = "0";
		String textFolat = null;
		if (!TextUtils.isEmpty(price)) {
			if (price.contains(".")) {
				textFolat = price.substring(price.indexOf("."));
				textInt = price.substring(0, price.indexOf("."));
			} else {
				textInt = price;
			}
		}

		Spanny spanny = new Spanny();

		spanny.appendWithSpans("¥", new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
				new StyleSpan(Typeface.BOLD),
				new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(),
						12)));
		spanny.appendWithSpans(String.valueOf(textInt),
				new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
				new StyleSpan(Typeface.BOLD),
				new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(),
						20)));
		if (!TextUtils.isEmpty(textFolat)) {
			spanny.appendWithSpans(String.valueOf(textFolat),
					new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
					new StyleSpan(Typeface.BOLD),
					new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(),
							20)));
		}

		spanny.append("  ");
		spanny.appendWithSpans(StringUtil.getString(R.string.price_before_group_txt)
						+ ":¥" + price_before_group,
				new ForegroundColorSpan(Color.parseColor("#FF999999")),
				new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(),
						12)),
				new TypefaceSpan(getResources().getString(
						R.string.RegularStyle)));

		return spanny;
	}

	/**
	 * Unlike buildPriceSpan, the price is neither split nor checked for empty. The span is a red
	 * 12dp after-group label, a 12dp "¥", the price in bold 20dp, then the same grey before-group
	 * label.
	 */
	private Spannable buildGroupPriceSpan(String price, String price_before_group) {

		Spanny spanny = new Spanny();

		spanny.appendWithSpans(StringUtil.getString(R.string.price_after_group_txt)
						+ ":",
				new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
				new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(),
						12)),
				new TypefaceSpan(getResources().getString(
						R.string.MediumStyle)));
		spanny.appendWithSpans("¥", new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
				new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
				new StyleSpan(Typeface.BOLD));
		spanny.appendWithSpans(String.valueOf(price),
				new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
				new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 20)),
				new StyleSpan(Typeface.BOLD));

		spanny.append("  ");
		spanny.appendWithSpans(StringUtil.getString(R.string.price_before_group_txt)
						+ ":¥" + price_before_group,
				new ForegroundColorSpan(Color.parseColor("#FF999999")),
				new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(),
						12)),
				new TypefaceSpan(getResources().getString(
						R.string.RegularStyle)));

		return spanny;
	}

	/**
	 * Stores the group details and rebuilds the bottom area, because onSpecUpdated chooses between
	 * the split layout and the single button from groupId, joinGroupType and isJoinGroup.
	 */
	public void setGroupInfo(String groupId, String joinGroupType, boolean isJoinGroup){
		this.groupId = groupId;
		this.joinGroupType = joinGroupType;
		this.isJoinGroup = isJoinGroup;
		onSpecUpdated();
	}

	/**
	 * Stores the privilege data, refreshes the bottom text, then sets up the countdown.
	 * commonPrivilegeTime is read as a deadline on the SystemClock.elapsedRealtime clock in
	 * milliseconds, not as a length: a deadline of 5,000,000 at an elapsed time of 4,000,000 gives
	 * a 1,000,000 ms timer. The time view is shown only when canUsePrivilegePriceStr is set and
	 * the deadline is still ahead. Otherwise any old timer is stopped and the view is hidden.
	 */
	public void setFriendBuyDetail(FriendBuyDetailModel friendBuyDetail, boolean isPrivilegeEnabled){
		this.friendBuyDetail = friendBuyDetail;
		this.isPrivilegeEnabled = isPrivilegeEnabled;
		onSpecUpdated();

		long remainTime = 0;
		try {
			if(friendBuyDetail != null && !TextUtils.isEmpty(friendBuyDetail.commonPrivilegeTime)){
				remainTime = Long.valueOf(friendBuyDetail.commonPrivilegeTime);
			}
		}catch (NumberFormatException e){
			// an unparsable time counts as already expired
			remainTime = 0;
		}

		if(friendBuyDetail != null && !TextUtils.isEmpty(friendBuyDetail.canUsePrivilegePriceStr) && (remainTime - SystemClock.elapsedRealtime() > 0)){
			commonPrivilegeTimeView.setVisibility(View.VISIBLE);

			// Stops a timer left from an earlier call, so two timers never write to the same view.
			if(countDownTimer != null){
				countDownTimer.stop();
			}

			countDownTimer = new BYCountDownTimer(remainTime - SystemClock.elapsedRealtime()) {
				@Override
				protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
					// A day value that is empty, "0" or "00" switches to the shorter hour, minute,
					// second and millisecond format.
					if(TextUtils.isEmpty(day) || "0".equals(day) || "00".equals(day)){
						commonPrivilegeTimeView.setText(String.format("特权金 %1$s : %2$s : %3$s . %4$s 后作废",
								hour,
								minute,
								second,
								millisecond));
					}else {
						commonPrivilegeTimeView.setText(String.format("特权金 %1$s 天 %2$s : %3$s : %4$s . %5$s 后作废",
								day,
								hour,
								minute,
								second,
								millisecond));
					}
				}

				@Override
				public void onFinish() {
					// The deadline is not checked again until setFriendBuyDetail runs again.
					commonPrivilegeTimeView.setVisibility(View.GONE);
				}
			};
			countDownTimer.start();
		}else {
			if(countDownTimer != null){
				countDownTimer.stop();
			}
			commonPrivilegeTimeView.setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds the bottom area from the selected item, productId and group state. With no item, or
	 * with storeNum "0", the shortage notice replaces the buy button. For productId "0" with the
	 * group flag set, a ladder layout shows the pay price and the largest refund. With no groupId
	 * (and, for "1", no join flag) and isJoinGroup false, the split layout with tip text is used.
	 * The other cases show the single bottom button. The "0" and "1" blocks are separate ifs, but
	 * productId matches at most one.
	 */
	@Override
	protected void onSpecUpdated() {
		addToShopCarView.setVisibility(View.GONE);

		SuItemModel model = (SuItemModel) suItemMap.get(selectedSpecKey);
		if (model == null) {
			buyImmediatelyView.setVisibility(View.GONE);
			noStoreView.setVisibility(View.VISIBLE);
			noStoreView.setText("原材料库存不足");
			onQuantityChanged(55);
		} else {
			buyImmediatelyView.setText("确定");
			if ("0".equals(productId)) {
				if ("0".equals(model.storeNum)) {
					buyImmediatelyView.setVisibility(View.GONE);
					noStoreView.setVisibility(View.VISIBLE);
					noStoreView.setText("原材料库存不足");
					onQuantityChanged(55);
				} else {
					noStoreView.setVisibility(View.GONE);
					buyImmediatelyView.setVisibility(View.GONE);
					yqpBottomLayout.setVisibility(View.VISIBLE);
					if(YqpProductDetailActivity.isGroupFlagSet(groupType)){
						yqpBottomLayout.setVisibility(View.GONE);
						bottomButtonView.setVisibility(View.GONE);
						SpanUtils spanUtils = SpanUtils.with(ladderGroupPriceView);
						spanUtils.append("支付¥ ")
								.append(getOriginalPrice())
								.setForegroundColor(Color.parseColor("#FF524D"))
								.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
								.append(" ，拼团成功最多返¥ ")
								.append(model.getRefundPriceIfGroupStr())
								.setForegroundColor(Color.parseColor("#FF524D"))
								.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
								.create();
						ladderGroupBottomLayout.setVisibility(View.VISIBLE);
						onQuantityChanged(77);
					}else if(TextUtils.isEmpty(groupId)){
						if(!isJoinGroup) {
							yqpNewBottomLayout.setVisibility(View.GONE);
							yqpOldBottomLayout.setVisibility(View.VISIBLE);

							// The privilege variant needs both privilege strings set. It adds the
							// privilege amount to the group refund in cents before formatting:
							// 1200 plus 300 cents is shown as 1500 cents formatted by formatCents.
							// The fail line then shows singleBuyPrivilegePriceStr. The other
							// variant shows the item refund and directBuyText, with null printed
							// as empty.
							if(friendBuyDetail != null && !TextUtils.isEmpty(friendBuyDetail.canUsePrivilegePriceStr) && !TextUtils.isEmpty(friendBuyDetail.singleBuyPrivilegePriceStr)){
								SpanUtils spanUtils = SpanUtils.with(yqpTipView);
								spanUtils.append("支付 ")
										.setFontSize(15, true)
										.append(getOriginalPrice())
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(15, true)
										.append(" 元，拼成返 ")
										.setFontSize(15, true)
										.append(BYNumberHelper.formatCents(model.getReturnPriceIfGroupCent()+friendBuyDetail.getCanUsePrivilegePriceCent(), BYNumberHelper.decimalPattern))
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(15, true)
										.append(" 元")
										.setFontSize(15, true)
										.append("\n拼团不成，返还 ")
										.setFontSize(12, true)
										.append(friendBuyDetail.singleBuyPrivilegePriceStr)
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(12, true)
										.append(" 元")
										.setFontSize(12, true)
										.create();
							}else {
								SpanUtils spanUtils = SpanUtils.with(yqpTipView);
								spanUtils.append("支付 ")
										.setFontSize(15, true)
										.append(getOriginalPrice())
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(15, true)
										.append(" 元，拼成返 ")
										.setFontSize(15, true)
										.append(model.getRefundPriceIfGroupStr())
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(15, true)
										.append(" 元")
										.setFontSize(15, true)
										.append(String.format("\n拼团不成，直接%s购买", StringUtils.null2Length0(directBuyText)))
										.setFontSize(12, true)
										.create();
							}

							onQuantityChanged(55);
							// This is the same view buyNow hands to YqpCodeHandle after a card
							// failure; it is enabled here whenever it is currently disabled.
							if(!yqpBottomLayout.isEnabled()){
								yqpBottomLayout.setEnabled(true);
							}
						}else{
							bottomButtonView.setVisibility(View.VISIBLE);
							if(!bottomButtonView.isEnabled()){
								bottomButtonView.setEnabled(true);
							}
							yqpBottomLayout.setVisibility(View.GONE);

							onQuantityChanged(55);
						}
					}else{
						bottomButtonView.setVisibility(View.VISIBLE);
						if(!bottomButtonView.isEnabled()){
							bottomButtonView.setEnabled(true);
						}
						yqpBottomLayout.setVisibility(View.GONE);
					}
				}
			}
			// Same flow as the "0" block, without the ladder branch. The extra joinGroupType check
			// matches the condition buyNow's failure handler uses to pick its view.
			if("1".equals(productId)){
				if ("0".equals(model.storeNum)) {
					buyImmediatelyView.setVisibility(View.GONE);
					noStoreView.setVisibility(View.VISIBLE);
					noStoreView.setText("原材料库存不足");
					onQuantityChanged(55);
				} else {
					noStoreView.setVisibility(View.GONE);
					buyImmediatelyView.setVisibility(View.GONE);
					yqpBottomLayout.setVisibility(View.VISIBLE);

					if(TextUtils.isEmpty(groupId) && !YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)){
						if(!isJoinGroup){
							yqpNewBottomLayout.setVisibility(View.GONE);
							yqpOldBottomLayout.setVisibility(View.VISIBLE);

							// These tip texts repeat the productId "0" block, so any edit has to
							// be made in both places for the two to stay the same.
							if(friendBuyDetail != null && !TextUtils.isEmpty(friendBuyDetail.canUsePrivilegePriceStr) && !TextUtils.isEmpty(friendBuyDetail.singleBuyPrivilegePriceStr)){
								SpanUtils spanUtils = SpanUtils.with(yqpTipView);
								spanUtils.append("支付 ")
										.setFontSize(15, true)
										.append(getOriginalPrice())
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(15, true)
										.append(" 元，拼成返 ")
										.setFontSize(15, true)
										.append(BYNumberHelper.formatCents(model.getReturnPriceIfGroupCent()+friendBuyDetail.getCanUsePrivilegePriceCent(), BYNumberHelper.decimalPattern))
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(15, true)
										.append(" 元")
										.setFontSize(15, true)
										.append("\n拼团不成，返还 ")
										.setFontSize(12, true)
										.append(friendBuyDetail.singleBuyPrivilegePriceStr)
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(12, true)
										.append(" 元")
										.setFontSize(12, true)
										.create();
							}else {
								SpanUtils spanUtils = SpanUtils.with(yqpTipView);
								spanUtils.append("支付 ")
										.setFontSize(15, true)
										.append(getOriginalPrice())
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(15, true)
										.append(" 元，拼成返 ")
										.setFontSize(15, true)
										.append(model.getRefundPriceIfGroupStr())
										.setForegroundColor(Color.parseColor("#FF524D"))
										.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
										.setFontSize(15, true)
										.append(" 元")
										.setFontSize(15, true)
										.append(String.format("\n拼团不成，直接%s购买", StringUtils.null2Length0(directBuyText)))
										.setFontSize(12, true)
										.create();
							}

							onQuantityChanged(55);
							if(!yqpBottomLayout.isEnabled()){
								yqpBottomLayout.setEnabled(true);
							}
						}else {
							bottomButtonView.setVisibility(View.VISIBLE);
							if(!bottomButtonView.isEnabled()){
								bottomButtonView.setEnabled(true);
							}
							yqpBottomLayout.setVisibility(View.GONE);


							onQuantityChanged(55);
						}

					}else{
						bottomButtonView.setVisibility(View.VISIBLE);
						if(!bottomButtonView.isEnabled()){
							bottomButtonView.setEnabled(true);
						}
						yqpBottomLayout.setVisibility(View.GONE);
					}
				}

			}
		}
	}

	/**
	 * The sign duration is added only when signInfo is set and normalSignDuration is non-empty,
	 * then the fraction is dropped. For example, "7" plus "3" gives 10, and "7.9" alone gives 7.
	 * Any parse error returns 0 instead of throwing.
	 */
	@Override
	protected long getDuration() {
		SuItemModel model = suItemMap.get(selectedSpecKey);
		if (model == null) {
			return 0;
		}
		try {
			Float durationFloat = Float.valueOf(model.duration);
			if(signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignDuration)){
				durationFloat += Float.valueOf(carveInfo.normalSignDuration);
			}
			return durationFloat.longValue();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The item's normal price plus the sign price, summed as floats and passed through
	 * BYNumberHelper.formatNumber; for example, "99" and "10" sum to 109.0 before formatting. A
	 * missing item or any parse error gives "0".
	 */
	protected String getOriginalPrice() {
		SuItemModel model = suItemMap.get(selectedSpecKey);
		if (model == null) {
			return "0";
		}
		try {
            Float pricefloat = Float.valueOf(model.getPriceStr());
            Float signPriceFloat = 0f;
            if(signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)){
            	signPriceFloat = Float.valueOf(carveInfo.normalSignPrice);
            }
            return BYNumberHelper.formatNumber(String.valueOf(pricefloat+signPriceFloat));
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Same as getOriginalPrice but starts from the group price, so the sign price is added to both
	 * figures shown.
	 */
	@Override
	protected String getPrice() {
		SuItemModel model = (SuItemModel) suItemMap.get(selectedSpecKey);
		if (model == null) {
			return "0";
		}
		try {
            Float pricefloat = Float.valueOf(model.getGroupPriceStr());
            Float signPriceFloat = 0f;
            if(signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)){
            	signPriceFloat = Float.valueOf(carveInfo.normalSignPrice);
            }
            return BYNumberHelper.formatNumber(String.valueOf(pricefloat+signPriceFloat));
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Only passes the context up. hostActivity, the group and sign fields stay unset, and no views
	 * are built or updated here.
	 */
	public YqpProductModelSpecTextSelectedDialog(Context context) {
		super(context);
	}

	/**
	 * The steps run in order: tracking, then the login gate, then the request. Tracking fires only
	 * from YqpProductDetailActivity when the group flag is not set: pay3 for a logged-out user,
	 * pay1 with privilege, pay2 without.
	 */
	@Override
	public void buyNow(){
		if (hostActivity instanceof YqpProductDetailActivity && !YqpProductDetailActivity.isGroupFlagSet(groupType))	{
			if(!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
				Utils.getBiUtils().getUbUtils().trackUb("yqp_feature_page.event_pay3_button", null, ((YqpProductDetailActivity)hostActivity));
			}else {
				if (isPrivilegeEnabled) {
					Utils.getBiUtils().getUbUtils().trackUb("yqp_feature_page.event_pay1_button", null, ((YqpProductDetailActivity)hostActivity));
				}else {
					Utils.getBiUtils().getUbUtils().trackUb("yqp_feature_page.event_pay2_button", null, ((YqpProductDetailActivity)hostActivity));
				}
			}
		}

		// A logged-out tap opens login with request code 13 and sends nothing, so the user has to
		// tap again afterwards. The channel URL is used if one was set; otherwise LoginActivity
		// opens.
		if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
			if(!TextUtils.isEmpty(channelLoginRouterUrl)){
				Utils.getRouterUtils().openUrlForResult((Activity)getContext(), channelLoginRouterUrl, 13);
			}else {
				LoginActivity.startLoginForResult((Activity) getContext(),
						13);
			}
			return;
		}

		// Without a selected item, nothing is sent and no message is shown.
		final SuItemModel suItem = (SuItemModel) suItemMap.get(selectedSpecKey);
		if(null == suItem){
			return;
		}

		TextSignParams params = new TextSignParams();
		params.addParam("suId", suItem.suID);
		params.addParam("num", String.valueOf(addPlusView.number));
		params.addParam("type", String.valueOf(type));
		params.addParam("isBuyIfGroupFailed", isBuyIfGroupFailed ? "1" : "0");
		params.addParam("extendInfo", getExtendInfoString());
		if(!TextUtils.isEmpty(groupId)){
			params.addParam("groupId", groupId);
		}
		if(!TextUtils.isEmpty(joinGroupType)){
			params.addParam("joinGroupType", joinGroupType);
		}
		// isJoinGroup adds "joinGroupType" again as "1", after any value from the field. Which of
		// the two values for the key reaches the server depends on TextSignParams.
		if(isJoinGroup){
			params.addParam("joinGroupType", "1");
		}
		if(!TextUtils.isEmpty(groupType)){
			params.addParam("groupType", groupType);
		}

		// The card type is added only when the host is YqpProductDetailActivity and
		// goodsDetailModel, itemCard and cardType are all present.
		if(hostActivity instanceof YqpProductDetailActivity){
			GoodsDetailModel goodsDetailModel = ((YqpProductDetailActivity) hostActivity).goodsDetailModel;
			if(goodsDetailModel != null && goodsDetailModel.itemCard != null && !TextUtils.isEmpty(goodsDetailModel.itemCard.cardType)){
				params.addParam("cardType", goodsDetailModel.itemCard.cardType);
			}
		}

		// pass the page's statistics trace along as the "stp" header
		if((getContext() instanceof IBiParamSource || getContext() instanceof ImageShowerOfFragmentActivity) && (getContext() instanceof GoodsDetailActivity || getContext() instanceof  YqpProductDetailActivity || getContext() instanceof YqpJoinGroupProductDetailActivity || getContext() instanceof ImageShowerOfFragmentActivity)){

            // ImageShowerOfFragmentActivity is tested first because it supplies the trace through
            // goodsDetailStp rather than getBiStp.
            String stpbase64 =getContext() instanceof ImageShowerOfFragmentActivity ? ((ImageShowerOfFragmentActivity) getContext()).goodsDetailStp : ((IBiParamSource) getContext()).getBiStp();
            try {
                // Parses the trace to set "location" to Constants.defaultCode. If the text is not
                // valid JSON, the error is printed and the raw string is encoded unchanged.
                JSONObject json = new JSONObject(stpbase64);
                json.putOpt("location", Constants.defaultCode);
				stpbase64 = NBSJSONObjectInstrumentation.toString(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            stpbase64 = EncodeUtils.urlEncode(stpbase64);

            // Turns a null or empty encoded value into "" before it is put in the headers.
            if(TextUtils.isEmpty(stpbase64)){
                stpbase64 = "";
            }

            params.getHeaders().put("stp", stpbase64);
		}
		setLoading(true);
		Net.postWithTag(API.YQP_BUY_NOW, params,
				new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {

					@Override
					public void onSuccess(SuccessfulModel t) {
						setLoading(false);
						// Dismissing first also reports the selection and stops the countdown
						// before the order page opens with request code 11. A null body or an
						// empty routerUrl only closes the dialog.
						dismiss();
						if (t != null) {
							if (!TextUtils.isEmpty(t.routerUrl)) {
								Utils.getRouterUtils().openUrlForResult((Activity) getContext(),
										t.routerUrl, 11);
							}
						}
					}

					@Override
					public void onFail(BYError error) {
						setLoading(false);
						// Card errors go to YqpCodeHandle along with the bottom view visible in
						// that group state, the page id (empty when the host is not
						// YqpProductDetailActivity), the item and the quantity. Only the listed
						// codes also close the dialog. Any other error shows its message in a
						// short toast.
						if(YqpCodeHandle.isCardInvalid(error)){
							YqpCodeHandle yqpCodeHandle = new YqpCodeHandle(getContext(), error);
							yqpCodeHandle.setPageInfo(TextUtils.isEmpty(groupId) && !YqpProductDetailActivity.isJoinGroupFlag(joinGroupType) ? yqpBottomLayout : bottomButtonView,
									hostActivity instanceof YqpProductDetailActivity ? ((YqpProductDetailActivity)hostActivity).getPageViewId() : "", suItem.suID, "", String.valueOf(addPlusView.number));
							yqpCodeHandle.handleError(error);
							if(error.getCode() == 205039 || error.getCode() == 205040 || error.getCode() == 205042 || error.getCode() == 606007 || error.getCode() == 606008){
								dismiss();
							}
						}else {
							BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
						}
					}

					@Override
					protected SuccessfulModel parseJson(String json) {
						try {
							Gson gson = new Gson();
							return NBSGsonInstrumentation.fromJson(gson,json, mClazz);
						} catch (Exception e) {
							return null;
						}
					}
				}, getContext());
	}
}
