/*
 * Shows a single poster image for the join landing page. setLayout caps the image width at the
 * screen width, and setGlobalData then loads the poster. loadPoster posts one request and loads
 * the returned image URL. A bundled poster drawable is used whenever the URL is empty, the request
 * fails or the image load fails. The lifecycle overrides only add tracing calls around the base
 * class behaviour.
 */
package com.melrovel.fu.activity.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.DreamFactoryDataInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 描    述：奇思妙想落地页
 */
@NBSInstrumented
@Route(path = "/account/customerService/dreamFactory")
public class DreamFactoryActivity extends TitleBarActivity {

    /**
     * Set in setLayout and used in the request callbacks, so setLayout must run before loadPoster.
     */
    private ImageView posterImage;

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
        loadPoster();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_dream_factory);
        posterImage = (ImageView) findViewById(R.id.dream_factory_img);

        // The display width in pixels comes from the default display's metrics and limits how wide
        // the poster may grow.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        posterImage.setMaxWidth(width);
        setTitle("加入梦工厂");
    }

    /*
       获取奇思妙想入口页
     */
    private void loadPoster() {
        // The loader is hidden in both callbacks; only success also hides the network error view.
        showLoading3();

        TextSignParams params = new TextSignParams();

        Net.postWithTag(API.DREAM_FACTORY_DATA, params, new GsonCallback2<DreamFactoryDataInfo>(DreamFactoryDataInfo.class) {

            @Override
            public void onSuccess(DreamFactoryDataInfo result) throws Exception {
                hideLoading();
                hideNetErrorView();
                // The same bundled drawable is passed as the error placeholder, so a failed image
                // download still shows the local poster.
                if (result != null && !TextUtils.isEmpty(result.imageUrl)) {
                    //加载图片
                    GlideUtil.loadImageWithErrorPlaceholder(DreamFactoryActivity.this, result.imageUrl, posterImage, R.drawable.dream_factory_poster);
                } else {
                    posterImage.setImageResource(R.drawable.dream_factory_poster);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // On failure the local poster is shown first, and a message appears only when the
                // error has non-empty text.
                posterImage.setImageResource(R.drawable.dream_factory_poster);

                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation is measured, and its end mark
        // comes after it.
        NBSTraceEngine.startTracing(DreamFactoryActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DreamFactoryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DreamFactoryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DreamFactoryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor so it can track this
        // screen's foreground time.
        NBSApplicationStateMonitor.getInstance().activityStarted(DreamFactoryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DreamFactoryActivity.class.getName());
        super.onStop();
    }
}
