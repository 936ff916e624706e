/*
 * Shows whether the app may read contacts and offers a way to grant that permission. On each
 * resume, refreshPermissionState checks READ_CONTACTS through AndPermission and shows either the
 * granted tip or the open-tip-and-button pair, never both. Tapping the button, after a
 * repeat-click guard, asks AndPermission to open its settings flow. The state is read again when
 * the screen resumes.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.permission.AndPermission;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ContactsSettingsActivity extends TitleBarActivity implements View.OnClickListener{

    private TextView tipText;
    private TextView openTipText;
    private TextView openButton;


    @Override
    protected void setEvent() {
        openButton.setOnClickListener(this);
    }

    /**
     * No intent data is used; all state comes from the permission check in onResume.
     */
    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_contacts_settings);
        setTitle("通讯录");

        tipText = (TextView) findViewById(R.id.tvTip);
        openTipText = (TextView) findViewById(R.id.tvOpenTip);
        openButton = (TextView) findViewById(R.id.btnOpen);
    }

    /**
     * Applies a custom slide animation pair right after startActivity; overridePendingTransition
     * is an Activity method, so this takes an Activity rather than a Context.
     */
    public static void start2(Activity activity){
        Intent intent = new Intent(activity, ContactsSettingsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Taps that ReClickHelper rejects return early but still call onClickEventExit, so every
        // enter hook gets its matching exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            case R.id.btnOpen:
                requestContactsPermission();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void requestContactsPermission() {
        // Goes through AndPermission's runtime option to its settings screen, passing 1; no result
        // is handled in this class, and the new state is picked up by onResume instead.
        AndPermission.withActivity(this)
                .runtimeOption()
                .setting()
                .start(1);
    }
    
    private void refreshPermissionState(){
        // One boolean drives all three views: when granted, only tipText shows; when not granted,
        // only openTipText and openButton show.
        boolean contactsGranted = AndPermission.isGranted(this, new String[]{"android.permission.READ_CONTACTS"});
        tipText.setVisibility(contactsGranted ? View.VISIBLE : View.GONE);
        openTipText.setVisibility(contactsGranted ? View.GONE : View.VISIBLE);
        openButton.setVisibility(contactsGranted ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ContactsSettingsActivity.class.getName());
        super.onResume();
        // Runs on every resume, including a return from settings, so the shown views follow the
        // current grant.
        refreshPermissionState();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing brackets super.onCreate, and the remaining overrides wrap or precede their super
        // call with NBS hooks in the same way.
        NBSTraceEngine.startTracing(ContactsSettingsActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ContactsSettingsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ContactsSettingsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ContactsSettingsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ContactsSettingsActivity.class.getName());
        super.onStop();
    }
}
