/*
 * Shows the friends list screen by reusing the shared paged list activity, changing only its title
 * and the list type sent with each page request. Every lifecycle and key override calls the base
 * method between instrumentation calls tagged with this class name.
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

@Route(path = "/market/privilege/friendList")
@NBSInstrumented
public class FriendsListActivity extends FriendsListBaseActivity {
    @Override
    protected void setLayout() {
        // The base setup must come first, since it inflates and binds the views and starts the
        // first load; the title is then set to "friends list".
        super.setLayout();
        setTitle("好友列表");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Starting the trace before super.onCreate and ending it afterwards makes the recorded
        // span include the base class's creation work.
        NBSTraceEngine.startTracing(FriendsListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FriendsListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FriendsListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FriendsListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FriendsListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FriendsListActivity.class.getName());
        super.onStop();
    }

    @Override
    protected String getListType() {
        // Passed by the base class as the list type of each page request; the "people you may
        // know" screen uses "0".
        return "1";
    }
}
