/*
 * React Native activity that attaches a page-view tracker and, for classes PageIdUtils knows by
 * page name, a dwell-time tracker, then serves their values through IBiParamSource. onCreate and
 * onNewIntent build fresh trackers from the launch extras, onResume and onPause mark entry and
 * exit, and recordSignPoint lets the page switch its id and report again. Each getter returns an
 * empty string while its tracker is null.
 */
package com.melrovel.app.lib.rn.lib.bi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.statistics.remain.RemainLogTracker;
import com.facebook.react.ReactActivity;

/**
 * 继承于ReactActivity，开启该页面时自动注册pageId，离开时自动计算停留时长
 */

public abstract class RNPageSignPointActivity extends ReactActivity implements IPageContainer, IBiParamSource {

    /**
     * Rebuilt on every onCreate and onNewIntent, and null until onCreate runs.
     */
    private RNPvLogTracker pvLogTracker;
    /**
     * Stays null for classes without a registered page name, so every dwell-time call is skipped
     * for them.
     */
    private RemainLogTracker remainLogTracker;

    // 切换页面标识并重新上报
    public void recordSignPoint(String signPoint) {
        pvLogTracker.setCtp(signPoint);
        pvLogTracker.registerSource();
    }

    @Override
    public String getBiCtp() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiCtp();
    }

    @Override
    public String getBiCtpUrl() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiCtpUrl();
    }

    @Override
    public String getBiIt() {
        // Entry and exit times come from the dwell-time tracker, so pages without a page name
        // report empty strings here and in getBiOt.
        return remainLogTracker == null ? "" : remainLogTracker.getBiIt();
    }

    @Override
    public String getBiOt() {
        return remainLogTracker == null ? "" : remainLogTracker.getBiOt();
    }

    @Override
    public String getBiPageId() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiPageId();
    }

    @Override
    public String getBiPvId() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiPvId();
    }

    @Override
    public String getBiStp() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiStp();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvLogTracker = new RNPvLogTracker(getClass());
        pvLogTracker.onCreate(getIntent().getExtras());
        if (PageIdUtils.hasPageName(getClass())) {
            remainLogTracker = new RemainLogTracker(pvLogTracker);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent starts a fresh page view: the tracker is replaced and fed the new extras
        // rather than updated in place.
        pvLogTracker = new RNPvLogTracker(getClass());
        pvLogTracker.onNewIntent(intent.getExtras());
        if (PageIdUtils.hasPageName(getClass())) {
            remainLogTracker = new RemainLogTracker(pvLogTracker);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (remainLogTracker != null) {
            remainLogTracker.onLeave();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pvLogTracker != null) {
            pvLogTracker.onPause();
        }
        if (remainLogTracker != null) {
            remainLogTracker.onEnter();
        }
    }

    @Override
    public IBiParamSource getBiParamSource() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
