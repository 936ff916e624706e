/*
 * Shows a share-command dialog for the "command_content" extra and ends the activity when the
 * dialog goes away. The paste action opens the WeChat app before dismissing, and the cancel action
 * only dismisses. Both reach the one dismiss listener, which calls finish. After showing the
 * dialog it records a self-paste flag in the share preferences, and onDestroy dismisses and drops
 * any dialog still held.
 */
package com.melrovel.share.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.share.R;
import com.melrovel.share.ShareClient;
import com.melrovel.share.WeChatBaseUtils;
import com.melrovel.share.command.ShareCommandDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ShareCommandActivity extends Activity {

    /**
     * Null when the extra is absent; it is handed to the dialog as is.
     */
    private String commandContent;
    private ShareCommandDialog commandDialog;

    private void showCommandDialog() {
        // The command string passed back to onPaste is not used here.
        commandDialog = ShareCommandDialog.newInstance(this, commandContent, new ShareCommandDialog.OnPastClickListener() {
            @Override
            public void onPaste(ShareCommandDialog dialog, String command) {
                // The API object is obtained with the application context; the dismiss that
                // follows is what finishes this activity.
                WeChatBaseUtils.getWXApi(getApplicationContext()).openWXApp();
                dialog.dismiss();
            }
        }, new ShareCommandDialog.OnCancleClickListener() {
            @Override
            public void onCancel(ShareCommandDialog dialog) {
                dialog.dismiss();
            }
        });
        // Single exit point: paste, cancel and any other dismissal all end in finish.
        commandDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        commandDialog.setCanceledOnTouchOutside(false);
        commandDialog.show();
        // Written with true every time the dialog is shown, right after show.
        ShareClient.getSharedPreferences().saveSelfPaste(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareCommandActivity.class.getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_command_navigation);
        commandContent = getIntent().getStringExtra("command_content");
        showCommandDialog();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity is destroyed so it does not outlive
        // its window; the null check covers a dialog never having been made.
        if (commandDialog != null) {
            commandDialog.dismiss();
            commandDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShareCommandActivity.class.getName());
        return super .onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShareCommandActivity.class.getName());

        super .onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareCommandActivity.class.getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareCommandActivity.class.getName());

        super .onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareCommandActivity.class.getName());

        super .onStop();
    }
}
