/*
 * Runs the home screen: a search hint bar, scan and message entries, an operation icon, and a
 * ViewPager of category pages driven by a sliding tab strip. loadCategories posts the category
 * request. applyCategoryData then turns the response into pages through CategoryAdapter; when
 * nothing usable arrives it shows one fallback page of type "4" and hides the tab strip. Lifecycle
 * callbacks, the retry button and EventBus events (login, logout, network restored, refresh
 * requests) all lead into loadCategories, and isCategoryRequesting keeps one category request in
 * flight. The static selectedCategoryIndex is shared by page lookups, tracking and privilege
 * alerts, which appear only on index 0. failCount raises a network error dialog after five
 * consecutive failures.
 */
package com.melrovel.fu.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.activity.privilege.PrivilegeRedpacketSecondDialog;
import com.melrovel.fu.activity.privilege.ShouldIShow;
import com.melrovel.fu.activity.product.dialog.HomeCategoryFlowDialog;
import com.melrovel.fu.activity.product.mainView.RedDotNumView;
import com.melrovel.fu.activity.scan.ScannerActivity;
import com.melrovel.fu.activity.search.view.SearchHintView;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.fu.business.threeDaysVisit.dialog.PushPermissionDialog;
import com.melrovel.fu.business.threeDaysVisit.model.PushPermissionResultModel;
import com.melrovel.fu.business.threeDaysVisit.util.PushPermissionManager;
import com.melrovel.fu.business.visitor.utils.HomeDialogVisitorChangeHelper;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PrivilegeIssueSecondPopLayerEvent;
import com.melrovel.fu.domain.category.CategoryInfoBean;
import com.melrovel.fu.domain.search.HintWordBean;
import com.melrovel.fu.domain.search.SearchHintHelper;
import com.melrovel.fu.fragment.CategoryDetailFragment;
import com.melrovel.fu.fragment.GroupBuyCategoryFragment;
import com.melrovel.fu.fragment.HomeOpenShopFragment;
import com.melrovel.fu.fragment.home.title.HomeTabController;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.model.privilege.LogoutEvent;
import com.melrovel.fu.utils.AppStatusUtils;
import com.melrovel.fu.utils.NetPermissionsManager;
import com.melrovel.fu.utils.PushUtils;
import com.melrovel.fu.utils.statistic.AppBehaviorUtil;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.fu.view.HomeOperationIcon;
import com.melrovel.fu.view.HomeTabHost;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.router.LoginChannelIntercepter;
import com.melrovel.statistics.BYAnalysisServiceI;
import com.melrovel.statistics.BYAnalysisServiceImpl;
import com.melrovel.statistics.launch.OaidUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.SystemBarUtil;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.NetworkUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the listener HomeRecommendFragment calls to ask for a category check. It is also the
 * listener the sliding tab strip notifies when its category list is expanded or collapsed.
 */
@NBSInstrumented
public class HomeAllFragment extends PageSignPointFragment implements HomeRecommendFragment.TryToCheckCategoryListener, HomeAllSlidingTabStrip.HomePagerSlidingTabStripListener {
    /**
     * Keeps requestMessageNumber to one unread-count request at a time. updateMessageBadge clears
     * it on success, on failure and on the logged-out path.
     */
    private boolean isMessageRequesting = false;

    // Consecutive load-failure tracking
    private int failCount = 0;

    /**
     * Made visible only by showNetErrorView, which loadCategories calls when there is no network
     * and no categories yet. refreshOnNetConnected acts only while this view is shown.
     */
    private NetErrorView netErrorView;

    private RedDotNumView redDotView;

    private BYLoadingProgressBar loadingBar;

    /**
     * Tag for requests this instance posts through Net, so onDestroy can cancel them. Adding
     * hashCode makes the tag differ between instances.
     */
    protected final String requestTag = HomeAllFragment.class.getSimpleName() + hashCode();

    /**
     * Static, so it is shared by every instance and outlives view rebuilds. applyCategoryData
     * resets it to 0 unless forceCurrentItemRefresh is set.
     */
    public static int selectedCategoryIndex = 0;

    private CategoryAdapter categoryAdapter;
    /**
     * Holds the last HomeRecommendFragment that CategoryAdapter.getItem built for a type "4"
     * category. onHiddenChanged forwards visibility changes to it.
     */
    private HomeRecommendFragment recommendFragment;

    private SearchHintView searchHintView;

    private LinearLayout headerLayout;
    private View cornerView;
    private View scanView;
    private View messageLayout;

    private HomeAllSlidingTabStrip slidingTabStrip;
    private ViewPager categoryPager;

    /**
     * Set just before the category request is posted and cleared in both callbacks. It is not set
     * when the network check in loadCategories returns early, so that path leaves no stuck flag.
     */
    private boolean isCategoryRequesting = false;

    /**
     * Stays null until the first response or fallback is applied. Once it is non-null, an empty
     * response never replaces it. CategoryAdapter reads its size and items directly.
     */
    private List<CategoryInfoBean.CategoryItemBean> categoryList;

    private BYAnalysisServiceI analysisService;

    private HomeOperationIcon operationIcon;

