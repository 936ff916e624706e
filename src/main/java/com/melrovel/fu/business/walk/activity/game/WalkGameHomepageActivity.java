/*
 * Screen listing the step games. setGlobalData fetches the game home data, and bindData puts its
 * top image into a banner header and hands its game list to WalkGameHomeAdapter. The adapter runs
 * the per-row actions and calls back into this activity for the loading view, showError and
 * onNetRetry. Those methods therefore serve both this page's own request and row clicks. The
 * lifecycle overrides report to the networkbench agent around each super call.
 */
package com.melrovel.fu.business.walk.activity.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.WalkGameHomePageBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/market/walk/gameList")
@NBSInstrumented
public class WalkGameHomepageActivity extends TitleBarActivity {
    private ListView listView;
    private ImageView bannerView;
    private WalkGameHomeAdapter adapter;

    /**
     * Built in code; AbsListView.LayoutParams is the params type a ListView header needs, set to
     * full width with height following the image, center-cropped.
     */
    private void initBannerView() {
        bannerView = new ImageView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(params);
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitle("步数游戏");
        titleBar.setBackgroundColor(0xffffffff);
        titleBar.setTitleColor(0xff4a4a4a);
        titleBar.setOnBackListener(view -> this.finish());
        titleBar.setDividerShow(false);
    }


    /**
     * Also called when the adapter's invite-finished dialog is cancelled, so it clears the error
     * view and reloads the whole page.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        hideNetErrorView();
        setGlobalData();
    }

    @Override
    protected void setGlobalData() {
        showLoading3();
        NetApi.getWalkChallengeHome(new GsonCallback2<WalkGameHomePageBean>(WalkGameHomePageBean.class) {
            @Override
            public void onSuccess(WalkGameHomePageBean signTaskResponse) throws Exception {
                hideLoading();
                // A null body hides the loading view but leaves the banner and rows as they were.
                if (signTaskResponse != null) {
                    bindData(signTaskResponse);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Any failure swaps the page for the retry view, even when rows from an earlier
                // load are showing.
                showNetErrorView();
            }
        }, getTag());
    }

    /**
     * WalkGameHomeAdapter calls this to show request errors on the page.
     */
    @Override
    public void showError(BYError byError) {
        super.showError(byError);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_walk_game_homepage);
        initTitleBar();
        initBannerView();

        listView = (ListView) findViewById(R.id.lv_walk_game_homepage_list);
        adapter = new WalkGameHomeAdapter(this);
        listView.setAdapter(adapter);
        // The banner becomes list position 0, so each adapter row sits one position lower in the
        // ListView than in the adapter.
        listView.addHeaderView(bannerView);
    }

    /**
     * Row buttons are wired in WalkGameHomeAdapter.getView, so nothing is registered here.
     */
    @Override
    protected void setEvent() {
    }

    public static void open(Activity act) {
        Utils.getRouterUtils().openUrl(act, "/market/walk/gameList");
    }

    private void bindData(WalkGameHomePageBean model) {
        GlideUtil.loadCircleImage(this, model.topImageUrl, bannerView, R.drawable.walk_game_banner);
        // setData ignores a null gameList, so a reply without one keeps the previous rows.
        adapter.setData(model.gameList);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below wrap the super call with the networkbench agent's
        // hooks, keyed by this class name.
        NBSTraceEngine.startTracing(WalkGameHomepageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WalkGameHomepageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WalkGameHomepageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WalkGameHomepageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WalkGameHomepageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WalkGameHomepageActivity.class.getName());
        super.onStop();
    }

}
