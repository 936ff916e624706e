/*
 * Shows the friends' moment feed. A cached first page is restored from disk when the fragment
 * starts, and fresh pages are loaded through FriendPresenter, which reports back via
 * showMomentList, showReminderError and the authorization callbacks. Paging state is kept in
 * lastId (empty means first page), momentCursor, productPointIndex and usualSpm. The last
 * MomentListModel also supplies the uuid, advertisementPointIndex and transparentParam echoed on
 * later pages. Requests go out only between onResume and onPausePage, and the loading flag blocks
 * overlapping ones. The header, the shared contact and authorization prompt bar, and EventBus
 * removals of moments are all kept in step with that state.
 */
package com.melrovel.fu.business.friends.fragment;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.business.contact.ContactsUploader;
import com.melrovel.fu.business.contact.processor.ContactPullNewContactsProcessor;
import com.melrovel.fu.business.friends.UserDeleteMomentEvent;
import com.melrovel.fu.business.friends.activity.moment.FriendContract;
import com.melrovel.fu.business.friends.activity.moment.FriendPresenter;
import com.melrovel.fu.business.friends.activity.moment.MomentListHeadView;
import com.melrovel.fu.business.friends.adapter.MomentListAdapter;
import com.melrovel.fu.business.friends.bean.FriendCheckUserTypeModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.bean.MomentListModel;
import com.melrovel.fu.business.friends.bean.RedDotNumberReminderModel;
import com.melrovel.fu.business.friends.bean.SecondaryAuthorizationReminderModel;
import com.melrovel.fu.business.friends.dialog.FriendAuthorizedDialog;
import com.melrovel.fu.business.friends.view.CommonEmptyView;
import com.melrovel.fu.business.friends.view.FriendXListView;
import com.melrovel.fu.business.friends.view.MomentItemView;
import com.melrovel.fu.business.vlive.model.LiveStateBaseBean;
import com.melrovel.fu.business.vlive.model.RemoveProfileLiveItemEvent;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.melrovel.utils.cache.FeedsDiskCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.melrovel.statistics.pv.IBiParamSource;
@NBSInstrumented
public class MomentListFragment  extends BaseFragment implements FriendContract.IView
        , FriendXListView.IXListViewListener {
    /**
     * Milliseconds in 24 hours; used by isSameDay and toEpochDay.
     */
    private static final long MILLIS_PER_DAY = 86400000L;

    private FriendPresenter presenter;

    /** 页面在Activity onResume与onPause间才处于可用状态 */
    private boolean resumed = false;
    /**
     * Post id for the next page, copied from postLastId in onLoadMore. When it is null or empty
     * the request is a first page, whose result replaces the list and the disk cache instead of
     * being appended.
     */
    private String lastId;
    /**
     * Id of the last moment in the adapter, sent as the paging cursor; cleared by onRefresh and
     * onListEmpty.
     */
    private String momentCursor;
    private String productPointIndex; // 上次翻页返回的productPointIndex(透传参数)

    private Handler handler;

    private FriendXListView listView;
    private MomentListAdapter adapter;
    private View secondaryAuthLayout;
    private View closeSecondaryLayout;
    private MomentListHeadView headView;

    private CommonEmptyView emptyView;
    private TextView authorizedTipsView;
    private TextView authorizedButton;
    /**
     * True once the adapter holds more than 500 items. Load-more stays off until deletions bring
     * the count back to 500 or fewer.
     */
    private boolean listFull;

    /**
     * 本次请求的服务器返回moments数据
     */
    private MomentListModel momentListModel;

    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private String usualSpm;
    /**
     * Feed restored from disk. While it is non-null, a failed first-page request keeps it on
     * screen instead of showing the network error view.
     */
    private MomentListModel cachedModel;
    /**
     * Set when a request starts and cleared in showMomentList and showReminderError; it stops
     * onLoadMore and overlapping requests.
     */
    private boolean loading;
    private RedDotNumberReminderModel redDotReminder;
    /**
     * Set after a cached feed is shown. It lets the first request through even while loading is
     * set, and that request runs without the loading indicator.
     */
    private boolean fromCache;

    //切换页面供调用
    public static MomentItemView pendingMomentItemView;

    public static MomentInfoModel pendingMomentInfo;

    //切换页面供调用
    public static String pendingRouterUrl = "";
    private ActionChain actionChain;
    @Override
    protected void initData() {
        presenter = new FriendPresenter();
        presenter.attachView(this);
        inflateContent(R.layout.fragment_home_friend);
        initViews();
        loadCachedMoments();
        registerEventBus();
    }

    /**
     * Works only once a model exists. It sends the last userType, and a reply with identityChange
     * "1" reloads the feed from the first page; failures only show a toast.
     */
    private void checkIdentityChange() {
        if (momentListModel != null) {
            TextSignParams params = new TextSignParams();
            params.put("userType", momentListModel.userType);
            Net.postWithTag(API.friendCheckUserType, params, new GsonCallback2<FriendCheckUserTypeModel>(FriendCheckUserTypeModel.class) {
                @Override
                public void onSuccess(FriendCheckUserTypeModel responseBody) throws Exception {
                    if ("1".equals(responseBody.identityChange)) {
                        onRefresh();
                    }
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                        BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                    }
                }
            }, getNetTag());
        }
    }

    /**
     * Does nothing while the bar is already visible, because the authorization prompt and this
     * contact prompt share secondaryAuthLayout. Otherwise the contact prompt shows only with no
     * contacts permission, no dismissal today, and a non-empty contactTipText.
     */
    private void refreshContactAuthLayout() {
        boolean hasPermission = AndPermissionUtils.getInstance().hasContactsPermission(getActivity().getApplicationContext());
        // Compares the stored dismissal time with now in the device time zone. A bar closed at
        // 23:00 shows again at 08:00 the next day.
        boolean isSameDay = isSameDay(SharedPrefInfo.getInstance(getContext()).getContactAuthLayoutShowTime(), System.currentTimeMillis(), TimeZone.getDefault());
        if (secondaryAuthLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (hasPermission || isSameDay || momentListModel == null || TextUtils.isEmpty(momentListModel.contactTipText)) {
            hideContactAuthLayout();
        } else {
            //显示通讯录授权提示条
            showContactAuthLayout();
        }
    }

    /**
     * Hides the shared bar view, the same one hideSecondaryAuthLayout hides.
     */
    private void hideContactAuthLayout() {
        if (secondaryAuthLayout != null) {
            secondaryAuthLayout.setVisibility(View.GONE);
        }
    }

    private void hideSecondaryAuthLayout() {
        if (secondaryAuthLayout != null) {
            secondaryAuthLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.rvMomentList);
        emptyView = rootView.findViewById(R.id.emptyView);
        secondaryAuthLayout = rootView.findViewById(R.id.secondaryAuthorizedLayout);
        closeSecondaryLayout = rootView.findViewById(R.id.closeSecondaryLayout);
        authorizedButton = rootView.findViewById(R.id.tvAuthorized);
        authorizedTipsView = rootView.findViewById(R.id.tvAuthorizedTips);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        // Load-more starts off; it is turned on once a cached or fetched feed has items.
        listView.setPullLoadEnable(false);
        // The adapter is created only when missing, so one built earlier is kept with its data.
        if (adapter == null) {
            adapter = new MomentListAdapter(getContext());
        }
        adapter.setSourceType(1);
        adapter.setOnDeleteListener(new MomentListAdapter.OnDeleteListener() {
            @Override
            public void onItemDeleted() {
                // Turns load-more back on once deletions bring the count to 500 or fewer. For
                // example, 501 items with one deleted leaves 500, which enables it.
                if (listFull && adapter.getCount() <= 500) {
                    listFull = false;
                    if (listView != null) {
                        listView.setPullLoadEnable(true);
                    }
                }
            }

            @Override
            public void onListEmpty() {
                // 清空页面状态，重新请求数据
                listFull = false;
                // Null values make isFirstPage true, so the echoed uuid and index fields go out
                // empty.
                lastId = null;
                momentCursor = null;
                productPointIndex = null;
                requestMoments();
            }
        });
        adapter.setLoadingBar(loadingBar);
        listView.setAdapter(adapter);
        headView = new MomentListHeadView(getContext());
        listView.addHeaderView(headView);
        Utils.getBiUtils().getExpUtils().trackScrollable(listView);
    }

    private void requestMoments() {
        // No request while paused; onResume must set resumed first.
        if (!resumed) {
            return;
        }
        // A request already in flight blocks a new one, except the first request after a cached
        // feed was shown.
        if (loading && !fromCache) {
            return;
        }
        loading = true;
        // Load-more pages and non-cache first pages show the indicator. The first page after a
        // cache display shows none and clears fromCache, so later requests behave normally.
        if (!TextUtils.isEmpty(lastId) || !fromCache) {
            showLoading3();
        } else {
            fromCache = false;
        }
        // With a previous model, later pages echo its uuid, advertisementPointIndex and
        // transparentParam along with lastId; the first page sends empty strings for these.
        if (momentListModel != null) {
            presenter.loadMomentList(usualSpm, "1", null, momentCursor
                    , productPointIndex, "10"
                    , isFirstPage() ? "" : momentListModel.uuid
                    , lastId
                    , isFirstPage() ? "" : momentListModel.advertisementPointIndex
                    , isFirstPage() ? "" : momentListModel.transparentParam
                    , getNetTag()
            );
        } else {
            // Before any model exists, every echoed field is sent empty.
            presenter.loadMomentList(usualSpm, "1", null, momentCursor
                    , productPointIndex, "10", "", ""
                    , "", "", getNetTag()
            );
        }
    }

    /**
     * Stores the reminder and rebuilds the header; a failure is ignored, so the header keeps its
     * last data.
     */
    private void loadRedDotReminder() {
        NetApi.getRedDotNumberReminder((Callback) new GsonCallback2<RedDotNumberReminderModel>(RedDotNumberReminderModel.class) {
            @Override
            public void onSuccess(RedDotNumberReminderModel responseBody) {
                redDotReminder = responseBody;
                onRedDotUpdated(redDotReminder);
            }

            @Override
            public void onFail(BYError byError) {
                //do nothing
            }
        }, getNetTag());
    }


    /**
     * Closing records now as the dismissal time, which hides the prompt for the rest of the day.
     * Tapping asks for the contacts permission, and when granted opens myFriendRouterUrl and
     * uploads contacts. The bar hides and the time is recorded straight away, whatever the
     * permission outcome.
     */
    private void showContactAuthLayout() {
        secondaryAuthLayout.setVisibility(View.VISIBLE);
        authorizedTipsView.setText(momentListModel.contactTipText);
        authorizedButton.setText("去开启");
        closeSecondaryLayout.setOnClickListener(v -> {
            hideContactAuthLayout();
            SharedPrefInfo.getInstance(getContext()).setContactAuthLayoutShowTime(System.currentTimeMillis());
        });
        secondaryAuthLayout.setOnClickListener(v -> {
            AndPermissionUtils.getInstance().requestContactsPermission(getContext()
                    , () -> {
                        Utils.getRouterUtils().openUrl(getActivity(), momentListModel.myFriendRouterUrl);
                        new ContactsUploader(new ContactPullNewContactsProcessor(getContext(), null)).upload();
                    });
            hideContactAuthLayout();
            SharedPrefInfo.getInstance(getContext()).setContactAuthLayoutShowTime(System.currentTimeMillis());
        });
    }

    private void refreshHeaderView() {
        updateHeaderView();
    }

    private void updateHeaderView() {
        // The header is removed and added again so that the section changes below take effect in
        // the list.
        listView.removeHeaderView(headView);
        if (headView == null) {
            headView = new MomentListHeadView(getContext());
        }
        // The recommendation section shows only for a non-empty recommendList; the new-message
        // section shows only when the reminder has a newMessage.
        if (momentListModel != null && momentListModel.topRecommendInfo != null && momentListModel.topRecommendInfo.recommendList != null && !momentListModel.topRecommendInfo.recommendList.isEmpty()) {
            headView.setBigVRecommendVisibility(View.VISIBLE);
            headView.setBigVRecommendData(momentListModel.topRecommendInfo);
        } else {
            headView.setBigVRecommendVisibility(View.GONE);
        }
        if (redDotReminder != null && redDotReminder.newMessage != null) {
            headView.setNewMessageVisibility(View.VISIBLE);
            headView.setNewMessageData(redDotReminder.newMessage);
        } else {
            headView.setNewMessageVisibility(View.GONE);
        }
        listView.addHeaderView(headView);

    }

    /**
     * Called only from showMomentList after momentListModel is assigned, so the model is non-null
     * here.
     */
    private void bindMomentList() {
        if (momentListModel.friendsMomentList != null && momentListModel.friendsMomentList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            // The first page is saved as JSON under the user's id, replaces the adapter contents
            // and scrolls to the top; later pages are appended.
            if (TextUtils.isEmpty(lastId)) {
                String data = NBSGsonInstrumentation.toJson(new Gson(), momentListModel);
                FeedsDiskCache.getInstance(getContext(), "FEEDS_CACHE").put(LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().userID, data);
                adapter.setMoments(momentListModel);
                listView.setSelection(0);
            } else {
                adapter.appendMoments(momentListModel);
            }

            // For example, 495 items plus a page of 10 gives 505, which is over 500, so listFull
            // is set and load-more turns off.
            boolean isFull = adapter.getCount() > 500;
            listFull = isFull;
            setLoadEnabled(!isFull);
        } else {
            listFull = false;
            // An empty first page also deletes the disk cache for this user, so the next start
            // shows no stale feed.
            if (TextUtils.isEmpty(lastId)) {
                FeedsDiskCache.getInstance(getContext(), "FEEDS_CACHE").remove(LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().userID);
                adapter.setMoments(momentListModel);
            } else {
                adapter.appendMoments(momentListModel);
            }
            adapter.notifyDataSetChanged();
            updateEmptyState(false);
        }

    }

    /**
     * 滑到第一条记录，并刷新
     */
    public void scrollToTopAndRefresh() {
        // Stops any refresh in progress, then starts a new one 300 ms later through a Handler on
        // the calling thread's looper.
        listView.smoothScrollToPositionFromTop(0, 0, 0);
        listView.stopRefresh();
        new Handler().postDelayed(() -> listView.startRefresh(), 300);
    }

    public void onAuthorizationReturn() {
        // While the FriendAuthorizedDialog action is showing, only the contact prompt is
        // reconsidered. Otherwise the presenter fetches the authorization status, answered in
        // showSecondaryAuthorizationReminder.
        if (actionChain != null && actionChain instanceof FriendAuthorizedDialog.Action
                && ((FriendAuthorizedDialog.Action) actionChain).isDialogShowing()) {
            refreshContactAuthLayout();
        } else {
            //更新二级授权状态
            presenter.loadSecondaryAuthorization(getNetTag());
        }
    }

    public void onPausePage() {
        // Clearing resumed makes requestMoments a no-op until the next onResume.
        resumed = false;
        listView.smoothScrollToPositionFromTop(0, 0, 0);
        listView.stopRefresh();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching with the net tag ties the presenter's requests to this fragment's tag before
        // the event bus is unregistered.
        presenter.detachView(getNetTag());
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBusUtil.unregister(this);
    }

    protected void registerEventBus() {
        EventBusUtil.register(this);
    }

    @Override
    public void onRefresh() {
        // Empty strings (not null) make the next request a first page, and usualSpm is cleared
        // too.
        lastId = "";
        momentCursor = "";
        productPointIndex = "";
        usualSpm = "";
        requestMoments();
    }

    protected void loadCachedMoments() {
        // Reads the JSON that bindMomentList saved under the current user's id; a parse failure
        // leaves cachedModel null.
        String data = FeedsDiskCache.getInstance(getContext(), "FEEDS_CACHE").get((LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().userID));
        try {
            cachedModel = (MomentListModel) NBSGsonInstrumentation.fromJson(new Gson(), data, new TypeToken<MomentListModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            cachedModel = null;
        }
        // A restored feed drops moments of type "-1" and its top recommendation, then becomes the
        // current model so that load-more can page on from it.
        if (cachedModel != null) {
            fromCache = true;
            filterDeletedMoments(cachedModel);
            momentListModel = cachedModel;
            adapter.setMoments(cachedModel);
            listView.setPullLoadEnable(true);
        }

    }

    @Override
    public void showReminderError(BYError byError) {
        // Clears loading so new requests can go out. A first page shows the error view only when
        // there is no cached feed; a later page just stops the load-more footer.
        loading = false;
        hideLoading();
        listView.stopRefresh();

        if (TextUtils.isEmpty(lastId)) {
            listFull = false;
            if (cachedModel == null) {
                showNetErrorView();
            }
        } else {
            hideNetErrorView();
            listView.stopLoadMore();
        }
        if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
            showMessage(byError.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Red-dot and authorization state reload for every result, so code 7102 from the
        // authorization bar has no branch of its own but is still handled here.
        loadRedDotReminder();
        onAuthorizationReturn();
        // 111 refreshes the header's follow state, 112 reloads the feed, 202 and 201 finish
        // actions deferred until login, and 203 checks for an identity change.
        if (requestCode == 111 && headView != null) {
            headView.refreshBigVAttention();
        } else if (requestCode == 112) {
            onRefresh();
        } else if (requestCode == 202 && LoginUser.getInstance(getContext()).isLoggedIn()) {
            if (!TextUtils.isEmpty(pendingRouterUrl)) {
                Utils.getRouterUtils().openUrl(getActivity(), pendingRouterUrl);
                pendingRouterUrl = "";
            }
        } else if (requestCode == 201 && LoginUser.getInstance(getContext()).isLoggedIn()) {
            if (pendingMomentItemView != null && pendingMomentInfo != null) {
                pendingMomentItemView.jumpToCard(pendingMomentInfo);
            }
        } else if (requestCode == 203) {
            checkIdentityChange();
        }
    }

    public boolean isFirstPage() {
        // True for both null and "", the two forms lastId takes when reset.
        return TextUtils.isEmpty(lastId);
    }

    private void updateEmptyState(boolean canLoadMore) {
        // A first page always lands in the empty branch, and so does an empty adapter. Paging and
        // pull-refresh turn off there, and the empty view moves down 102 dp when the
        // recommendation section is visible above it.
        if (TextUtils.isEmpty(lastId) || adapter == null || adapter.getWrappers() == null || adapter.getWrappers().size() <= 0) {
            listView.setPullRefreshEnable(false);   //页面无数据的时候,不允许列表滚动
            listView.setPullLoadEnable(false);
            hideNetErrorView();
            emptyView.setVisibility(View.VISIBLE);
            if(headView != null && headView.getBigVRecommendView() != null && headView.getBigVRecommendView().getVisibility() == View.VISIBLE){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
                params.topMargin = BYSystemHelper.dp2px(getContext(),102);
                emptyView.setLayoutParams(params);
            }
        } else {
            // A later page with nothing new keeps the list, sets load-more as given, and shows the
            // no-more text once at least ten items are listed.
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            setLoadEnabled(canLoadMore);
            if (adapter.getWrappers().size() >= 10) {
                listView.setNoMoreData("没有最新的动态啦～");
            }
        }
    }

    /**
     * Toggles pull-load and auto-load together; does nothing before listView exists.
     */
    private void setLoadEnabled(boolean canLoadMore) {
        if (listView != null) {
            if (canLoadMore) {
                listView.setPullLoadEnable(true);
                listView.setAutoLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
                listView.setAutoLoadEnable(false);
            }
        }
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        // The empty view is hidden so it does not show together with the error view.
        emptyView.setVisibility(View.GONE);
    }

    private MomentListModel filterDeletedMoments(MomentListModel listModel) {
        // Filters in place, so the passed model itself changes. The top recommendation is cleared
        // only when the list had entries, and the same object is returned.
        if (listModel.friendsMomentList != null && listModel.friendsMomentList.size() > 0) {
            List<MomentInfoModel> freshList = new ArrayList<>();
            for (int i = 0; i < listModel.friendsMomentList.size(); i ++) {
                String momentType = listModel.friendsMomentList.get(i).momentType;
                if (!"-1".equals(momentType)) {
                    freshList.add(listModel.friendsMomentList.get(i));
                }
            }
            listModel.friendsMomentList.clear();
            listModel.friendsMomentList.addAll(freshList);
            listModel.topRecommendInfo = null;
        }
        return listModel;
    }

    @Override
    public void showMomentList(MomentListModel momentListModel) {
        loading = false;
        hideLoading();
        hideNetErrorView();
        listView.stopLoadMore();
        // A non-empty refreshText is shown as a header toast instead of a plain stopRefresh.
        if (momentListModel == null || TextUtils.isEmpty(momentListModel.refreshText)) {
            listView.stopRefresh();
        } else {
            listView.showHeaderToast(momentListModel.refreshText);
        }
        if (momentListModel == null) {
            updateEmptyState(false);
        } else {
            this.momentListModel = momentListModel;
            // productPointIndex and usualSpm are kept for the next request.
            productPointIndex = momentListModel.productPointIndex;
            usualSpm = momentListModel.usualSpm;
            if (momentListModel.friendsMomentList != null && momentListModel.friendsMomentList.size() > 0) {
                for (MomentInfoModel momentInfoModel : momentListModel.friendsMomentList) {
                    LiveStateBaseBean vLiveInfo = momentInfoModel.vLiveInfo;
                    if (vLiveInfo != null) {
                        // Each live entry's time is initialised before binding.
                        vLiveInfo.initTime();
                    }
                }

            }

            // The header is rebuilt before binding, so the new recommendation data shows along
            // with the list.
            refreshHeaderView();
            momentListModel.recordRequestTime();
            bindMomentList();
        }
    }

    private void showSecondaryAuthLayout(SecondaryAuthorizationReminderModel secondaryAuthorizationReminderModel) {
        // Shares the bar view with the contact prompt. Closing tells the presenter to dismiss the
        // prompt, then lets the contact prompt take the freed bar; tapping opens routerUrl for
        // result 7102. Both taps send a tracking event.
        secondaryAuthLayout.setVisibility(View.VISIBLE);
        authorizedTipsView.setText(secondaryAuthorizationReminderModel.title);
        authorizedButton.setText("去授权");
        closeSecondaryLayout.setOnClickListener(v -> {
            presenter.dismissSecondaryAuthorization(getNetTag());
            hideSecondaryAuthLayout();
            refreshContactAuthLayout();

            Utils.getBiUtils().getUbUtils().trackUb("feed_go_authorization_close", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        });
        secondaryAuthLayout.setOnClickListener(v -> {
            if (secondaryAuthorizationReminderModel != null && !TextUtils.isEmpty(secondaryAuthorizationReminderModel.routerUrl)) {
                Utils.getRouterUtils().startRouteForResult(this, secondaryAuthorizationReminderModel.routerUrl, 7102);
            }
            Utils.getBiUtils().getUbUtils().trackUb("feed_go_authorization", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        });
    }

    @Override
    public void showMomentListError(BYError byError) {
        // A list failure only reconsiders the contact prompt.
        refreshContactAuthLayout();
    }

    @Override
    public void showSecondaryAuthorizationReminder(SecondaryAuthorizationReminderModel reminderModel) {
        // A null model changes nothing. show "1" displays the prompt, and any other value hides it
        // and lets the contact prompt decide.
        if (reminderModel != null) {
            if("1".equals(reminderModel.show)) {  //是否显示授权View
                showSecondaryAuthLayout(reminderModel);
            }else {
                hideSecondaryAuthLayout();
                refreshContactAuthLayout();
            }
        }
    }

    public static boolean isSameDay(long epochMilli1, long epochMilli2, TimeZone timeZone) {
        // Pairs a full day or more apart are rejected first, then local day numbers are compared.
        // With a +8 h offset, t1 = 0 gives day 0 and t2 = 57,600,000 gives (57,600,000 +
        // 28,800,000) / 86,400,000 = 1, so two instants 16 hours apart fall on different days.
        long diff = epochMilli1 - epochMilli2;
        return diff < MILLIS_PER_DAY && diff > -MILLIS_PER_DAY && toEpochDay(epochMilli1, timeZone) == toEpochDay(epochMilli2, timeZone);
    }

    private static long toEpochDay(long epochMilli, TimeZone timeZone) {
        // The zone offset at that instant, daylight saving included, is added before dividing by a
        // day.
        return (epochMilli + (long) timeZone.getOffset(epochMilli)) / MILLIS_PER_DAY;
    }

    /**
     * 加载更多的动态
     */
    @Override
    public void onLoadMore() {
        // Ignored while a request runs or before any model exists; otherwise lastId comes from
        // postLastId and the cursor from the adapter's last moment.
        if (this.loading) {
            return;
        }
        if (momentListModel != null) {
            this.lastId = momentListModel.postLastId;
            if(adapter != null){
                this.momentCursor = adapter.getLastMomentId();
            }
            requestMoments();
        }
    }

    private void onRedDotUpdated(RedDotNumberReminderModel reminderModel) {
        updateHeaderView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated calls do nothing until onPausePage clears the flag. resumed is set before the
        // refresh because requestMoments returns early while it is false.
        if (resumed) {
            return;
        }
        resumed = true;
        loadRedDotReminder();
        listView.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeItemByRoomId(RemoveProfileLiveItemEvent removeProfileLiveItemEvent) {
        // Runs on the main thread and ignores events while the adapter holds nothing; otherwise
        // the adapter drops the moment by momentID.
        if (adapter == null) {
            return;
        }
        if (adapter.getWrappers() == null || adapter.getWrappers().size() <= 0) {
            return;
        }
        adapter.onMomentUnavailable(removeProfileLiveItemEvent.momentID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDeleteMoment(UserDeleteMomentEvent deleteMomentEvent) {
        // Unlike removeItemByRoomId, this passes the id on even when the list is empty.
        if (adapter == null) {
            return;
        }
        adapter.onMomentUnavailable(deleteMomentEvent.momentId);
    }

    @Override
    protected void onRetry() {
        // Retries with the current paging state rather than resetting it.
        requestMoments();
    }
}
