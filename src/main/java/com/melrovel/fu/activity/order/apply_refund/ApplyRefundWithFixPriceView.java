/*
 * Shows a refund form whose count and amount cannot be edited. setData multiplies the full product
 * quantity by the per-item maximum refund, shows the total and keeps both strings for the getters.
 * Tapping the reason row opens a list dialog over refundModel.refundReasonList, and picking an
 * item stores its refundReasonType and shows its description. The refund type is always "2", and
 * reasonType can also be set from outside through setRefundReasonType.
 */
package com.melrovel.fu.activity.order.apply_refund;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.RefundGoodsMoneyModel;
import com.melrovel.fu.view.dialog.ByListDlg;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ApplyRefundWithFixPriceView extends FrameLayout {

	// 原因
	private TextView reasonText;

	// 不可改变的提交数量
	private String refundCount;

	// 不可改变的退款金额
	private String refundPrice;

	// 原因类型
	private String reasonType;

	// 原因输入
	private TipSurplusLengthEditText reasonEditText;

	/**
	 * Set by setData; the reason dialog reads its refundReasonList, so tapping before setData only
	 * shows a toast.
	 */
	private RefundGoodsMoneyModel refundModel;

	private View reasonView;

	private TextView totalPriceText;

	private View rootView;

	public ApplyRefundWithFixPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public ApplyRefundWithFixPriceView(Context context) {
		super(context);
		initViews(context);
	}

	public ApplyRefundWithFixPriceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public String getReasonState() {
		return reasonEditText.getInputText();
	}

	public String getRefundCount() {
		return refundCount;
	}

	public String getRefundPrice() {
		return refundPrice;
	}

	public String getRefundReasonType() {
		return reasonType;
	}

	public String getRefundType() {
		return "2";
	}

	/**
	 * A null productInfo leaves count, price and the total text unchanged.
	 */
	public void setData(RefundGoodsMoneyModel data) {
		refundModel = data;
		if (refundModel == null) {
			return;
		}
		if (refundModel.productInfo != null) {
			refundCount = refundModel.productInfo.productQuantity;
			refundPrice = computePrice(refundCount,
					refundModel.productInfo.oneProcuctMaxRefund);
			totalPriceText.setText("¥" + refundPrice);
		}
	}

	public void setRefundReasonType(String type) {
		reasonType = type;
	}

	private int parseIntOrZero(String s) {
		int num = 0;
		try {
			num = Integer.valueOf(s);
		} catch (Exception e) {
		}
		return num;
	}

	private float parseFloatOrZero(String s) {
		float num = 0;
		try {
			num = Float.valueOf(s);
		} catch (Exception e) {
		}
		return num;
	}

	/**
	 * The BigDecimal is built from the float's decimal string, so the product keeps that text's
	 * digits. Example: 9.9 times 3 gives 29.7, whose int part 29 differs, so "29.7" is returned;
	 * 10.0 times 2 equals 20 and returns "20".
	 */
	private String formatPrice(int count, float unitPrice) {
		BigDecimal price = new BigDecimal(Float.toString(unitPrice))
				.multiply(BigDecimal.valueOf(count));
		int intPrice = price.intValue();
		if (price.compareTo(BigDecimal.valueOf(intPrice)) == 0) {
			return String.valueOf(intPrice);
		}
		return price.stripTrailingZeros().toPlainString();
	}

	/**
	 * An unparseable count or price becomes 0, which gives "0".
	 */
	private String computePrice(String s1, String s2) {
		int count = parseIntOrZero(s1);
		float price = parseFloatOrZero(s2);
		return formatPrice(count, price);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.apply_refund_with_fix_price_view, this, true);
		rootView = findViewById(R.id.rootView);
		reasonView = findViewById(R.id.refundReasonFixView);
		reasonText = (TextView) findViewById(R.id.refundReasonFixTV);

		totalPriceText = (TextView) findViewById(R.id.refundTotalFixPrice);

		reasonEditText = (TipSurplusLengthEditText) findViewById(R.id.lengthFixEditText);
		reasonEditText.setHintText("请您在此详细描述问题,限100字以内");
		reasonEditText.setMaxLength(100, false);

		reasonView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The host context must be an Activity, both for this call and for the dialog.
				BYSystemHelper.hideSoftInput((Activity) getContext());

				// 选择原因类型
				if (refundModel == null || refundModel.refundReasonList == null) {
					BYMyToast.makeShortToast(getContext(), "退款原因列表为空").show();
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				new ByListDlg(
						(Activity) getContext(), "请选择退款原因",
								new RefundReasonListAdapter(getContext(),
										refundModel.refundReasonList),
								new ByListDlg.ByListDlgListener() {
									@Override
									public void onItemSelected(int position) {
										// position indexes refundModel.refundReasonList directly;
										// this is the same list the adapter copied.
										reasonType = refundModel.refundReasonList
												.get(position).refundReasonType;
										reasonText
												.setText(refundModel.refundReasonList
														.get(position).refundReasonDescribe);
									}
								}).show();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
}
