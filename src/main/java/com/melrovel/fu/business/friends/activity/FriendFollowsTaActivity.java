/*
 * Registers the other-user follow list path and reuses FriendFollowsActivity's screen unchanged,
 * labelling the NBS instrumentation with this class's name. onCreate first injects this class's
 * own friendId through the generated Autowired class. The parent onCreate then reads the same
 * extra into the inherited friendId, which is the field that the inherited title, paging and
 * tracking code use.
 */
package com.melrovel.fu.business.friends.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/friend/moment/hisAttention")
@NBSInstrumented
public class FriendFollowsTaActivity extends FriendFollowsActivity {
    /**
     * Separate from the inherited friendId. The inherited methods read the parent's field, not
     * this one.
     */
    public String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts under this class's name. The parent onCreate starts it again with
        // getClass().getName(), which gives the same name.
        NBSTraceEngine.startTracing(FriendFollowsTaActivity.class.getName());
        ARouter.getInstance().inject(this);
        // The parent onCreate reads the "friendId" extra and builds the list, so this screen
        // behaves like FriendFollowsActivity with a friendId set.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FriendFollowsTaActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FriendFollowsTaActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FriendFollowsTaActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FriendFollowsTaActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FriendFollowsTaActivity.class.getName());
        super.onStop();
    }
}
