/*
 * Shows a block of report rule text under a fixed title. start() puts the text into the intent as
 * "reportRule". setLayout builds a padded TextView inside a ScrollView, and setGlobalData reads
 * the extra back and displays it. The lifecycle overrides only wrap each superclass call in NBS
 * instrumentation hooks, with begin hooks before the super call and end hooks after it.
 */
package com.melrovel.fu.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ReportRuleActivity extends TitleBarActivity {

    /**
     * This field is public so ARouter's injector can assign it. setGlobalData overwrites it with
     * the same intent extra, so it holds the rule text whether or not injection ran.
     */
    public String reportRule;

    private TextView ruleText;

    /**
     * Builds an explicit intent under the key that both setGlobalData and the ARouter injector
     * read. A null rule is stored as a null extra and read back as null.
     */
    public static void start(Context context, String rule) {
        Intent intent = new Intent(context, ReportRuleActivity.class);
        intent.putExtra("reportRule", rule);
        context.startActivity(intent);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        reportRule = getIntent().getStringExtra("reportRule");
        // ruleText is only created in setLayout, so calling this before setLayout has run throws
        // NullPointerException.
        ruleText.setText(reportRule);
    }

    @Override
    protected void setLayout() {
        setTitle("举报规则");
        ruleText = new TextView(this);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is used as it is
        // instead of being scaled again as sp.
        ruleText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.f3_44px));
        ruleText.setTextColor(getResources().getColor(R.color.color_333333));
        int margin = getResources().getDimensionPixelOffset(R.dimen.d3_36px);
        ruleText.setLineSpacing(0,1.5f);
        ruleText.setPadding(margin,margin,margin,margin);
        ruleText.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Wrapping the text in a ScrollView lets rules longer than the screen still be read in
        // full.
        ScrollView scroller = new ScrollView(this);
        scroller.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scroller.addView(ruleText);
        addContentView(scroller);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ReportRuleActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReportRuleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReportRuleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReportRuleActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ReportRuleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReportRuleActivity.class.getName());
        super.onStop();
    }
}
