/*
 * Shows a customer-service guide screen whose text, button label and button target depend on the
 * "enterInter" extra ("1", "2" or "3"), while its title and image come from a POST to
 * CUSTOMER_SERVICE_GUIDE. setLayout binds the views and reads the entry type, setEvent wires the
 * jump button, and setGlobalData sends the request whose success callback calls showGuide. The
 * entry type has to be read before showGuide runs or the button is clicked; until then all three
 * entry checks are false. The lifecycle overrides only wrap the super calls with NBS
 * instrumentation calls.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.apply_refund.RefoundActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.CustomerServiceGuideBean;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 *  客服引导页
 */

@Route(path = "/account/customerService/guide")
@NBSInstrumented
public class CustomerServiceGuideActivity extends TitleBarActivity {


    /**
     * ARouter's injector fills this from the extra of the same name, but setGlobalData reads that
     * extra straight from the Intent instead.
     */
    @Autowired
    String inletWireClassificationId;

    /**
     * Also injected, but the entry checks use enterType, which setLayout reads from the same
     * extra.
     */
    @Autowired
    String enterInter;

    private ImageView guideImage;
    private TextView guideText;
    private TextView jumpButton;

    /**
     * Compared against "1", "2" and "3" by the three entry checks; any other value, null included,
     * matches none of them.
     */
    private String enterType;

    /**
     * Made visible only by showGuide, that is, once a guide response has arrived.
     */
    private View guideLayout;


    /**
     * A retry repeats the whole request, including showing the loading view.
     */
    @Override
    protected void onNetRetry() {
        setGlobalData();
    }

    @Override
    protected void setEvent() {

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                // The button acts by entry type, and only the product branch finishes this screen;
                // for "2" the order list opens with 0 and true, for "3" the refund screen opens,
                // and in both cases the guide stays underneath. An unknown entry type makes the
                // click do nothing.
                if (isProductEntry()) {
                    //产品客服
                    Utils.getRouterUtils().openProductHome(CustomerServiceGuideActivity.this, "");
                    finish();
                } else if(isOrderEntry()) {
                    Utils.getRouterUtils().openOrderList(CustomerServiceGuideActivity.this, 0, true);
                } else if (isRefundEntry()) {
                    RefoundActivity.start(CustomerServiceGuideActivity.this);
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {

        // Both callbacks hide this loading view, so it is never left showing after a response.
        showLoading3();

        BaseParams params = new MelrovelTextParams();
        // If the extra is missing, null is passed to put.
        params.put("inletWireClassificationId", getIntent().getStringExtra("inletWireClassificationId"));

        Net.post(API.CUSTOMER_SERVICE_GUIDE, params, new GsonCallback<CustomerServiceGuideBean>(CustomerServiceGuideBean.class) {
            @Override
            public void onSuccess(CustomerServiceGuideBean customerServiceGuideBean) throws Exception {
                hideLoading();
                // Clears any error view left by an earlier failed attempt before the guide is
                // shown.
                hideNetErrorView();
                showGuide(customerServiceGuideBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                // On failure the guide layout stays hidden and the server's message is shown with
                // the error view.
                showNetErrorView();
                showMessage(byError.getMessage());
            }
        });
    }

    @Override
    protected void setLayout() {

        inflateContent(R.layout.activity_customer_service_guide);

        guideLayout = findViewById(R.id.guideContentLayout);
        guideText = findViewById(R.id.guideText);
        guideImage = findViewById(R.id.guideImage);
        jumpButton = findViewById(R.id.jumpButton);

        // Must run before showGuide or any click, because every entry check reads this field.
        enterType = getIntent().getStringExtra("enterInter");
    }

    private boolean isProductEntry() {
        // Calling equals on the constant makes a null enterType give false instead of throwing.
        return "1".equals(enterType);
    }

    private boolean isOrderEntry() {
        return "2".equals(enterType);
    }

    private boolean isRefundEntry() {
        return "3".equals(enterType);
    }

    /**
     * The title and image come from the response, while the guide text and button label are fixed
     * strings chosen by entry type. A null bean returns early, leaving the layout hidden and the
     * title unchanged. An unknown type such as "4" shows the image but sets both texts to empty
     * strings.
     */
    private void showGuide(CustomerServiceGuideBean customerServiceGuideBean) {

        if (customerServiceGuideBean == null) {
            return;
        }
        //重新设置标题
        setTitle(customerServiceGuideBean.getTitle());

        String guideTextTemp = "";
        String jumpButtonTemp = "";

        // Shown before the entry type is checked, so even an unknown type reveals the layout.
        guideLayout.setVisibility(View.VISIBLE);
        ImageLoaderUtil.displayStretched(customerServiceGuideBean.getImageUrl(),guideImage);

        if (isProductEntry()) {
            guideTextTemp = "您可在商品详情页点击【客服】，即可向对应的商家客服咨询售前问题。";
            jumpButtonTemp = "回到首页";
        } else if(isOrderEntry()) {
            guideTextTemp = "您可在订单详情页点击【客服】，即可向对应的商家客服咨询售后问题。";
            jumpButtonTemp = "查看我的订单";

        } else if (isRefundEntry()) {
            guideTextTemp = "您可在退款/售后受理单页点击【客服】，即可向对应的商家客服咨询退换货问题。";
            jumpButtonTemp = "查看我的退款/售后列表";
        }

        guideText.setText(guideTextTemp);
        jumpButton.setText(jumpButtonTemp);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace starts before super.onCreate, so the base class's setup runs inside it; the
        // other lifecycle overrides likewise bracket their super call with NBS calls.
        NBSTraceEngine.startTracing(CustomerServiceGuideActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CustomerServiceGuideActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CustomerServiceGuideActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CustomerServiceGuideActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CustomerServiceGuideActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CustomerServiceGuideActivity.class.getName());
        super.onStop();
    }
}
