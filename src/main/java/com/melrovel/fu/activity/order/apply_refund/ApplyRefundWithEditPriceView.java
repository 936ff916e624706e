/*
 * Builds the refund form where the user can change the item count and amount. setData loads a
 * RefundGoodsMoneyModel and the host's submit button. It then decides which refund types to offer
 * (return-and-refund "1" or refund-only "2") and sets the count to the maximum quantity. Clicks on
 * the count buttons, the image area and the reason row, radio changes and reason text edits all
 * update shared state (currentCount, selectedReason, the chosen image's visibility, reasonType)
 * and then re-run updateSubmitButton, which only recolours the button. The host reads the result
 * through the getters and gets image-pick and type-change events through
 * ApplyRefundWithEditPriceViewListener. Most steps read refundModel, so setData must run first.
 */
package com.melrovel.fu.activity.order.apply_refund;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.dialog.RefundReasonDialog;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.order.RefundGoodsMoneyModel;
import com.melrovel.fu.model.order.RefundReason;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ApplyRefundWithEditPriceView extends FrameLayout implements
		View.OnClickListener {

	// 退款类型
	private RadioGroup refundTypeGroup;

	// 退款类型点击listener
	private ApplyRefundWithEditPriceViewListener listener;

	// 退货退款
	private RadioButton returnGoodsRadio;

	// 仅退款
	private RadioButton refundOnlyRadio;

	// 退款提示
	private RelativeLayout noticeTipLayout;

	/**
	 * Shows whichever tip updateNoticeTip or showOnlyRefundForm picks from productInfo.
	 */
	private TextView noticeTipText;

	// 原因布局
	private View reasonContainer;

	// 原因输入框
	private TipSurplusLengthEditTextForRefund reasonEditText;

	// 减数量按钮
	private View decreaseButton;

	// 增数量按钮
	private View increaseButton;

	/**
	 * Displays currentCount; updateCountText rewrites it after every change.
	 */
	private TextView countText;

	// 最多退款件数
	private TextView maxCountTipText;

	// 上传图片布局
	private View chooseImageLayout;

	// 相机图标
	private ImageView cameraIcon;

	// 被选中的图片view
	private ImageView chosenImageView;

	// 选择退款原因布局
	private RelativeLayout refuseReasonLayout;

	// 选择退款原因
	private TextView refuseReasonText;

	// 退款请求数据
	private RefundGoodsMoneyModel refundModel;

	// 选中的退款原因
	private RefundReason selectedReason;

	// 退款原因选框
	private Dialog reasonDialog;

	/**
	 * Its wording switches between optional and required together with the reason hint, driven by
	 * the selected reason's type.
	 */
	private TextView uploadImageLabel;

	/**
	 * Background colours for the count buttons; disabledColor marks a button that has reached its
	 * limit.
	 */
	private int enabledColor, disabledColor;

	// 退款数量
	private int currentCount = 1;

	// 最多退款件数
	private int maxCount;

	// 退款金额
	private String refundPrice;

	/**
	 * Copied from productInfo for the chosen refund type by updateReasonType; stays null until a
	 * type is chosen.
	 */
	private String reasonType;

	/**
	 * Owned by the host and handed over in setData; while it is null, updateSubmitButton returns
	 * at once.
	 */
	private TextView submitButton;

	/**
	 * The XML constructors leave listener null, so image-pick and type-change callbacks are
	 * skipped.
	 */
	public ApplyRefundWithEditPriceView(Context context,
			AttributeSet attributeSet) {
		super(context, attributeSet);
		initViews(context);
	}

	public ApplyRefundWithEditPriceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ApplyRefundWithEditPriceView(Context context,
			ApplyRefundWithEditPriceViewListener listener) {
		super(context);
		this.listener = listener;
		initViews(context);
	}

	/**
	 * 增加退款件数
	 */
	private void increaseCount() {
		// The upper bound is maxCount from resetCount; when the quantity parses to 0 the count
		// cannot rise.
		if (currentCount >= maxCount) {
			// 已经达到最大数量，不能再增加
			return;
		}
		// Button colours, the shown number and the amount are refreshed together so all three
		// match the new count.
		currentCount++;
		updateCountButtons();
		updateCountText();
		updateRefundPrice();
	}

	private Dialog getReasonDialog() {
		// Built on first use and then reused, so it receives the refundReasonList that refundModel
		// holds at that moment.
		if (reasonDialog == null) {
			reasonDialog = RefundReasonDialog.newInstance(getContext(),
					refundModel.refundReasonList, false,
					reason -> {
						// Picking a reason stores it, then re-evaluates the reason area (a reason
						// of type "2" makes description and image required) and the submit state.
						refuseReasonText
								.setText(reason.refundReasonDescribe);
						selectedReason = reason;
						updateReasonVisibility();
						updateSubmitButton();
					});
		}
		return reasonDialog;
	}

	/**
	 * 减少退款件数
	 */
	private void decreaseCount() {
		if (currentCount <= 1) {
			// 已经达到最小数量，不能再减少
			return;
		}
		currentCount--;
		updateCountButtons();
		updateCountText();
		updateRefundPrice();
	}

	private void bindListeners() {
		// 减少按钮点击事件
		decreaseButton.setOnClickListener(this);
		// 增加按钮点击事件
		increaseButton.setOnClickListener(this);

		// 上传图片点击事件
		chooseImageLayout.setOnClickListener(this);
		// 退款原因点击事件
		refuseReasonLayout.setOnClickListener(this);
		// 退款类型选择事件
		refundTypeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch also checks isChecked, so only the button that became
						// checked switches the type; true selects the refund-only reason type.
						if (checkedId == R.id.rbOnlyTuiKuan
								&& refundOnlyRadio.isChecked()) {
							changeRefundType(true);
							updateSubmitButton();
						} else if (checkedId == R.id.rbTuiHuoTuiKuan
								&& returnGoodsRadio.isChecked()) {
							changeRefundType(false);
							updateSubmitButton();
						}
					}
				});
		// 退款原因必填 有字数改变
		reasonEditText.setTextChangeListener(() -> updateSubmitButton());
	}

	/**
	 * Used when the order only allows a money refund: hides the return option, checks refund-only
	 * and always shows the reason area with optional wording.
	 */
	private void showOnlyRefundForm() {
		refundOnlyRadio.setVisibility(View.VISIBLE);
		// Checking a radio inside the group can also run the group's listener, which calls
		// changeRefundType(true).
		refundOnlyRadio.setChecked(true);
		returnGoodsRadio.setVisibility(View.GONE);

		updateReasonType(true);
		if (listener != null) {
			// Type "2" is refund-only, matching getRefundType.
			listener.onRefundTypeChanged("2");
		}

		reasonEditText.setHintText("请您在此详细描述问题...（选填）");
		uploadImageLabel.setText("上传图片凭证（选填）");
		setReasonContainerVisible(true);
		// 显示提示
		if (!TextUtils.isEmpty(refundModel.productInfo.refundPriceTip)
				&& "1".equals(refundModel.productInfo.isFreshOrGroup)) {
			// Unlike updateNoticeTip, the price tip here also needs isFreshOrGroup to be "1".
			noticeTipLayout.setVisibility(View.VISIBLE);
			noticeTipText.setText(refundModel.productInfo.refundPriceTip);
		} else {
			noticeTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A selected reason of type "2" forces the area visible with required wording. Otherwise the
	 * area is visible for refund-only orders and hidden when specialProduct is "0". For
	 * specialProduct "1" it is hidden only under refund-only ("2"). Any other specialProduct value
	 * leaves the visibility as it was.
	 */
	private void updateReasonVisibility() {
		if (isReasonRequired()) {
			// 退款原因必填
			setReasonContainerVisible(true);
			// 处理文本状态
			setInputReasonIsMustSelectHint(true);
		} else {
			setInputReasonIsMustSelectHint(false);

			if (refundModel != null && refundModel.productInfo != null
					&& refundModel.onlyCanRefundMoney()) {
				setReasonContainerVisible(true);
			} else {
				if (refundModel != null && refundModel.productInfo != null) {
					if ("0".equals(refundModel.productInfo.specialProduct)) {
						setReasonContainerVisible(false);
					} else if ("1"
							.equals(refundModel.productInfo.specialProduct)) {
						if ("2".equals(getRefundType())) {
							setReasonContainerVisible(false);
						} else if ("1".equals(getRefundType())) {
							setReasonContainerVisible(true);
						} else {
							setReasonContainerVisible(true);
						}
					}
				}
			}
		}
	}

	private void updateNoticeTip() {
		// Refund-only shows refundPriceTip and return-and-refund shows refundProductTip; with no
		// type checked or an empty tip the area is hidden. Reads refundModel, so setData must have
		// run.
		if (refundOnlyRadio.isChecked()
				&& !TextUtils.isEmpty(refundModel.productInfo.refundPriceTip)) {
			noticeTipLayout.setVisibility(View.VISIBLE);
			noticeTipText.setText(refundModel.productInfo.refundPriceTip);
		} else if (returnGoodsRadio.isChecked()
				&& !TextUtils
						.isEmpty(refundModel.productInfo.refundProductTip)) {
			noticeTipLayout.setVisibility(View.VISIBLE);
			noticeTipText.setText(refundModel.productInfo.refundProductTip);
		} else {
			noticeTipLayout.setVisibility(View.GONE);
		}
	}

	private void updateCountButtons() {
		// Example: maxCount 3 and currentCount 3 grey the increase button and leave decrease
		// active; with maxCount 1 both are grey.
		if (currentCount >= maxCount) {
			increaseButton.setBackgroundColor(disabledColor);
		} else {
			increaseButton.setBackgroundColor(enabledColor);
		}
		if (currentCount <= 1) {
			decreaseButton.setBackgroundColor(disabledColor);
		} else {
			decreaseButton.setBackgroundColor(enabledColor);
		}
	}

	private void updateRefundPrice() {
		// Example: count 3 and oneProcuctMaxRefund "12.5" give 37.5 before BYNumberHelper formats
		// it; an unparseable unit price gives 0.
		refundPrice = formatPrice(currentCount,
				parseFloatOrZero(refundModel.productInfo.oneProcuctMaxRefund));
	}

	private void updateCountText() {
		countText.setText(String.valueOf(currentCount));
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The id addView maps to increasing the count and plusView to decreasing it.
		switch (v.getId()) {
		case R.id.addView:
			increaseCount();
			break;
		case R.id.plusView:
			decreaseCount();
			break;
		case R.id.chooseImageFrameLayout:
			if (listener != null) {
				listener.onChooseImageClick();
			}
			break;
		case R.id.rlRefuseReason:
			// Without a checked type a toast is shown, and the exit hook runs before the early
			// return so it still pairs with the enter hook.
			if (TextUtils.isEmpty(getRefundType())) {
				// 还没有选择退款类型，不让选择退款原因
				BYMyToast.makeShortToast(BYApplication.getAppContext(), "请先选择申请类型").show();
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			getReasonDialog().show();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Only changes the background: grey when the form cannot be submitted, the other drawable when
	 * it can. Checks run in this order: a type is chosen; a reason is picked when reasons exist;
	 * then, only for a reason of type "2", the description is non-blank and an image is chosen.
	 */
	private void updateSubmitButton() {
		if (submitButton == null)
			return;
		if (TextUtils.isEmpty(getRefundType())) {
			// 还没有选择退款类型，不能提交申请
			submitButton
					.setBackgroundResource(R.drawable.shape_round_corner_solid_bbbbbb_1dp);
			return;
		}
		if (hasRefundReasons() && getRefundReasonBean() == null) {
			// 不能提交申请
			submitButton
					.setBackgroundResource(R.drawable.shape_round_corner_solid_bbbbbb_1dp);
			return;
		}
		if (!isReasonRequired()) {
			// 原因非必填
			submitButton
					.setBackgroundResource(R.drawable.shape_corners_1dp_solid_7f4395);
			return;
		}
		if (TextUtils.isEmpty(getReasonState())) {
			// 原因必填，输入框没有内容，不能提交
			submitButton
					.setBackgroundResource(R.drawable.shape_round_corner_solid_bbbbbb_1dp);
			return;
		}
		// chosenImageView is INVISIBLE until setChooseImage runs and again after clearChosenImage,
		// so its visibility marks whether an image is attached.
		if (chosenImageView.getVisibility() == View.INVISIBLE) {
			// 没有上传图片，不能提交申请
			submitButton
					.setBackgroundResource(R.drawable.shape_round_corner_solid_bbbbbb_1dp);
			return;
		}
		submitButton
				.setBackgroundResource(R.drawable.shape_corners_1dp_solid_7f4395);
	}

	/**
	 * Only the required case forces the area visible; the optional case changes the wording and
	 * keeps the current visibility.
	 */
	private void setInputReasonIsMustSelectHint(boolean isMustSelect) {
		if (isMustSelect) {
			setReasonContainerVisible(true);
			reasonEditText.setHintText("请您在此详细描述问题...（必填）");
			uploadImageLabel.setText("上传图片凭证（必填）");
		} else {
			reasonEditText.setHintText("请您在此详细描述问题...（选填）");
			uploadImageLabel.setText("上传图片凭证（选填）");
		}
	}

	public boolean isReasonContainerVisible() {
		return reasonContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * Restores the camera icon and re-checks submission, since a required reason needs an image.
	 */
	public void clearChosenImage() {
		chosenImageView.setVisibility(View.INVISIBLE);
		cameraIcon.setVisibility(View.VISIBLE);
		updateSubmitButton();
	}

	/**
	 * Starts the count at the full purchased quantity, not at 1. Example: productQuantity "4"
	 * gives a tip of 4, count 4, increase greyed and decrease active; an unparseable quantity
	 * gives 0 for both.
	 */
	public void resetCount() {
		maxCount = parseIntOrZero(refundModel.productInfo.productQuantity);
		maxCountTipText.setText("最多" + maxCount + "件");
		currentCount = maxCount;
		updateCountButtons();
		updateCountText();
		updateRefundPrice();
		updateSubmitButton();
	}

	public String getReasonState() {
		// Trimmed, so whitespace-only input counts as empty in updateSubmitButton.
		return reasonEditText.getInputText().trim();
	}

	public String getRefundCount() {
		return String.valueOf(currentCount);
	}

	/**
	 * Null until resetCount has run through setData.
	 */
	public String getRefundPrice() {
		return refundPrice;
	}

	/**
	 * 选中的退款原因
	 */
	public RefundReason getRefundReasonBean() {
		return selectedReason;
	}

	/**
	 * 原因类型
	 */
	public String getRefundReasonType() {
		return reasonType;
	}

	/**
	 * 1 退货退款 2 仅退款
	 */
	public String getRefundType() {
		// Returns null when neither radio is checked, which blocks both reason selection and
		// submission.
		if (refundOnlyRadio.isChecked()) {
			return "2";
		}
		if (returnGoodsRadio.isChecked()) {
			return "1";
		}
		return null;
	}

	public boolean hasRefundReasons() {
		return refundModel != null && refundModel.refundReasonList != null
				&& !refundModel.refundReasonList.isEmpty();
	}

	public boolean isReasonRequired() {
		// A reason is required only when the selected reason's refundReasonType is "2"; with no
		// reason selected it is not required.
		return getRefundReasonBean() == null ? false : "2"
				.equals(getRefundReasonBean().refundReasonType);
	}

	/**
	 * 选择上传图片回调
	 */
	public void setChooseImage(String imageUrl) {
		// Hiding the camera icon and showing the image view is what updateSubmitButton reads as an
		// attached image.
		cameraIcon.setVisibility(View.INVISIBLE);
		chosenImageView.setVisibility(View.VISIBLE);
		ImageLoaderUtil.displayBigFailed(imageUrl, chosenImageView);
		updateSubmitButton();
	}

	/**
	 * Keeps the model and the host's submit button. Returns early and leaves the form untouched
	 * when the model or its productInfo is null.
	 */
	public void setData(RefundGoodsMoneyModel data, final TextView button) {
		refundModel = data;
		submitButton = button;
		if (refundModel == null || refundModel.productInfo == null) {
			return;
		}
		// With no reasons the reason row is hidden, and updateSubmitButton then skips the reason
		// check.
		if (!hasRefundReasons()) {
			// 隐藏选择退款原因布局
			refuseReasonLayout.setVisibility(View.GONE);
		}
		if (refundModel.onlyCanRefundMoney()) {
			// 只显示 仅退款
			showOnlyRefundForm();
		} else {
			reasonEditText.setHintText("请您在此详细描述问题...（选填）");
			uploadImageLabel.setText("上传图片凭证（选填）");
			// Fresh-or-group items ("1") also get refund-only, but with the optional wording set
			// here and the tip rule of updateNoticeTip.
			if ("1".equals(refundModel.productInfo.isFreshOrGroup)) {
				// 只显示 仅退款
				returnGoodsRadio.setVisibility(View.GONE);
				refundOnlyRadio.setVisibility(View.VISIBLE);
				refundOnlyRadio.setChecked(true);
				changeRefundType(true);
			} else {
				// Both types are offered and none is checked, so getRefundType stays null until
				// the user chooses.
				refundOnlyRadio.setVisibility(View.VISIBLE);
				returnGoodsRadio.setVisibility(View.VISIBLE);
				// 退款提示
				updateNoticeTip();
				updateReasonVisibility();
			}
		}
		// Runs for every model that has productInfo, recomputing count, price and submit state.
		resetCount();
	}

	/**
	 * Refund-only takes refundPriceReasonType and return-and-refund takes refundProductReasonType.
	 */
	private void updateReasonType(boolean isRefundMoney) {
		if (isRefundMoney) {
			reasonType = refundModel.productInfo.refundPriceReasonType;
		} else {
			reasonType = refundModel.productInfo.refundProductReasonType;
		}
	}

	/**
	 * The radio must already be checked, because the listener receives getRefundType() and the tip
	 * and reason rules also read the radios.
	 */
	public void changeRefundType(boolean isRefundMoney) {
		updateReasonType(isRefundMoney);
		if (listener != null) {
			listener.onRefundTypeChanged(getRefundType());
		}
		updateNoticeTip();
		updateReasonVisibility();
	}

	// 控制原因布局隐藏显示
	public void setReasonContainerVisible(boolean b) {
		if (b) {
			reasonContainer.setVisibility(View.VISIBLE);
		} else {
			reasonContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * The layout is attached to this view, so the findViewById calls below resolve inside it, and
	 * bindListeners must come after them.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.apply_refund_with_edit_price_view, this,
				true);
		enabledColor = Color.parseColor("#CCCCCC");
		disabledColor = Color.parseColor("#F2F2F2");

		refuseReasonLayout = (RelativeLayout) findViewById(R.id.rlRefuseReason);
		refuseReasonText = (TextView) findViewById(R.id.tvRefuseReason);
		refundTypeGroup = (RadioGroup) findViewById(R.id.rgRefundType);
		returnGoodsRadio = (RadioButton) findViewById(R.id.rbTuiHuoTuiKuan);
		refundOnlyRadio = (RadioButton) findViewById(R.id.rbOnlyTuiKuan);
		noticeTipText = (TextView) findViewById(R.id.tvNoticeTip);
		noticeTipLayout = (RelativeLayout) findViewById(R.id.rlNoticeTip);
		// 减数量按钮
		decreaseButton = findViewById(R.id.plusView);
		// 退款数量
		countText = (TextView) findViewById(R.id.numberTV);
		// 加数量按钮
		increaseButton = findViewById(R.id.addView);
		// 最多可退件数
		maxCountTipText = (TextView) findViewById(R.id.refundMaxNumberTip);
		// 退款原因布局
		reasonContainer = findViewById(R.id.reasonContainer);
		// 退款原因输入框
		reasonEditText = (TipSurplusLengthEditTextForRefund) findViewById(R.id.lengthEditTextNoFix);
		// 上传图片布局
		chooseImageLayout = findViewById(R.id.chooseImageFrameLayout);
		// 相机按钮
		cameraIcon = (ImageView) findViewById(R.id.cameraIconView);
		// 相机图片
		chosenImageView = (ImageView) findViewById(R.id.chooseImageView);
		// 上传图片凭证
		uploadImageLabel = (TextView) findViewById(R.id.uploadImageText);

		bindListeners();
		reasonEditText.setMaxLength(100, true);
	}

	/**
	 * Any failure, including null or "2.5", yields 0.
	 */
	private int parseIntOrZero(String s) {
		int num = 0;
		try {
			num = Integer.valueOf(s);
		} catch (Exception e) {
		}
		return num;
	}

	/**
	 * Null or non-numeric text yields 0, which makes the refund amount 0.
	 */
	private float parseFloatOrZero(String s) {
		float num = 0;
		try {
			num = Float.valueOf(s);
		} catch (Exception e) {
		}
		return num;
	}

	private String formatPrice(int count, float unitPrice) {
		float price = count * unitPrice;
		return BYNumberHelper
				.formatFloat(price, BYNumberHelper.decimalPattern);
	}

	/**
	 * Implemented by the host to receive image-pick clicks and the new refund type ("1" or "2").
	 */
	public interface ApplyRefundWithEditPriceViewListener {
		/**
		 * 点击上传凭证
		 */
		void onChooseImageClick();

		/**
		 * 切换退款类型
		 */
		void onRefundTypeChanged(String type);
	}
}