    /**
     * Value taken from the last applied category response and sent back as the "updateId"
     * parameter of the next request. reloadOnNetConnected clears it before forcing a reload.
     */
    private String updateId;
    /**
     * Set from AppStatusUtils in checkAppStatusAndRefresh and cleared when a category request
     * fails.
     */
    private boolean isAppActive;

    /**
     * Set by HomeAllRefreshOnResumeEvent and consumed once by onResume, which then reloads with a
     * rebuilt adapter.
     */
    private boolean needRefreshOnResume; // 是否需要更新数据

    private PrivilegeRedpacketSecondDialog redpacketDialog;

    /**
     * 刷新限制在当前列表
     */
    private boolean forceCurrentItemRefresh = false;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(HomeAllFragment.class.getName(), "com.melrovel.fu.fragment.home.HomeAllFragment", container);
        View rootView = inflater.inflate(R.layout.home_all_fragment, null);
        // Views must be bound before bindListeners attaches click, page and event listeners to
        // them.
        bindViews(rootView);
        bindListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(HomeAllFragment.class.getName(), "com.melrovel.fu.fragment.home.HomeAllFragment");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(HomeAllFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Registers this instance with the AlertPrivilegeManager singleton so the manager can
        // reach the home fragment.
        AlertPrivilegeManager.getInstance().setAllFragment(this);
        trackPageView();
        // oaid数据上报
        initOaidReport();
        NBSFragmentSession.fragmentOnCreateEnd(HomeAllFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests posted under requestTag and drops the EventBus subscription made in
        // bindListeners.
        Net.cancelRequests(getRequestTag());
        EventBusUtil.unregister(this);
        if (redpacketDialog != null) {
            redpacketDialog = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible again, refreshes the unread count, page view, categories, hint words
        // and operation icon, and reports the home entry.
        if (!hidden) {
            requestMessageNumber();
            trackPageView();
            checkAppStatusAndRefresh();
            fetchHintWords();
            loadOperationIcon();
            // Privilege alerts and the recommend page's visibility callback apply only while the
            // first page is selected.
            if (isFirstTabSelected()) {
                AlertPrivilegeManager.getInstance().showAlerts(getActivity(), getRequestTag());
                HomeRecommendFragment fragment = recommendFragment;
                if (fragment != null) {
                    fragment.onHiddenChanged(hidden);
                }
            }
            uploadEntryHome();
        } else {
            // Hiding starts the failure streak over, so failures counted before hiding are not
            // added to later ones.
            resetFailCount();
            ShouldIShow.checkSecondShow();
        }
        super.onHiddenChanged(hidden);
    }

    private HomeTabController tabController;

    /**
     * Creates the HomeTabController over cornerView and starts it at state 0 with offset 0,
     * matching the first page. CategoryAdapter.getItem later gives the same controller to the
     * recommend page as its scroll listener.
     */
    private void initTabStrip() {
        tabController = new HomeTabController();
        tabController.contentView = cornerView;
        slidingTabStrip.setAllCategoryTipColor(0xFF666666);
        slidingTabStrip.setOverlayPadding(12);
        slidingTabStrip.setEnableDownUpView(true);

        slidingTabStrip.setItemSelectBoldEnable(true);
        tabController.setState(0);
        tabController.dispatchOffset(0);
        searchHintView.setRoundBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_shape_ffffff_15dp));
    }

    private void initOaidReport() {
        // Launch data is reported only when an OAID value is already present.
        if(!TextUtils.isEmpty(OaidUtils.oaid)){
            Utils.getBiUtils().getLaunchUtils().report();
        }
    }

