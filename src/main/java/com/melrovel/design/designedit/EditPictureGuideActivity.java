/*
 * Shows an image-editing guide as its own activity that any tap closes. launch opens it with a
 * fade-in while the calling screen's animation stays unchanged. onCreate shows only the second
 * guide view of a shared layout. Tapping the root view or pressing back finishes it with a
 * fade-out. The lifecycle overrides wrap each super call with the NBS monitoring agent's start and
 * end calls.
 */
package com.melrovel.design.designedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class EditPictureGuideActivity extends Activity {

    public static void launch(Activity activity, String imageUrl){
        Intent intent = new Intent(activity,EditPictureGuideActivity.class);
        intent.putExtra("imageUrlKey",imageUrl);
        activity.startActivity(intent);
        // Must follow startActivity to set this launch's animations: the new screen fades in, and
        // the caller's exit uses activity_alpha_no_change.
        activity.overridePendingTransition(R.anim.activity_enter_center_alpha_show,R.anim.activity_alpha_no_change);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing uses the fade-out animation instead of
        // the default one.
        overridePendingTransition(R.anim.activity_enter_center_alpha_show,R.anim.activity_enter_center_alpha_hide);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns closes it at the end, so
        // the timing spans the whole setup.
        NBSTraceEngine.startTracing(com.melrovel.design.designedit.EditPictureGuideActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_design_guide);
        View rootView = findViewById(R.id.rootView);
        View guide2View = findViewById(R.id.design_guide2_view);
        LinearLayout guide1View = (LinearLayout) findViewById(R.id.design_guide_view);
        // The layout holds two guides; this screen hides the first and shows the second.
        guide1View.setVisibility(View.GONE);
        guide2View.setVisibility(View.VISIBLE);
        // A tap anywhere goes through onBackPressed, so it closes with the same animation as the
        // back key.
        rootView.setOnClickListener(v->onBackPressed());

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EditPictureGuideActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EditPictureGuideActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EditPictureGuideActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EditPictureGuideActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EditPictureGuideActivity.class.getName());
        super.onStop();
    }
}
