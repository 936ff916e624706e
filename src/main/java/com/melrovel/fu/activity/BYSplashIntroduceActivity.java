/*
 * Shows a four-page introduction in a ViewPager with a row of dot indicators, then hands off to
 * the main screen. setLayout binds the pager and the dot container, setGlobalData builds the pages
 * and the dots, and setEvent registers this activity as both the page-change listener and the
 * touch listener. Each page change moves the filled dot and records currentPage. The touch handler
 * reads currentPage to decide when a leftward swipe on the last page should save the intro-shown
 * flag and open ActivityMain.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BYSplashIntroduceAdapter;
import com.melrovel.fu.view.BYSplashIntroduceView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.SharedPrefConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@NBSInstrumented
public class BYSplashIntroduceActivity extends BYBaseActivity
        implements View.OnTouchListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    private LinearLayout dotsContainer;

    /**
     * Raw screen X of the last ACTION_DOWN, used as the starting point for measuring the swipe on
     * ACTION_UP.
     */
    private float touchStartX;

    /**
     * Index of the selected page. Starting at 0 makes addDots fill the first dot, and
     * onPageSelected uses it to find the dot to empty.
     */
    private int currentPage = 0;

    private Context context;

    private List<BYSplashIntroduceView> introViews;

    /**
     * Rebuilds the indicator from scratch as count dots, each 8dp square with a 5dp gap on either
     * side, and fills only the one at currentPage. The count must match the number of pages,
     * because onPageSelected looks dots up by page index.
     */
    private void addDots(int count) {
        this.dotsContainer.removeAllViews();
        for (int index = 0; index < count; index++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BYSystemHelper.dp2px(this.context, 8.0F),
                    BYSystemHelper.dp2px(this.context, 8.0F));
            ImageView imageView = new ImageView(this.context);
            lp.setMargins(BYSystemHelper.dp2px(this.context, 5.0F), 0,
                    BYSystemHelper.dp2px(this.context, 5.0F), 0);
            imageView.setLayoutParams(lp);
            if (index == this.currentPage) {
                imageView.setBackgroundResource(R.drawable.splash_dot_full);
            } else {
                imageView.setBackgroundResource(R.drawable.splash_dot_empty);
            }
            this.dotsContainer.addView(imageView);
        }
    }

    private void goToMain() {
        // 展示过说明介绍标志更新
        SharedPrefConfig.getInstance(this.context).setIntroduceConfig(true);
        Intent intent = new Intent(this.context, ActivityMain.class);
        // With CLEAR_TOP, an ActivityMain already in the task is brought forward and the
        // activities above it are cleared. finish() then drops this screen so Back does not return
        // to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void initPages() {
        // Each array has four entries, one per page, matching the four views created below. Every
        // page uses the same front image and differs only by background colour.
        int[] imgRes = {R.drawable.wel_front, R.drawable.wel_front, R.drawable.wel_front,
                R.drawable.wel_front};
        int[] backRes = {-1, -1, -1, -1};
        int[] bgColor = {R.color.splash_p1_primary, R.color.splash_p2_primary,
                R.color.splash_p3_primary, R.color.splash_p4_primary};
        this.introViews = new ArrayList<BYSplashIntroduceView>();
        for (int i = 0; i < 4; ++i) {
            this.introViews.add(new BYSplashIntroduceView(this.context));
        }
        BYSplashIntroduceAdapter adapter =
                new BYSplashIntroduceAdapter(this.introViews, imgRes, backRes, bgColor);
        this.viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageSelected(int page) {
        NBSActionInstrumentation.onPageSelectedEnter(page, this);
        // Empties the previously selected dot before filling the new one. Both lookups assume one
        // dot per page: if addDots was given fewer dots than pages, getChildAt returns null here
        // and this line throws.
        this.dotsContainer.getChildAt(this.currentPage)
                .setBackgroundResource(R.drawable.splash_dot_empty);
        this.dotsContainer.getChildAt(page).setBackgroundResource(R.drawable.splash_dot_full);
        this.currentPage = page;
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Only the press position and the release position matter; the moves in between are
        // ignored.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchStartX = event.getRawX();
        } else if (action == MotionEvent.ACTION_UP) {
            // A negative value means the finger moved left. Pressing at x=600 and releasing at
            // x=520 gives -80, which passes the -50 threshold on page index 3 (the fourth page)
            // and opens the main screen; -30 does not.
            float swipeX = event.getRawX() - this.touchStartX;
            // 向左滑动, 并在最后一页, 则进行跳转
            if (this.currentPage == 3 && swipeX < -50.0F) {
                SharedPrefConfig.getInstance(this.context).setIntroduceConfig(true);
                goToMain();
            }
        }

        // Returning false leaves the event unconsumed, so the ViewPager still does its own paging.
        return false;
    }

    @Override
    protected void setEvent() {
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setOnTouchListener(this);
    }

    @Override
    protected void setGlobalData() {
        // context must be set before initPages and addDots, which both use it; viewPager and
        // dotsContainer must already be set by setLayout.
        this.context = this;
        initPages();
        addDots(4);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_introduce);
        this.viewPager = (ViewPager) findViewById(R.id.vp);
        this.dotsContainer = (LinearLayout) findViewById(R.id.ll_dots_container);
        setSwipeBackEnable(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * These lifecycle and key overrides only add performance-tracing calls from the imported
     * instrumentation library around the superclass calls, whose behaviour they leave unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYSplashIntroduceActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYSplashIntroduceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYSplashIntroduceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYSplashIntroduceActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance()
                .activityStarted(BYSplashIntroduceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance()
                .activityStopped(BYSplashIntroduceActivity.class.getName());
        super.onStop();
    }
}
