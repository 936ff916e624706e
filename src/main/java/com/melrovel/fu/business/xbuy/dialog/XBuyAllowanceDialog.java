/*
 * Deduction popup built from an XBuyDeductionInfoBean: a title with an optional highlighted
 * substring, scrollable intro text and one item view per deduction entry. showAllowance stores the
 * bean and the source type and then calls show. show returns early without data, shows the window
 * (views are created on first show) and only then fills them. Items with status "0" open their own
 * link on tap. The source type decides which confirm button appears and whether tracking runs.
 */
package com.melrovel.fu.business.xbuy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.XBuyDeductionInfoBean;
import com.melrovel.fu.business.xbuy.bean.XBuyDeductionItemBean;
import com.melrovel.fu.business.xbuy.view.XBuyAllowanceDialogAllowanceItemView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * 抵扣红包对话框
 */
public class XBuyAllowanceDialog extends Dialog {

    private Context context;
    private XBuyDeductionInfoBean info;
    private TextView titleView;
    private TextView introduceView;
    private LinearLayout allowanceLayout;
    private TextView knowTextView;
    private View.OnClickListener confirmListener;
    /**
     * Set by showAllowance and -1 until then; 2 turns on tracking, and 1 and 3 select the text
     * confirm button.
     */
    private int sourceType = -1;
    private View titleLayout;
    private ImageView knowImageView;

    public XBuyAllowanceDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    private void initViews(){
        titleLayout = findViewById(R.id.llXBuyDeductionDialogTitle);
        titleView = findViewById(R.id.tvXBuyDeductionDialogTitle);
        introduceView = findViewById(R.id.tvXBuyDeductionDialogIntroduce);
        allowanceLayout = findViewById(R.id.llXBuyDeductionDialogAllowance);
        knowTextView = findViewById(R.id.tvBtnKnow);
        knowImageView = findViewById(R.id.ivBtnKnow);
    }

    private void bindListeners(){
        // Both confirm buttons dismiss first and then call the confirm listener.
        knowImageView.setOnClickListener(v->{
            dismiss();
            if (confirmListener != null){
                confirmListener.onClick(v);
            }
        });
        knowTextView.setOnClickListener(v->{
            dismiss();
            if (confirmListener != null){
                confirmListener.onClick(v);
            }
        });
    }

    private void fillData(){
        // Guards direct calls; show already refuses to appear without data.
        if (info == null){
            return;
        }
        if (TextUtils.isEmpty(info.title)){
            titleLayout.setVisibility(View.GONE);
        }else {
            titleLayout.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(info.title);
            // Only the first occurrence of titleParam is colored; for example title "Get 5 off"
            // with param "5" gives a span from 4 to 5.
            if (!TextUtils.isEmpty(info.titleParam) && info.title.contains(info.titleParam)){
                int start = info.title.indexOf(info.titleParam);
                int end = start + info.titleParam.length();
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5750")),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(ss);
        }

        if (TextUtils.isEmpty(info.introduce)){
            introduceView.setVisibility(View.GONE);
        }else {
            introduceView.setVisibility(View.VISIBLE);
            introduceView.setText(info.introduce);
            // Lets the intro text scroll inside its view when it overflows.
            introduceView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // Cleared first so that a later show with new data does not append to the old items.
        allowanceLayout.removeAllViews();
        GradientDrawable drawable = new GradientDrawable();
        // A 1-pixel-wide, 10dp-high empty drawable serves as vertical spacing, drawn only between
        // items and not at the ends.
        drawable.setSize(1, ConvertUtils.dp2px(10.0f));
        allowanceLayout.setDividerDrawable(drawable);
        allowanceLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        for(XBuyDeductionItemBean itemBean : info.list){
            XBuyAllowanceDialogAllowanceItemView itemView = new XBuyAllowanceDialogAllowanceItemView(getContext());
            itemView.setData(itemBean);
            allowanceLayout.addView(itemView);
            // Only status "0" items are clickable; the others just display.
            if ("0".equals(itemBean.allowanceStatus)) {
                itemView.setOnClickListener(v -> {
                    // context is cast to Activity, so the dialog must be built with an Activity
                    // context.
                    Utils.getRouterUtils().openUrl((Activity) context,itemBean.routerUrl);
                    if (sourceType == 2) {
                        Utils.getBiUtils().getUbUtils().trackUbUrgent("xbuy_orderfinfinish_sucwin_use", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    }
                });
            }
        }
        // Source types 1 and 3 show the text button; any other value, -1 included, shows the image
        // button.
        if (sourceType == 1 || sourceType == 3){
            knowTextView.setVisibility(View.VISIBLE);
            knowImageView.setVisibility(View.GONE);
        }else {
            knowTextView.setVisibility(View.GONE);
            knowImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xbuy_allowance);
        // Outside taps close this dialog, and the back key also cancels it by default.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Views are looked up here, so fillData and the listeners only work after the first show.
        initViews();
        bindListeners();
        ScrollingMovementMethod.getInstance();
    }

    @Override
    public void show() {
        if (info == null) {
            return;
        }
        // super.show runs onCreate on first use; fillData has to follow it, or the views are still
        // null.
        super.show();
        if (sourceType == 2) {
            // Exposure params are uploaded only for source type 2.
            Utils.getBiUtils().getExpUtils().uploadParams(context instanceof IBiParamSource ? (IBiParamSource) context : null, info.expRouterUrl);
        }
        fillData();
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener){
        this.confirmListener = onConfirmListener;
    }

    public void showAllowance(XBuyDeductionInfoBean deductionInfoBean,int sourceType){
        // A null bean is ignored and leaves the previous data and source type in place.
        if (deductionInfoBean == null){
            return;
        }
        this.info = deductionInfoBean;
        this.sourceType = sourceType;
        show();
    }
}
