/*
 * Shows a page of rule document entries for the ruleId passed through ARouter. setGlobalData
 * injects ruleId and starts loadItems, which requests the rule detail. On success it sets the
 * title and fills the container with one AboutItemView per entry, and a click opens the entry's
 * router URL and reports an event. A failed or null response shows the network error view, whose
 * retry calls loadItems again. The lifecycle overrides wrap each super call with NBS
 * instrumentation hooks.
 */
package com.melrovel.fu.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.about.AboutUsItemBean;
import com.melrovel.fu.model.about.AboutUsSecondLayerModel;
import com.melrovel.fu.view.about.AboutItemView;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 关于我们二级页面
 */
@Route(path = "/info/aboutUs/secondlayer")
@NBSInstrumented
public class AboutUsSecondLayerActivity extends TitleBarActivity {

    /**
     * Filled only in onSuccess, and emptied there before each rebuild.
     */
    private LinearLayout container;

    @Autowired
    String ruleId;//规则文档id

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_about_us_second);
        container = (LinearLayout) findViewById(R.id.ll_container);
        titleBar.getmTxtTitle().setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        // Must run before loadItems because it sets ruleId from the intent. Without it the request
        // goes out with a null id.
        ARouter.getInstance().inject(this);

        loadItems();
    }

    private void loadItems() {
        // Both callbacks hide this loading view before doing anything else.
        showLoading3();
        NetApi.getRuleDetail(ruleId, new GsonCallback2<AboutUsSecondLayerModel>
                (AboutUsSecondLayerModel.class) {

            @Override
            public void onSuccess(AboutUsSecondLayerModel data) throws Exception {
                hideLoading();
                hideNetErrorView();
                if (data == null) {
                    showNetErrorView();
                    return;
                }
                // The title is set before the list check, so a response with an empty or null list
                // shows the title over an empty container.
                setTitle(data.title);
                //移除所有的itemView
                container.removeAllViews();

                List<AboutUsItemBean> list = data.list;
                if (list == null||list.isEmpty()) {
                    return;
                }
                int size = data.list.size();
                for (int i = 0; i < size; i++) {
                    AboutItemView itemView = new AboutItemView(AboutUsSecondLayerActivity.this);
                    final AboutUsItemBean aboutUsItemBean = data.list.get(i);
                    itemView.setData(aboutUsItemBean);

                    // Hides the divider on the last entry only; with three entries, only index 2
                    // has none.
                    if (i == size-1){
                        itemView.setDividerVisible(View.GONE);
                    }
                    container.addView(itemView);

                    // The loop counter keeps changing, so its value is copied for the click
                    // lambda. finalI is zero-based, so the second entry reports num=1.
                    final int finalI = i;
                    itemView.setOnClickListener(v -> {
                        Utils.getRouterUtils().openUrl(AboutUsSecondLayerActivity.this,aboutUsItemBean.router);
                        UBReportUtils.reportEvent("gywm2_list",String.format("num=%d&title=%s", finalI,aboutUsItemBean.content),AboutUsSecondLayerActivity.this);
                    });
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // Shows the error view, from which onNetRetry reloads, along with the error's
                // message.
                showNetErrorView();
                showMessage(error.getMessage());
            }
        }, getTag());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns follows it, so the base
        // class's creation work falls inside the measured span.
        NBSTraceEngine.startTracing(AboutUsSecondLayerActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AboutUsSecondLayerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AboutUsSecondLayerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AboutUsSecondLayerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AboutUsSecondLayerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AboutUsSecondLayerActivity.class.getName());
        super.onStop();
    }
}
