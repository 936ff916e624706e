/*
 * Lets the user opt into an invoice and choose personal or company, with invoiceType as the single
 * state: -1 for none, 0 for personal, 1 for company. Clicks on the three check boxes only change
 * invoiceType. refreshViews then rewrites the checked state of the boxes and the visibility of the
 * edit area and company fields from it. Callers read the result through getInvoiceType and
 * getInvoiceCompany.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 *
 * 发票显示或选择
 * 
 */
@NBSInstrumented
public class InvoiceView extends FrameLayout implements View.OnClickListener {
	private RelativeLayout chooseLayout;
	private TextView chooseText;
	private CheckBox chooseCheckBox;

	private LinearLayout editLayout;
	private View divider;
	private TextView typeLabel;
	private TextView typeText;
	private TextView contentLabel;
	private TextView contentText;

	//是否能开发票
	private TextView titleText;

	//个人，公司
	private CheckBox personCheckBox;
	private CheckBox companyCheckBox;
	private EditText companyNameEdit;
	private TextView noText;
	
	private int invoiceType = -1; //发票的类型，0：个人，1：公司

	public InvoiceView(Context context) {
		super(context);
		
		initViews();
	}

	public InvoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}

	public InvoiceView(Context context, AttributeSet attrs, int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
		
		initViews();
		
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_invoice, this, true);
		chooseLayout = (RelativeLayout) findViewById(R.id.rl_invoice_choose);
		chooseText = (TextView) findViewById(R.id.tv_invoice_choose);
		chooseCheckBox = (CheckBox) findViewById(R.id.cb_invoice_choose);

		editLayout = (LinearLayout) findViewById(R.id.ll_invoice_edit);
		divider = findViewById(R.id.devider_invoice_view);
		typeLabel = (TextView) findViewById(R.id.label_invoice_type);
		typeText = (TextView) findViewById(R.id.tv_invoice_type);
		contentLabel = (TextView) findViewById(R.id.label_invoice_content);
		contentText = (TextView) findViewById(R.id.tv_invoice_content);
		titleText = (TextView) findViewById(R.id.tv_invoice_title);
		personCheckBox = (CheckBox) findViewById(R.id.cb_invoice_person);
		companyCheckBox = (CheckBox) findViewById(R.id.cb_invoice_company);
		companyNameEdit = (EditText) findViewById(R.id.et_company_name);
		noText = (TextView) findViewById(R.id.tv_invoice_no);
		
		chooseCheckBox.setOnClickListener(this);
		personCheckBox.setOnClickListener(this);
		companyCheckBox.setOnClickListener(this);
		
		refreshViews();
	}

	private void refreshViews() {
		// With no invoice, only the master box and the edit area change; the person and company
		// boxes keep their last checked state, which onClick uses to restore the earlier choice.
		if(invoiceType == -1) { //不开发票
			chooseCheckBox.setChecked(false);

			editLayout.setVisibility(View.GONE);
		}
		else { //选择开发票
			chooseCheckBox.setChecked(true);
			editLayout.setVisibility(View.VISIBLE);

			if(invoiceType == 0) { //个人
				personCheckBox.setChecked(true);
				companyCheckBox.setChecked(false);
				companyNameEdit.setVisibility(View.GONE);
				noText.setVisibility(View.GONE);
			}
			else if(invoiceType == 1){ //公司
				personCheckBox.setChecked(false);
				companyCheckBox.setChecked(true);
				companyNameEdit.setVisibility(View.VISIBLE);
				noText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public String getInvoiceCompany() {
		// Returns whatever is typed, even when the personal type is selected or the field is
		// hidden.
		return companyNameEdit.getText().toString();
	}
	
	public int getInvoiceType() {
		return invoiceType;
	}
	
	/**
	 * Sets only the displayed type text; invoiceType is left unchanged.
	 */
	public void setInvoiceType(String name) {
		typeText.setText(name);
	}

	@Override
	public void onClick(View view) {
		// Instrumentation enter and exit calls bracket the handler, and every path through the
		// switch reaches the exit call.
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// A CheckBox has already toggled itself before onClick runs, so the refresh afterwards
		// keeps the boxes consistent: clicking the personal box while personal is selected
		// unchecks it, and refreshViews checks it again.
		switch (view.getId()) {
		case R.id.cb_invoice_choose:
			if(invoiceType != -1) { //现在如果是选择发票的状态就是不选
				invoiceType = -1;
			}
			else { //现在如果不选择的状态，需要判断当前默认选择哪一个
				// Turning the invoice back on restores the earlier choice: personal if its box is
				// still checked, otherwise company.
				if(personCheckBox.isChecked()) { //如果现在是个人处于被选中的状态
					invoiceType = 0;
				}
				else { //如果现在是公司处于被选中的状态
					invoiceType = 1;
				}
			}
			break;
		case R.id.cb_invoice_person:
			invoiceType = 0;
			break;
		case R.id.cb_invoice_company:
			invoiceType = 1;
			break;

		default:
			break;
		}
		
		refreshViews();
		NBSActionInstrumentation.onClickEventExit();
	}

}
