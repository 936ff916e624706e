/*
 * Shows a swipeable gallery of image URLs, one ImageDetailFragment per page, with a page counter
 * and optional captions. onCreate reads every option from the launching intent first, then sets up
 * the window, background and views, installs the page listener and jumps to the starting page. The
 * shared index field is written by the page listener and read by updateIndicator and updateDesc,
 * which redraw the counter and caption for the current page. Type "2" moves the counter to the top
 * view and enables captions from descs; other types use the bottom counter only.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.fu.R;
import com.melrovel.fu.fragment.ImageDetailFragment;
import com.blankj.utilcode.util.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

/**
 * Registers this screen under a route path, so it can be opened by path through ARouter as well as
 * through start or startWithOptions.
 */
@Route(path = "/product/browse/imageDetail")
@NBSInstrumented
public class ImagesDetailActivity extends FragmentActivity {

    /**
     * urls, descs, index and type are package-private because the ARouter injector in this package
     * assigns them directly; readIntent also overwrites them in onCreate.
     */
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<String> descs = new ArrayList<>();
    int index;
    private ViewPager viewPager;
    private TextView indicatorText;
    private TextView topIndicator;
    private TextView bottomDesc;
    private boolean showIndicator = true;
    String type;

    // type "2" shows the indicator at the top; otherwise it is shown at the bottom
    private void updateIndicator() {
        if("2".equals(type)){
            topIndicator.setVisibility(View.VISIBLE);
            indicatorText.setVisibility(View.GONE);
            // The counter is one-based: index 2 with five URLs gives "3/5", and a null list counts
            // as 0.
            String indicatorStr = String.valueOf(index + 1) + "/" + String.valueOf(urls == null ? 0 : urls.size());
            topIndicator.setText(indicatorStr);
        }else{
            topIndicator.setVisibility(View.GONE);
            String indicatorStr = String.valueOf(index + 1) + "/" + String.valueOf(urls == null ? 0 : urls.size());
            indicatorText.setText(indicatorStr);
            if (showIndicator) {
                // In the bottom style a single image gets no counter, even when showIndicator is
                // true.
                if (urls != null && urls.size() > 1) {
                    indicatorText.setVisibility(View.VISIBLE);
                } else {
                    indicatorText.setVisibility(View.GONE);
                }
            } else {
                indicatorText.setVisibility(View.GONE);
            }
        }
    }

    private boolean fullScreen = true;

    private void initWindow() {
        // requestWindowFeature must be called before setContentView or the platform throws, which
        // is why onCreate runs this ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (fullScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * getStringArrayListExtra returns null for a missing key, so urls and descs may be null after
     * this; updateIndicator, updateDesc and getCount guard against that. The other options keep
     * their field defaults when absent.
     */
    private void readIntent() {
        index = getIntent().getIntExtra("index", 0);
        urls = getIntent().getStringArrayListExtra("urls");
        showIndicator = getIntent().getBooleanExtra("indicator", showIndicator);
        bgColor = getIntent().getIntExtra("bg_color", bgColor);
        fullScreen = getIntent().getBooleanExtra("full_screen", fullScreen);
        type = getIntent().getStringExtra("type");
        descs = getIntent().getStringArrayListExtra("descs");
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.images_detail_viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        indicatorText = (TextView) findViewById(R.id.images_detail_txt_indicator);
        topIndicator  =  (TextView)findViewById(R.id.tvTopIndicator);
        bottomDesc  =  (TextView)findViewById(R.id.tvBottomDesc);
        viewPager.setAdapter(new ImagesAdapter(getSupportFragmentManager()));
        // Drawing here covers the starting page, because setCurrentItem in onCreate reports no
        // page change when the index is 0 and the pager already starts there.
        updateIndicator();
        updateDesc();
    }

    private int bgColor = Color.BLACK;

    private void applyBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
    }

    private void setPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Keeps index in step with the visible page so the counter and caption below
                // describe it.
                index = position;
                updateIndicator();
                updateDesc();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateDesc() {
        if("2".equals(type) && descs != null && descs.size() > 0){
           bottomDesc.setVisibility(View.VISIBLE);
            // The modulo keeps the lookup inside descs when it is shorter than urls: with three
            // captions, page index 4 shows caption 1. null2Length0 turns a null entry into an
            // empty string.
            String desc = descs.get(index % descs.size());
            bottomDesc.setText(StringUtils.null2Length0(desc));
        }else{
            bottomDesc.setVisibility(View.GONE);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ImagesDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Must come first: initWindow needs fullScreen and applyBackground needs bgColor, both
        // read from the intent here.
        readIntent();
        initWindow();
        applyBackground();
        setContentView(R.layout.activity_images_detail);
        initViews();
        setPageListener();
        viewPager.setCurrentItem(index);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        // The NBS calls in this and the other lifecycle and key overrides only bracket the super
        // call with tracing hooks.
        NBSAppInstrumentation.activityResumeBeginIns(ImagesDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public static void start(Context context, ArrayList<String> urls, int index) {
        startWithOptions(context, urls, index, true, Color.BLACK, true);
    }

    public static void startWithOptions(Context context, ArrayList<String> urls, int index, boolean indicator, int backgroundColor, boolean fullScreen) {
        // urls must be non-null; an empty list or a negative index returns without starting
        // anything. This path sets no "type" or "descs", so screens opened this way use the bottom
        // counter and show no captions.
        if (urls.isEmpty() || index < 0) return;
        Intent intent = new Intent(context, ImagesDetailActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("index", index);
        intent.putExtra("indicator", indicator);
        intent.putExtra("bg_color", backgroundColor);
        intent.putExtra("full_screen", fullScreen);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ImagesDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ImagesDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ImagesDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ImagesDetailActivity.class.getName());
        super.onStop();
    }

    private class ImagesAdapter extends FragmentStatePagerAdapter {
        public ImagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for each URL; the state adapter can drop off-screen pages and
            // call this again for the same position.
            return ImageDetailFragment.newInstance(urls.get(position));
        }
    }

}
