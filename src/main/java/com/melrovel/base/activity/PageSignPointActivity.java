/*
 * Activity base that owns the page's PV tracker and, for classes PageIdUtils recognizes as named
 * pages, a stay-time tracker built from it, answering every IBiParamSource query from them.
 * Trackers are created after super.onCreate and recreated on onNewIntent, so getters return empty
 * strings until then. Resume and pause drive the stay tracker's enter and leave, and child
 * PageSignPointFragment instances borrow the PV tracker through getPvLogTracker.
 */
package com.melrovel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.statistics.pv.PvLogTracker;
import com.melrovel.statistics.remain.RemainLogTracker;

/**
 * activity 作为埋点工具的容器
 * 自动管理PV，OT 的链路传递和相关信息获取参数
 */

public abstract class PageSignPointActivity extends FragmentActivity implements IPageContainer, IBiParamSource {

    private PvLogTracker pvLogTracker;
    private RemainLogTracker remainLogTracker;

    @Override
    public IBiParamSource getBiParamSource() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBiPageId() {
        // Empty string while no tracker exists, as before onCreate; the other PV getters follow
        // the same rule.
        return pvLogTracker == null ? "" : pvLogTracker.getBiPageId();
    }

    @Override
    public String getBiPvId() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiPvId();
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
        // Empty for classes without a page name, since no stay tracker is created for them.
        return remainLogTracker == null ? "" : remainLogTracker.getBiIt();
    }

    @Override
    public String getBiOt() {
        return remainLogTracker == null ? "" : remainLogTracker.getBiOt();
    }

    @Override
    public String getBiStp() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiStp();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvLogTracker = new PvLogTracker(getClass());
        pvLogTracker.onCreate(getIntent().getExtras());
        if (PageIdUtils.hasPageName(getClass())) {
            remainLogTracker = new RemainLogTracker(pvLogTracker);
        }
    }

    /**
     * 现有的跳页有单页面多启动模式，此时也需要重新创建 Tracker 记录其 PV 参数
     *
     * @param intent 带参数的 Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pvLogTracker = new PvLogTracker(getClass());
        // A fresh tracker reads the new intent's extras, so a reused instance reports the new
        // launch's parameters.
        pvLogTracker.onNewIntent(intent.getExtras());
        if (PageIdUtils.hasPageName(getClass())) {
            remainLogTracker = new RemainLogTracker(pvLogTracker);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume calls the PV tracker's onPause and then starts stay tracking, which onPause
        // below ends with onLeave.
        if (pvLogTracker != null) {
            pvLogTracker.onPause();
        }
        if (remainLogTracker != null) {
            remainLogTracker.onEnter();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (remainLogTracker != null) {
            remainLogTracker.onLeave();
        }
    }

    /**
     * 由 PageSignPointFragment 调用
     *
     * @return
     */
    @Nullable
    PvLogTracker getPvLogTracker() {
        return pvLogTracker;
    }
}
