/*
 * Drives the home recommend list: each refresh posts the home index request, reads its testStyle
 * field, and then fills either module items for the old adapter (style 1) or flattened template
 * blocks for the new adapter (style 2), rebuilding the list headers from the banner, tab, operate
 * and new-user data. Later pages go through onLoadMore to the style-specific list or feed
 * endpoint, and a failed page rolls pageIndex back. A separate chain of requests tagged
 * home_recommend_fragment_bottom decides which bottom layer shows: the privilege float, the
 * logged-out privilege entry, or the yqp flipper entry. The loading flag, pageIndex and testStyle
 * are shared by all these callbacks, so a refresh is skipped while another load holds the flag.
 * EventBus events for logout, refresh, discount changes, red-dot updates and regained network feed
 * back into the same paths.
 */
package com.melrovel.fu.fragment.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.activity.privilege.FloatLoginManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.activity.privilege.SFUserBottomFloatView;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.adapter.home.RecommendFragmentAdapter;
import com.melrovel.fu.adapter.home.RecommendFragmentNewAdapter;
import com.melrovel.fu.business.vlive.helper.LiveStatusHelper;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.home.model.OperateModuleRedDotUpdateEvent;
import com.melrovel.fu.fragment.home.title.ScrollListener;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.model.NewUserDiscountRefreshEventBusBean;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.fu.model.home.HomeBannerModel;
import com.melrovel.fu.model.home.HomeBlockModel;
import com.melrovel.fu.model.home.HomeItemModel;
import com.melrovel.fu.model.home.HomeListModel;
import com.melrovel.fu.model.home.HomeNewFeedModel;
import com.melrovel.fu.model.home.HomeNewListModel;
import com.melrovel.fu.model.home.HomeOperateItemModel;
import com.melrovel.fu.model.home.HomeOperateModuleModel;
import com.melrovel.fu.model.home.HomeOperateResultModel;
import com.melrovel.fu.model.home.RotateBarItemModel;
import com.melrovel.fu.model.newUserDiscount.NewUserHomeOperationCheckModel;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.model.privilege.LoginEntryBean;
import com.melrovel.fu.model.privilege.LoginEntryRouteBean;
import com.melrovel.fu.model.privilege.LogoutEvent;
import com.melrovel.fu.model.privilege.PrivilegeBottomFloatingBean;
import com.melrovel.fu.model.template.TemplateDoubleRowsForAdvertisementModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.model.template.TemplateNewUserForAdvertisementModel;
import com.melrovel.fu.model.yqp.ActivitySwitch;
import com.melrovel.fu.model.yqp.YqpHomeEntryBean;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.utils.BackToTopUtils;
import com.melrovel.fu.utils.NetPermissionsManager;
import com.melrovel.fu.utils.OnScrollYListener;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.fu.view.NewUserSortLayout;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.BYAnalysisServiceI;
import com.melrovel.statistics.BYAnalysisServiceImpl;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the list's refresh and load-more listener and as the header's listener for the
 * category icon and the two operate slots; rebuildHeader registers this instance on each new
 * HomeHeaderView.
 */
