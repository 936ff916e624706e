/*
 * Runs the refund application screen for one order item: it loads refund details by id, shows the
 * product's price breakdown, embeds an ApplyRefundWithEditPriceView for choosing type, reason,
 * amount and proof image, and posts the application. The id arrives through the launch intent and
 * is read in setLayout before setGlobalData calls loadRefundDetail. A successful load stores
 * refundModel, fills the product rows and builds the edit view, whose callbacks drive the process
 * hint and the image picker. Camera and gallery results come back through onActivityResult into
 * uploadRefundImage, which sets uploadedImageUrl. submitRefund checks refundModel, editPriceView
 * and uploadedImageUrl, then posts and shows a tips dialog that leads to the refund detail screen.
 */
package com.melrovel.fu.activity.order.apply_refund;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.design.util.UriUtils;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYImagePagerActivity;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.RefundGoodsMoneyModel;
import com.melrovel.fu.model.order.UploadImageBean;
import com.melrovel.fu.utils.net.MelrovelFileParams;
import com.melrovel.fu.view.BYPortraitDialog;
import com.melrovel.fu.view.ProcessListView;
import com.melrovel.fu.view.dialog.BYTipsDlg;
import com.melrovel.fu.view.dialog.ByListDlg;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.PhotoUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;

/**
 * 申请退款入口页
 *
 */
@NBSInstrumented
public class ActivityApplyRefund extends TitleBarActivity implements View.OnClickListener {
	/**
	 * Divider shown and hidden together with processListView by setProcessHintVisible.
	 */
	private View processHintLine;
	private ProcessListView processListView;
	private ImageView goodsImage;
	private TextView goodsNameView, goodsNumberView, goodsPriceView, discountView, refundPriceView;
	private TextView privilegePriceView, privilegePriceTipView, experiencePriceView, experiencePriceTipView, colorAmountView, colorAmountPriceView;
	private TextView privilegeReturnPriceTipView, privilegeReturnPriceView;
	private View discountTipView;
	private FrameLayout operateContainer;
	private TextView submitButton;
	/**
	 * Created on the first showPhotoPicker call and reused for later calls.
	 */
	private BYPortraitDialog photoDialog;
	/**
	 * Time of the last submit tap that got past the 500 ms check in submitRefund.
	 */
	private long lastSubmitTime;
	/**
	 * uploadedImageUrl is the server URL from the last successful upload; while empty, tapping the
	 * image opens the picker, and submitRefund treats the proof as missing. refundId comes from
	 * the launch intent and is sent as productID.
	 */
	private String uploadedImageUrl, refundId;
	/**
	 * Directory under the app's external files dir where a picked photo is re-saved before upload.
	 */
	private String imageCachePath;
	/**
	 * Last parsed detail response; it stays null until a load succeeds, and the getters below
	 * return null or "" while it is null.
	 */
	private RefundGoodsMoneyModel refundModel;
	/**
	 * Built in addEditPriceView after a successful load and null before then, which is why
	 * submitRefund and the getters check it.
	 */
	private ApplyRefundWithEditPriceView editPriceView;
	//二件折扣
	private TextView twoGoodsDiscountTitleView;
	private TextView twoGoodsDiscountPriceView;
	private TextView tvSwindleWarning;
	//新人价
	private TextView newUserDiscountTipView;
	private TextView newUserDiscountView;

