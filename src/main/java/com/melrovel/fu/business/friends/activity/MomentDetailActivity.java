/*
 * Shows the detail screen for one moment. It loads the moment by id, renders it in a
 * MomentItemView, and shows a grid of recommended moments plus an optional platform recommendation
 * pager below it. setLayout binds the views and injects the route extras that loadMomentDetail
 * sends, setGlobalData starts that request, and setEvent wires back, retry and the app-bar
 * listener that fades the title background in. The platform block takes two steps:
 * loadRecommendPreData answers in onRecommendLoaded, which asks recommendPresenter for a header
 * that showHeader turns into a ViewPager. EventBus delete events and login results from
 * onActivityResult update the moment view, and onDestroy unregisters and detaches both presenters.
 */
package com.melrovel.fu.business.friends.activity;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.RecommendMiddleFragmentAdapter;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleContract;
import com.melrovel.fu.activity.middle.ui.RecommendMiddlePresenter;
import com.melrovel.fu.activity.middle.view.FixedViewPager;
import com.melrovel.fu.activity.middle.view.RecommendMidPagerSlidingTab;
import com.melrovel.fu.business.friends.UserDeleteMomentEvent;
import com.melrovel.fu.business.friends.adapter.MomentRecommandAdapter;
import com.melrovel.fu.business.friends.bean.MomentDetailResultModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.custom.StaggeredSpaceDecoration;
import com.melrovel.fu.business.friends.fragment.MomentListFragment;
import com.melrovel.fu.business.friends.view.CommonEmptyView;
import com.melrovel.fu.business.friends.view.MomentItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleTabBean;
import com.melrovel.fu.fragment.BYPersonalCenterContract;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.fu.fragment.BYPersonalCenterRecommendPresenter;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.Utils;
import com.melrovel.fu.activity.report.view.NoScrollRecyclerView;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能描述 动态详情页面
 */
