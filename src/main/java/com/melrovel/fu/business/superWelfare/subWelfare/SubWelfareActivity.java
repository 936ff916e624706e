/*
 * Order-confirmation screen for a paid welfare package. setLayout finds the views and creates the
 * pay presenter. setEvent, which relies on those views, registers with EventBus. setGlobalData
 * posts the page-info request, and the response is stored in pageInfo and rendered by the bind
 * methods. The order button first passes the protocol check, then asks the presenter whether the
 * user may buy. onCouldBuy then opens PaymentMethodDialog, the chosen pay type creates an order
 * through the presenter, and startPay launches the shared pay screen. The pay result comes back as
 * an EventBus event that either closes this screen or shows a failure dialog.
 */
package com.melrovel.fu.business.superWelfare.subWelfare;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
import com.melrovel.fu.business.superWelfare.subWelfare.bean.SubWelfarePageInfoBean;
import com.melrovel.fu.business.superWelfare.subWelfare.bean.SubWelfarePayResultBean;
import com.melrovel.fu.business.superWelfare.subWelfare.subselfarepay.SubWelfarePayContract;
import com.melrovel.fu.business.superWelfare.subWelfare.subselfarepay.SubWelfarePayPresenter;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 超值权益 - 确认订单
 */

@Route(path = "/market/welfare/subWelfare")
@NBSInstrumented
public class SubWelfareActivity extends TitleBarActivity implements View.OnClickListener, SubWelfarePayContract.IView {

    private TextView headTitleView;
    private TextView headSubtitleView;
    private TextView headContentView;

    private TextView welfareTitleView;

    private ViewGroup deductionLayout;
    private TextView deductionLabelView;
    private TextView deductionTitleView;
    private TextView deductionContentView;
    /**
     * Horizontal strip of deduction amounts, fed by deductionsAdapter.
     */
    private RecyclerView deductionsRecycler;

    private ViewGroup cashBackLayout;
    private TextView cashBackLabelView;
    private TextView cashBackTitleView;
    private TextView cashBackCardNumView;
    private TextView cashBackContentView;

    /**
     * Protocol row container; its visibility follows the server's showProtocol flag.
     */
    private ViewGroup protocolLayout;
    private CheckBox protocolCheckBox;

    /**
     * Only the button's text is set here; clicks are handled by its parent layout.
     */
    private TextView orderButtonView;

    /**
     * Null until the first successful load. Click handlers and the payment callback check it for
     * null before reading it.
     */
    private SubWelfarePageInfoBean pageInfo;
    private SubWelfareDeductionsAdapter deductionsAdapter;
    private SubWelfarePayPresenter payPresenter;
    /**
     * Replaced on each showPaymentMethodDialog call and kept so the pay-result event can cancel
     * the dialog that is showing.
     */
    private PaymentMethodDialog paymentDialog;

