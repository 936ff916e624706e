/*
 * Shows a design ranking page: a video header on a sticky scrolling layout, above a tab strip and
 * a view pager with one fragment per ranking category. loadRankData fetches the category list.
 * bindRankData stores it in categoryInfoList, which the inner adapter reads for the page count,
 * titles and fragment arguments, and opens the tab whose date matches the "categoryType" extra.
 * The header video plays only while the sticky header is visible and the activity is resumed, and
 * pauses when either ends. Fullscreen toggling and the back key switch between a portrait layout
 * and a landscape one that hides everything except the player.
 */
package com.melrovel.fu.design.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.fragment.DesignRankFragment;
import com.melrovel.fu.model.mine.DesignRankTypeInfoModel;
import com.melrovel.design.view.StickyNavLayoutView;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.videoplayer.MediaController;
import com.melrovel.ui.videoplayer.SuperVideoPlayer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 描述：DesignRankActivity 设计排行榜
 */
@NBSInstrumented
public class DesignRankActivity extends TitleBarActivity implements StickyNavLayoutView.TopViewHiddenListener, SuperVideoPlayer.VideoPlayCallbackImpl {
    String categoryType;
    private StickyNavLayoutView stickyNavLayout;
    private View headerOtherInfoView;
    private SuperVideoPlayer videoPlayer;
    private View stickyIndicatorView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Ensures alignTabIndicator is posted only on the first successful bind; later reloads keep
     * whatever padding was already set.
     */
    private boolean hasInitializedTabs = false;
    /**
     * Category date taken from the "categoryType" intent extra and compared with CategoryInfo.date
     * to choose the starting tab.
     */
    private String selectedCategoryType;
    private String videoUrl;
    private DesignRankAdapter rankAdapter;
    private List<DesignRankTypeInfoModel.CategoryInfo> categoryInfoList;

    /**
     * A null result or an empty list counts as a failed load and shows the error view, so the
     * adapter is never built over an empty list.
     */
    private void bindRankData(DesignRankTypeInfoModel result) {
        if (result == null || result.dateList == null || result.dateList.size() == 0) {
            showNetErrorView();
            return;
        } else {
            hideNetErrorView();
        }
        this.videoUrl = result.videoUrl;
        updateVideoPlayer();
        stickyNavLayout.setVisibility(View.VISIBLE);
        categoryInfoList = result.dateList;
        // A new adapter is built on every successful bind, retries included, and it reads the list
        // assigned just above.
        rankAdapter = new DesignRankAdapter(getSupportFragmentManager());
        viewPager.setAdapter(rankAdapter);
        tabStrip.setViewPager(viewPager);
        // getSelectedTabIndex reads categoryInfoList, so this call must come after the list is
        // assigned.
        viewPager.setCurrentItem(getSelectedTabIndex());
        if (!hasInitializedTabs) {
            // Posting defers the alignment until after the current UI work, so the tab views have
            // a chance to be measured; alignTabIndicator gives up if a tab it reaches still has no
            // width.
            tabStrip.post(new Runnable() {
                @Override
                public void run() {
                    alignTabIndicator();
                }
            });
            hasInitializedTabs = true;
        }
    }

    /**
     * Starts the video from position 0, but only when a URL was received and the sticky header is
     * not hidden; otherwise the player is left as it is. It is called from bindRankData, onResume
     * and onTopViewShown.
     */
    private void updateVideoPlayer() {
        if (!TextUtils.isEmpty(videoUrl)) {
            Uri videoUri = Uri.parse(videoUrl);
            if (!stickyNavLayout.isTopHidden()) {
                videoPlayer.loadAndPlay(videoUri, 0);
            }
        }
    }