    private void trackPageView() {
        // The analysis service is created on first use and then reused for every later page-visit
        // call.
        if (analysisService == null) {
            analysisService = new BYAnalysisServiceImpl();
        }
        analysisService.trackPageVisit("HomeAllFragment", null, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading bar stays until loadCategories succeeds, fails, or finds no network, since
        // each of those paths hides it.
        showLoadingBar();
        loadCategories(false);
        loadOperationIcon();
        // 上报hometab入口
        uploadEntryHome();
    }

    /**
     * 统计连续加载/请求 失败次
     */
    private void countLoadFailure() {
        // Counts consecutive failures. Four failures followed by a success go back to 0. Five in a
        // row show the dialog, and a sixth shows it again, because only success, hiding, or the
        // dialog button resets the count.
        failCount++;
        if (failCount >= 5) { // 连续失败次数达到
            showNetErrorDialog();
        }
    }

    /**
     * 上报hometab入口
     */
    private void uploadEntryHome() {

        // Posts the entry report at most once per user for each PushUtils.formatNow value; when
        // both stored values match, nothing is sent. The prefs are written only in onSuccess, so a
        // failed report is retried on the next entry. Any exception, such as one from missing
        // stored values or user info, is caught and printed.
        try {
            String userId = LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID;
            String entryHomeUser = SharedPrefInfo.getInstance(BYApplication.getAppContext()).getEntryHomeUser();
            String entryHomeDate = SharedPrefInfo.getInstance(BYApplication.getAppContext()).getEntryHomeDate();

            String now = PushUtils.formatNow();
            if(entryHomeUser.equals(userId) && entryHomeDate.equals(now)){
                //今天上传过该用户的hometab入口，不再上传
            } else {
                TextSignParams sign = new TextSignParams();
                Net.postWithTag(API.HOME_ENTRY_REPORT, sign, new GsonCallback2<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object data) throws Exception {
                        SharedPrefInfo.getInstance(BYApplication.getAppContext()).setEntryHomeUser(userId);
                        SharedPrefInfo.getInstance(BYApplication.getAppContext()).setEntryHomeDate(now);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {

                    }
                }, requestTag);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置连续失败次数，为0
     */
    private void resetFailCount() {
        failCount = 0;
    }

    private void bindListeners() {
        // Lets SearchHintHelper drive the hint text shown in the search bar.
        SearchHintHelper.getInstance().watchHomeSearchHintView(searchHintView);


        // The tab strip reports expand and collapse to onExpandChanged on this fragment.
        slidingTabStrip.setListener(this);
        slidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Reselecting the current index returns early, so alerts and tracking do not fire
                // twice for the same page.
                if (selectedCategoryIndex == position) {
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }

                selectedCategoryIndex = position;

                if (position == 0) {
                    // 首页推荐才有弹层
                    AlertPrivilegeManager.getInstance().showAlerts(getActivity(), getRequestTag());
                }
                syncTabController();

                // Pages above 0 are tracked as category position minus one; for example, page 3
                // tracks category 2. Page 0 goes through trackHome instead.
                if (selectedCategoryIndex > 0) {
                    AppBehaviorUtil.trackHomeCategory(getActivity(), selectedCategoryIndex - 1);
                } else {
                    HomeRecommendBehaviorUtil.trackHome(getActivity());
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The retry button hides the error view, shows the loading bar and reloads categories.
        netErrorView.setRetryClickListener(view -> retryLoad());

        // 搜索热词点击
        searchHintView.setOnClickListener(v -> {
            // ReClickHelper drops taps that come too close together.
            if (!ReClickHelper.canClick()) {
                return;
            }
            // Builds the search route. It appends the current hint as "searchHint" when non-empty.
            // It appends a JSON "sch" parameter with sourceId 10001 and typeId 1 unless the URL
            // already contains "sch" anywhere. Nothing opens when the route is empty or the
            // fragment is detached.
            String routerUrl = SearchHintHelper.getInstance().getHomeSearchRouterUrl();
            if (getActivity() != null && !TextUtils.isEmpty(routerUrl)) {
                String content = SearchHintHelper.getInstance().getCurrentContent();
                if (!TextUtils.isEmpty(content)) {
                    routerUrl = Utils.getRouterUtils().appendQueryParam(routerUrl, "searchHint", content);
                }
                HomeRecommendBehaviorUtil.trackSearch(getActivity());
                Map<String, String> sp = new HashMap<>();
                sp.put("sourceId", "10001");
                sp.put("typeId", "1");
                JSONObject jsonObject = new JSONObject(sp);
                String signParam = NBSJSONObjectInstrumentation.toString(jsonObject);

                if (!routerUrl.contains("sch")) {
                    routerUrl = Utils.getRouterUtils().appendQueryParam(routerUrl, "sch", signParam);
                }
                Utils.getRouterUtils().openUrl(getActivity(), routerUrl);
            }
        });
        messageLayout.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            onMessageClick();
        });
        scanView.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            // The scanner starts only after camera permission is granted, and only if the fragment
            // is still attached at that point.
            AndPermissionUtils.getInstance().requestCameraPermission(getActivity(), () -> {
                if (getActivity() != null) {
                    ScannerActivity.start(getActivity());
                }
            });
        });
        // From here the @Subscribe methods below receive events; onDestroy unregisters them.
        EventBusUtil.register(this);
    }


    /**
     * Shows the loading bar for the current page unless it is a CategoryDetailFragment that
     * already has data. Any other page type, or no fragment under the built tag, also shows it. It
     * never hides the bar; the loadCategories callbacks do that.
     */
    private void refreshCurrentFragmentIfNeeded() {
        if (categoryPager != null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(FragmentPagerAdapter.makeFragmentName(categoryPager.getId(), selectedCategoryIndex));
            boolean isRefresh = true;
            if(fragment instanceof CategoryDetailFragment){
                CategoryDetailFragment detailFragment = (CategoryDetailFragment) fragment;
                isRefresh = !detailFragment.isDataLoaded();
            }
            if (isRefresh) {
                showLoadingBar();
            }
        }
    }

    private void checkAppStatusAndRefresh() {
        // Refreshes only while AppStatusUtils reports the app in the foreground.
        isAppActive = AppStatusUtils.isInForeground();
        if (isAppActive) {
            refreshCurrentFragmentIfNeeded();
            loadCategories(false);
        }
    }

    /**
     * Keeps the tab controller state equal to the pager's current item. With no pager it does
     * nothing.
     */
    public void syncTabController() {
        if (categoryPager == null) {
            return;
        }
        int currentItem = categoryPager.getCurrentItem();
        tabController.setState(currentItem);
    }


    /**
     * Handler for the error view's retry button.
     */
    protected void retryLoad() {
        hideNetErrorView();
        showLoadingBar();
        loadCategories(false);
    }