	/**
	 * 进入当前页面的入口
	 *
	 * @param context 当前上下文环境
	 * @param refundId 退款id
	 * @param requestCode 启动当前页面时，请求码, 当结果页面finish之后，就会收到onActivityResult
	 */
	public static void launch(Activity context, String refundId, int requestCode) {
		// The extra key "refund_id" must match the key read in setLayout.
		Intent intent = new Intent(context, ActivityApplyRefund.class);
		intent.putExtra("refund_id", refundId);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(ActivityApplyRefund.class.getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void setLayout() {
		// Read before anything else because loadRefundDetail, triggered from setGlobalData, sends
		// this value.
		refundId = getIntent().getStringExtra("refund_id");
		inflateContent(R.layout.activity_apply_refund);
		setSwipeBackEnable(false);
		// The copy saved here is the file uploadRefundImage sends, not the camera or gallery
		// original.
		imageCachePath = getExternalFilesDir(null) + "/apply_refund-image";
		processListView = (ProcessListView) findViewById(R.id.processHint);
		processHintLine = findViewById(R.id.processHintLineView);
		goodsImage = (ImageView) findViewById(R.id.goodsImage);
		goodsNameView = (TextView) findViewById(R.id.goodsName);
		goodsNumberView = (TextView) findViewById(R.id.goodsNumber);
		goodsPriceView = (TextView) findViewById(R.id.goodsPrice);
		refundPriceView = (TextView) findViewById(R.id.refundPrice);
		privilegePriceView = (TextView) findViewById(R.id.privilegePrice);
		privilegePriceTipView = (TextView) findViewById(R.id.privilegePriceTip);
		experiencePriceView = (TextView) findViewById(R.id.experiencePrice);
		experiencePriceTipView = (TextView) findViewById(R.id.experiencePriceTip);
		privilegeReturnPriceTipView = (TextView) findViewById(R.id.privilegeReturnPriceTip);
		privilegeReturnPriceView = (TextView) findViewById(R.id.privilegeReturnPrice);
		colorAmountView = (TextView) findViewById(R.id.tvColorAmount);
		colorAmountPriceView = (TextView) findViewById(R.id.tvColorAmountPrice);
		discountTipView = findViewById(R.id.goodsDiscountTip);
		discountView = (TextView) findViewById(R.id.goodsDiscount);
		twoGoodsDiscountTitleView = (TextView) findViewById(R.id.twoGoodsNDiscountTitle);
		twoGoodsDiscountPriceView = (TextView) findViewById(R.id.twoGoodsNDiscountPriceStr);
		newUserDiscountTipView = (TextView) findViewById(R.id.newUserDiscountTip);
		newUserDiscountView = (TextView) findViewById(R.id.newUserDiscount);

		operateContainer = (FrameLayout) findViewById(R.id.operateContainer);
		submitButton = (TextView) findViewById(R.id.submit);
		tvSwindleWarning = (TextView) findViewById(R.id.tvSwindleWarning);
	}

	@Override
	protected void setGlobalData() {
		setTitle("申请退款");
		loadRefundDetail();
	}

	// 设置界面的接口
	@Override
	protected void setEvent() {
		// Only the submit button is wired here; refund type and image taps reach this class
		// through the listener given to editPriceView.
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.submit:
			submitRefund();
			break;

		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void onNetRetry() {
		// A retry repeats the whole detail load, so the product rows are rebound and a new edit
		// view is added to operateContainer.
		super.onNetRetry();
		loadRefundDetail();
	}

	protected void openImagePreview() {
		// Opens the uploaded image at index 0; a RESULT_OK with request code 13 later clears it in
		// onActivityResult.
		BYImagePagerActivity.start(this, 0, uploadedImageUrl, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 11 is the camera request and 12 the gallery request, both started from
		// showPhotoPicker; 13 clears the current proof image.
		switch (requestCode) {
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				// The camera wrote to this fixed cache file, so the name must match the one passed
				// in showPhotoPicker.
				File cacheFile = new File(ct.getExternalCacheDir(), "apply_refund_cache-photo.jpg");
				uploadRefundImage(cacheFile.getAbsolutePath());
			}
			break;
		case 12:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				// The gallery returns a content Uri; if no file path can be resolved,
				// uploadRefundImage returns at its empty-path check.
				String path = UriUtils.getPathFromUri(this.getContentResolver(), uri);
				uploadRefundImage(path);
			}
			break;
		case 13:
			if (resultCode == Activity.RESULT_OK) {
				// Both the stored URL and the edit view's thumbnail are cleared, so the next image
				// tap opens the picker again.
				uploadedImageUrl = "";
				editPriceView.clearChosenImage();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// An open list dialog is closed first and the back press is consumed.
		if (ByListDlg.dismissIfShowing(this))
			return;
		// When the success tips dialog is still up, RESULT_OK is set before leaving, so the caller
		// gets RESULT_OK whether or not the user taps confirm.
		if (BYTipsDlg.isShowing(this)) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, ActivityApplyRefund.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ActivityApplyRefund.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ActivityApplyRefund.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ActivityApplyRefund.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ActivityApplyRefund.class.getName());
		super.onStop();
	}

	//========================================= 加载退款详情 start =========================================
	private void loadRefundDetail() {
		// An empty id only produces a toast and the request is still sent; a missing extra becomes
		// the text "null" through String.valueOf.
		if (TextUtils.isEmpty(refundId)) {
			BYMyToast.makeShortToast(this, "退款id为空").show();
		}
		showLoading3();
		BaseParams params = new MelrovelTextParams();
		params.put("productID", String.valueOf(refundId));
		Net.postWithTag(API.refundGoodsMoney, params, new GsonCallback<RefundGoodsMoneyModel>(RefundGoodsMoneyModel.class) {
			@Override
			public void onSuccess(RefundGoodsMoneyModel model) {
				// Clears an error view left by an earlier failed attempt.
				hideNetErrorView();
				hideLoading();
				showRefundInfo(model);
			}

			@Override
			public void onFail(BYError error) {
				hideLoading();
				showNetErrorView();
				BYMyToast.makeShortToast(ActivityApplyRefund.this, error.getMessage()).show();
			}

			@Override
			protected RefundGoodsMoneyModel parseJson(String json) {
				// Any parse failure yields null, which showRefundInfo handles by showing the error
				// view.
				try {
					return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
				} catch (Exception e) {
					return null;
				}
			}
		}, this);
	}

	private void showRefundInfo(RefundGoodsMoneyModel refundModel) {
		this.refundModel = refundModel;
		// A null model, whether unparsable or empty, shows the error view so that onNetRetry can
		// reload.
		if (refundModel != null) {
			bindProductInfo(refundModel.productInfo);
			addEditPriceView();
			updateSwindleWarning();
		} else {
			showNetErrorView();
		}
	}

	private void updateSwindleWarning() {
		// The banner appears only when the server sends a non-empty tip, and it is hidden
		// otherwise.
		if (refundModel != null && !TextUtils.isEmpty(refundModel.swindleWarningTip)) {
			tvSwindleWarning.setVisibility(View.VISIBLE);
			tvSwindleWarning.setText(refundModel.swindleWarningTip);
		} else {
			tvSwindleWarning.setVisibility(View.GONE);
		}
	}

	private void addEditPriceView() {
		// The listener links the edit view back to this activity: a type change updates the
		// process hint, and an image tap either picks or previews.
		editPriceView = new ApplyRefundWithEditPriceView(this, new ApplyRefundWithEditPriceView.ApplyRefundWithEditPriceViewListener() {
			@Override
			public void onRefundTypeChanged(String newRefundType) {
				updateProcessHint(newRefundType);
			}

			@Override
			public void onChooseImageClick() {
				if (TextUtils.isEmpty(uploadedImageUrl)) {
					showPhotoPicker();
				} else {
					openImagePreview();
				}
			}
		});
		// The edit view receives the submit button along with the model.
		editPriceView.setData(refundModel, submitButton);
		operateContainer.addView(editPriceView);
	}

	private void bindProductInfo(RefundGoodsMoneyModel.ProductInfo productInfo) {
		if (productInfo == null) {
			return;
		}

		if (!TextUtils.isEmpty(productInfo.productImageUrl)) {
			ImageLoaderUtil.displayStretched(productInfo.productImageUrl,
					goodsImage);
		} else {
			// An empty URL is still passed instead of skipping the call, so the loader always gets
			// a request for this view.
			ImageLoaderUtil.displayStretched("",
					goodsImage);
		}

		if (!TextUtils.isEmpty(productInfo.productName)) {
			goodsNameView.setText(productInfo.productName);
		} else {
			goodsNameView.setText("");
		}

		if (!TextUtils.isEmpty(productInfo.productQuantity)) {
			goodsNumberView.setText(productInfo.productQuantity);
		} else {
			goodsNumberView.setText("");
		}

		if (!TextUtils.isEmpty(productInfo.productPriceStr)) {
			goodsPriceView.setText("¥" + productInfo.productPriceStr);
		} else {
			goodsPriceView.setText("");
		}

		// The discount is shown only when it parses to a positive number: "8.5" is shown as is,
		// while "0", "-1" or unparsable text becomes 0.0 or less and is hidden.
		if (!TextUtils.isEmpty(productInfo.discountPriceStr)) {
			float discountPrice = 0.0f;
			try {
				discountPrice = Float.parseFloat(productInfo.discountPriceStr);
			} catch (Exception e) {
			}

			if (discountPrice <= 0.0f) {
				hideDiscount();
			} else {
				showDiscount(productInfo.discountPriceStr);
			}
		} else {
			hideDiscount();
		}

		// When present, the title gets a colon and the price gets "-¥", so "3" displays as "-¥3".
		if (TextUtils.isEmpty(productInfo.twoGoodsNDiscountPriceStr)) {
			twoGoodsDiscountPriceView.setText("");
			twoGoodsDiscountTitleView.setVisibility(View.GONE);
			twoGoodsDiscountPriceView.setVisibility(View.GONE);
		} else {
			twoGoodsDiscountTitleView.setVisibility(View.VISIBLE);
			twoGoodsDiscountPriceView.setVisibility(View.VISIBLE);
			twoGoodsDiscountTitleView.setText(productInfo.twoGoodsNDiscountTitle + ":");
			twoGoodsDiscountPriceView.setText(String.format("-¥%s", productInfo.twoGoodsNDiscountPriceStr));
		}

		if (TextUtils.isEmpty(productInfo.newUserDiscountPriceStr)) {
			newUserDiscountView.setText("");
			// Visibility is only changed when it differs, and the tip label follows the value
			// view.
			if (newUserDiscountView.getVisibility() != View.GONE) {
				newUserDiscountView.setVisibility(View.GONE);
				newUserDiscountTipView.setVisibility(View.GONE);
			}
		} else {
			if (newUserDiscountView.getVisibility() != View.VISIBLE) {
				newUserDiscountView.setVisibility(View.VISIBLE);
				newUserDiscountTipView.setVisibility(View.VISIBLE);
			}
			newUserDiscountView.setText(String.format("-¥%s", productInfo.newUserDiscountPriceStr));
		}

		// Unlike the other rows, the refund price has no empty check and is always written with a
		// "¥" prefix.
		refundPriceView.setText("¥" + productInfo.refundPriceStr);

		// Each optional deduction row hides both label and value when its string is empty;
		// otherwise the value gets "-¥", so "5.00" shows as "-¥5.00".
		if (TextUtils.isEmpty(productInfo.privilegePriceStr)) {
			privilegePriceView.setVisibility(View.GONE);
			privilegePriceTipView.setVisibility(View.GONE);
		} else {
			privilegePriceView.setVisibility(View.VISIBLE);
			privilegePriceView.setText("-¥" + productInfo.privilegePriceStr);
			privilegePriceTipView.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(productInfo.experiencePriceStr)) {
			experiencePriceView.setVisibility(View.GONE);
			experiencePriceTipView.setVisibility(View.GONE);
		} else {
			experiencePriceView.setVisibility(View.VISIBLE);
			experiencePriceView.setText("-¥" + productInfo.experiencePriceStr);
			experiencePriceTipView.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(productInfo.privilegeReturnPriceStr)) {
			privilegeReturnPriceView.setVisibility(View.GONE);
			privilegeReturnPriceTipView.setVisibility(View.GONE);
		} else {
			privilegeReturnPriceView.setVisibility(View.VISIBLE);
			privilegeReturnPriceView.setText("-¥" + productInfo.privilegeReturnPriceStr);
			privilegeReturnPriceTipView.setVisibility(View.VISIBLE);
		}

		// The color amount row follows the same rule: hidden when empty, otherwise shown with a
		// "-¥" prefix.
		if(TextUtils.isEmpty(productInfo.colorAmount)){
			colorAmountView.setVisibility(View.GONE);
			colorAmountPriceView.setVisibility(View.GONE);
		}else{
			colorAmountPriceView.setVisibility(View.VISIBLE);
			colorAmountPriceView.setText("-¥" +productInfo.colorAmount);
			colorAmountView.setVisibility(View.VISIBLE);
		}
	}

	private void showDiscount(String str) {
		discountTipView.setVisibility(View.VISIBLE);
		discountView.setVisibility(View.VISIBLE);
		discountView.setText(str);
	}

	private void hideDiscount() {
		// INVISIBLE rather than GONE keeps the discount row's space in the layout, unlike the
		// other optional rows.
		discountTipView.setVisibility(View.INVISIBLE);
		discountView.setVisibility(View.INVISIBLE);
	}
	//========================================= 加载退款详情 end =========================================

	//========================================= 处理图片 start =========================================
	private void showPhotoPicker() {
		if (photoDialog == null) {
			// Position 0 starts the camera with a fixed cache file and request code 11, and
			// position 1 starts the gallery with code 12; the dialog is dismissed after any item.
			photoDialog = new BYPortraitDialog(this, "上传图片",
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							NBSActionInstrumentation.onItemClickEnter(view, pos, this);
							switch (pos) {
								case 0:
									// This file name must match the one read in onActivityResult
									// for code 11.
									File cacheFile = new File(getExternalCacheDir(), "apply_refund_cache-photo.jpg");
									AndPermissionUtils.getInstance().chooseImageFromCamera(ActivityApplyRefund.this, cacheFile, 11);
									break;
								case 1:
									AndPermissionUtils.getInstance().chooseImageFromGallery(ActivityApplyRefund.this, 12);
									break;
							}
							photoDialog.dismiss();
							NBSActionInstrumentation.onItemClickExit();
						}
					}
			);
		}
		photoDialog.show();
	}

	/**
	 * Re-saves the picked image under a fixed name in imageCachePath, then posts it as a file part
	 * named "imgPath", and stores the returned URL on success.
	 */
	private void uploadRefundImage(String localFilePath) {
		if (TextUtils.isEmpty(localFilePath))
			return;
		showLoading3();
		String fileName = "refund-image.jpg";
		String path = PhotoUtils.saveImage(localFilePath, imageCachePath, fileName);
		// An empty path from the save step stops the upload and hides the loading view that was
		// just shown.
		if (TextUtils.isEmpty(path)) {
			hideLoading();
			showMessage("保存图片失败！");
			return;
		}
		MelrovelFileParams params = new MelrovelFileParams();
		params.put("name", "image");
		params.addFileFromPath("imgPath", path);
		Net.postWithTag(API.uploadRefundImage, params, new GsonCallback<UploadImageBean>(UploadImageBean.class) {
			@Override
			public void onSuccess(UploadImageBean model) {
				hideLoading();
				if (model != null && model.imageInfo != null && !TextUtils.isEmpty(model.imageInfo.imageUrl)) {
					// The URL is stored only when the response carries a non-empty one.
					uploadedImageUrl = model.imageInfo.imageUrl;
					editPriceView.setChooseImage(model.imageInfo.imageUrl);
				} else {
					// The edit view is given an empty image, but uploadedImageUrl keeps any
					// earlier value.
					editPriceView.setChooseImage("");
				}
			}

			@Override
			public void onFail(BYError error) {
				hideLoading();
				BYMyToast.makeShortToast(ActivityApplyRefund.this, error.getMessage()).show();
			}

			@Override
			protected UploadImageBean parseJson(String json) {
				try {
					return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
				} catch (Exception e) {
					return null;
				}
			}
		}, this);
	}
	//========================================= 处理图片 end =========================================

	//========================================= 提交数据 start =========================================
	private void submitRefund() {
		//防多次点击
		if (Math.abs(System.currentTimeMillis() - lastSubmitTime) < 500) {
			return;
		}
		// The time is stored before validation, so a tap that fails a check below also starts the
		// 500 ms window.
		lastSubmitTime = System.currentTimeMillis();

		BaseParams params = new MelrovelTextParams();
		/*申请类型*/
		if (TextUtils.isEmpty(getRefundType())) {
			BYMyToast.makeShortToast(BYApplication.getContext(), "请选择申请类型").show();
			return;
		} else {
			params.put("refundType", getRefundType());
		}

		if (editPriceView != null && editPriceView.isReasonRequired() && editPriceView.getRefundReasonBean() == null) {
			BYMyToast.makeShortToast(BYApplication.getContext(), "请选择申请原因").show();
			return;
		}
		// Reason fields are sent whenever a reason is chosen, even when the edit view does not
		// require one.
		if (editPriceView != null && editPriceView.getRefundReasonBean() != null) {
			params.put("reasonId",editPriceView.getRefundReasonBean().reasonId);//退款原因id
			params.put("reasonType",editPriceView.getRefundReasonBean().refundReasonType);//退款原因类型
			params.put("reasonName",editPriceView.getRefundReasonBean().refundReasonDescribe);//退款原因描述
		}
		if (editPriceView != null && editPriceView.isReasonRequired() && TextUtils.isEmpty(getReasonState())) {
			BYMyToast.makeShortToast(BYApplication.getContext(), "请填写文字描述").show();
			return;
		}
		if (editPriceView != null && editPriceView.isReasonRequired() && TextUtils.isEmpty(uploadedImageUrl)) {
			BYMyToast.makeShortToast(BYApplication.getContext(), "请上传图片凭证").show();
			return;
		}
		// Price and count come from the edit view and may be null if the model or the view is
		// missing.
		params.put("refundPrice", getRefundPrice()); // 退款金额
		params.put("refundCount", getRefundCount()); // 退款数量

		// The description and image are sent only while the reason container is visible; otherwise
		// refundState is sent empty and refundImageUrl is left out.
		if (editPriceView != null && editPriceView.isReasonContainerVisible())
			params.put("refundState", getReasonState()); // 退款原因描述
		else
			params.put("refundState", ""); // 退款原因描述
		if (editPriceView != null &&editPriceView.isReasonContainerVisible() && !TextUtils.isEmpty(uploadedImageUrl))
			params.put("refundImageUrl", uploadedImageUrl); // 上传的图片
		params.put("refundReasonType", getRefundReasonType()); // 退款原因

		params.put("productID", refundId);

		// Loading is shown only after every check has passed.
		showLoading3();
		/*申请退款请求*/
		Net.postWithTag(API.applyRefund, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
			@Override
			public void onSuccess(final SuccessfulModel model) {
				hideLoading();
				// RESULT_OK is set before the null check, so the caller gets it whenever the
				// request succeeds, even without a parsed body.
				setResult(Activity.RESULT_OK);
				if (model == null) {
					return;
				}
				new BYTipsDlg(ActivityApplyRefund.this, model.tipInfo, "确定", new BYTipsDlg.BYTipsDlgListener() {
					@Override
					public void onConfirm() {
						// Confirming opens the detail screen for the refund id the server returned
						// and closes this screen.
						RefundDetailActivity.start(ActivityApplyRefund.this, model.refundID);
						finish();
					}
				}).show();
			}

			@Override
			public void onFail(BYError error) {
				hideLoading();
				BYMyToast.makeShortToast(ActivityApplyRefund.this, error.getMessage()).show();
			}

			@Override
			protected SuccessfulModel parseJson(String json) {
				try {
					return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
				} catch (Exception e) {
					return null;
				}
			}
		}, this);
	}