    /**
     * Scans for the first category whose date equals selectedCategoryType and falls back to 0 when
     * the extra is missing, the list is empty or nothing matches; for example, dates "a", "b", "c"
     * with "b" selected give 1.
     */
    private int getSelectedTabIndex() {
        int selectedTabIndex = 0;
        if (!TextUtils.isEmpty(selectedCategoryType) && categoryInfoList != null && categoryInfoList.size() > 0) {
            for (int i = 0; i < categoryInfoList.size(); i++) {
                DesignRankTypeInfoModel.CategoryInfo categoryInfo = categoryInfoList.get(i);
                if (selectedCategoryType.equals(categoryInfo.date)) {
                    selectedTabIndex = i;
                    break;
                }
            }
        }
        return selectedTabIndex;
    }

    /**
     * Widens the tab padding so the fully visible tabs spread across the screen when not all tabs
     * fit. It adds measured widths to the current padding, and maxTabWidth ends up as the count of
     * tabs that fit. Example: screen 1080, padding 20, tabs 300 wide: running totals are 320, 620
     * and 920, then 1220 overflows with a count of 3, so extra = (1080 − 920 + 300 × 0.5) / 6 = 51
     * and the new padding is 71. Nothing changes when all tabs fit or fewer than two fit.
     */
    private void alignTabIndicator() {//指示器和tab居中对齐
        boolean tabsLarger = false;
        int maxTabWidth = -1;
        int screenWidth = BYSystemHelper.getScreenWidth(this);
        int totalTabsWidth = tabStrip.getTabPaddingLeftRight();
        for (int i = 0; i < tabStrip.getTabsContainer().getChildCount(); i++) {
            if (totalTabsWidth + tabStrip.getTabsContainer().getChildAt(i).getMeasuredWidth() > screenWidth) {
                tabsLarger = true;
                break;
            }
            int currentTabWidth = tabStrip.getTabsContainer().getChildAt(i).getMeasuredWidth();
            // A zero width means this tab has not been measured yet, so the method returns instead
            // of computing padding from incomplete sizes.
            if (currentTabWidth <= 0) {
                return;
            }
            totalTabsWidth += currentTabWidth;
            maxTabWidth = i + 1;
        }
        if (tabsLarger && maxTabWidth - 1 > 0) {
            // 把屏幕剩余宽度平均分到能完整显示的 tab 两侧
            int extraPadding = (int) (((double) (screenWidth - totalTabsWidth + tabStrip.getTabsContainer().getChildAt(maxTabWidth - 1).getMeasuredWidth() * 0.5)) / ((double) (2 * maxTabWidth)));
            tabStrip.setTabPaddingLeftRight(extraPadding + tabStrip.getTabPaddingLeftRight());
            tabStrip.updateSelectedTab(viewPager.getCurrentItem());
        }
    }

