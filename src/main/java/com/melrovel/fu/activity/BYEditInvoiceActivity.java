/*
 * Edits an order's invoice choice, either personal or company with a company title, and returns it
 * to the caller. Two checkboxes form a mutually exclusive pair, and the company box also shows the
 * title field. An optional serialized BYInvoice in the intent preloads a company choice. Confirm
 * validates the input and returns invoiceType and companyTitle, while the close button returns
 * only the result code. Leaving the screen any other way makes onPause finish it with result code
 * 1.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.domain.BYInvoice;
import com.melrovel.fu.ui.BYMyToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单发票修改页面
 */
public class BYEditInvoiceActivity extends BYMBaseActivity implements
		View.OnClickListener {
	@ViewInject(value = R.id.ib_shutdown)
	private ImageButton backBtn;
	@ViewInject(value = R.id.bt_confirm)
	private Button confirmBtn;
	@ViewInject(value = R.id.cb_personal)
	private CheckBox personalCheckBox;
	@ViewInject(value = R.id.cb_company)
	private CheckBox companyCheckBox;
	@ViewInject(value = R.id.ll_company_title)
	private LinearLayout companyTitleContainer;
	@ViewInject(value = R.id.et_company_title)
	private EditText companyTitleEt;
	private Context ct;

	public static final int FIRST_BACK = 1;
	private int backCode = -1;
	/**
	 * Set true when the user leaves through a button; onPause reads it to tell a button exit apart
	 * from the page just being paused.
	 */
	private boolean isFisishNormal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_edit);
		ViewUtils.inject(this);
		ct = this;
		backBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		companyCheckBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				companyTitleEt.requestFocus();
				// Returning false lets the touch still reach the checkbox and toggle it; the focus
				// request only moves input to the title field.
				return false;
			}
		});
		personalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean chess) {
				// Personal checked means company unchecked, and the title row shows only while
				// company is checked; the flag keeps the other listener from re-running this while
				// its box is flipped here.
				if (!isChangedByOther) {
					isChangedByOther = true;
					companyCheckBox.setChecked(!chess);
					companyTitleContainer.setVisibility(companyCheckBox
							.isChecked() ? View.VISIBLE : View.GONE);
					isChangedByOther = false;
				}
			}
		});
		companyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean chess) {
				if (!isChangedByOther) {
					isChangedByOther = true;
					companyTitleContainer.setVisibility(chess ? View.VISIBLE
							: View.GONE);
					personalCheckBox.setChecked(!chess);
					isChangedByOther = false;
				}
			}
		});
		// Called after the listeners are attached, so checking the company box below also unchecks
		// personal and reveals the title row.
		solveIntentData();
	}

	private void solveIntentData() {
		BYInvoice inv = null;
		try {
			// A missing extra, or one of another type, leaves inv null and is handled the same as
			// no invoice being passed.
			inv = (BYInvoice) getIntent().getSerializableExtra("invoiceInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (inv != null) {
			if (inv.getInvoiceTypeId() == 1) {
				companyCheckBox.setChecked(true);
				companyTitleEt.setText(inv.getCompanyName());
			}
		} else {
			// With no prior invoice, results go back with FIRST_BACK (1) instead of -1, the value
			// of Activity.RESULT_OK.
			backCode = FIRST_BACK;
		}
	}

	private boolean isChangedByOther;

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ib_shutdown:
			isFisishNormal = true;
			setResult(backCode);
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		case R.id.bt_confirm:
			isFisishNormal = true;
			returnValue();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	protected void onPause() {
		// Any pause not started by the buttons, such as going to the home screen, closes the page
		// with result code 1.
		if(!isFisishNormal){
			setResult(1);
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
		super.onPause();
	}

	private void returnValue() {
		Intent in = null;
		if (personalCheckBox.isChecked()) {
			in = new Intent();
			in.putExtra("invoiceType", 0);
		} else if (companyCheckBox.isChecked()) {
			String companyStr = companyTitleEt.getText().toString().trim();
			if (StringUtils.isBlank(companyStr)) {
				// Reset because the page stays open; otherwise a later pause would no longer close
				// it.
				isFisishNormal = false;
				BYMyToast.getToast(ct, "\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0").show();
				return;
			} else {
				in = new Intent();
				in.putExtra("invoiceType", 1);
				in.putExtra("companyTitle", companyStr);
			}
		}
		// If neither box is checked, in stays null and only the result code is returned.
		setResult(backCode, in);
		finish();
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}
}
