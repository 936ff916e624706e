/*
 * Fragment base that either owns its PV and stay trackers or borrows a PV tracker from an
 * ancestor, answering IBiParamSource queries from whichever it holds. The choice is made in
 * onActivityCreated: classes with a page name build their own, others bind to the parent
 * fragment's tracker or else the activity's. Stay tracking starts on resume or unhide only when
 * the fragment is added, shown and its view visible, and ends on pause or hide.
 */
package com.melrovel.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.statistics.pv.PvLogTracker;
import com.melrovel.statistics.remain.RemainLogTracker;

/**
 * fragment 作为埋点工具的容器
 * 自动管理PV，OT 的链路传递和相关信息获取参数
 */

public abstract class PageSignPointFragment extends Fragment implements IPageContainer, IBiParamSource {

    private PvLogTracker pvLogTracker;
    /**
     * True only when this fragment owns its trackers; borrowed trackers are not driven from here.
     */
    private boolean tracked = false;
    private RemainLogTracker remainLogTracker;

    @Override
    public IBiParamSource getBiParamSource() {
        return this;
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
    public String getBiCtp() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiCtp();
    }

    @Override
    public String getBiCtpUrl() {
        return pvLogTracker == null ? "" : pvLogTracker.getBiCtpUrl();
    }

    @Override
    public String getBiIt() {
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tracked = PageIdUtils.hasPageName(getClass());
        if (tracked) {
            pvLogTracker = new PvLogTracker(getClass());
            pvLogTracker.onCreate(getArguments());
            remainLogTracker = new RemainLogTracker(pvLogTracker);
        } else {
            // Borrowing fragments get no stay tracker, so their stay-tracking calls do nothing.
            bindPvLogTracker();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            updateRemainTracking(false);
        } else {
            trackRemainIfVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracked check keeps a borrowed tracker from being driven by a child as well as by
        // its owner.
        if (tracked && pvLogTracker != null) {
            pvLogTracker.onPause();
        }
        trackRemainIfVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        //隐藏的时候就不需要再刷了
        updateRemainTracking(true);
    }

    /**
     * 结束停留统计；pause 为 true 时只在可见时处理
     */
    public void updateRemainTracking(boolean pause) {
        if (remainLogTracker == null)
            return;
        if (pause) {
            // On pause a hidden fragment is skipped, since onHiddenChanged already ended its stay
            // when it was hidden.
            if (isVisible()) {
                remainLogTracker.onLeave();
            }
        } else {
            remainLogTracker.onLeave();
        }
    }

    public void trackRemainIfVisible() {
        if (remainLogTracker != null && isAdded() && !isHidden() && getView().getVisibility() == View.VISIBLE) {
            remainLogTracker.onEnter();
        }
    }

    @Nullable
    PvLogTracker getPvLogTracker() {
        return pvLogTracker;
    }

    private void bindPvLogTracker() {
        // A parent's tracker is preferred; if the parent is not a PageSignPointFragment or holds
        // no tracker yet, the activity's tracker is used, and the field stays null when neither is
        // available. Example: a child of an untracked fragment that borrowed the activity tracker
        // ends up with that same activity tracker.
        if (getParentFragment() instanceof PageSignPointFragment) {
            PvLogTracker currentTracker = ((PageSignPointFragment) getParentFragment()).getPvLogTracker();
            this.pvLogTracker = currentTracker;
            if (currentTracker != null) {
                return;
            }
        }
        if (getActivity() instanceof PageSignPointActivity) {
            this.pvLogTracker = ((PageSignPointActivity) getActivity()).getPvLogTracker();
        }
    }
}
