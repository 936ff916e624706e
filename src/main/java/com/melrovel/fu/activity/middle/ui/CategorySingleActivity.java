/*
 * Shows a single category as a CategoryMergeActivity routed at /product/category/detailPage, with
 * categoryType fixed to "1" and the category id taken from the routed extras. Each overridden
 * lifecycle or key callback keeps the inherited behaviour and only adds NBS tracing calls around
 * the super call.
 */
package com.melrovel.fu.activity.middle.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/product/category/detailPage")
@NBSInstrumented
public class CategorySingleActivity extends CategoryMergeActivity {

    @Autowired
    public String categoryID;

    /**
     * The context is cast to Activity, so it must be one; the router utilities handle the actual
     * opening.
     */
    public static void start(Context context, String categoryID){
        Utils.getRouterUtils().openCategoryDetail((((Activity) context)),categoryID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CategorySingleActivity.class.getName());
        // Assigned before super.onCreate, so the inherited creation code already sees the
        // single-category type.
        this.categoryType = "1";
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CategorySingleActivity.class.getName());
    	return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
    	// Begin and end markers bracket the super call, so the measured span covers the inherited
    	// restart work.
    	NBSAppInstrumentation.activityRestartBeginIns(CategorySingleActivity.class.getName());
    	super.onRestart();
    	NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CategorySingleActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CategorySingleActivity.class.getName()) ;
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CategorySingleActivity.class.getName());
        super.onStop();   
    }
}