@Route(path = "/friend/moment/momentDetail")
@NBSInstrumented
public class MomentDetailActivity extends BYBaseActivity implements MomentItemView.OnMomentListener,
        BYPersonalCenterContract.IPersonalCenterRecommendView,
        RecommendMiddleContract.IView{

    /**
     * Assigned by the route injector and sent unchanged as the request's momentId parameter.
     */
    public String momentId;//动态id,用来获取内容
    public String targetUid;//目标用户id,为空时传空串
    /**
     * Only the exact string "1" is forwarded; loadMomentDetail sends every other value, null
     * included, as "0".
     */
    public String isFromPush;//值为1表示从push跳转

    private AppBarLayout scrollView;

    private MomentItemView momentView;
    private CommonEmptyView emptyLayout;//空view
    private BYLoadingProgressBar loadingBar;
    private NetErrorView netErrorView;
    private View backView;
    private View scrollRootLayout;
    /**
     * Set only when a response carries a moment, so a reload that returns none keeps the previous
     * object here while the empty view is shown.
     */
    private MomentInfoModel moment;
    private View titleLayout;
    // 推荐相关view
    private RecommendMiddleFragmentAdapter fragmentAdapter;
    /**
     * Taken from the latest header in applyTabBean; setupViewPager reads its tab list, so it must
     * be assigned first.
     */
    private RecommendMiddleTabBean tabBean;
    private TextView recommendTitle;
    private RecommendMidPagerSlidingTab recommendTab;
    private FixedViewPager viewPager;
    /**
     * Index of the selected pager page: it starts at the tab marked selected and then follows
     * onPageSelected.
     */
    private int currentPosition = 0;
    /**
     * Both presenters stay null until a response first asks for platform recommendations, which is
     * why onDestroy null-checks them.
     */
    private RecommendMiddlePresenter recommendPresenter;
    private BYPersonalCenterRecommendPresenter personalCenterPresenter;
    /**
     * Comes from the pre-data bean in onRecommendLoaded and is passed to both loadHeader and the
     * fragment adapter.
     */
    private String topicId;
    /**
     * One evaluator reused for every app-bar offset update.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    // 推荐动态列表
    private TextView recommendMomentTitle;
    private NoScrollRecyclerView recommendList;
    private MomentRecommandAdapter recommendAdapter;//推荐的adapter
    private View recommendListTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS tracing calls bracket each lifecycle callback in this class and add no screen
        // behavior.
        NBSTraceEngine.startTracing(MomentDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_moment_detail);

        // Fills momentId, targetUid and isFromPush from the Intent, so it must have run before
        // loadMomentDetail builds its parameters.
        ARouter.getInstance().inject(this);
        backView = findViewById(R.id.back);
        momentView = findViewById(R.id.moment_view);
        emptyLayout = findViewById(R.id.empty_layout);
        loadingBar = findViewById(R.id.loading_bar);
        netErrorView = findViewById(R.id.net_error_view);
        scrollView = findViewById(R.id.scroll_view);
        titleLayout = findViewById(R.id.title_layout);
        recommendListTitle = findViewById(R.id.ll_recommend_list_title);
        recommendListTitle.setBackgroundColor(0xffffffff);
        recommendTitle = findViewById(R.id.tv_personalcenter_recommend_title);
        recommendTab =  findViewById(R.id.tab_presonalcenter_recommend);
        viewPager = findViewById(R.id.view_pager_personalcenter_block);
        recommendMomentTitle = findViewById(R.id.recommend_moment_title);
        recommendList = findViewById(R.id.recommend_list);
        scrollRootLayout = findViewById(R.id.scroll_root_layout);
    }

    @Override
    protected void setGlobalData() {
        loadMomentDetail();
    }

    @Override
    protected void setEvent() {
        backView.setOnClickListener(v ->onBackPressed());
        // Retry repeats the same request with the same injected parameters.
        netErrorView.setRetryClickListener(v -> loadMomentDetail());
        // AppBarLayout reports 0 when fully expanded and growing negative values as it collapses,
        // so Math.abs gives the scrolled distance in pixels.
        scrollView.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            updateTitleBackground(getScrollFraction(Math.abs(offset)));
        });

        // Needed for userDeleteMoment to receive delete events; onDestroy balances it with
        // unregister.
        EventBusUtil.register(this);
    }

    /**
     * Called on first load, on retry and when the moment turns private. The callbacks hide the
     * loading bar and pick the visible state, and the request is tagged with getNetTag, the same
     * tag later passed to detachView.
     */
    private void loadMomentDetail() {
        loadingBar.setVisibility(View.VISIBLE);

        TextSignParams xmObject = new TextSignParams();
        xmObject.put("momentId", momentId);
        // Null and empty targetUid are both sent as an empty string, never omitted.
        if (TextUtils.isEmpty(targetUid)) {
            xmObject.put("targetUid", "");
        } else {
            xmObject.put("targetUid", targetUid);
        }
        // For example "1" is sent as "1", while null, "0" or "true" are all sent as "0".
        if ("1".equals(isFromPush)) {
            xmObject.put("isFromPush", isFromPush);
        } else {
            xmObject.put("isFromPush", "0");
        }

        Net.postWithTag(API.momentDetail, xmObject, new GsonCallback2<MomentDetailResultModel>(MomentDetailResultModel.class) {
            @Override
            public void onSuccess(MomentDetailResultModel t) throws Exception {

                // The scroll view becomes visible even when no moment came back; in that case the
                // empty layout below covers it.
                loadingBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                if (t != null && t.moment != null) {
                    t.recordRequestTime();
                    moment = t.moment;
                    momentView.setType(4);
                    momentView.setData(moment);
                    //加载动画
                    momentView.setmLoadingBar(loadingBar);
                    momentView.setIsFromPush(isFromPush);
                    momentView.setVisibility(View.VISIBLE);
                    //动态操作回调
                    momentView.setOnMomentListener(MomentDetailActivity.this);
                    emptyLayout.setVisibility(View.GONE);

                    scrollRootLayout.setVisibility(View.VISIBLE);
                } else {
                    momentView.setVisibility(View.GONE);
                    scrollRootLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // 推荐动态
                if (t == null) {
                    // A null body leaves both recommendation sections exactly as a previous load
                    // left them.
                    return;
                }
                List<MomentDetailResultModel.RecommendMomentInfo> recommendInfos = t.recommendList;
                if(recommendInfos!=null && !recommendInfos.isEmpty()) {
                    recommendMomentTitle.setVisibility(View.VISIBLE);
                    recommendList.setVisibility(View.VISIBLE);
                    // The layout manager and spacing decoration are added only on the first
                    // non-empty list, so repeated loads don't stack decorations; later loads only
                    // swap in a new adapter.
                    if (recommendAdapter == null) {
                        recommendList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        int spaceOffset = BYSystemHelper.dpToPx(6);
                        int spaceToBetween = BYSystemHelper.dpToPx(10);
                        recommendList.addItemDecoration(new StaggeredSpaceDecoration(spaceOffset, spaceOffset, spaceToBetween, spaceToBetween, spaceToBetween, spaceToBetween));
                        recommendAdapter = new MomentRecommandAdapter(MomentDetailActivity.this, t.recommendList);
                        recommendList.setAdapter(recommendAdapter);
                    } else {
                        recommendAdapter = new MomentRecommandAdapter(MomentDetailActivity.this, t.recommendList);
                        recommendList.setAdapter(recommendAdapter);
                    }
                } else {
                    recommendMomentTitle.setVisibility(View.GONE);
                    recommendList.setVisibility(View.GONE);
                }

                // 推荐商品界面
                if ("1".equals(t.needPlatformRecommend)) {
                    recommendListTitle.setVisibility(View.VISIBLE);
                    recommendTab.setVisibility(View.VISIBLE);
                    if(recommendPresenter == null) {
                        // recommendPresenter must exist before loadRecommendPreData runs, because
                        // onRecommendLoaded calls into it.
                        recommendPresenter = new RecommendMiddlePresenter();
                        recommendPresenter.attachView(MomentDetailActivity.this);
                        personalCenterPresenter = new BYPersonalCenterRecommendPresenter();
                        personalCenterPresenter.attachView(MomentDetailActivity.this);
                        // First step of the platform recommendation flow; the result arrives in
                        // onRecommendLoaded.
                        personalCenterPresenter.loadRecommendPreData(getNetTag());
                    }
                } else {
                    recommendListTitle.setVisibility(View.GONE);
                    recommendTab.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                scrollRootLayout.setVisibility(View.GONE);
                //如果没网则显示无网络页面
                if (!NetworkUtils.isConnected()) {
                    netErrorView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    netErrorView.setVisibility(View.GONE);
                }
            }
        }, getNetTag());
    }


    @Override
    public void onMomentOpen(String momentId) {

    }

    /**
     * Reloads the whole detail so the screen reflects the moment's new server state.
     */
    @Override
    public void onMomentPrivate(String momentId) {
        loadMomentDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDeleteMoment(UserDeleteMomentEvent userDeleteMomentEvent){
        if( userDeleteMomentEvent.type == 2 || userDeleteMomentEvent.type == 3){
            //删除该动态
            onMomentUnavailable(userDeleteMomentEvent.momentId);
        }
    }

    @Override
    public void onMomentUnavailable(String momentId) {
        momentView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 滚动距离相对标题栏高度的比例,限制在0到1之间
     */
    protected float getScrollFraction(int y) {
        // Returns 0 before layout, while the height is 0, which avoids dividing by zero. For
        // example, with a 120 px title and a 60 px scroll it returns 0.5, and with a 300 px scroll
        // it is clamped to 1.
        if(titleLayout == null || titleLayout.getHeight() ==0) {
            return 0;
        } else {
            return Math.max(0.0f, Math.min(1.0f, y * 1f / titleLayout.getHeight()));
        }
    }


    /**
     * 根据滚动比例更新title栏背景色
     *
     * @param fraction
     */
    protected void updateTitleBackground(float fraction) {
        fraction = Math.max(0.0f, Math.min(1.0f, fraction));
        // Interpolates from white with zero alpha to opaque white, so a fraction of 0 leaves the
        // title transparent, 1 makes it solid white, and values in between fade only the alpha.
        int color = (int) argbEvaluator.evaluate(fraction, 0xffffff, 0xffffffff);
        titleLayout.setBackgroundColor(color);
        titleLayout.setClickable(true);
    }

    // 根据推荐请求第一步返回判断是否显示推荐列表
    @Override
    public void onRecommendLoaded(PersonalCenterRecommendPreBean bean) {
        if(bean.isShowRecommend()){
            topicId = bean.topicId;
            String pageId = bean.pageId;
            recommendPresenter.loadHeader(getBiPvId(), pageId, topicId, getNetTag());
        } else {
            recommendListTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The tab strip is hidden by collapsing its height to 0 as well as setting it GONE, yet the
     * pager is still built when the tab list is non-empty. A null tab leaves tabBean and the pager
     * unchanged.
     */
    private void applyTabBean(RecommendMiddleHeaderBean middleHeaderBean) {
        if (middleHeaderBean.getTab() != null) {
            tabBean = middleHeaderBean.getTab();
            // 不展示推荐列表上方tab信息
            ViewGroup.LayoutParams layoutParams = recommendTab.getLayoutParams();
            layoutParams.height = 0;
            recommendTab.setLayoutParams(layoutParams);
            recommendTab.setVisibility(View.GONE);
            if(tabBean.getTabList() != null && tabBean.getTabList().size() > 0){
                setupViewPager();
            }
        }
    }

    private void setupViewPager() {
        // The last tab marked selected wins, and index 0 is used when none is marked; for tabs
        // flagged [false, true, true] the pager starts at 2.
        int currentIndex = 0;
        for (int i = 0; i < tabBean.getTabList().size(); i++) {
            if (tabBean.getTabList().get(i).isSelected()) {
                currentIndex = i;
            }
        }
        fragmentAdapter = new RecommendMiddleFragmentAdapter
                (getSupportFragmentManager(), getBiPvId(), tabBean.getTabList(),
                        topicId, tabBean.isShowTabLabelBeanTopicId(), false, PageIdUtils.getPageId(BYPersonalCenterFragment.class));
        fragmentAdapter.setPageContainer(this);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        currentPosition = currentIndex;
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPosition = position;
                viewPager.setCurrentItem(currentPosition);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    @Override
    public void showHeader(RecommendMiddleHeaderBean result) {
        if(result != null){
            String title = (TextUtils.isEmpty(result.getPageTitle())) ? getResources().getString(R.string.personal_center_recommend_title) : result.getPageTitle();
            recommendTitle.setText(title);
            applyTabBean(result);
            recommendListTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(BYError byError) {
        recommendListTitle.setVisibility(View.GONE);
        recommendTab.setTag("");
    }

    public void onRecommendLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onError(BYError byError) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only if the user is now logged in. For 202 the pending router URL
        // stored on MomentListFragment is opened once and then cleared; for 201 the pending moment
        // card is opened from the moment view.
        if (requestCode == 202 && LoginUser.getInstance(getContext()).isLoggedIn() ) {
            if(!TextUtils.isEmpty(MomentListFragment.pendingRouterUrl)) {
                Utils.getRouterUtils().openUrl(this, MomentListFragment.pendingRouterUrl);
                MomentListFragment.pendingRouterUrl = "";
            }
        } else if (requestCode == 201 && LoginUser.getInstance(getContext()).isLoggedIn() ) {
            if (momentView != null && MomentListFragment.pendingMomentInfo!= null) {
                momentView.jumpToCard(MomentListFragment.pendingMomentInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if(personalCenterPresenter != null){
            personalCenterPresenter.detachView(getNetTag());
        }
        if(recommendPresenter != null){
            recommendPresenter.detachView(getNetTag());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MomentDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MomentDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MomentDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MomentDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MomentDetailActivity.class.getName());
        super.onStop();
    }
}