	private String getRefundType() {
		// Returns null until the detail has loaded and the edit view exists, which makes
		// submitRefund ask for a type.
		if (editPriceView == null) {
			return null;
		}
		return editPriceView.getRefundType();
	}

	private String getRefundReasonType() {
		// Both the model and the edit view must exist; otherwise null is sent as refundReasonType.
		if (refundModel == null || refundModel.productInfo == null) {
			return null;
		}
		if (editPriceView == null) {
			return null;
		}
		return editPriceView.getRefundReasonType();
	}

	private String getRefundPrice() {
		// Returns null before a successful load, and that null is still put into the refundPrice
		// parameter.
		if (refundModel == null || refundModel.productInfo == null) {
			return null;
		}
		if (editPriceView == null) {
			return null;
		}
		return editPriceView.getRefundPrice();
	}

	private String getRefundCount() {
		// Returns null before a successful load, and that null is still put into the refundCount
		// parameter.
		if (refundModel == null || refundModel.productInfo == null) {
			return null;
		}
		if (editPriceView == null) {
			return null;
		}
		return editPriceView.getRefundCount();
	}

	private String getReasonState() {
		// Returns "" rather than null when nothing is loaded, so the description check in
		// submitRefund sees it as empty.
		if (refundModel == null || refundModel.productInfo == null) {
			return "";
		}
		if (editPriceView == null) {
			return "";
		}
		return editPriceView.getReasonState();
	}
	//========================================= 提交数据 end =========================================

	//========================================= 处理流程提示（退货退款、仅退款） start =========================================
	private void updateProcessHint(String refundType) {
		// Called from the edit view whenever the refund type changes; nothing happens until the
		// detail has loaded.
		if (refundModel == null || refundModel.productInfo == null) {
			return;
		}
		setProcessHintVisible(true);
		// "2" shows the price-only steps and "1" the return-goods steps; any other value makes the
		// views visible but keeps whatever items were set before.
		if ("2".equals(refundType)) {
			processListView.setItems(refundModel.refundPriceProcessHint.hint, refundModel.refundPriceProcessHint.index);
		} else if ("1".equals(refundType)) {
			processListView.setItems(refundModel.refundProductProcessHint.hint, refundModel.refundProductProcessHint.index);
		}
	}

	private void setProcessHintVisible(boolean visible) {
		// The list and its divider line are always toggled together.
		if (visible) {
			processListView.setVisibility(View.VISIBLE);
			processHintLine.setVisibility(View.VISIBLE);
		} else {
			processListView.setVisibility(View.GONE);
			processHintLine.setVisibility(View.GONE);
		}
	}
}
