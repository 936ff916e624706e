package com.melrovel.fu.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.about.AboutUsItemBean;
import com.melrovel.fu.model.about.AboutUsModel;
import com.melrovel.fu.view.about.AboutItemView;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 关于我们页面
 */
@NBSInstrumented
public class BYAboutActivity extends TitleBarActivity {

    private LinearLayout containerLayout;
    private ImageView sloganView;
    private TextView copyrightView;

    @Override
    protected void setLayout() {
        // Content is inflated through the title-bar base class, so the views below can be looked
        // up only after this call.
        inflateContent(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.personal_about_title);
        containerLayout = findViewById(R.id.ll_container);
        sloganView = findViewById(R.id.iv_slogan);
        copyrightView = findViewById(R.id.tv_copyright);
        titleBar.getmTxtTitle().setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        loadAboutData();
    }

    private void loadAboutData() {
        // The loading state shown here is hidden in both callbacks, so every response path clears
        // it.
        showLoading3();
        NetApi.requestAboutUsInfo(new GsonCallback2<AboutUsModel>(AboutUsModel.class) {
            @Override
            public void onSuccess(AboutUsModel model) throws Exception {
                hideLoading();
                hideNetErrorView();
                // A null body is handled like a failed request: the error view is shown and
                // nothing is bound.
                if (model == null) {
                    showNetErrorView();
                    return;
                }
                copyrightView.setText(model.copyright);
                GlideUtil.loadImage(BYAboutActivity.this, model.slogan, sloganView);
                // Clearing first keeps a reload or retry from adding a second copy of the rows.
                containerLayout.removeAllViews();
                if (model.list != null && !model.list.isEmpty()) {
                    int size = model.list.size();
                    for (int i = 0; i < size; i++) {
                        final AboutItemView itemView = new AboutItemView(BYAboutActivity.this);
                        final AboutUsItemBean bean = model.list.get(i);
                        itemView.setData(bean);
                        // Only the last row hides its divider; with three items, rows 0 and 1 keep
                        // it and row 2 drops it.
                        if (i == size - 1) {
                            itemView.setDividerVisible(View.GONE);
                        }
                        containerLayout.addView(itemView);
                        // The lambda needs a final copy of the loop counter. The report then
                        // carries the zero-based row, for example num=0 for the first row,
                        // followed by the row's content as its title.
                        final int index = i;
                        itemView.setOnClickListener(v -> {
                            Utils.getRouterUtils().openUrl(BYAboutActivity.this, bean.router);
                            UBReportUtils.reportEvent("gywm_list", String.format("num=%d&title=%s", index, bean.content), BYAboutActivity.this);
                        });
                    }
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                // A failure hides the loading state, shows the retry view and toasts the error
                // message.
                hideLoading();
                showNetErrorView();
                showMessage(e.getMessage());
            }
        }, getTag());
    }

    @Override
    protected void onNetRetry() {
        // Runs the base retry handling first, then sends the same request as the first load.
        super.onNetRetry();
        loadAboutData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYAboutActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYAboutActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYAboutActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYAboutActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYAboutActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYAboutActivity.class.getName());
        super.onStop();
    }
}
