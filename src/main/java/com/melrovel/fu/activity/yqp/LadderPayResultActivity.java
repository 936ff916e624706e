/*
 * Ladder group-buy detail screen shown after payment, built on LadderGroupDetailBaseActivity.
 * setLayout injects fromType, orderId and errorCode from the intent, then picks the title and,
 * when fromType is "1", swaps the back button for a right-hand button that leaves through
 * onBackPressed. getErrorCode and getFromType feed the base class's detail request and its choice
 * to show the product feed, and showHeader builds a LadderPayResultHeaderView that also receives
 * the error code. Leaving the screen posts an order refresh event carrying the decoded order id.
 */
package com.melrovel.fu.activity.yqp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.activity.yqp.view.LadderPayResultHeaderView;
import com.melrovel.fu.activity.yqp.view.YqpLadderCountDownView;
import com.melrovel.fu.model.yqp.LadderGroupDetailModel;
import com.melrovel.utils.Util;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/product/ladderGroup/payResult")
@NBSInstrumented
public class LadderPayResultActivity extends LadderGroupDetailBaseActivity {

    /**
     * Set only by ARouter.inject in setLayout; null before that or when the intent lacks the
     * extra.
     */
    String errorCode;
    String fromType;
    String orderId;
    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    protected void showHeader(LadderGroupDetailModel groupDetail){


        // The previous header is removed before a new one is added, so reloads don't stack
        // headers.
        if(headerView != null){
            listView.removeHeaderView(headerView);
        }
        headerView = new LadderPayResultHeaderView(this);

        // The header gets the error code before its data is set.
        headerView.setErrorCode(errorCode);
        headerView.setOnCountDownFinishListener(new YqpLadderCountDownView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                loadGroupDetail();
            }
        });

        headerView.setData(groupDetail);

        listView.addHeaderView(headerView);
    }

    @Override
    protected void setGlobalData() {
        super.setGlobalData();
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        ARouter.getInstance().inject(this);
        // fromType is compared with "1" as a string, so null or any other value gets the detail
        // title and keeps the back button.
        if("1".equals(fromType)){
            setTitle("支付成功");
        }else{
            setTitle("拼团详情");
        }


        if("1".equals(fromType)){
            getTitleBar().hideBackButton();
            getTitleBar().setRightBtnText("完成");
            getTitleBar().setRightBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Leaving through onBackPressed makes this button post the same order refresh
                    // event as the back key.
                    LadderPayResultActivity.this.onBackPressed();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * A non-empty value is sent as errCode and makes the base class load the product feed after
     * the detail.
     */
    @Override
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Only "1" adds fromType to the base detail request.
     */
    @Override
    public String getFromType() {
        return fromType;
    }

    @Override
    public void onBackPressed() {
        // orderId is held Base64-encoded, so it is decoded before going into the event.
        String rawOrderId = Util.decodeBase64(orderId);
        // 刷新订单列表的页面
        EventBusUtil.post(new OrderRefreshModel(rawOrderId, 1));

        // The event is posted before super.onBackPressed, so it goes out before the screen closes.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base setup is covered.
        NBSTraceEngine.startTracing(LadderPayResultActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LadderPayResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LadderPayResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LadderPayResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LadderPayResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LadderPayResultActivity.class.getName());
        super.onStop();
    }
}
