/*
 * Shows the "people you may know" screen by reusing the shared paged list activity, changing only
 * its title and the list type sent with each page request. The other overrides wrap each base
 * lifecycle or key call between instrumentation calls tagged with this class name, so the shared
 * behaviour is unchanged.
 */
package com.melrovel.fu.activity.privilege.privilegeissue;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/market/privilege/mayKnowList")
@NBSInstrumented
public class AquaintanceListActivity extends FriendsListBaseActivity {
    @Override
    protected void setLayout() {
        // The base setup runs first because it inflates the content, binds the list views and
        // starts the first page load; only then is the title set to "people you may know".
        super.setLayout();
        setTitle("可能认识的人");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing begins before super.onCreate and the end marker follows it, so the measured span
        // covers all of the base activity's creation work.
        NBSTraceEngine.startTracing(AquaintanceListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AquaintanceListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AquaintanceListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AquaintanceListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AquaintanceListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AquaintanceListActivity.class.getName());
        super.onStop();
    }

    @Override
    protected String getListType() {
        // Sent as the first argument of every page request made by the base class; the friends
        // list screen sends "1" instead.
        return "0";
    }
}
