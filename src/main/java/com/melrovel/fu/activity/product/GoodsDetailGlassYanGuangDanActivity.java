/*
 * Shows one explanatory image in a titled screen, using the "url" extra that start() puts on the
 * launching Intent. setLayout reads that extra and binds imageView. setGlobalData then either
 * shows the bundled default drawable or downloads the URL and resizes imageView to its measured
 * width, keeping the bitmap's aspect ratio. Every failed outcome of the download (failed,
 * cancelled or a null bitmap) falls back to that same default drawable. The remaining overrides
 * wrap the lifecycle calls with the monitoring agent's begin and end hooks.
 */
package com.melrovel.fu.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 看懂验光单页面
 */
@NBSInstrumented
public class GoodsDetailGlassYanGuangDanActivity extends TitleBarActivity {
    /**
     * Bound in setLayout; setGlobalData and every loader callback depend on that having happened
     * first.
     */
    private ImageView imageView;
    /**
     * Null when the extra is missing; TextUtils.isEmpty treats null and "" alike, so both show the
     * default image.
     */
    private String imageUrl;

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.ygd_d_img);
        } else {
            // loadImage only hands a Bitmap to the listener and sets it on no view, so each
            // callback below must put something into imageView itself.
            ImageLoader.getInstance().loadImage(imageUrl, ImageLoaderUtil.noScaleArgbOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // The loading indicator shown here is hidden again in each of the three
                    // terminal callbacks.
                    showLoading3();
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    hideLoading();
                    imageView.setImageResource(R.drawable.ygd_d_img);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    hideLoading();

                    if (null != bitmap) {
                        int bmpW = bitmap.getWidth();
                        int bmpH = bitmap.getHeight();
                        // The height is scaled so the image fills imageView's measured width
                        // without distortion: for a view 1080 px wide and a 540 x 800 bitmap, rate
                        // is 2.0 and the new height is 1600. New LinearLayout params replace the
                        // existing ones.
                        int width = imageView.getMeasuredWidth();
                        float rate = 1.0F * width / bmpW;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (rate * bmpH));
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.ygd_d_img);
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    hideLoading();
                    imageView.setImageResource(R.drawable.ygd_d_img);
                }
            });
        }

    }

    @Override
    protected void setLayout() {
        // The extra is read before inflating so imageUrl is already set when setGlobalData decides
        // between the default and the download.
        imageUrl = getIntent().getStringExtra("url");
        inflateContent(R.layout.goods_detail_glass_yanguangdan_activity);
        imageView = (ImageView) findViewById(R.id.imageView);
        setTitle("看懂验光单");
    }


    /**
     * Uses the same "url" key that setLayout reads back; passing null or "" shows only the default
     * image.
     */
    public static void start(Activity activity, String imageUrl) {
        Intent intent = new Intent(activity, GoodsDetailGlassYanGuangDanActivity.class);
        intent.putExtra("url", imageUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the agent's measurement also covers the base
        // class's setup.
        NBSTraceEngine.startTracing(GoodsDetailGlassYanGuangDanActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GoodsDetailGlassYanGuangDanActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoodsDetailGlassYanGuangDanActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoodsDetailGlassYanGuangDanActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoodsDetailGlassYanGuangDanActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GoodsDetailGlassYanGuangDanActivity.class.getName());
        super.onStop();
    }

}