    public void fetchHintWords() {
        // Requested under the class-name tag. On success the result is stored in hintWord and
        // passed to SearchHintHelper. On failure null is passed only if no earlier request
        // succeeded, so hints already shown stay in place.
        NetApi.getCdList(new GsonCallback<HintWordBean>(HintWordBean.class) {
            @Override
            public void onSuccess(HintWordBean hintWordBean) throws Exception {
                hintWord = hintWordBean;
                SearchHintHelper.getInstance().notifyResult(hintWord);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (hintWord == null) {
                    SearchHintHelper.getInstance().notifyResult(null);
                }
            }
        }, HomeAllFragment.class.getSimpleName());
    }

    /**
     * 显示网络错误弹窗
     */
    public void showNetErrorDialog() {
        // The button dismisses the dialog and resets failCount, so five new consecutive failures
        // are needed to show it again.
        PromptManager.showIconConfirmDialog(getActivity(),
                getResources().getDrawable(R.drawable.icon_net_error_alert),
                getString(R.string.net_error_dialog_msg),
                getString(R.string.net_error_dialog_ok_hint),
                new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        resetFailCount();
                    }
                }).show();
    }

    public void resetTabStrip() {
        if (slidingTabStrip != null) {
            slidingTabStrip.collapse();
        }
    }

    /**
     * 当前定位到索引0位置
     */
    public void resetToFirstTab() {
        // Nothing to do when there are fewer than two pages or the first page is already selected.
        if (categoryList == null ||
                categoryList.size() == 0 ||
                categoryList.size() == 1 ||
                selectedCategoryIndex == 0) {
            return;
        }

        if (categoryPager != null && categoryPager.getAdapter() != null) {
            categoryPager.setCurrentItem(0);
        }
    }

    /**
     * 网络在链接成功重新刷新
     */
    public void reloadOnNetConnected() {
        // Reloads only while visible. Clearing updateId sends the next request without it, and
        // passing true rebuilds the adapter.
        if (!isVisible()) return;
        hideNetErrorView();
        showLoadingBar();
        updateId = null;
        loadCategories(true);
    }


    public void loadOperationIcon() {
        // Binds the data held by the Info singleton, which bindViews also registered this icon to
        // observe.
        operationIcon.bindJsonData(HomeOperationIcon.Info.getInstance().getJsonData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void currentItemRefreshEvent(HomeAllFragmentCurrentItemImmediatelyRefreshEvent event) {
        if (event != null) {
            // The flag makes applyCategoryData keep selectedCategoryIndex and sync the tab
            // controller instead of re-attaching the tab strip. It is cleared there only when real
            // data arrives.
            forceCurrentItemRefresh = true;
            loadCategories(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusSecondPopLayerEvent(PrivilegeIssueSecondPopLayerEvent event) {
        // Red-packet alerts show only while this fragment is visible.
        if (!this.isVisible()) return;
        AlertPrivilegeManager.getInstance().showRedpacketAlerts(getActivity(), getRequestTag());
    }

    public void hideNetErrorView() {
        netErrorView.setVisible(false);
    }

    @Override
    public void checkCategory() {
        // Called by HomeRecommendFragment. Reloads only when there are no categories or just the
        // single fallback page.
        if (categoryList == null || categoryList.size() <= 1) {
            loadCategories(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches only when resultCode is 6003 and the user is logged in. Request 11 is the code
        // openMessage uses when login is needed, so it continues to the message center.
        // REQUEST_LOGIN and 4101 both set setShowPrivilegeDialog4 and ask the recommend page to
        // refresh when it is selected.
        if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            if (requestCode == 11) {
                AppBehaviorUtil.trackMsgCenter(getActivity());
                MainMessageActivity.start(getActivity());
            } else if (requestCode == BYBaseActivity.REQUEST_LOGIN) {
                SharedPrefInfo.getInstance(BYApplication.getAppContext()).setShowPrivilegeDialog4("1");
                if (isFirstTabSelected()) {
                    EventBusUtil.post(new HomeRecommendRefreshEvent());
                }
            } else if (requestCode == 4101) {
                BYMyToast.makeShortToast(getContext(), "登录成功").show();
                SharedPrefInfo.getInstance(BYApplication.getAppContext()).setShowPrivilegeDialog4("1");
                if (isFirstTabSelected()) {
                    EventBusUtil.post(new HomeRecommendRefreshEvent());
                }
            }
        } else {
            // Reached by a REQUEST_LOGIN result other than 6003; the alerts that login interrupted
            // are shown again.
            if (requestCode == BYBaseActivity.REQUEST_LOGIN && resultCode != 6003) {
                AlertPrivilegeManager.getInstance().showAlerts(getActivity(), getRequestTag());
            }
        }

        // For the visitor-dialog login, routeSet is reset whatever the result, but the route is
        // fetched again only on 6003.
        if (requestCode == BYBaseActivity.REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG) {
            AlertPrivilegeManager.getInstance().routeSet = false;
            if (resultCode == 6003) {
                AlertPrivilegeManager.getInstance().fetchRoute(getRequestTag());
            }
        }
        if (requestCode == BYBaseActivity.REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG_HOOK_LOTTERY_CARD && resultCode == 6003) {
            HomeDialogVisitorChangeHelper.getInstance().requestHookLottery(getActivity());
        }

        // Request 3005 refreshes the recommend page on any result code, as long as the first tab
        // is selected.
        if (requestCode == 3005){
            if(isFirstTabSelected()) {
                EventBusUtil.post(new HomeRecommendRefreshEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginChannelIntercepter.LoginEvent event) {
        // 登录成功
        if (event != null && event.code == 1) {
            // Only a LoginEvent with code 1 reloads; other codes are ignored.
            loadCategories(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // 退出登录
        loadCategories(false);
    }


    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HomeAllFragment.class.getName(), this.isVisible());
        super.onPause();
        ShouldIShow.checkSecondShow();
        operationIcon.stopGif();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HomeAllFragment.class.getName(), "com.melrovel.fu.fragment.home.HomeAllFragment");
        super.onResume();
        // Hint words and the entry report refresh only while visible. The unread count and the
        // red-dot event run on every resume.
        if (this.isVisible()) {
            fetchHintWords();
            uploadEntryHome();
        }
        requestMessageNumber();
        postRedDotEvent();
        if (!this.isHidden()) {
            checkAppStatusAndRefresh();
        }

        operationIcon.startGif();
        // The flag is cleared before loading, so one event causes exactly one rebuild.
        if (needRefreshOnResume) {
            this.needRefreshOnResume = false;
            loadCategories(true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(HomeAllFragment.class.getName(), "com.melrovel.fu.fragment.home.HomeAllFragment");
    }


    /**
     * 首页推荐更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendRefreshEvent(HomeRecommendImmediatelyRefreshEvent event) {
        if (event != null) {
            loadCategories(false);
        }
    }

    /**
     * rn平台事件监听
     *
     * @param rnEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendRefreshEvent(BYRNEventBean rnEventBean) {
        Log.d("rn_event",rnEventBean.toString());
        // Only the recommendDataInvalid event name reloads; every other RN event is ignored.
        if (rnEventBean == null || !"event.homePage.recommendDataInvalid".equals(rnEventBean.event)) return;
        loadCategories(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOnNetConnected(NetPermissionsManager.HomeAllRefreshOnNetConnectedEvent event) {
        if (event == null) return;

        // Acts only while the error view is visible. The reload waits for the availability check
        // passed to NetworkUtils.isAvailableAsync to report true.
        if (netErrorView != null && netErrorView.isShown()) {
            // 有网络才刷新
            NetworkUtils.isAvailableAsync(available -> {
                if (available) {
                    // The callback may run after the fragment is hidden; reloadOnNetConnected then
                    // returns without loading.
                    reloadOnNetConnected();
                    // 埋点
                    Utils.getBiUtils().getUbUtils().trackUb("home_net_permissions_refresh", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOnResume(HomeAllRefreshOnResumeEvent event) {
        // Only records the request; onResume performs the reload.
        this.needRefreshOnResume = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HomeAllFragment.class.getName());
        // super is called only while the fragment is attached to a FragmentManager; NBS tracking
        // runs either way.
        if(getFragmentManager() != null){
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    public void showNetErrorView() {
        // The error view replaces the loading bar.
        loadingBar.setVisible(false);
        netErrorView.setVisible(true);
    }

    /**
     * Returns the live list reference, not a copy, so callers see later replacements only by
     * calling again.
     */
    public List<CategoryInfoBean.CategoryItemBean> bindPvLogTracker() {
        return categoryList;
    }

    public Fragment getCurrentFragment() {
        if (categoryAdapter != null) {
            // Uses the static selectedCategoryIndex, so the result follows whichever page was last
            // selected.
            return categoryAdapter.getFragmentAt(HomeAllFragment.selectedCategoryIndex);
        }
        return null;
    }

    /**
     * 获取当前Fragment的RequestTag
     *
     * @return 如"HomeAllFragment888888888"
     */
    public String getRequestTag() {
        return requestTag;
    }

    public void onMessageClick() {
        // Opens the message center directly when notifications are enabled or the guide was
        // already recorded. Otherwise it asks the server first. A failure opens the message
        // center. A success shows the guide only for a non-null model while the host is
        // ActivityMain on tab 0, and the dialog callback records that the guide was shown.
        PushPermissionManager pushPermissionManager = PushPermissionManager.getInstance();
        // 已开启推送授权，或已弹过引导
        if (pushPermissionManager.isNotificationEnabled(getContext()) || SharedPrefInfo.getInstance(getContext()).hasRequirePermissionDialogOnMessage()) {
            openMessage();
        } else {
            NetApi.requestPushPermission(new GsonCallback2<PushPermissionResultModel>(PushPermissionResultModel.class) {
                @Override
                public void onSuccess(PushPermissionResultModel resultModel) {
                    if (resultModel != null && getContext() instanceof ActivityMain && ((ActivityMain)getContext()).getCurrentTab() == 0){
                        // 弹出引导弹窗
                        PushPermissionDialog dialog = new PushPermissionDialog(getContext());
                        dialog.setImageUrl(resultModel.imageUrlStr);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.showWithCallback(() -> {
                            SharedPrefInfo.getInstance(getContext()).showRequirePermissionDialogOnMessage();
                        });
                    }
                }

                @Override
                public void onFail(BYError byError) {
                    // 不弹弹窗，直接openMessage
                    openMessage();
                }
            }, getTag());
        }
    }

    private void openMessage() {
        // Logged-out users are sent to login with request 11, which onActivityResult turns into
        // opening the message center.
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            AppBehaviorUtil.trackMsgCenter(getActivity());
            MainMessageActivity.start(getActivity());
        } else {
            startLoginForResult(11);
        }
    }

    /**
     * 是否首页第一个tab
     *
     * @return true if is first tab selected
     */
    public boolean isFirstTabSelected() {
        // Reads the static index, so it reflects the page last selected in any instance.
        return selectedCategoryIndex == 0;
    }


    private void bindViews(View rootView) {
        headerLayout = rootView.findViewById(R.id.ll_header);
        searchHintView = rootView.findViewById(R.id.searchInputView);
        scanView = rootView.findViewById(R.id.vScan);
        messageLayout = rootView.findViewById(R.id.messageLayout);
        redDotView = rootView.findViewById(R.id.redDotView);
        slidingTabStrip = rootView.findViewById(R.id.slidingTabStrip);
        categoryPager = rootView.findViewById(R.id.vp_category);
        netErrorView = rootView.findViewById(R.id.ll_net_err_base_fragment);
        loadingBar = rootView.findViewById(R.id.pb_loading_base_fragment);
        cornerView = rootView.findViewById(R.id.cb_header_corner);
        operationIcon = rootView.findViewById(R.id.homeOperationIcon);

        // After registering, the icon is updated by the Info singleton without calls from this
        // fragment.
        HomeOperationIcon.Info.getInstance().addObserver(operationIcon);


        SystemBarUtil.fitStatusBar(getContext(), headerLayout);
        // initTabStrip uses cornerView, slidingTabStrip and searchHintView, so it must run after
        // they are bound above.
        initTabStrip();
    }

    private void startLoginForResult(int requestCode) {
        LoginActivity.startLoginFromFragment(this, requestCode);
    }

    public void showLoadingBar() {
        loadingBar.setVisible(true);
    }

    public void hideLoadingBar() {
        loadingBar.setVisible(false);
    }

    private void requestMessageNumber() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            // A second call while a request is in flight is dropped.
            if (isMessageRequesting) return;
            isMessageRequesting = true;
            NetApi.getMessageNumber2(new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {

                @Override
                public void onSuccess(MessageNumberModel messageNumberModel) throws Exception {
                    updateMessageBadge(messageNumberModel);

                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    updateMessageBadge(null);

                }
            }, getTag());
        } else {
            updateMessageBadge(null);
        }
    }

    private void updateMessageBadge(MessageNumberModel messageNumberModel) {
        // The guard is cleared first, so every outcome lets the next request through.
        isMessageRequesting = false;

        if (messageNumberModel == null) {
            redDotView.setVisibility(View.INVISIBLE);
            return;
        }

        if (messageNumberModel.hasNewMessage()) {
            redDotView.setVisibility(View.VISIBLE);
            redDotView.setMessageNum(messageNumberModel);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) redDotView.getLayoutParams();

            // The badge is shifted further left for two-digit counts. For example, a count of 12
            // gives a -14dp left margin, and 3 gives -9dp; the top is always -3dp. The cast
            // requires a RelativeLayout parent.
            int count = RedDotNumView.toMessageCount(messageNumberModel);
            int left = BYSystemHelper.dp2px(getActivity(), (count >= 10 ? -14.0F : -9.0F));
            int top = BYSystemHelper.dp2px(getActivity(), -3.0F);
            lp.setMargins(left, top, 0, 0);
            redDotView.setLayoutParams(lp);

        } else {
            redDotView.setVisibility(View.INVISIBLE);
        }
    }

    private void postRedDotEvent() {
        // Posted on every resume so HomeTabHost can update its red dot for tab 1.
        EventBusUtil.post(new HomeTabHost.RedDotEvent(1));
    }

    /**
     * Set true only by a successful category response; until then scrollToCategory stores its
     * request instead of acting.
     */
    private boolean categoryLoaded = false;
    private String pendingCategoryId = "";
    private String pendingSource = "";

    /**
     * Selects the page whose categoryId matches and passes refresh true to the recommend page when
     * source is "1". Before the first successful load it only records the request. With no
     * categories or just one, it refreshes page 0.
     */
    public void scrollToCategory(String categoryId, String source) {
        if (!categoryLoaded) {
            pendingCategoryId = categoryId;
            pendingSource = source;
            return;
        }
        if(categoryList == null || categoryList.size() == 0 || categoryList.size() == 1) {
            refreshRecommendFragment(0, "1".equals(source));
            return;
        }
        // An empty or unmatched id leaves index 0. For example, ids A, B, C with categoryId "C"
        // give 2, while "X" gives 0.
        int selectIndex = 0;
        for (int i = 0; i < categoryList.size(); i++) {
            String id = categoryList.get(i).categoryId;
            if (!TextUtils.isEmpty(id) && id.equals(categoryId)) {
                selectIndex = i;
                break;
            }
        }
        if(categoryPager != null && categoryPager.getAdapter() != null) {
            categoryPager.setCurrentItem(selectIndex);
            refreshRecommendFragment(selectIndex, "1".equals(source));
        }
    }

    private void refreshRecommendFragment(int index, boolean refresh) {

        if (categoryPager == null) {
            return;
        }
        if(categoryPager.getAdapter() instanceof CategoryAdapter) {
            CategoryAdapter categoryAdapter = (CategoryAdapter) categoryPager.getAdapter();
            // Skips indexes past the page count. Only a HomeRecommendFragment page gets
            // applyPendingRefresh; other page types are left alone.
            if (categoryAdapter != null && index < categoryAdapter.getCount()) {
                Fragment fragmentAt = categoryAdapter.getFragmentAt(index);
                if (fragmentAt instanceof HomeRecommendFragment) {
                    HomeRecommendFragment item = (HomeRecommendFragment) fragmentAt;
                    item.applyPendingRefresh(refresh);
                }
            }
        }
    }

    /**
     * Replays a request that scrollToCategory stored before data arrived, then clears it so it
     * runs only once.
     */
    private void consumePendingCategory() {
        if (TextUtils.isEmpty(pendingCategoryId)) {
            return;
        }
        scrollToCategory(pendingCategoryId, pendingSource);
        pendingCategoryId = "";
        pendingSource = "";
    }

    /**
     * Posts the category request, guarded by a network check and the single-flight flag. Both
     * callbacks hide the loading bar and pass data to applyCategoryData; true there means the
     * adapter is rebuilt.
     */
    public void loadCategories(final boolean needRefreshImmediately) {
        AppStatusUtils.onEnterBackground();

        // 检查网络
        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            // With no network, the error view appears only when there are no categories to show;
            // existing pages stay.
            hideLoadingBar();
            if (categoryList == null || categoryList.size() == 0) {
                showNetErrorView();
            }
            return;
        }

        // 避免重复请求
        if (isCategoryRequesting) {
            return;
        }
        isCategoryRequesting = true;

        TextSignParams sign = new TextSignParams();
        // updateId is null on the first request and after reloadOnNetConnected.
        sign.put("updateId", updateId);

        Net.postWithTag(API.HOME_CATEGORY, sign, new GsonCallback2<CategoryInfoBean>(CategoryInfoBean.class) {

            @Override
            public void onSuccess(CategoryInfoBean categoryListBean) throws Exception {
                isCategoryRequesting = false;
                // categoryLoaded is set before applyCategoryData, so the pending scroll replayed
                // at its end can run.
                categoryLoaded = true;
                hideLoadingBar();
                applyCategoryData(categoryListBean, needRefreshImmediately);
                resetFailCount();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Counted first, so five failed requests in a row reach the dialog threshold.
                countLoadFailure();

                isCategoryRequesting = false;
                hideLoadingBar();
                // An empty bean leaves existing categories unchanged; with none yet, it produces
                // the fallback page.
                applyCategoryData(new CategoryInfoBean(), needRefreshImmediately);
                if (isAppActive) {
                    isAppActive = false;
                }
            }
        }, getRequestTag());

    }

    /**
     * Applies a response to the pager. It keeps old pages when the new list is empty, saves
     * updateId, falls back to a single type "4" page, and picks the selected index. It then
     * rebuilds or notifies the adapter, sets the tab strip, and finally replays any pending
     * scroll.
     */
    private void applyCategoryData(CategoryInfoBean categoryListBean, boolean needRefreshImmediately) {
        // 已有分类时，空结果不覆盖
        if (categoryList != null && (categoryListBean.categoryList == null || categoryListBean.categoryList.size() == 0)) {
            // Returns before updateId is saved, so the current pages and the previous updateId
            // stay in use.
            return;
        }
        if (categoryListBean != null) {
            updateId = categoryListBean.updateId;
        }
        boolean realData = true;
        if (categoryListBean == null || categoryListBean.categoryList == null || categoryListBean.categoryList.size() == 0) {
            realData = false;
            // realData false means the strip is hidden below and only the fallback page shows.
            categoryListBean = withHotCategory(categoryListBean);
        }

        if(!forceCurrentItemRefresh) {
            // A normal load always returns to the first page; only a forced current-item refresh
            // keeps the index.
            selectedCategoryIndex = 0;
        }
        categoryList = categoryListBean.categoryList;
        if (needRefreshImmediately) {
            // true builds a new adapter so every page is recreated. Otherwise an existing adapter
            // is notified; because getItemPosition returns POSITION_NONE, ViewPager then treats
            // every page as changed.
            categoryAdapter = new CategoryAdapter(getChildFragmentManager());
            categoryPager.setAdapter(categoryAdapter);
        } else {
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(getChildFragmentManager());
                categoryPager.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.notifyDataSetChanged();
            }
        }

        categoryPager.setCurrentItem(selectedCategoryIndex);
        // Keeps up to two pages on each side of the current one attached.
        categoryPager.setOffscreenPageLimit(2);
        // 当没有真实数据时隐藏tabstrip
        if (realData) {
            slidingTabStrip.setVisibility(View.VISIBLE);
            if (forceCurrentItemRefresh) {
                // A forced refresh keeps the strip attached as it is and only syncs the tab
                // controller before clearing the flag.
                syncTabController();
                forceCurrentItemRefresh = false;
            } else {
                // A normal load re-attaches the strip so its tabs match the new list.
                slidingTabStrip.setViewPager(categoryPager);
            }
        } else {
            slidingTabStrip.setVisibility(View.GONE);
        }
        consumePendingCategory();
    }

    /**
     * Builds the "热门" item with categoryType "4", which CategoryAdapter maps to
     * HomeRecommendFragment. An empty or null input becomes a new bean holding only that item; a
     * non-empty list gets it inserted at index 0.
     */
    private CategoryInfoBean withHotCategory(CategoryInfoBean categoryListBean) {
        CategoryInfoBean.CategoryItemBean hotItemBean = new CategoryInfoBean.CategoryItemBean();
        hotItemBean.categoryName = "热门";
        hotItemBean.categoryType = "4";

        if (categoryListBean == null || categoryListBean.categoryList == null || categoryListBean.categoryList.size() == 0) {
            categoryListBean = new CategoryInfoBean();
            categoryListBean.categoryList = new ArrayList<>();
            categoryListBean.categoryList.add(hotItemBean);
        } else {
            categoryListBean.categoryList.add(0, hotItemBean);
        }
        return categoryListBean;
    }

    /**
     * Maps categoryList entries to pages. It reads the enclosing fragment's list on every call, so
     * it reflects whatever applyCategoryData last assigned.
     */
    public class CategoryAdapter extends FragmentPagerAdapter {

        private CategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Safe to call only after categoryList is set; applyCategoryData assigns it before
            // creating or notifying this adapter.
            return categoryList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as changed makes ViewPager destroy and re-instantiate pages on
            // each notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Type "4" builds the recommend page and wires in the refresh callback, page container
            // and tab controller; type "2" builds a group-buy page, type "3" an open-shop page,
            // and any other type a CategoryDetailFragment. Types "2" and default pass the category
            // id; default also passes its index.
            if ("4".equals(categoryList.get(position).categoryType)) {
                recommendFragment = HomeRecommendFragment.newInstance(HomeAllFragment.this);
                recommendFragment.setRefreshCallback(refreshCallback);
                recommendFragment.setPageContainer(HomeAllFragment.this);
                recommendFragment.setScrollListener(tabController);
                return recommendFragment;
            } else {
                Bundle arguments = new Bundle();
                CategoryInfoBean.CategoryItemBean categoryItemBean = categoryList.get(position);
                if ("2".equals(categoryItemBean.categoryType)) {
                    arguments.putString("current_category_id", categoryItemBean.categoryId);
                    return GroupBuyCategoryFragment.newInstance(arguments);
                } else if ("3".equals(categoryItemBean.categoryType)) {
                    return HomeOpenShopFragment.newInstance();
                } else {
                    arguments.putString("current_category_id", categoryItemBean.categoryId);
                    arguments.putString("current_category_index", categoryItemBean.categoryIndex);
                    CategoryDetailFragment categoryDetailFragment = CategoryDetailFragment.newInstance(arguments);

                    categoryDetailFragment.setPageContainer(HomeAllFragment.this);
                    return categoryDetailFragment;
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; for example, position 5 with 3
            // categories reads item 2.
            return categoryList.get(position % categoryList.size()).categoryName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Removes any fragment already registered under the name built from the container id
            // and item id. executePendingTransactions makes that removal complete before
            // super.instantiateItem runs.
            long id = getItemId(position);
            String name = FragmentPagerAdapter.makeFragmentName(container.getId(), id);
            Fragment exists = getChildFragmentManager().findFragmentByTag( name );
            if( exists != null ){
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove( exists );
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
            return super.instantiateItem(container, position);
        }

        /**
         * Looks the page up in the child fragment manager by a tag made from a fixed prefix and
         * the item id, and returns null when no fragment has that tag.
         */
        public Fragment getFragmentAt(int position) {
            if(getChildFragmentManager() == null){
                return null;
            }
            long id = getItemId(position);
            String name = "android:switcher:2131303305:" + id;
            return getChildFragmentManager().findFragmentByTag(name);
        }

    }



    /**
     * 展开tab分类列表
     *
     * @param expanded true, isExpanded
     */
    @Override
    public void onExpandChanged(boolean expanded) {
        // Expanding opens the category flow dialog just below the strip, with the current index
        // marked. Choosing an item collapses the strip and switches pages only for a valid,
        // different index; the page listener then handles alerts and tracking.
        if (expanded) {
            HomeCategoryFlowDialog.show(getActivity(), categoryList, selectedCategoryIndex, slidingTabStrip.getBottom()
                    , new HomeCategoryFlowDialog.HomeCategoryFlowDialogListener() {
                        @Override
                        public void onItemSelected(int index) {
                            slidingTabStrip.collapse();
                            if (index >= 0 && selectedCategoryIndex != index) {
                                categoryPager.setCurrentItem(index);
                            }
                        }
                    }, null);
        }
    }

    /**
     * Callback the recommend page is given through setRefreshCallback.
     */
    public interface IRefreshCallback{
        void onRefresh();
    }


    /**
     * On a recommend-page refresh, only the search hint words are fetched again.
     */
    IRefreshCallback refreshCallback = new IRefreshCallback() {
        @Override
        public void onRefresh() {
            fetchHintWords();
        }
    };
    /**
     * Last successful hint result; fetchHintWords checks it on failure to decide whether to clear
     * the hints.
     */
    private HintWordBean hintWord;

    @Override
    public void onStart() {
        // NBS session tracking brackets super.onStart so the fragment start is timed.
        NBSFragmentSession.getInstance().fragmentSessionStarted(HomeAllFragment.class.getName(),"com.melrovel.fu.fragment.home.HomeAllFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HomeAllFragment.class.getName(),"com.melrovel.fu.fragment.home.HomeAllFragment");
    }


}
