/*
 * Hosts a GoodsWebDescFragment and loads into it the URL that start passes as the "arg_url" extra.
 * setLayout attaches the fragment, reusing one already registered under its class simple name.
 * setGlobalData reads the URL, and onPostCreate either loads it into the fragment or shows a
 * "URL为空" toast. onPostCreate depends on the other two having already set webDescFragment and url.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.activity.product.GoodsWebDescFragment;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

 @NBSInstrumented
public class GoodsWebDescContainerActivity extends TitleBarActivity {

    /**
     * Either the instance the fragment manager already holds under its simple-name tag or a newly
     * added one.
     */
    private GoodsWebDescFragment webDescFragment;

    private String url;

    /**
     * Any string is accepted here; a null or empty url only shows up later as the toast in
     * onPostCreate.
     */
    public static void start(Activity activity, String url) {

        Intent intent = new Intent(activity, GoodsWebDescContainerActivity.class);
        intent.putExtra("arg_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // TextUtils.isEmpty covers both null and "", so a missing extra also leads to the toast.
        if (!TextUtils.isEmpty(url)) {
            webDescFragment.loadUrl(url);
        } else {
            BYMyToast.makeShortToast(this, "URL为空").show();
        }
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        url = getIntent().getStringExtra("arg_url");
    }

    @Override
    protected void setLayout() {
        setTitle("商详页WEB容器");
        // Looking the fragment up by tag first means a fragment the manager already holds is
        // reused instead of a second one being added to the container.
        webDescFragment = (GoodsWebDescFragment) getSupportFragmentManager().findFragmentByTag(GoodsWebDescFragment.class.getSimpleName());
        if (webDescFragment == null) {
            webDescFragment = GoodsWebDescFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag given here is the same simple name the lookup above searches for, which is
            // what lets it be found on recreation.
            transaction.add(fragmentContainer.getId(), webDescFragment, webDescFragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Starts the NBS trace before super.onCreate; the remaining lifecycle overrides only wrap
        // their super call with NBS calls.
        NBSTraceEngine.startTracing(GoodsWebDescContainerActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GoodsWebDescContainerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoodsWebDescContainerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoodsWebDescContainerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoodsWebDescContainerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GoodsWebDescContainerActivity.class.getName());
        super.onStop();
    }

}