@NBSInstrumented
public class HomeRecommendFragment extends Fragment implements XListView.IXListViewListener, HomeHeaderView.OnCategoryIconClickListener,
        HomeHeaderView.OnOperateOneClickListener, HomeHeaderView.OnOperateTwoClickListener {
    /**
     * 是否已加载数据
     */
    private static boolean sDataLoaded;
    /**
     * Within this class it is only reset to 0, in onActivityCreated and onDestroy; being public
     * and static, one value is shared by every instance in the process.
     */
    public static int sSessionIndex = 0;
    // 用户状态
    public static String sUserStatus = "";
    /**
     * Called at the top of onRefresh and resetOnLogout, before the loading check, so the parent
     * hears about every refresh request even when the reload itself is skipped because one is
     * already running.
     */
    HomeAllFragment.IRefreshCallback refreshCallback;
    /**
     * 运营位一、二
     */
    private HomeOperateModuleModel operateModuleOne, operateModuleTwo;
    private XListView listView;
    private RecommendFragmentAdapter recommendAdapter; // adapter
    /**
     * Holds the template adapter for style 2. A fresh one is built on every successful style-2
     * index response, and hasSpecialTemplate and the error paths inspect its current templates to
     * decide whether anything is on screen.
     */
    private RecommendFragmentNewAdapter newAdapter;
    private View loadingView; // 进度条
    private NetErrorView netErrorView; // 网络错误页面
    private View noMoreDataView;
    /**
     * pageViewId is the id sent with list and feed pages. It starts from the activity in onCreate
     * and is overwritten with pvId only after an index response is parsed, so later pages carry
     * the id of the data actually shown, while pvId holds the id of the index request in flight.
     */
    private String pageViewId;
    private String pvId;
    /**
     * Non-null only after a style-2 response carrying newUserInfo, because style 1 stores null. A
     * non-empty tabList counts as a privilege entry in hasPrivilegeEntry and
     * onUpdateNewUserDiscount, and any non-null value makes rebuildHeader add the new-user header.
     */
    private NewUserSortModel newUserSortModel;
    private IPageContainer pageContainer;
    /**
     * Replaced by a new instance in every rebuildHeader call, so setCategoryData, setModuleOneData
     * and setModuleTwoData reach whichever header is current. It stays null until the first index
     * response has been applied.
     */
    private HomeHeaderView headerView;
    /**
     * Set only when newUserSortModel is non-null. Its sort selection feeds filterCode into
     * buildSignParams, and its layout height is subtracted when the error footer is sized.
     */
    private HomeNewUserHeaderView newUserHeaderView;
    /**
     * Created lazily by showErrorFooter and removed and nulled again once a feed page or a refresh
     * succeeds, so at most one instance is attached to the list.
     */
    private HomeNewUserErrorFooterView newUserErrorFooter;
    private ScrollListener scrollListener;
    /**
     * Created lazily in the sort tab handler; onDestroyView removes all its pending callbacks, so
     * a delayed category panel does not run after the view is gone.
     */
    private Handler handler;
    /**
     * Blocks a second requestOperate while one is pending; success releases it after a 500 ms
     * delay, and failure releases it at once.
     */
    private boolean operateRequesting;
    /**
     * Same guard for requestNewUserOperation. It is released 500 ms after success, at once on
     * failure, and also by clearPrivilegeViews.
     */
    private boolean newUserRequesting;
    private BYAnalysisServiceI analysisService;
    private TryToCheckCategoryListener categoryListener;
    /**
     * Token taken from each style-2 index response. refreshOperateUpdate sends it and replaces it
     * only with a non-empty token from the reply, so an empty reply keeps the previous one.
     */
    private String operateUpdateStr;
    private SFUserBottomFloatView privilegeFloatView;// 专属特权底部浮层
    /**
     * Bottom entry whose click forwards to the view yqpFlipper is currently showing. loadYqpEntry
     * fills the flipper and the tip text, and isYqpEntryVisible together with yqpDismissed decides
     * whether the entry shows.
     */
    private View yqpEntryView;
    private HomeADViewFlipper yqpFlipper;
    private TextView yqpFloatTipView;
    /** 未登录特权入口浮层 */
    private View privilegeLoginView;
    /**
     * Shown by the scroll listener once the vertical offset passes two screen heights, and hidden
     * again below that.
     */
    private View backToTopView;
    /**
     * 点击特权入口去登录后，收到刷新事件时再拉取特权跳转
     */
    private boolean needsLoginRefresh = false;
    /**
     * True only when the last activity switch response had togetherGroupActiveSwitch equal to "1".
     * isYqpEntryVisible requires it, so before any switch response the flipper entry counts as
     * hidden.
     */
    private boolean togetherGroupActive;
    /**
     * Keeps getYqpHomeEntry from being sent twice at once; both of its callbacks clear it.
     */
    private boolean yqpRequesting;
    /**
     * Set when scrolling past the first screen hides the entry; while it is true, loadYqpEntry
     * will not show the entry again. Pull refresh, logout and scrolling back to the first screen
     * clear it.
     */
    private boolean yqpDismissed;
    /**
     * Cleared and refilled in place by applyHomeData and requestBanner, then handed to the next
     * HomeHeaderView by rebuildHeader.
     */
    private List<ClickInfoModel> bannerList = new ArrayList<>();
    /**
     * Taken from the response's policy field and passed to the header as its tab names.
     */
    private List<String> tabNames;

    /**
     * Replaced on each non-append applyHomeData call. onUpdateOperateModule searches it for the
     * item whose red dot is cleared, and markOperateTagRead pushes it back to the header.
     */
    private List<HomeOperateItemModel> operateItems = new ArrayList<>();
    private List<RotateBarItemModel> rotateBarItems = new ArrayList<>();
    /**
     * Handed once to the style-1 adapter when that adapter is created. Afterwards refreshAdapter
     * only notifies or reattaches the adapter, so rows change through clearModuleItems and
     * addModuleItems on this list.
     */
    protected List<HomeItemModel> moduleItems = new ArrayList<>();
    /**
     * Scratch list for style 2: each index or feed response clears it and refills it with the
     * templates of every block in order, and refreshAdapter then replaces or appends the adapter's
     * templates from it.
     */
    protected List<TemplateModel> templateList = new ArrayList<>();

    /**
     * pageIndex is 1-based. onLoadMore increments it before the request, failures decrement it so
     * the same page is retried, and successful index loads and reloadFeed reset it to 1. pageSize
     * 10 goes out with every list, feed and index request.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Read from each index response; onLoadMore, refreshAdapter, onFail and showNetworkError
     * branch on it. Until the first response arrives it is 1, so those paths take the old-style
     * branch.
     */
    private int testStyle = 1; //1旧样式;2新样式
    /**
     * Written only by updateHasMore; initViews reads it once when pull-load is first configured.
     */
    private boolean hasMorePages = false; // 下面的列表是否还有更多数据,即是否允许显示 加载更多
    /**
     * Set before an index or page request and cleared by stopLoading or the page callbacks.
     * onRefresh, resetOnLogout and onLoadMore return early while it is set, so none of them starts
     * while another load holds the flag.
     */
    private boolean loading = false; // 是否正在加载数据
    /**
     * 底部特权浮层是否正在展示
     */
    private boolean floatingLayerShown;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sSessionIndex = 0;
        // First data load: refreshAll shows the loading overlay and goes through onRefresh, which
        // sends the index request.
        refreshAll();
        trackPageView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(HomeRecommendFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the event handlers stay live across
        // view re-creation for as long as the fragment exists.
        EventBusUtil.register(this);
        AlertPrivilegeManager.getInstance().setRecommendFragment(this);
        // The host activity must be a BYBaseActivity; any other host makes this cast throw.
        pageViewId = ((BYBaseActivity) getActivity()).getPageViewId();
        NBSFragmentSession.fragmentOnCreateEnd(HomeRecommendFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        NBSFragmentSession.fragmentOnCreateViewBegin(HomeRecommendFragment.class.getName(), "com.melrovel.fu.fragment.home.HomeRecommendFragment", container);
        View view = inflater.inflate(R.layout.home_recommend_fragment, container, false);
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(HomeRecommendFragment.class.getName(),"com.melrovel.fu.fragment.home.HomeRecommendFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        sSessionIndex = 0;
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only requests tagged home_recommend_fragment are cancelled here; the feed tag is
        // cancelled by reloadFeed and the bottom tag by clearPrivilegeViews.
        Net.cancelRequests("home_recommend_fragment");
        if (handler != null) {
            // Drops the delayed showCategoryFlow posted from the sort tab handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (headerView != null) {
            headerView.stopAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment becomes shown again: it counts a page view, shows pending alerts
        // and refreshes the operate red dots. Becoming hidden does nothing here.
        if (!hidden) {
            trackPageView();
            AlertPrivilegeManager.getInstance().showAlerts(getActivity(), "home_recommend_fragment");
            refreshOperateUpdate();
        }
    }

    /**
     * 退登：隐藏底部浮层并刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Bottom layers are cleared first, which also cancels their requests, before the full
        // reload in resetOnLogout.
        clearPrivilegeViews();
        resetOnLogout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendRefreshEvent(HomeRecommendRefreshEvent event) {
        // The full reload runs only while the fragment is visible, but the login-return handling
        // below runs whether it is visible or not.
        if (isVisible() && event != null) {
            refreshAll();
        }
        // 从特权入口登录返回后，隐藏入口并拉取特权跳转
        if (needsLoginRefresh) {
            // Cleared first, so a second refresh event does not fetch the privilege route again.
            needsLoginRefresh = false;
            if (privilegeLoginView != null) {
                privilegeLoginView.setVisibility(View.GONE);
            }
            loadPrivilegeRoute();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HomeRecommendFragment.class.getName(), isVisible());
        super.onPause();
        if (getActivity() == null) {

        }
    }

    @Override
    public void onRefresh() {
        // 重置“已移除”状态，刷新后重新加载
        yqpDismissed = false;
        // Parent and category listeners are told before the loading check, so they fire even when
        // this refresh is skipped.
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
        if (categoryListener != null) {
            categoryListener.checkCategory();
        }
        // A load that already holds the flag takes precedence; this refresh returns without
        // touching footers or sending a request.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        // HomeItemViewFive's cache is cleared before each index reload; resetOnLogout does the
        // same.
        HomeItemViewFive.clearCache();
        //删除新用户专享错误footer
        if (newUserErrorFooter != null) {
            removeFooter(newUserErrorFooter);
            newUserErrorFooter = null;
        }
        // 移除选中的排序类目
        if(newUserHeaderView != null && newUserHeaderView.getNewUserSortLayout() != null) newUserHeaderView.getNewUserSortLayout().resetCategoryFlow();
        // Sends page 1 of the index; its callback clears the loading flag through stopLoading.
        loadTestStyleHome();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HomeRecommendFragment.class.getName(),
                "com.melrovel.fu.fragment.home.HomeRecommendFragment");
        super.onResume();
        if (getActivity() == null) {
            NBSFragmentSession.fragmentSessionResumeEnd(HomeRecommendFragment.class.getName(),
                    "com.melrovel.fu.fragment.home.HomeRecommendFragment");
            return;
        }
        // Alerts and red dots refresh only when this fragment is not hidden, the host's current
        // tab is 0 and the parent's selected category is 0. The cast requires ActivityMain as the
        // host.
        if (!isHidden() && ((ActivityMain) getActivity()).getCurrentTab() == 0 && HomeAllFragment.selectedCategoryIndex == 0) {
            AlertPrivilegeManager.getInstance().showAlerts(getActivity(), "home_recommend_fragment");
            refreshOperateUpdate();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(HomeRecommendFragment.class.getName(),
                "com.melrovel.fu.fragment.home.HomeRecommendFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewUserDiscount(NewUserDiscountRefreshEventBusBean bean) {
        if (bean == null) {
            return;
        }
        // Acts only for fragment index 0 while category 0 is selected, and then only when new-user
        // tabs or a special template are present; otherwise the event is ignored.
        if (bean.currFragmentIndex == 0 && HomeAllFragment.selectedCategoryIndex == 0) {
            if ((newUserSortModel == null || newUserSortModel.tabList == null || newUserSortModel.tabList.size() <= 0)
                    && !hasSpecialTemplate()) {
                return;
            }
            refreshAll();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOperateModule(OperateModuleRedDotUpdateEvent event) {
        Utils.getLogUtils().logDebugWithTag("home_recommend_fragment", event.toString());
        //数据未加载完成
        if (operateItems == null || operateItems.isEmpty()) {
            return;
        }
        //找到第一个匹配且带新标记的运营项
        final HomeOperateItemModel[] operateItem = {null};
        // Picks only the first item whose routerUrl contains the event's URL and whose showNewTag
        // is "1". Items without a routerUrl are skipped, and if none match, nothing is sent.
        for (HomeOperateItemModel item : operateItems) {
            if (item == null || TextUtils.isEmpty(item.routerUrl)) {
                continue;
            }
            if (item.routerUrl.contains(event.getRouterUrl())
                    && "1".equals(item.showNewTag)) {
                // Kept in a one-element array because the anonymous callback below may only
                // capture effectively final locals.
                operateItem[0] = item;
                break;
            }
        }

        if (operateItem[0] == null) {
            return;
        }
        // The server clears the new tag for the item's type first. The local tag and the header
        // change only in onSuccess; a failure is just logged.
        NetApi.clearOperateNewTag(operateItem[0].type, "home_recommend_fragment", new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null) {
                    Utils.getLogUtils().logDebugWithTag("home_recommend_fragment", byError.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                markOperateTagRead(operateItem[0]);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOnNetConnected(NetPermissionsManager.HomeAllRefreshOnNetConnectedEvent event){
        if (event==null){
            return;
        }
        // Acts only while the full-page network error view is on screen.
        if (netErrorView==null || !netErrorView.isShown()){
            return;
        }
        // Connectivity is checked asynchronously, and nothing happens if the network is still
        // down.
        NetworkUtils.isAvailableAsync(isConnected -> {
            if (!isConnected){
                //仍然不可用
                return;
            }
            if (getParentFragment() instanceof HomeAllFragment) {
                HomeAllFragment parent = (HomeAllFragment) getParentFragment();
                // The parent reloads only when its bindPvLogTracker list is null, empty or holds a
                // single entry. The refresh is then reported, with the context as BI param source
                // when it implements IBiParamSource.
                if (parent.bindPvLogTracker() == null
                        || parent.bindPvLogTracker().isEmpty()
                        || parent.bindPvLogTracker().size() == 1) {
                    parent.reloadOnNetConnected();
                    Utils.getBiUtils().getUbUtils()
                            .trackUb("home_net_permissions_refresh", null,
                                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }
            }
        });

    }

    @Override
    public void onLoadMore() {
        // Skips while a load holds the flag; otherwise it advances pageIndex and requests the next
        // page from the endpoint for the current testStyle. For example, with testStyle 1 and page
        // 1 shown, loadHomeList asks for page 2.
        if (isLoading()) return;
        setLoading(true);
        pageIndex++;
        if (testStyle == 1) {
            loadHomeList();
        } else {
            loadNewFeed();
        }
    }

    /**
     * Stored for later: rebuildHeader and createNewAdapter pass it to each header and adapter they
     * create.
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * Implemented by whoever is passed to newInstance; checkCategory is called on every onRefresh
     * and resetOnLogout, before their loading check.
     */
    public interface TryToCheckCategoryListener {
        void checkCategory();
    }

    @Override
    public void onCategoryIconClick() {
        refreshOperateUpdate();
    }

    @Override
    public void onOperateOneClick() {
        // ReClickHelper throttles repeated taps; nothing happens until the first operate module
        // has been loaded.
        if (ReClickHelper.canClick()) {
            if (operateModuleOne != null) {
                reportOperateClick("home _operate1_button", operateModuleOne);
                requestOperate("1", operateModuleOne);
            }
        }
    }

    @Override
    public void onOperateTwoClick() {
        if (ReClickHelper.canClick()) {
            if (operateModuleTwo != null) {
                reportOperateClick("home _operate2_button", operateModuleTwo);
                requestOperate("2", operateModuleTwo);
            }
        }
    }

    private void loadHomeList() {
        // Style-1 paging request: MelrovelTextParams without filterCode or the ctp header, unlike
        // the index and feed requests built by buildSignParams.
        MelrovelTextParams params = buildTextParams(pageIndex, pageViewId);
        Net.postWithTag(API.HOME_LIST, params, new GsonCallback<HomeListModel>(HomeListModel.class) {

            @Override
            public void onSuccess(HomeListModel model) {
                listView.stopLoadMore();
                setLoading(false);
                // A parsed page is appended: applyHomeData with loadMore true adds only its
                // modules, and refreshAdapter(true) notifies the existing adapter.
                if (model != null) {
                    showNetError(false);
                    updateHasMore(model.pageCount);
                    filterModules(model);
                    applyHomeData(true, model.banners, model.policy,model.operateModule, model.advertisementRotateBar, model.modules, null, null, null);
                    refreshAdapter(true);
                } else if (model != null) {
                    updateHasMore(model.pageCount);
                } else {
                    // A null model comes from a body parseJson could not read; auto load is then
                    // switched off.
                    listView.setAutoLoadEnable(false);
                }
            }

            @Override
            public void onFail(BYError error) {
                setLoading(false);
                listView.stopLoadMore();
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again.
                pageIndex--;
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }

            @Override
            protected HomeListModel parseJson(String responseString) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), responseString, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, "home_recommend_fragment");
    }

    /**
     * 取消底部浮层请求并隐藏所有底部浮层
     */
    public void clearPrivilegeViews() {
        // Cancels only requests tagged home_recommend_fragment_bottom. yqpRequesting and
        // newUserRequesting are reset here because only those requests' callbacks clear them.
        Net.cancelRequests("home_recommend_fragment_bottom");
        // 重置英雄帖入口加载标志
        yqpRequesting = false;
        newUserRequesting = false;
        // Each of the three bottom layers is hidden only if it is visible; later requests decide
        // which one comes back.
        if (privilegeLoginView != null && privilegeLoginView.getVisibility() == View.VISIBLE) {
            privilegeLoginView.setVisibility(View.GONE);
        }
        if (null != yqpEntryView && yqpEntryView.getVisibility() == View.VISIBLE) {
            yqpEntryView.setVisibility(View.GONE);
        }
        if (privilegeFloatView != null && privilegeFloatView.getVisibility() == View.VISIBLE) {
            privilegeFloatView.setVisibility(View.GONE);
        }
    }

    /** 是否有新用户排序、特殊模板或特权浮层正在展示 */
    private boolean hasPrivilegeEntry() {
        // True when new-user sort tabs are present, a special template is in the new adapter, or a
        // float privilege or float login layer is showing. When hasSpecialTemplate finds a
        // template it also scrolls the list to position 2, so calling this can move the list.
        boolean ret = false;
        ret = (newUserSortModel != null && newUserSortModel.tabList != null
                && newUserSortModel.tabList.size() > 0) || hasSpecialTemplate();
        boolean isShowingFloatPrivilege = FloatPrivilegeManager.getInstance().isFloatShowingFor("0")
                || FloatLoginManager.getInstance().isShowing();
        return ret || isShowingFloatPrivilege;
    }

    /**
     * 英雄帖底部入口
     */
    private void loadYqpEntry() {
        // Skips while the privilege float is visible or a previous entry request is pending.
        // privilegeFloatView comes from initViews, so this must run after onCreateView.
        if (privilegeFloatView.getVisibility() == View.VISIBLE) {
            return;
        }
        if(yqpRequesting) {
            return;
        }
        yqpRequesting = true;
        NetApi.getYqpHomeEntry(new GsonCallback<YqpHomeEntryBean>(YqpHomeEntryBean.class) {
            @Override
            public void onSuccess(YqpHomeEntryBean bean) throws Exception {
                yqpRequesting = false;
                // The float may have appeared while the request was out; the response is then
                // dropped and the entry left as it is.
                if (privilegeFloatView.getVisibility() == View.VISIBLE) {
                    return;
                }
                listView.stopRefresh();
                if (bean != null) {
                    yqpFlipper.setHomeEntries(bean.list, bean.animationInterval);
                }
                if (bean != null && !TextUtils.isEmpty(bean.yqpFloatOpenTip)) {
                    yqpFloatTipView.setText(bean.yqpFloatOpenTip);
                }
                // Example: with the switch active, the flipper filled, the login entry hidden and
                // no scroll dismissal, the entry becomes VISIBLE. With the login entry showing, it
                // becomes GONE even if the flipper has children.
                boolean shouldShow = isYqpEntryVisible();
                if (shouldShow) {
                    if (!yqpDismissed && yqpEntryView.getVisibility() != View.VISIBLE) {
                        yqpEntryView.setVisibility(View.VISIBLE);
                    }
                } else {
                    yqpEntryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                yqpRequesting = false;
                // On failure the entry keeps its current visibility; only the flag and the
                // pull-refresh indicator are reset.
                listView.stopRefresh();
            }

        }, null, "home_recommend_fragment_bottom");
    }

    /** 特权登录入口未展示、活动开启且有轮播内容时才展示英雄帖入口 */
    private boolean isYqpEntryVisible() {
        // The login entry takes priority: while it is visible, the flipper entry is reported
        // hidden whatever the switch says.
        if (privilegeLoginView != null && privilegeLoginView.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (!togetherGroupActive || !yqpFlipper.hasChildren()) {
            return false;
        }
        return true;
    }

    /**
     * 接口返回的底部浮层
     */
    public void updateBottomFloat(PrivilegeBottomFloatingBean bean) {
        // Three outcomes. When hasPrivilegeEntry is true, the login entry and the float are
        // hidden, and the switch is fetched if the flipper entry is gone. When the bean has isShow
        // "1", the float is shown and bound and the other two are hidden. Otherwise the float is
        // hidden and the switch fetched. Example: isShow "1" with new-user tabs present still
        // takes the first branch.
        if (hasPrivilegeEntry()) {
            if (privilegeLoginView != null) {
                privilegeLoginView.setVisibility(View.GONE);
            }
            privilegeFloatView.setVisibility(View.GONE);
            floatingLayerShown = false;
            if (yqpEntryView.getVisibility() == View.GONE) {
                loadBottomSwitch();
            }
        } else if (bean != null && !TextUtils.isEmpty(bean.isShow) &&
                bean.isShow.equals("1")) {
            if (privilegeLoginView != null) {
                privilegeLoginView.setVisibility(View.GONE);
            }
            // floatingLayerShown stops the scroll listener from bringing the flipper entry back
            // while the float occupies the bottom.
            floatingLayerShown = true;
            yqpEntryView.setVisibility(View.GONE);
            privilegeFloatView.setVisibility(View.VISIBLE);
            privilegeFloatView.bindData(getActivity(), bean);
        } else {
            floatingLayerShown = false;
            privilegeFloatView.setVisibility(View.GONE);
            loadBottomSwitch();
        }
    }

    /**
     * Drops modules whose item count does not fit their type: type 1 needs at least 2 items, type
     * 2 at least 3, type 4 exactly 1 and type 5 at least 6. A missing moduleInfo drops any of
     * these types, and other types pass untouched. The model's own list is changed in place; for
     * example, a type 2 module with 2 items is removed.
     */
    protected void filterModules(HomeListModel model) {
        if (model == null) {
            return;
        }
        List<HomeItemModel> modules = model.modules;
        if (modules == null || modules.size() <= 0) {
            return;
        }

        // 移除子项数量不足的模块
        List<HomeItemModel> invalidModels = new ArrayList<>();
        for (HomeItemModel itemModel : modules) {
            if (itemModel.moduleType == 1) {
                if (itemModel.moduleInfo != null) {
                    if (itemModel.moduleInfo.moduleItems == null || itemModel.moduleInfo.moduleItems.size() < 2)
                        invalidModels.add(itemModel);
                } else
                    invalidModels.add(itemModel);
            }
            if (itemModel.moduleType == 2) {
                if (itemModel.moduleInfo != null) {
                    if (itemModel.moduleInfo.moduleItems == null || itemModel.moduleInfo.moduleItems.size() < 3)
                        invalidModels.add(itemModel);
                } else
                    invalidModels.add(itemModel);
            }
            if (itemModel.moduleType == 4) {
                if (itemModel.moduleInfo != null) {
                    if (itemModel.moduleInfo.moduleItems == null || itemModel.moduleInfo.moduleItems.size() != 1)
                        invalidModels.add(itemModel);
                } else
                    invalidModels.add(itemModel);
            }
            if (itemModel.moduleType == 5) {
                if (itemModel.moduleInfo != null) {
                    if (itemModel.moduleInfo.moduleItems == null || itemModel.moduleInfo.moduleItems.size() < 6)
                        invalidModels.add(itemModel);
                } else
                    invalidModels.add(itemModel);
            }

        }
        if (invalidModels.size() > 0)
            modules.removeAll(invalidModels);
    }

    /**
     * 登录后拉取特权跳转
     */
    private void loadPrivilegeRoute() {
        // Fetches where to send the user after logging in from the privilege entry. On success it
        // shows alerts, toasts the privilege text and opens the router URL when present, then
        // posts RefreshFloatPrivilegeEvent; a null bean stops before any of that. On failure it
        // toasts and still shows alerts.
        NetApi.getLoginEntryRoute("0", new GsonCallback2<LoginEntryRouteBean>(LoginEntryRouteBean.class) {

            @Override
            public void onSuccess(LoginEntryRouteBean bean) throws Exception {
                if (bean == null) {
                    return;
                }
                AlertPrivilegeManager.getInstance().showAlerts(getActivity(), "home_recommend_fragment");
                if (!TextUtils.isEmpty(bean.privilegeText)) {
                    BYMyToast.makeShortToast(getActivity(), bean.privilegeText).show();
                }
                if (!TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), bean.routerUrl);
                }
                EventBusUtil.post(new FloatPrivilegeManager.RefreshFloatPrivilegeEvent());
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
                AlertPrivilegeManager.getInstance().showAlerts(getActivity(), "home_recommend_fragment");
            }
        }, "home_recommend_fragment");
    }

    /**
     * 底部特权及英雄帖浮层开关
     */
    private void loadBottomSwitch() {
        // Decides the login and flipper entries from the activity switch. Switch off hides both. A
        // logged-out user goes straight to the flipper entry when a privilege entry is present,
        // and otherwise tries the login entry first. A logged-in user gets the login entry hidden
        // and the flipper entry loaded. A failure changes nothing.
        NetApi.getActivitySwitch(new GsonCallback<ActivitySwitch>(ActivitySwitch.class) {

            @Override
            public void onSuccess(ActivitySwitch activitySwitch) throws Exception {
                // A privilege float that is already showing wins; the switch response is then
                // ignored and togetherGroupActive keeps its old value.
                if (privilegeFloatView.getVisibility() == View.VISIBLE) {
                    return;
                }
                togetherGroupActive = activitySwitch != null && "1".equals(activitySwitch.togetherGroupActiveSwitch);
                if (!togetherGroupActive) {
                    yqpEntryView.setVisibility(View.GONE);
                    if (privilegeLoginView != null) {
                        privilegeLoginView.setVisibility(View.GONE);
                    }
                } else if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    if (hasPrivilegeEntry()) {
                        loadYqpEntry();
                    } else {
                        loadLoginEntry();
                    }
                } else {
                    if (privilegeLoginView != null) {
                        privilegeLoginView.setVisibility(View.GONE);
                    }
                    loadYqpEntry();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        }, "home_recommend_fragment_bottom"); // 防止被onRefresh取消
    }

    /**
     * 特权登录入口
     */
    private void loadLoginEntry() {
        // Re-checks hasPrivilegeEntry when the reply arrives, since that state may have changed. A
        // present entry, or any flag other than "1", falls back to the flipper entry; "1" shows
        // the logged-out entry instead.
        NetApi.getLoginEntry(new GsonCallback2<LoginEntryBean>(LoginEntryBean.class) {
            @Override
            public void onSuccess(LoginEntryBean bean) throws Exception {
                if (bean == null) {
                    return;
                }
                if (hasPrivilegeEntry()) {
                    if (privilegeLoginView != null) {
                        privilegeLoginView.setVisibility(View.GONE);
                    }
                    loadYqpEntry();
                } else if ("1".equals(bean.isShowNoLoginFloatingLayer)) {
                    yqpEntryView.setVisibility(View.GONE);
                    // 显示未登录特权入口
                    if (privilegeLoginView == null) {
                        // The stub lives in the activity layout and leaves the hierarchy once
                        // inflated, so a null lookup here ends the callback without showing the
                        // entry.
                        ViewStub viewStub = getActivity().findViewById(R.id.layout_privilege_login);
                        if (viewStub == null) {
                            return;
                        }
                        // A freshly inflated view is already visible; the branch below re-shows
                        // only a view hidden with GONE.
                        privilegeLoginView = viewStub.inflate();
                    } else if (privilegeLoginView.getVisibility() == View.GONE) {
                        privilegeLoginView.setVisibility(View.VISIBLE);
                    }
                    TextView privilegeText = privilegeLoginView.findViewById(R.id.tv_privilege_newuser_content);
                    TextView tipsText = privilegeLoginView.findViewById(R.id.tv_privilege_newuser_use);
                    privilegeText.setText(bean.privilegeContent);
                    tipsText.setText(bean.tipsContent);
                    // Tapping sets needsLoginRefresh, so the next HomeRecommendRefreshEvent after
                    // login hides this entry and calls loadPrivilegeRoute. shownCount is set to 1
                    // before the login screen opens.
                    privilegeLoginView.setOnClickListener(v -> {
                        Utils.getBiUtils().getUbUtils()
                                .trackUb("privilege_IndexLogin", null,
                                        getContext() instanceof IBiParamSource ? (IBiParamSource)getContext() : null);
                        needsLoginRefresh = true;
                        AlertPrivilegeManager.shownCount = 1;
                        LoginActivity.startLoginForResult(getActivity(), BYBaseActivity.REQUEST_LOGIN);
                    });
                }
                else {
                    if (privilegeLoginView != null) {
                        privilegeLoginView.setVisibility(View.GONE);
                    }
                    loadYqpEntry();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Failure also falls back to the flipper entry.
                if (privilegeLoginView != null) {
                    privilegeLoginView.setVisibility(View.GONE);
                }
                loadYqpEntry();
            }
        }, "home_recommend_fragment_bottom");
    }

    private void loadTestStyleHome() {
        // A fresh page view id is taken for every index load; it becomes pageViewId only after a
        // successful parse.
        pvId = ((BYBaseActivity) getActivity()).getPageViewId();
        Net.postWithTag(API.HOME_INDEX, buildSignParams(1, pvId), new GsonCallback<JsonObject>(JsonObject.class) {

            @Override
            public void onSuccess(JsonObject jsonObject) throws Exception {
                // sDataLoaded is static, so once any instance has a response, refreshOperateUpdate
                // stops returning early for later instances too.
                sDataLoaded = true;
                // The loading overlay, refresh indicator and loading flag are cleared before
                // parsing, so an exception below still leaves the list ready for the next refresh.
                stopLoading();
                try {
                    JSONObject jsonObject_ = new JSONObject(jsonObject.toString());
                    // getInt throws when testStyle is missing or not a number; the catch below
                    // then shows the network error.
                    testStyle = jsonObject_.getInt("testStyle");
                    if (testStyle == 1) {
                        final HomeListModel model = NBSGsonInstrumentation.fromJson(new Gson(), jsonObject.toString(), HomeListModel.class);
                        if (model != null) {
                            showNetError(false);
                            updateHasMore(model.pageCount);
                            filterModules(model);
                            // Style 1 replaces the header data. New-user data is passed as null,
                            // and the current operate modules are passed back unchanged.
                            applyHomeData(false, model.banners, model.policy, model.operateModule, model.advertisementRotateBar,
                                    model.modules, null, operateModuleOne, operateModuleTwo);
                            rebuildHeader();
                            refreshAdapter(false);
                            recordBehavior();
                            pageViewId = pvId;
                            // Page 1 is now on screen, so the next load-more asks for page 2.
                            pageIndex = 1;
                        } else {
                            // Nothing was parsed: a full-page error appears if no modules are
                            // shown yet, otherwise a toast over the existing list.
                            if (moduleItems.size() == 0) {
                                showNetError(true);
                            } else {
                                BYMyToast.makeShortToast(getActivity(), "当前网络不可用，请检查网络后重试").show();
                            }
                        }

                    } else if (testStyle == 2) {
                        // Set before parsing, so applyPendingRefresh, run from flushPendingRefresh
                        // below, acts instead of storing the request again.
                        feedStyleLoaded = true;
                        final HomeNewListModel model = NBSGsonInstrumentation.fromJson(new Gson(), jsonObject.toString(), HomeNewListModel.class);
                        if (model != null) {
                            // Kept in the static sUserStatus, so the value is shared with other
                            // code in the process until the next style-2 response.
                            sUserStatus = model.userStatus;
                            operateUpdateStr = model.operateUpdateStr;
                            showNetError(false);
                            // Integer.MAX_VALUE keeps pageIndex below pageCount, so load-more
                            // stays enabled; the feed ends only when a page comes back empty or
                            // null.
                            updateHasMore(Integer.MAX_VALUE);
                            applyHomeData(false, model.banners, model.policy,model.operateModule, model.advertisementRotateBar,
                                    null, model.newUserInfo, model.operateModuleOne, model.operateModuleTwo);
                            rebuildHeader();


                            // Blocks are flattened in order; null blocks and blocks with a null or
                            // empty template list are skipped.
                            templateList.clear();
                            if (model.blockList != null) {
                                for (HomeBlockModel block : model.blockList) {
                                    if (block != null && block.block != null && !block.block.isEmpty()) {
                                        for (TemplateModel template : block.block) templateList.add(template);
                                    }
                                }
                            }
                            // A new adapter is built and attached on every style-2 response, and
                            // refreshAdapter(false) then replaces its templates from the same
                            // list.
                            newAdapter = createNewAdapter(templateList);
                            listView.setAdapter(newAdapter);
                            refreshAdapter(false);
                            recordBehavior();
                            pageViewId = pvId;
                            pageIndex = 1;

                            // Alerts are shown here only when new-user tabs or a special template
                            // exist. When hasSpecialTemplate finds a template it also scrolls to
                            // position 2.
                            boolean shouldShow = (newUserSortModel != null && newUserSortModel.tabList != null
                                    && newUserSortModel.tabList.size() > 0) || hasSpecialTemplate();
                            if (shouldShow) {
                                AlertPrivilegeManager.getInstance().showAlerts(getActivity(), "home_recommend_fragment");
                            }
                        } else {
                            showNetworkError();
                        }
                        flushPendingRefresh();
                    } else {
                        // An unknown testStyle shows the error and returns before trackHome.
                        showNetworkError();
                        return;
                    }
                    HomeRecommendBehaviorUtil.trackHome(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetworkError();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The full-page error appears only when nothing is on screen for the current
                // style; the toast is shown either way.
                stopLoading();
                if (testStyle == 1) {
                    if (moduleItems.size() == 0) showNetError(true);
                } else if (testStyle == 2) {
                    if (newAdapter == null || newAdapter.getTemplates() == null || newAdapter.getTemplates().size() <= 0) {
                        showNetError(true);
                    }
                }
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, "home_recommend_fragment");
    }

    /**
     * Full-page error only for style 2 with no modules and no templates shown. Every other case,
     * style 1 included, gets a toast; for example, style 1 with an empty list still only toasts.
     */
    private void showNetworkError() {
        if (moduleItems.size() == 0 && testStyle == 2) {
            if (newAdapter == null || newAdapter.getTemplates() == null || newAdapter.getTemplates().size() <= 0) {
                showNetError(true);
                return;
            }
        }
        BYMyToast.makeShortToast(getActivity(), "当前网络不可用，请检查网络后重试").show();
    }

    private boolean isLoading() {
        return loading;
    }

    private void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    /**
     * Ends every kind of loading indicator at once: the overlay, the pull-refresh header and the
     * flag.
     */
    private void stopLoading() {
        setLoadingVisible(false);
        listView.stopRefresh();
        setLoading(false);
    }

    /* ************************************ 新样式 start ************************************ */

    private boolean pendingRefresh = false;

    /**
     * pendingRefresh keeps a visible-state request that arrives before the first style-2 response.
     * feedStyleLoaded marks that such a response has been handled; after that, applyPendingRefresh
     * acts at once.
     */
    private boolean feedStyleLoaded = false;

    /**
     * Shows the loading overlay, then goes through onRefresh. Alerts are shown even when onRefresh
     * returns early because a load is running.
     */
    private void refreshAll() {
        setLoadingVisible(true);
        onRefresh();
        AlertPrivilegeManager.getInstance().showAlerts(getActivity(), "home_recommend_fragment");
    }

    /**
     * Same steps as onRefresh, with the loading overlay shown first. Used after logout and after a
     * new-user operation that returns only a toast.
     */
    private void resetOnLogout() {
        setLoadingVisible(true);
        // 退登重置dismiss状态
        yqpDismissed = false;
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
        if (categoryListener != null) {
            categoryListener.checkCategory();
        }
        if (isLoading()) {
            return;
        }
        setLoading(true);
        //删除新用户专享错误footer
        if (newUserErrorFooter != null) {
            removeFooter(newUserErrorFooter);
            newUserErrorFooter = null;
        }
        // 移除选中的排序类目
        if(newUserHeaderView != null && newUserHeaderView.getNewUserSortLayout() != null)
            newUserHeaderView.getNewUserSortLayout().resetCategoryFlow();


        HomeItemViewFive.clearCache();
        loadTestStyleHome();
    }

    /**
     * Restarts the style-2 feed from page 1 after a sort or category change or an error-footer
     * retry. Any pending feed request is cancelled first, so an older page cannot land after the
     * new one.
     */
    private void reloadFeed() {
        Net.cancelRequests("home_recommend_fragment_feed");
        setLoading(true);
        setLoadingVisible(true);
        pageIndex = 1;
        // A visible error footer becomes INVISIBLE rather than GONE, so it keeps its height while
        // the request runs.
        if (newUserErrorFooter != null && newUserErrorFooter.getVisibility() != View.GONE) {
            newUserErrorFooter.setVisibility(View.INVISIBLE);
        }
        loadNewFeed();
    }

    private void loadNewFeed() {
        // Sent with pageViewId and, through buildSignParams, the current sort filter of the
        // new-user header.
        Net.postWithTag(API.HOME_NEW_FEED, buildSignParams(pageIndex, pageViewId), new GsonCallback<HomeNewFeedModel>(HomeNewFeedModel.class) {

            @Override
            public void onSuccess(HomeNewFeedModel model) {
                setLoading(false);
                listView.stopLoadMore();
                if (model != null) {
                    showNetError(false);
                    // An empty first page leaves the list showing the error footer instead of an
                    // empty feed.
                    if (pageIndex == 1) {
                        List<HomeBlockModel> blockList = model.blockList;
                        if (blockList == null || blockList.size() == 0) {
                            showErrorFooter();
                            setLoadingVisible(false);
                            return;
                        }
                    }
                    if (newUserErrorFooter != null) {
                        removeFooter(newUserErrorFooter);
                        newUserErrorFooter = null;
                    }
                    // Example: page 3 with 4 blocks keeps load-more on; a page with no blocks
                    // turns it off and adds the no-more footer.
                    setLoadMoreEnabled(model.blockList != null && model.blockList.size() != 0);
                    templateList.clear();
                    if (model.blockList != null) {
                        for (HomeBlockModel block : model.blockList) {
                            if (block != null && block.block != null) {
                                for (TemplateModel template : block.block) templateList.add(template);
                            }
                        }
                    }
                    // Page 1 replaces the adapter's templates; later pages append them.
                    if (pageIndex == 1) refreshAdapter(false);
                    else refreshAdapter(true);
                } else {
                    // A null model on page 1 shows the error footer; on a later page the feed is
                    // treated as finished.
                    if (pageIndex == 1) {
                        showErrorFooter();
                    } else {
                        if (newUserErrorFooter != null) {
                            removeFooter(newUserErrorFooter);
                            newUserErrorFooter = null;
                        }
                        setLoadMoreEnabled(false);
                        listView.setAutoLoadEnable(false);
                    }
                }
                setLoadingVisible(false);
            }

            @Override
            public void onFail(BYError error) {
                setLoading(false);
                // A failed first page shows the error footer; a failed later page rolls pageIndex
                // back and toasts.
                if (pageIndex == 1) {
                    showErrorFooter();
                } else {
                    listView.stopLoadMore();
                    pageIndex--;
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
                setLoadingVisible(false);
            }

            @Override
            protected HomeNewFeedModel parseJson(String responseString) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), responseString, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, "home_recommend_fragment_feed");
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.baseListView);
        loadingView = view.findViewById(R.id.loadingView);
        netErrorView = view.findViewById(R.id.netErrorView);
        // Inflated without a parent, so setNoMoreFooter can add it to the list and remove it as a
        // footer.
        noMoreDataView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_home_list_no_more_data, null);
        privilegeFloatView = view.findViewById(R.id.privilegeNewUserEntryView);
        yqpEntryView = view.findViewById(R.id.home_yqp_entry);
        yqpFlipper = view.findViewById(R.id.yqpFlipper);
        yqpFloatTipView = view.findViewById(R.id.yqpFloatOpenTip);
        backToTopView = view.findViewById(R.id.backToTop);
        // privilegeLoginView is kept across views: it lives in the activity layout and its stub
        // is inflated only once.
        yqpEntryView.setOnClickListener(v -> {
            // The entry has no target of its own; the click is forwarded to the view the flipper
            // is currently showing.
            if (yqpFlipper.flipper.getCurrentView() != null) {
                yqpFlipper.flipper.getCurrentView().performClick();
            }
            HomeRecommendBehaviorUtil.trackEventWithParams(getContext(), "yqp_home_entrance_button", "yqp_selection.topic_page", null);
        });
        netErrorView.setRetryClickListener(v -> retryLoad());
        listView.setPullRefreshEnable(true);
        // hasMorePages is still false here, so pull-load stays off until updateHasMore or
        // setLoadMoreEnabled turns it on.
        listView.setPullLoadEnable(hasMorePages);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);

        // The spacer is the first header, and headers added later by rebuildHeader follow it.
        // setSelection positions such as 2 and 3 count these header views.
        addHeader(new HomeTopIntervalSpace(getContext()));

        backToTopView.setOnClickListener(v -> {
            BackToTopUtils.getInstance().scrollToTop(listView);
        });

        AbsListView.OnScrollListener scrollYListener = new OnScrollYListener(listView) {
            @Override
            protected void onScrollY(final int pageYOffset) {
                // 滚动超过两屏显示回到顶部
                int backToTopWhen = 2 * BYScreenHelper.getScreenHeight(BYApplication.getAppContext());
                // Example: with a 2000 px screen the threshold is 4000 px. An offset of 4100 shows
                // the button, 3900 hides it, and exactly 4000 leaves it as it is.
                if (pageYOffset > backToTopWhen && backToTopView.getVisibility() != View.VISIBLE) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else if (pageYOffset < backToTopWhen && backToTopView.getVisibility() == View.VISIBLE) {
                    backToTopView.setVisibility(View.GONE);
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(pageYOffset);
                }
            }
        };
        // A list holds one scroll listener, so this one forwards every call to scrollYListener and
        // adds the flipper entry handling.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Last position visible while the first item is at the top, taken as the end of the
            // first screen.
            int lastVisiblePosition;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollYListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Works only once the list has children, and only while isYqpEntryVisible allows
                // the entry.
                if (view.getChildCount() != 0 && view.getLastVisiblePosition() > 0) {
                    if (isYqpEntryVisible() == false) {
                        return;
                    }
                    if (view.getFirstVisiblePosition() == 0) {
                        lastVisiblePosition = view.getLastVisiblePosition();
                    }
                    // 滚出首屏隐藏英雄帖入口，回到首屏再显示
                    if (firstVisibleItem > lastVisiblePosition) {
                        // Example: positions 0 to 5 fit at the top, so lastVisiblePosition is 5.
                        // Once the first visible position reaches 6, the entry slides out and
                        // yqpDismissed is set. Scrolling back to 5 or less clears the flag and
                        // slides the entry in again, unless the privilege float is up.
                        if (View.GONE != yqpEntryView.getVisibility()) {
                            yqpDismissed = true;
                            slideOutView(yqpEntryView);
                            yqpEntryView.setVisibility(View.GONE);
                        }
                    } else if (yqpEntryView.getVisibility() != View.VISIBLE && floatingLayerShown == false) {
                        yqpDismissed = false;
                        yqpEntryView.setVisibility(View.VISIBLE);
                        slideInView(yqpEntryView);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrollYListener.onScrollStateChanged(view, scrollState);
            }
        });
        Utils.getBiUtils().getExpUtils().trackScrollable(view);
    }

    public void scrollToItemTwo() {
        if (listView != null) {
            // Posted so the selection is applied after the list has laid out its current data.
            listView.post(() -> {
                if (listView != null) {
                    listView.setSelection(2);
                }
            });
        }
    }

    public void slideOutView(View view) {
        // Slides the view down by its own height over 400 ms without keeping the end position; the
        // caller hides it right away.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, view.getHeight());
        anim.setDuration(400);
        anim.setFillAfter(false);
        view.startAnimation(anim);
    }

    /**
     * @Description 控制浮动View滑入Anim
     */
    public void slideInView(View view) {
        view.setVisibility(View.VISIBLE);
        // Makes the view visible, then slides it up into place from one height below over 400 ms.
        TranslateAnimation anim = new TranslateAnimation(0, 0, view.getHeight(), 0);
        anim.setDuration(400);
        anim.setFillAfter(false);
        view.startAnimation(anim);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        // Pull-load and the no-more footer are opposites: enabling load-more removes the footer,
        // and disabling it adds the footer.
        listView.setPullLoadEnable(enabled);
        setNoMoreFooter(!enabled);
    }

    protected void rebuildHeader() {
        // Every call removes the old headers and builds a new HomeHeaderView from the current
        // fields, so new data (applyHomeData or a banner update) must be stored before calling
        // this.
        if (headerView != null) {
            headerView.stopAutoScroll();
            removeHeader(headerView);
        }
        if (newUserHeaderView != null) {
            removeHeader(newUserHeaderView);
        }
        headerView = new HomeHeaderView(getActivity());
        headerView.setPageContainer(pageContainer);
        headerView.setData(bannerList, tabNames, operateItems, rotateBarItems, operateModuleOne, operateModuleTwo);
        headerView.setOnCategoryIconClickListener(this);
        headerView.setOnOperateOneClickListener(this);
        headerView.setOnOperateTwoClickListener(this);
        headerView.setEventListener(eventListener);
        addHeader(headerView);

        // The new-user header is added after the main header, and only when newUserSortModel is
        // non-null, which needs a style-2 response with new-user data.
        if(newUserSortModel != null){
            newUserHeaderView = new HomeNewUserHeaderView(getActivity());
            newUserHeaderView.setData(newUserSortModel);
            newUserHeaderView.setNewUserOperationListener((activityId, typeCode, sceneCode) -> {
                requestNewUserOperation(activityId, typeCode, sceneCode);
            });
            newUserHeaderView.setNewUserSortListener(new NewUserSortLayout.OnSortClickListener() {
                @Override
                public void onCategoryChanged(String category, String sortType) {
                    // A new category or sort restarts the feed from page 1; buildSignParams reads
                    // the new filter from this header.
                    reloadFeed();
                }

                @Override
                public void onTabClick(YqpChannelSortItemView sortItemView) {
                    if (listView != null) {
                        listView.post(() -> {
                            if (listView != null) {
                                // Jumps to position 3, counting header views. For a category tab
                                // it then opens the category panel 20 ms later through handler.
                                listView.setSelection(3);
                                if (
                                        sortItemView.isCategory()
                                ) {
                                    if (handler == null) {
                                        handler = new Handler();
                                    }
                                    handler.postDelayed(() -> {
                                        if (newUserHeaderView != null
                                                && newUserHeaderView.getNewUserSortLayout() != null) {
                                            newUserHeaderView.getNewUserSortLayout().showCategoryFlow(sortItemView.panelInfo);
                                        }
                                    }, 20);
                                }
                            }
                        });
                    }
                }
            });
            addHeader(newUserHeaderView);
        }
    }

    public void showErrorFooter() {
        setLoading(false);
        // The footer is built once; later calls reuse it and just make it visible again.
        if (newUserErrorFooter == null) {
            newUserErrorFooter = new HomeNewUserErrorFooterView(getActivity());
            View view = newUserErrorFooter.findViewById(R.id.ll_error_layout);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            Rect rect = new Rect();
            /*动态设置新用户专享错误Footer高度；可见区域高度-固定间距-新用户头部；*/
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Height is the visible window height minus 50 dp, 49 dp and 32 dp, minus the measured
            // new-user layout. Example: 2000 px visible at density 3 with a 600 px new-user layout
            // gives 2000 - 150 - 147 - 96 - 600 = 1007 px. newUserHeaderView must exist when the
            // footer is first built.
            layoutParams.height =
                    (int) (rect.height() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics())
                    - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics())
                            - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics())
                            - newUserHeaderView.findViewById(R.id.newUserLayout).getMeasuredHeight());
            view.setLayoutParams(layoutParams);
            newUserErrorFooter.setListener(() -> {
                // Retry is throttled and needs a network connection, otherwise it shows a toast;
                // then it restarts the feed.
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
                    BYMyToast.makeShortToast(getContext(), StringUtil
                            .getString(R.string.net_error_check_msg))
                            .show();
                    return;
                }
                reloadFeed();
            });
            addFooter(newUserErrorFooter);
        }
        newUserErrorFooter.setVisibility(View.VISIBLE);
        // Empties the templates so only the footer shows.
        templateList.clear();
        refreshAdapter(false);
        // setLoadMoreEnabled(false) adds the no-more footer and the next call removes it again,
        // leaving pull-load off with only the error footer.
        setLoadMoreEnabled(false);
        setNoMoreFooter(false);
    }

    /**
     * Looks for a template of type 24 among the adapter's current templates. Finding one also
     * posts a scroll to position 2, so every caller of this check, hasPrivilegeEntry included, may
     * move the list.
     */
    private boolean hasSpecialTemplate() {
        boolean found = false;
        if (newAdapter != null  && newAdapter.getTemplates() != null && newAdapter.getTemplates().size() > 0) {
            List<TemplateModel> templateModels = newAdapter.getTemplates();
            for (int i=0;i<templateModels.size(); i++) {
                if (templateModels.get(i) != null && templateModels.get(i).templateType == 24) {
                    scrollToItemTwo();
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public void applyPendingRefresh(boolean userVisibleFragments) {
        // false is ignored. Before the first style-2 response the request is stored in
        // pendingRefresh; afterwards a special template makes the list scroll to position 2.
        if(userVisibleFragments == false) {return;}
        if (!feedStyleLoaded) { pendingRefresh = userVisibleFragments; return; }
        if (hasSpecialTemplate()) {
            scrollToItemTwo();
        }
    }

    private void flushPendingRefresh() {
        // Runs after each style-2 index response. feedStyleLoaded is already true by then, so a
        // stored request is applied and then cleared.
        boolean pending = pendingRefresh;
        if (!pending) {
            return;
        }
        applyPendingRefresh(pending);
        pendingRefresh = false;
    }

    private void requestNewUserOperation(final String activeId, final String operateType, final String operateOrder) {
        // One operation at a time: the flag is released 500 ms after success, or at once on
        // failure.
        if(newUserRequesting) {return;}
        newUserRequesting = true;
        setLoadingVisible(true);
        NetApi.checkNewUserOperation(activeId, operateType, operateOrder, new GsonCallback2<NewUserHomeOperationCheckModel>(NewUserHomeOperationCheckModel.class) {
            @Override
            public void onSuccess(NewUserHomeOperationCheckModel result) throws Exception {
                setLoadingVisible(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        newUserRequesting = false;
                    }
                }, 500);

                if (result == null) {
                    return;
                }
                // A router URL wins. A toast alone is shown and followed by the same full reload
                // as after logout. A result with neither does nothing.
                if (!TextUtils.isEmpty(result.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), result.routerUrl);
                } else if (!TextUtils.isEmpty(result.toast)) {
                    BYMyToast.makeShortToast(getActivity(), result.toast).show();
                    resetOnLogout();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                setLoadingVisible(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
                newUserRequesting = false;
            }
        }, "home_recommend_fragment_bottom");
    }

    private void setNoMoreFooter(boolean enabled) {
        // Removing first means this method never adds the footer twice, whatever the previous
        // state.
        listView.removeFooterView(noMoreDataView);
        if (enabled) {
            listView.addFooterView(noMoreDataView);
        }
    }

    public void addModuleItems(List<HomeItemModel> modules) {
        // Appends without clearing; applyHomeData calls clearModuleItems first when it replaces
        // the list.
        moduleItems.addAll(modules);
    }

    protected void removeHeader(View view) {
        listView.removeHeaderView(view);
    }

    protected void addHeader(View view) {
        listView.addHeaderView(view);
    }

    protected void removeFooter(View view) {
        listView.removeFooterView(view);
    }

    /**
     * Common fields of index and feed requests: page number, the fixed page size, the page view id
     * and a 1/0 flag for contacts permission. filterCode is added only when the new-user header
     * has a sort selection, and ctp goes out as a header when the parent fragment is an
     * IBiParamSource with a non-null value.
     */
    private TextSignParams buildSignParams(int pageIndex, String pvId) {
        TextSignParams textParams = new TextSignParams();
        textParams.put("pageIndex", String.valueOf(pageIndex));
        textParams.put("pageSize", String.valueOf(pageSize));
        textParams.put("pvid", pvId);
        textParams.put("openAddressBook", PermissionUtils.hasContactsPermission(getContext()) ? "1" : "0");
        if (newUserHeaderView != null && !TextUtils.isEmpty(newUserHeaderView.getSortFillData())) {
            textParams.put("filterCode", newUserHeaderView.getSortFillData());
        }
        if (getParentFragment() instanceof IBiParamSource) {
            String ctp = ((IBiParamSource) getParentFragment()).getBiCtp();
            if (ctp != null) {
                textParams.getHeaders().put("ctp", ctp);
            }
        }
        return textParams;
    }

    /**
     * Same body fields as buildSignParams, without filterCode or the ctp header; used only by the
     * style-1 page request.
     */
    private MelrovelTextParams buildTextParams(int pageIndex, String pvId) {
        MelrovelTextParams textParams = new MelrovelTextParams();
        textParams.put("pageIndex", String.valueOf(pageIndex));
        textParams.put("pageSize", String.valueOf(pageSize));
        textParams.put("pvid", pvId);
        textParams.put("openAddressBook", PermissionUtils.hasContactsPermission(getContext()) ? "1" : "0");
        return textParams;
    }

    /**
     * 得到最新的首页运营推荐子项小红点状态
     */
    private void refreshOperateUpdate() {
        //还未加载过数据
        if (!sDataLoaded) {
            return;
        }

        if(TextUtils.isEmpty(operateUpdateStr)) {
            return;
        }

        // Works only after an index response and when a token is known. A non-empty token in the
        // reply replaces the stored one and updates the header categories; an empty reply or a
        // failure changes nothing. The request is tagged with the fragment tag, not
        // home_recommend_fragment.
        NetApi.saveOperateUpdate(operateUpdateStr, new GsonCallback2<HomeNewListModel>(HomeNewListModel.class) {
            @Override
            public void onSuccess(HomeNewListModel result) {
                if (result == null){
                    return;
                }

                if (TextUtils.isEmpty(result.operateUpdateStr)){
                    return;
                }

                operateUpdateStr = result.operateUpdateStr;
                headerView.setCategoryData(result.operateModule);
            }

            @Override
            public void onFail(BYError error) {

            }
        },getTag());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(HomeRecommendFragment.class.getName(),
                "com.melrovel.fu.fragment.home.HomeRecommendFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HomeRecommendFragment.class.getName(),
                "com.melrovel.fu.fragment.home.HomeRecommendFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HomeRecommendFragment.class.getName());
        // The super call is made only when a fragment manager is attached; becoming visible
        // re-syncs the red dots either way.
        if (getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            refreshOperateUpdate();
        }
    }

    protected void addFooter(View view) {
        listView.addFooterView(view);
    }

    public void refreshAdapter(boolean loadMore) {
        // Style 1 creates the module adapter once. Later calls notify for appended pages, or
        // invalidate, jump to the top and reattach for a fresh page. Style 2 creates the template
        // adapter once, then appends or replaces its templates. Example: after a style-1 refresh
        // with an existing adapter, the list is back at position 0.
        if (testStyle == 1) {
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendFragmentAdapter(getActivity(), moduleItems);
                listView.setAdapter(recommendAdapter);
            } else if (loadMore) {
                recommendAdapter.notifyDataSetChanged();
            } else {
                recommendAdapter.notifyDataSetInvalidated();
                listView.setSelection(0);
                listView.setAdapter(recommendAdapter);
            }
        } else if (testStyle == 2) {
            if (newAdapter == null) {
                newAdapter = createNewAdapter(templateList);
                listView.setAdapter(newAdapter);
            } else {
                if (loadMore) {
                    newAdapter.addTemplates(templateList);
                } else {
                    newAdapter.replaceTemplates(templateList);
                }
            }
        }
    }

    protected void setLoadingVisible(boolean enabled) {
        if (enabled) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected void recordBehavior() {
        // Reloads the cached behaviour values after each successful index load.
        HomeRecommendBehaviorUtil.loadCachedValue();
    }

    protected void showNetError(boolean showError) {
        if (showError) {
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(View.GONE);
        }
    }

    private void retryLoad() {
        // Shows the overlay and asks the list to start a refresh.
        if (listView != null) {
            setLoadingVisible(true);
            listView.autoRefresh();
        }
    }

    protected void clearModuleItems() {
        if (moduleItems != null && moduleItems.size() != 0) {
            moduleItems.clear();
        }
    }

    public static HomeRecommendFragment newInstance(TryToCheckCategoryListener categoryListener) {
        HomeRecommendFragment homeRecommendFragment = new HomeRecommendFragment();
        // The listener is kept only in a field, not in the fragment arguments.
        homeRecommendFragment.categoryListener = categoryListener;

        return homeRecommendFragment;
    }

    private void loadOperateModules() {
        // Uses getBiPvId, unlike loadTestStyleHome. Only a style-2 response updates the two
        // operate modules. The rest of the page is untouched, and testStyle is left as it is.
        pvId = ((BYBaseActivity) getActivity()).getBiPvId();
        Net.postWithTag(API.HOME_INDEX, buildSignParams(1, pvId), new GsonCallback2<JsonObject>(JsonObject.class) {

            @Override
            public void onSuccess(JsonObject jsonObject) throws Exception {
                JSONObject jsonObject_ = new JSONObject(jsonObject.toString());
                int responseStyle = jsonObject_.getInt("testStyle");
                // Responses of any other style are ignored here.
                if (responseStyle == 2) {

                    final HomeNewListModel model = NBSGsonInstrumentation.fromJson(new Gson(), jsonObject.toString(), HomeNewListModel.class);
                    if (model != null) {
                        operateModuleOne = model.operateModuleOne;
                        operateModuleTwo = model.operateModuleTwo;
                        // headerView must already exist, which is the case once any index response
                        // has been applied.
                        headerView.setModuleOneData(model.operateModuleOne);
                        headerView.setModuleTwoData(model.operateModuleTwo);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, "home_recommend_fragment");
    }

    /**
     * Sends the slot order with the module's activeId and type. The loading overlay stays up until
     * either callback runs.
     */
    private void requestOperate(String operateOrder, final HomeOperateModuleModel model) {
        if (operateRequesting) {
            return;
        }
        operateRequesting = true;
        setLoadingVisible(true);

        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("operateOrder", operateOrder);
        textSignParams.put("activeId", model.activeId);
        textSignParams.put("type", model.type);
        Net.postWithTag(API.HOME_OPERATE, textSignParams, new GsonCallback2<HomeOperateResultModel>(HomeOperateResultModel.class) {
            @Override
            public void onSuccess(HomeOperateResultModel result) {
                setLoadingVisible(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        operateRequesting = false;
                    }
                }, 500);
                if (result != null) {
                    // A route accepted by the router's scheme check, a logged-out user and
                    // needLogin "1" together send the user to login with request code 4101 instead
                    // of the route. Otherwise a non-empty route opens with request code 3005.
                    if (Utils.getRouterSmartUtils().isMelrovelScheme(result.routerUrl) && !LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn() && !TextUtils.isEmpty(result.needLogin) && "1".equals(result.needLogin)) {
                        LoginActivity.startLoginForResult(getActivity(), 4101);
                        return;
                    }
                    if (!TextUtils.isEmpty(result.routerUrl)) {
                        Utils.getRouterSmartUtils().openRouteForResult(getActivity(), result.routerUrl, 3005);
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
                // Only this error code triggers loadOperateModules; every failure clears the
                // request flag below.
                if (error.getCode() == 204306) {
                    // 重新查询运营模块数据
                    loadOperateModules();
                }
                operateRequesting = false;
            }
        }, getTag());
    }

    private void reportOperateClick(String eventId, HomeOperateModuleModel moduleTwo) {

        // activeType "2" reports value=0, "3" reports value=1, and anything else, null included,
        // reports value=2.
        if ("2".equals(moduleTwo.activeType)) {
            Utils.getBiUtils().getUbUtils().trackUb(eventId, "value=0",
                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        } else if ("3".equals(moduleTwo.activeType)) {
            Utils.getBiUtils().getUbUtils().trackUb(eventId, "value=1",
                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        } else {
            Utils.getBiUtils().getUbUtils().trackUb(eventId, "value=2",
                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        }
    }

    private RecommendFragmentNewAdapter createNewAdapter(List<TemplateModel> templateList) {
        // Every template adapter gets the same page container and eventListener as the header, so
        // clicks from either reach the listener below.
        RecommendFragmentNewAdapter adapter = new RecommendFragmentNewAdapter(getActivity(), templateList);
        adapter.setPageContainer(pageContainer);
        adapter.setEventListener(eventListener);
        return adapter;
    }

    /**
     * Shared by each HomeHeaderView and the template adapter; it routes ad, new-user and banner
     * clicks.
     */
    private TemplateBaseView.IEventListener eventListener = new TemplateBaseView.IEventListener() {
        @Override
        public void onAdvertisementClick(TemplateDoubleRowsForAdvertisementModel adModel) {
            openXbuyEntrance(adModel.routerUrl);
        }

        @Override
        public void onNewUserClick(TemplateNewUserForAdvertisementModel adModel) {
            openXbuyEntrance(adModel.routerUrl);
        }

        private void openXbuyEntrance(String routerUrl) {
            UBReportUtils.reportEventWithSource("home_goodshow_xbuy_entrance", "", getActivity());
            // The first callback opens the ad's route after the check; the second reloads the
            // whole page.
            NetApi.checkQualification(
                    getActivity(),
                    () -> {Utils.getRouterSmartUtils().openRoute(getActivity(), routerUrl);},
                    () -> {refreshAll();},
                    getTag());
        }

        @Override
        public void onEventDetail(final String routerUrl, String bannerType, String bannerId, String picUrl) {
            openLiveEntrance(routerUrl, bannerType, bannerId, picUrl);
        }

        private void openLiveEntrance(final String routerUrl, String bannerType, String bannerId,  String picUrl) {
            LiveStatusHelper.getInstance();
            // When the resolved URL contains the repurchase scene-list path, the banner's own
            // routerUrl opens instead, and an empty result opens nothing. The second callback
            // refetches this banner and rebuilds the header.
            LiveStatusHelper.openBannerRouterUrl(getActivity(), routerUrl, bannerType, bannerId, picUrl, liveRouterUrl -> {
                if (!TextUtils.isEmpty(liveRouterUrl)) {
                    if (liveRouterUrl.contains("melrovel://scene/repurchase/activeSceneList")) {
                        Utils.getRouterSmartUtils().openRoute(getActivity(), routerUrl);
                    } else {
                        Utils.getRouterSmartUtils().openRoute(getActivity(), liveRouterUrl);
                    }
                }
            }, () -> {
                requestBanner(bannerType, bannerId);
            }, getTag());
        }
    };

    private void requestBanner(String bannerType, String bannerId) {
        // Either callback clears the overlay. A non-null reply replaces bannerList and rebuilds
        // the whole header; a failure toasts its message through the application context.
        setLoadingVisible(true);
        TextSignParams params = new TextSignParams();
        params.put("bannerType", bannerType);
        params.put("bannerId", bannerId);
        Net.postWithTag(API.HOME_BANNER, params, new GsonCallback2<HomeBannerModel>(HomeBannerModel.class) {
            @Override
            public void onSuccess(HomeBannerModel result) throws Exception {
                setLoadingVisible(false);
                if (result == null) {
                    return;
                }
                bannerList.clear();
                bannerList.addAll(result.banners);
                rebuildHeader();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                setLoadingVisible(false);

                if (error == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }

            }

        }, getTag());

    }

    protected void applyHomeData(boolean loadMore, List<ClickInfoModel> banners, List<String> tabNames, List<HomeOperateItemModel> operateItems,
                              List<RotateBarItemModel> rotateBarItems, List<HomeItemModel> modules, NewUserSortModel newUserSortModel,
                              HomeOperateModuleModel operateModuleOne, HomeOperateModuleModel operateModuleTwo) {

        // With loadMore false every header field is replaced, and empty or null lists clear the
        // stored ones. With loadMore true only modules are appended and the other arguments are
        // ignored. Example: a refresh with no banners leaves bannerList empty, while a page-2
        // append keeps the banners from page 1.
        if (!loadMore) {
            if(banners != null && banners.size() > 0) {
                bannerList.clear();
                bannerList.addAll(banners);
            } else {
                bannerList.clear();
            }

            this.tabNames = tabNames;
            if(operateItems != null && operateItems.size() > 0) {
                this.operateItems.clear();
                this.operateItems.addAll(operateItems);
            } else {
                this.operateItems.clear();
            }

            if(rotateBarItems != null && rotateBarItems.size() > 0) {
                this.rotateBarItems.clear();
                this.rotateBarItems.addAll(rotateBarItems);
            } else {
                this.rotateBarItems.clear();
            }
            if(modules != null && modules.size() > 0) {
                clearModuleItems();
                addModuleItems(modules);
            } else {
                clearModuleItems();
            }
            this.newUserSortModel = newUserSortModel;
            this.operateModuleOne = operateModuleOne;
            this.operateModuleTwo = operateModuleTwo;
        } else {
            if(modules != null && modules.size() > 0) {
                addModuleItems(modules);
            }
        }
    }

    protected void updateHasMore(int pageCount) {
        // Example: pageIndex 1 with pageCount 3 enables load-more; pageIndex 3 with pageCount 3
        // disables it and shows the no-more footer.
        if (pageIndex < pageCount) {
            hasMorePages = true;
        } else {
            hasMorePages = false;
        }
        setLoadMoreEnabled(hasMorePages);
    }

    private void markOperateTagRead(HomeOperateItemModel operateItem) {
        // Skips when detached. Otherwise the item, taken from operateItems by its only caller,
        // loses its new tag, and the whole list is pushed to the header again.
        if (getActivity() == null) {
            return;
        }
        if (operateItem == null) {
            return;
        }
        operateItem.showNewTag = "0";
        headerView.setCategoryData(operateItems);
    }

    public void setRefreshCallback(HomeAllFragment.IRefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    protected void trackPageView() {
        // The analysis service is created on first use and reused for later page views.
        if (analysisService == null) {
            analysisService = new BYAnalysisServiceImpl();
        }
        analysisService.trackPageVisit(HomeRecommendFragment.class.getSimpleName(), null, null);
    }

}
