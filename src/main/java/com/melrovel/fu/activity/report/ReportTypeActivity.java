/*
 * Lets the user pick a report type for the item identified by mSuid. setLayout finds the views,
 * then setGlobalData reads "suId" and calls loadReportTypes; a successful response is stored in
 * reportBean and rendered by onDataRefresh. Depending on canReport, the screen shows either the
 * type list or a no-report layout. The rule link opens ReportRuleActivity with the explanation
 * text, and picking a type opens ReportActivty with request code 100; an OK result from it closes
 * this screen too.
 */
package com.melrovel.fu.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ReportTypeBean.ReportTypeList;
import com.melrovel.helper.BYPageJumpHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
@Route(path = "/product/report/typeList")
public class ReportTypeActivity extends TitleBarActivity {

    /**
     * Shown when canReport is anything but "0", with noReportLayout shown in the opposite case, so
     * exactly one of the two is visible after a refresh.
     */
    private View reportLayout;
    private View noReportLayout;

    private ListView listView;
    private TextView ruleLink;

    private CommonAdapter<ReportTypeList> adapter;

    /**
     * Null until the first successful load; while it is null, onDataRefresh and the rule link do
     * nothing.
     */
    private com.melrovel.fu.domain.ReportTypeBean reportBean;
    public String mSuid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed to ReportActivty.launch on an item click, so a successful
        // report also closes this list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            BYPageJumpHelper.finishActivity(this);
        }
    }

    /**
     * Fetches report types for mSuid, tagged with getTag(). On success it stores the bean, hides
     * the error view, renders through onDataRefresh and hides the loading view. On failure it
     * shows the error and the network error view, from which onNetRetry calls this method again.
     */
    private void loadReportTypes() {
        showLoading3();

        NetApi.getReportTypesBySuId(new GsonCallback<com.melrovel.fu.domain.ReportTypeBean>(com.melrovel.fu.domain.ReportTypeBean.class) {
            @Override
            public void onSuccess(com.melrovel.fu.domain.ReportTypeBean reportTypeBean) throws Exception {
                reportBean = reportTypeBean;
                hideNetErrorView();
                onDataRefresh();
                hideLoading();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
                showNetErrorView();
            }
        }, mSuid, getTag());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadReportTypes();
    }

    private void initAdapter() {
        // The adapter is bound to the bean's reportTypeList instance, so reportBean must be
        // non-null when this runs.
        adapter = new CommonAdapter<ReportTypeList>(this, R.layout.item_report_type, reportBean.reportTypeList) {
            @Override
            public void freshViews(ViewHolder holder, int position, ReportTypeList item) {
                holder.getTextView(R.id.txtName).setText(item.typeName);
            }
        };
    }

    @Override
    public void onDataRefresh() {
        if (reportBean == null) {
            return;
        }
        // Only the exact string "0" hides the list; null or any other canReport value, say "1",
        // shows reportLayout.
        if ("0".equals(reportBean.canReport)) {
            noReportLayout.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.GONE);
        } else {
            noReportLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.VISIBLE);

            // The first response that shows the list creates the adapter and attaches it; later
            // refreshes only notify it.
            if (adapter == null) {
                initAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setEvent() {
        ruleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Before the first load succeeds there is no explanation text, so taps on the rule
                // link are ignored.
                if (reportBean != null) {
                    ReportRuleActivity.start(ReportTypeActivity.this, reportBean.reportExplain);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Rows exist only after initAdapter has run, and that requires reportBean, so
                // reportBean is non-null here.
                ReportTypeList typeList = (ReportTypeList) adapter.getItem(position);
                ReportActivty.launch(ReportTypeActivity.this, mSuid, reportBean.reportProductName, typeList.type, typeList.typeName, 100);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // mSuid is read again here so it is set even without ARouter injection, before
        // loadReportTypes sends it.
        mSuid = getIntent().getStringExtra("suId");
        loadReportTypes();
    }

    @Override
    protected void setLayout() {
        setTitle("选择举报类型");
        // The views found below come from this layout, and setEvent and onDataRefresh dereference
        // them, so both must run after this.
        inflateContent(R.layout.activity_report_type);
        reportLayout = findViewById(R.id.layoutReportType);
        noReportLayout = findViewById(R.id.layoutNoReport);
        listView = (ListView) findViewById(R.id.listView);
        ruleLink = (TextView) findViewById(R.id.txtRule);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ReportTypeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReportTypeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReportTypeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReportTypeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ReportTypeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReportTypeActivity.class.getName());
        super.onStop();
    }
}