    /**
     * Restores the normal page: portrait lock, shrunk player controls, the title bar, header info,
     * tabs and pager visible, and the sticky header expanded.
     */
    private void showPortraitLayout() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoPlayer.setPageType(MediaController.PageType.SHRINK);
        getTitleBar().setVisibility(View.VISIBLE);
        headerOtherInfoView.setVisibility(View.VISIBLE);
        stickyIndicatorView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        stickyNavLayout.expand();
    }

    /**
     * Fullscreen video: landscape lock, expanded player controls, every other part hidden and the
     * sticky layout collapsed.
     */
    private void showLandscapeLayout() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        videoPlayer.setPageType(MediaController.PageType.EXPAND);
        getTitleBar().setVisibility(View.GONE);
        headerOtherInfoView.setVisibility(View.GONE);
        stickyIndicatorView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        stickyNavLayout.collapse();
    }

    @Override
    public void onFullscreenToggle() {
        // The requested orientation serves as the fullscreen state; showPortraitLayout and
        // showLandscapeLayout are the only places in this class that set it.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            showPortraitLayout();
        } else {
            showLandscapeLayout();
        }
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayComplete() {
    }

    /**
     * Shows the loading view, then requests the rank info; onSuccess casts the parsed object and
     * passes it to onDataLoaded, which binds it. A failure shows the error view, and onNetRetry
     * reloads from there.
     */
    public void loadRankData() {
        showLoadingView();
        NetApi.getDesignRankTypeInfo(new GsonCallback(DesignRankTypeInfoModel.class) {
            public void onDataLoaded(DesignRankTypeInfoModel result) {
                hideLoadingView();
                bindRankData(result);
            }

            @Override
            public void onFail(BYError error) {
                hideLoadingView();
                showNetErrorView();
            }

            @Override
            public void onSuccess(Object result) throws Exception {
                onDataLoaded((DesignRankTypeInfoModel) result);
            }
        }, this);
    }

    @Override
    public void onTopViewHidden() {
        // Pauses when the header scrolls away; onTopViewShown starts the video again through
        // updateVideoPlayer.
        videoPlayer.pausePlay(true);
    }

    @Override
    public void onTopViewShown() {
        updateVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen landscape, the back key returns to the portrait layout instead of closing
        // the page.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            showPortraitLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // videoPlayer is assigned in setLayout; a configuration change that arrives before then is
        // ignored.
        if (videoPlayer == null) {
            return;
        }
        // Landscape: sets the fullscreen window flag, gives the player the getScreenHeight value
        // as its height and the getScreenWidth value as its width, and clears all margins.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float height = BYSystemHelper.getScreenWidth(ct);
            float width = BYSystemHelper.getScreenHeight(ct);
            // The cast requires the player's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
            lp.height = (int) width;
            lp.width = (int) height;
            lp.bottomMargin = 0;
            lp.topMargin = 0;
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            videoPlayer.setLayoutParams(lp);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: clears the fullscreen and no-limits flags and restores the inline size of
            // 200dp high, full width, 12dp vertical margins and 10dp side margins.
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float height = BYSystemHelper.dp2px(ct, 200.0F);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
            lp.height = (int) height;
            lp.width = (int) LinearLayout.LayoutParams.MATCH_PARENT;
            lp.bottomMargin = BYSystemHelper.dp2px(ct, 12.0F);
            lp.topMargin = BYSystemHelper.dp2px(ct, 12.0F);
            lp.leftMargin = BYSystemHelper.dp2px(ct, 10.0F);
            lp.rightMargin = BYSystemHelper.dp2px(ct, 10.0F);
            videoPlayer.setLayoutParams(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadRankData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground; onResume then calls
        // updateVideoPlayer, which restarts it from position 0 if the header is visible.
        videoPlayer.pausePlay(true);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateVideoPlayer();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void setEvent() {
        // Uses the views looked up in setLayout, so they must be found first.
        videoPlayer.setVideoPlayCallback(this);
        stickyNavLayout.setTopViewHideListener(this);
    }

    @Override
    protected void setGlobalData() {
        // The extra may be absent, in which case getSelectedTabIndex falls back to the first tab.
        selectedCategoryType = getIntent().getStringExtra("categoryType");
        setTitleBarTitle("排行榜");
        loadRankData();
    }

    @Override
    protected void setLayout() {
        setSwipeBackEnable(false);
        setContentRootView(R.layout.activity_design_rank);
        stickyNavLayout = (StickyNavLayoutView) findViewById(R.id.root);
        headerOtherInfoView = (View) findViewById(R.id.headerOtherInfoView);
        videoPlayer = (SuperVideoPlayer) findViewById(R.id.videoPlayer);
        stickyIndicatorView = findViewById(R.id.id_stickynavlayout_indicator);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    /**
     * Builds pages from the activity's categoryInfoList; each fragment receives its category date
     * as "rank_type" and its index as "position". getCount reads the list directly, so the adapter
     * must only be attached after the list is set, which bindRankData does.
     */
    public class DesignRankAdapter extends FragmentPagerAdapter {
        private DesignRankAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_type", categoryInfoList.get(position).date);
            bundle.putInt("position", position);
            return DesignRankFragment.newInstance(bundle);
        }

        @Override
        public int getCount() {
            return categoryInfoList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For any index within range, the modulo leaves the position unchanged.
            return categoryInfoList.get((position) % categoryInfoList.size()).dateStr;
        }
    }

}
