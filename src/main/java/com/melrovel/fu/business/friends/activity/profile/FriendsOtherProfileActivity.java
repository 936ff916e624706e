/*
 * Route target for another user's profile: a FriendsProfileActivity subclass that adds the four
 * routed string fields and wraps its lifecycle callbacks in NBS instrumentation calls. onCreate
 * injects the intent extras before the superclass runs its own creation, and each other override
 * records a start, stop, resume, restart or key event around the superclass call without changing
 * what it returns.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/friend/moment/otherProfile")
@NBSInstrumented
public class FriendsOtherProfileActivity extends FriendsProfileActivity {

    /**
     * Filled from the "friendId" extra; null when the extra is absent.
     */
    @Autowired(name = "friendId")
    public String friendId;

    @Autowired(name = "identityType")
    public String identityType;

    @Autowired(name = "pushSelectTab")
    public String pushSelectTab;

    /**
     * No name is given, so the extra key is the field name "sceneType", as the generated injector
     * reads it.
     */
    @Autowired
    public String sceneType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before injection and the end marker follows super.onCreate, so the
        // measured span covers the whole creation.
        NBSTraceEngine.startTracing(FriendsOtherProfileActivity.class.getName());
        // Injection runs before super.onCreate, so these fields already hold the extras when the
        // superclass creation runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FriendsOtherProfileActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FriendsOtherProfileActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FriendsOtherProfileActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }



    @Override
    public void onStart() {
        // Start and stop are reported to the state monitor before the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStarted(FriendsOtherProfileActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FriendsOtherProfileActivity.class.getName());
        super.onStop();
    }
}
