/*
 * Full-screen viewer that shows one image from the URL passed in by start, with a fade transition
 * in and out. onCreate reads the bigImageUrl extra, sizes the image view and loads it through
 * GlideUtil with a placeholder; tapping the root layout or pressing back closes it. Lifecycle and
 * input callbacks are wrapped in NBS tracing calls, mostly a begin call before the superclass
 * method and an end call after it.
 */
package com.melrovel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melrovel.base.R;
import com.melrovel.base.loader.GlideUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ShowBigImageActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The extra key must match the one read in onCreate; overridePendingTransition comes right
     * after startActivity so the enter fade applies to this launch.
     */
    public static void start(Activity activity, @NonNull String bigImageUrl) {
        Intent intent = new Intent(activity, ShowBigImageActivity.class);
        intent.putExtra("bigImageUrl", bigImageUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_enter_center_alpha_show, R.anim.activity_enter_center_alpha_hide);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShowBigImageActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showbigimage);
        String url = getIntent().getStringExtra("bigImageUrl");
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        FrameLayout rootView = (FrameLayout) findViewById(R.id.fl_rootView);
        ImageView imageView = (ImageView) findViewById(R.id.iv_showBigImage);
        Point windowSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(windowSize);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Height is set to the display width in pixels, e.g. a 1080 by 2340 display gives a
        // 1080-pixel-tall image area.
        layoutParams.height = windowSize.x;
        imageView.setLayoutParams(layoutParams);
        rootView.setOnClickListener(this);
        GlideUtil.loadImageWithPlaceholder(this, url, imageView, R.mipmap.img_picture_default);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only clicks on the root layout close the viewer, since the listener is registered on no
        // other view.
        if (v.getId() == R.id.fl_rootView) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed, which finishes the activity, so the exit fade replaces
        // the default close animation.
        overridePendingTransition(R.anim.activity_exit_center_alpha_show, R.anim.activity_exit_center_alpha_hide);
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowBigImageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShowBigImageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowBigImageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStop() {
        // Unlike the other callbacks, onStop and onKeyDown report to NBS only before the
        // superclass call, with no end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowBigImageActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShowBigImageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