    @Override
    protected void setEvent() {
        // Pairs with the guarded unregister in onDestroy. Without this registration, pay-result
        // events never reach this screen.
        EventBus.getDefault().register(this);

        // Only reports toggles to analytics, as check=1 or check=0; the order button reads the box
        // state directly.
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> Utils.getBiUtils().getUbUtils().trackUb(
                "dyfl_bill.event_terms_check_button",
                "check="+(isChecked ? "1" : "0"),
                SubWelfareActivity.this));
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_sub_welfare);

        headTitleView = findViewById(R.id.tv_head_title_sub_welfare);
        headSubtitleView = findViewById(R.id.tv_head_subtitle_sub_welfare);
        headContentView = findViewById(R.id.tv_head_content_sub_welfare);
        findViewById(R.id.tv_head_rule_sub_welfare).setOnClickListener(this);

        welfareTitleView = findViewById(R.id.tv_welfare_title_sub_welfare);

        deductionLayout = findViewById(R.id.layout_deduction_sub_welfare);
        deductionLabelView = findViewById(R.id.tv_deduction_label_sub_welfare);
        deductionTitleView = findViewById(R.id.tv_deduction_title_sub_welfare);
        deductionContentView = findViewById(R.id.tv_deduction_content_sub_welfare);
        deductionsRecycler = findViewById(R.id.rv_deductions_title_sub_welfare);
        // An anonymous subclass sets horizontal orientation in an instance initializer, so the
        // amounts scroll sideways.
        deductionsRecycler.setLayoutManager(new LinearLayoutManager(this) {{
            setOrientation(LinearLayoutManager.HORIZONTAL);
        }});
        // One adapter serves the whole screen and keeps the amounts across loads.
        deductionsAdapter = new SubWelfareDeductionsAdapter();
        deductionsRecycler.setAdapter(deductionsAdapter);
        deductionsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Overwrites the offsets with a 15dp gap to the right of every item, including the
                // last.
                outRect.set(0, 0, BYSystemHelper.dp2px(SubWelfareActivity.this, 15), 0);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Only delegates; nothing extra is drawn.
                super.onDraw(c, parent, state);
            }
        });

        cashBackLayout = findViewById(R.id.layout_cash_back_sub_welfare);
        cashBackLabelView = findViewById(R.id.tv_cash_back_label_sub_welfare);
        cashBackTitleView = findViewById(R.id.tv_cash_back_title_sub_welfare);
        cashBackCardNumView = findViewById(R.id.tv_cash_back_card_num_sub_welfare);
        cashBackContentView = findViewById(R.id.tv_cash_back_content_sub_welfare);

        protocolLayout = findViewById(R.id.layout_protocol_sub_welfare);
        protocolCheckBox = findViewById(R.id.cb_agree_protocol_sub_welfare);
        // Tapping the protocol text opens its link, while the check box itself only reports to
        // analytics.
        findViewById(R.id.tv_protocol_sub_welfare).setOnClickListener(this);

        findViewById(R.id.layout_order_sub_welfare).setOnClickListener(this);
        orderButtonView = findViewById(R.id.tv_order_sub_welfare);

        // The presenter is created while the layout is set up, before the user can tap the order
        // button.
        initPresenter();
    }

    @Override
    protected void setGlobalData() {
        loadPageInfo();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Throttled repeats return early but still call the exit hook, keeping enter and exit
        // paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.layout_order_sub_welfare:
                // The tap is tracked before the checks, so it is counted even when the order is
                // blocked.
                Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_main_button", null, this);
                // No page data yet, because loading is still running or failed, so there is
                // nothing to buy.
                if (null == pageInfo) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The box must be ticked only when the server sends showProtocol "1". Any other
                // value, or a missing bottom section, skips this check.
                if (null != pageInfo.bottom && "1".equals(pageInfo.bottom.showProtocol)
                        && !protocolCheckBox.isChecked()) {
                    showMessage("请先阅读并勾选用户协议");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (null != payPresenter) {
                    // Only checks eligibility. The presenter answers through onCouldBuy, which
                    // opens the payment dialog.
                    payPresenter.checkCouldBuyWelfare();
                }
                break;
            case R.id.tv_head_rule_sub_welfare:
                // Ignores the tap when no rule link was delivered.
                if (null == pageInfo || null == pageInfo.head
                        || TextUtils.isEmpty(pageInfo.head.ruleRouterUrl)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Here the tap is tracked after the link opens, unlike the order button, which
                // tracks before its checks.
                Utils.getRouterUtils().openUrl(this, pageInfo.head.ruleRouterUrl);
                Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_rule_button", null, this);
                break;
            case R.id.tv_protocol_sub_welfare:
                if (null == pageInfo || null == pageInfo.bottom
                        || TextUtils.isEmpty(pageInfo.bottom.protocolRouterUrl)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Utils.getRouterUtils().openUrl(this, pageInfo.bottom.protocolRouterUrl);
                Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_terms_button", null, this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // A retry simply repeats the page request.
        loadPageInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so teardown runs the same way whether or not this screen is still
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the dialog and finish calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SubWelfarePayResultBean resultBean) {
        // Closes the payment dialog first, so it neither stays open behind the failure dialog nor
        // lingers when the screen finishes.
        if (null != paymentDialog && paymentDialog.isShowing()) {
            paymentDialog.cancel();
        }
        // Success ends the screen. Any other result keeps it open and shows WelfarePayFailDialog.
        if (resultBean.isSuccess()) {
            finish();
        } else {
            showPayFailDialog();
        }
    }

    @Override
    public void showLoading() {
        // Uses the same loading style as the page request.
        showLoading3();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onCouldBuy() {
        // Reached once the presenter has approved the purchase, and leads to choosing a payment
        // method.
        showPaymentMethodDialog();
    }

    @Override
    public void startPay(String orderId, String batchId, boolean isVirtual, int payType) {
        // The callee takes the arguments in a different order: orderId, isVirtual, batchId,
        // payType.
        ByCommonPayActivity.startVirtualPayActivity(this, orderId, isVirtual, batchId, payType);
    }

    private void showPaymentMethodDialog() {
        // A new dialog is built each time, so its method always starts at the default code 2.
        paymentDialog = new PaymentMethodDialog(this);
        paymentDialog.setConfirmListener(payType -> {
            // Ignores the confirm tap if the page data or its welfare block is missing. The batch
            // id and price come from the loaded page, and the pay type comes from the dialog.
            if (null != payPresenter && null != pageInfo && null != pageInfo.welfare) {
                payPresenter.createOrder(
                        payType,
                        pageInfo.welfare.virtualCardBatchId,
                        pageInfo.welfare.cardPrice);
            }
        });
        paymentDialog.show();
    }

    private void showPayFailDialog() {
        new WelfarePayFailDialog(this).show();
    }

    private void loadPageInfo() {
        // The loading view goes up before the post; onSuccess takes it down.
        showLoading3();
        // Sends a TextSignParams with no fields added, parses the reply into
        // SubWelfarePageInfoBean and tags the request with getNetTag().
        Net.postWithTag(API.subWelfarePageInfo, new TextSignParams(),
                new GsonCallback2<SubWelfarePageInfoBean>(SubWelfarePageInfoBean.class) {
                    @Override
                    public void onSuccess(SubWelfarePageInfoBean subWelfarePageInfoBean) throws Exception {
                        hideLoading();
                        // A null body is handled like a failure: the error view shows and pageInfo
                        // keeps whatever it held before.
                        if (null == subWelfarePageInfoBean) {
                            showNetErrorView();
                        } else {
                            hideNetErrorView();
                            // Stored before refreshPage, because every bind method reads pageInfo.
                            pageInfo = subWelfarePageInfoBean;
                            refreshPage();
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        showError(byError);
                        // Shows the error message, then the error view; any earlier pageInfo stays
                        // in place.
                        showNetErrorView();
                    }
                }, getNetTag());
    }

    private void refreshPage() {
        // Each bind step returns early when its own section is null, so a partial response fills
        // only the sections it contains.
        bindHeadInfo();

        bindWelfareInfo();

        bindBottomInfo();
    }

    private void initPresenter() {
        // This activity is passed as both arguments; it implements the presenter's view interface,
        // which receives onCouldBuy and startPay.
        payPresenter = new SubWelfarePayPresenter(this, this);
    }

    private void bindHeadInfo() {
        if (null == pageInfo.head) return;
        // The title bar text also comes from the head section.
        getTitleBar().setTitle(pageInfo.head.pageTitle);
        headTitleView.setText(pageInfo.head.mainTitle);
        headSubtitleView.setText(pageInfo.head.subTitle);
        headContentView.setText(pageInfo.head.topLine);
    }

    private void bindWelfareInfo() {
        if (null == pageInfo.welfare) return;

        // A missing or empty title falls back to a fixed default line.
        welfareTitleView.setText(TextUtils.isEmpty(pageInfo.welfare.title)
                ? "本次认证后可免费获赠额外福利"
                : pageInfo.welfare.title);

        // Hidden when the section is absent or isShow is "0". Any other isShow value, including
        // null, shows it.
        if (null == pageInfo.welfare.deductionInfo || "0".equals(pageInfo.welfare.deductionInfo.isShow)) {
            deductionLayout.setVisibility(View.GONE);
        } else {
            deductionLayout.setVisibility(View.VISIBLE);
            deductionLabelView.setText(pageInfo.welfare.deductionInfo.label);
            deductionTitleView.setText(pageInfo.welfare.deductionInfo.title);
            deductionContentView.setText(pageInfo.welfare.deductionInfo.content);
            // Appends to what the adapter already holds instead of replacing it.
            deductionsAdapter.addDeductions(pageInfo.welfare.deductionInfo.amount);
        }

        // Uses the same show rule as the deduction block: hidden only when the section is absent
        // or isShow is "0".
        if (null == pageInfo.welfare.cashBackInfo || "0".equals(pageInfo.welfare.cashBackInfo.isShow)) {
            cashBackLayout.setVisibility(View.GONE);
        } else {
            cashBackLayout.setVisibility(View.VISIBLE);
            cashBackLabelView.setText(pageInfo.welfare.cashBackInfo.label);
            cashBackTitleView.setText(pageInfo.welfare.cashBackInfo.title);
            // String concatenation appends the unit 张 to cardNum; for example, 3 becomes "3张".
            cashBackCardNumView.setText(pageInfo.welfare.cashBackInfo.cardNum + "张");
            cashBackContentView.setText(pageInfo.welfare.cashBackInfo.content);
        }
    }

    private void bindBottomInfo() {
        if (null == pageInfo.bottom) return;
        // The protocol row shows only for showProtocol "1", the same test onClick applies before
        // ordering.
        protocolLayout.setVisibility("1".equals(pageInfo.bottom.showProtocol) ? View.VISIBLE : View.GONE);
        // An empty button text falls back to a default label.
        orderButtonView.setText(TextUtils.isEmpty(pageInfo.bottom.btnContent)
                ? "立享超值特权"
                : pageInfo.bottom.btnContent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end hook runs after it, so the base class
        // setup falls inside the measured span.
        NBSTraceEngine.startTracing(SubWelfareActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SubWelfareActivity.class.getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onRestart() {
        // The begin and end hooks bracket super, so the framework's restart work is measured.
        NBSAppInstrumentation.activityRestartBeginIns(SubWelfareActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the state monitor before super runs, then marks the end.
        NBSApplicationStateMonitor.getInstance().activityStarted(SubWelfareActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SubWelfareActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super, and no end hook follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(SubWelfareActivity.class.getName());
        super.onStop();
    }
}
