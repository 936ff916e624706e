/*
 * Shows a centered, transparent dialog that tells the user about a pending X-Buy payment, filled
 * from one notice bean. Callers go through showNotice, which stores the bean and then calls
 * show(); show refuses to open without a bean, uploads exposure parameters, and binds text and
 * background once the views exist. The two buttons report a click event. One only closes the
 * dialog, while the other opens the notice's router URL and finishes the hosting Activity.
 */
package com.melrovel.fu.business.xbuy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.XBuyPayNoticeInfoBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

public class XBuyPayNoticeDialog extends Dialog {
    private Context context;

    private View contentLayout;
    private TextView titleView;
    private TextView descView;
    private TextView payButton;
    private TextView abortButton;

    /**
     * Set only through showNotice. While it is null, show() does nothing and bindData returns
     * early.
     */
    private XBuyPayNoticeInfoBean noticeInfo;

    public XBuyPayNoticeDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    private void initViews() {
        contentLayout = findViewById(R.id.llXbuyPayNoticeDialog);
        titleView = (TextView) findViewById(R.id.tvXBuyPayNoticeDialogTitle);
        descView = (TextView) findViewById(R.id.tvXBuyPayNoticeDialogDesc);
        payButton = (TextView) findViewById(R.id.tvXBuyPayNoticeDialogPayBtn);
        abortButton = (TextView) findViewById(R.id.tvXBuyPayNoticeDialogAbortBtn);
    }

    private void setListeners() {
        // Reports the event and only closes the dialog, leaving the current screen as it is.
        payButton.setOnClickListener(view -> {
            UBReportUtils.reportEventWithSource("xbuy_orderfinfinish_win_buy", "", getContext());
            dismiss();
        });
        abortButton.setOnClickListener(view -> {
            UBReportUtils.reportEventWithSource("xbuy_orderfinfinish_win_giveup", "", getContext());
            // Casts the context to Activity, so the dialog must be built with an Activity context.
            // The target URL is opened before the dialog closes and the Activity finishes.
            Utils.getRouterUtils().openUrl((Activity) context, noticeInfo.routerUrl);
            dismiss();
            ((Activity) context).finish();
        });
    }

    private void bindData() {
        XBuyPayNoticeInfoBean data = noticeInfo;
        if (data == null) {
            return;
        }
        BYImageLoaderUtil.setBackgroundImage(context, data.dialogBgImg, contentLayout);
        // A title or description with no text is hidden with GONE rather than shown empty, so the
        // layout collapses around the other view.
        if (TextUtils.isEmpty(noticeInfo.allowanceStr)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(noticeInfo.allowanceStr);
        }

        if (TextUtils.isEmpty(noticeInfo.tipsStr)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(noticeInfo.tipsStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xbuy_pay_notice);
        // A touch outside closes the dialog without either button's report being sent.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        initViews();
        setListeners();
        ScrollingMovementMethod.getInstance();
    }

    @Override
    public void show() {
        if (this.noticeInfo == null) {
            return;
        }
        // Dialog.show() runs onCreate on the first call, and onCreate is where initViews finds the
        // views, so bindData has to run after this line.
        super.show();
        // The context is passed as the statistics source only when it implements IBiParamSource;
        // otherwise null is passed.
        Utils.getBiUtils().getExpUtils().uploadParams((IBiParamSource) (this.context instanceof IBiParamSource ? this.context : null),noticeInfo.expRouterUrl);
        bindData();
    }

    private void setNoticeInfo(XBuyPayNoticeInfoBean noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    /**
     * Null input is ignored and leaves any earlier notice in place.
     */
    public void showNotice(XBuyPayNoticeInfoBean inNotice) {
        if (inNotice == null) {
            return;
        }
        setNoticeInfo(inNotice);
        show();
    }
}
