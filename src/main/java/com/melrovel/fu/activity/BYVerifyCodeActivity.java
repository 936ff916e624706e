/*
 * Lets the user apply or drop a discount code before submitting an order, based on the boolean
 * "isUsed" extra. If a code is in use, the page shows the code stored in SpUtils under
 * "is_used_code" with a cancel action; otherwise it clears that key and shows an input field.
 * Confirm sends the typed code, product id and supplier id to
 * shopCarService.requestDiscountCodeCheck. On success the code is stored and the page finishes
 * with RESULE_CODE_USE_CODE_SUCCESS; cancel finishes with RESULE_CODE_USE_CODE_CANCEL. onCreate
 * must call initView before initListener and init, since both use the views it finds.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.service.business.BYShopCarServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYShopCarServiceImpl;
import com.melrovel.fu.utils.SpUtils;
import com.melrovel.ui.BYDeleteableEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 类名：BYVerifyCodeActivity
 * 描述：提交订单前使用优惠码页面
 **/
public class BYVerifyCodeActivity extends BYBaseActivity implements View.OnClickListener,TextWatcher{
   
	private BYShopCarServiceI shopCarService;
	private ImageButton mBackButton;
	private TextView mTitleTV;
	private TextView mCancelTV;
	private TextView mUseCodeTV;
	private TextView mConfirmTV;
	private BYDeleteableEditText mVerifyCodeET;
	private RelativeLayout mNotUseLayout;
	private RelativeLayout mUseLayout;
	//false 是没有使用验证码,True是已经使用了验证码
	private boolean isUsed;
	private Product product;
	/**
	 * Result codes the caller receives through BYPageJumpHelper.finishWithResult: 3005 after a
	 * code passes the check, 3006 when the user drops the code already in use.
	 */
	public static final int RESULE_CODE_USE_CODE_SUCCESS = 3005;
	public static final int RESULE_CODE_USE_CODE_CANCEL = 3006;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_code_use);
		shopCarService = new BYShopCarServiceImpl();
		// Checking the code later reads product.getAllPriceStr(), product.shopCar.productId and
		// product.shopCar.supplierId, so the caller must pass a "product" extra whose shopCar is
		// set.
		product = (Product) getIntent().getSerializableExtra("product");
		// A missing extra counts as false, so the entry form is shown and any stored code is
		// cleared in init.
		isUsed = getIntent().getBooleanExtra("isUsed", false);
		initView();
		initListener();
		init();
	}
	private void initView() {
		mTitleTV = (TextView) findViewById(R.id.tv_title);
		mBackButton = (ImageButton) findViewById(R.id.bt_back);
		mNotUseLayout = (RelativeLayout) findViewById(R.id.rl_use_code);
		mUseLayout = (RelativeLayout) findViewById(R.id.rl_cancel_use_code);
		mUseCodeTV = (TextView) findViewById(R.id.et_verify_code_inuse);
		mCancelTV = (TextView) findViewById(R.id.tv_concel_use_code);
		mVerifyCodeET = (BYDeleteableEditText) findViewById(R.id.et_use_verify_code);
		mConfirmTV = (TextView) findViewById(R.id.tv_confirm_use_code);
	}
	private void initListener() {
		mBackButton.setOnClickListener(this);
		mConfirmTV.setOnClickListener(this);
		mVerifyCodeET.addTextChangedListener(this);
		mCancelTV.setOnClickListener(this);
	}
	private void init(){
		mTitleTV.setText(R.string.order_confirm_use_verify_code);
		if(isUsed){
			// A null default means that if nothing is stored, the in-use label is given null text
			// and shows empty.
			String discountCode = SpUtils.getInstance(ct).getString("is_used_code", null);
			mUseLayout.setVisibility(View.VISIBLE);
			mNotUseLayout.setVisibility(View.GONE);
			mUseCodeTV.setText(discountCode);
		}else{
			// Removing the key when the caller reports no code in use keeps a code left from
			// earlier out of later reads of "is_used_code".
			SpUtils.getInstance(ct).remove("is_used_code");
			mUseLayout.setVisibility(View.GONE);
			mNotUseLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tv_confirm_use_code:
			checkCode();
			break;
		case R.id.tv_concel_use_code:
			// Finishes with no data intent; only the result code tells the caller that the code
			// was dropped.
			BYPageJumpHelper.finishWithResult(ct, null, RESULE_CODE_USE_CODE_CANCEL);
			break;
		case R.id.bt_back:
			// Back leaves through finishActivity and sets neither result code.
			BYPageJumpHelper.finishActivity(ct);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	private void checkCode() {
		// The text is read when the user taps and kept final, so on success the callback stores
		// exactly the code that was sent, even if the field is edited meanwhile.
		final String discountCode = mVerifyCodeET.getText().toString();
		shopCarService.requestDiscountCodeCheck(this,new BYBaseService.OnServiceRespListener<Void>() {
			@Override
			public void onSuccess(Void t) {
				// The success toast is the resource string followed by product.getAllPriceStr().
				// On failure the toast shows error.getErrMsg() and the page stays open so the user
				// can try again.
				String string = getResources().getString(R.string.order_confirm_use_verify_code_success)+product.getAllPriceStr();
				showToast(string);
				// The code is saved before finishing, so the caller can read it from SpUtils when
				// it handles RESULE_CODE_USE_CODE_SUCCESS.
				SpUtils.getInstance(ct).putString("is_used_code", discountCode);
				BYPageJumpHelper.finishWithResult(ct, null, RESULE_CODE_USE_CODE_SUCCESS);
			}

			@Override
			public void onFail(BYError error) {
				showToast(error.getErrMsg());
			}
		}, discountCode,product.shopCar.productId,product.shopCar.supplierId);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Confirm is enabled only while the field holds text. For example, typing "A" enables it
		// and deleting back to empty disables it. Before the first edit, its state is whatever the
		// layout sets.
		mConfirmTV.setEnabled(mVerifyCodeET.getText().length()>0);
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	/**
	 * These base-class hooks are left empty; this page sets its layout, listeners and data
	 * directly in onCreate.
	 */
	@Override
	protected void setLayout() {
		
	}
	@Override
	protected void setGlobalData() {
		
	}
	@Override
	protected void setEvent() {
		
	}
	
}
