/*
 * Shows the invoice row on the order confirm screen: a fixed "发票" label plus the chosen invoice
 * type. Taps on the whole row are forwarded to InvoiceItemWithPayInterface. setInvoiceType picks
 * the text and color from an int. The listener is read at tap time, so it may be set after
 * construction.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.ReClickHelper;

/**
 * 发票设置项
 */

public class InvoiceItemWithPayView extends FrameLayout {
    //发票类型文案
    private TextView invoiceTypeText;

    //整个View的交互文案
    private TextView invoiceChooseText;


    // 发票点击监听
    private InvoiceItemWithPayInterface invoiceListener;

    public InvoiceItemWithPayView(@NonNull Context context) {
        this(context, null);
    }

    public InvoiceItemWithPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceItemWithPayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initClickListener();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_invoice_wity_pay, this);
        invoiceChooseText = findViewById(R.id.tv_invoice_choose);
        // The label is set in code, overriding any text from the layout.
        invoiceChooseText.setText("发票");
        invoiceTypeText = findViewById(R.id.tv_invoice_type);
    }

    private void initClickListener(){
        // The handler is registered on the whole view through ReClickHelper and does nothing until
        // a listener is set.
        ReClickHelper.setOnClickListener(this, view -> {
            if(invoiceListener != null){
                invoiceListener.onInvoiceClick();
            }
        });
    }

    public void setInvoiceItemWithPayInterface(InvoiceItemWithPayInterface invoiceInterface){
        this.invoiceListener = invoiceInterface;
    }

    /**
     * 设置发票展示的类型
     * @param type 0 个人，1 公司，其他 不开发票
     */
    public void setInvoiceType(int type){
        // Types 0 and 1 use the darker color. Any other value, such as -1 or 2, uses the lighter
        // color with the not-invoiced text.
        if(type == 0){
            invoiceTypeText.setTextColor(getResources().getColor(R.color.color_666666));
            invoiceTypeText.setText(R.string.invoice_person);
        }else if(type == 1){
            invoiceTypeText.setTextColor(getResources().getColor(R.color.color_666666));
            invoiceTypeText.setText(R.string.invoice_company);
        }else{
            invoiceTypeText.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            invoiceTypeText.setText(R.string.invoice_not);
        }
    }

    public interface InvoiceItemWithPayInterface{
        void onInvoiceClick();
    }
}
