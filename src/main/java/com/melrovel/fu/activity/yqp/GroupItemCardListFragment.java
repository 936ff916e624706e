/*
 * Shows one page of cards of a single type (1 unused, 2 used), read from the arguments that
 * newInstance sets. loadData fetches pages of 20 through NetApi.loadCoinRecords, and the loading
 * flag keeps it to one request at a time; page 1 replaces the list, while pages requested by
 * load-more are appended. Each successful load also refreshes the used-count banner, the optional
 * header image, the activity's static rule URL and the adapter's view type. Page 1 is reloaded on
 * resume while visible, on the activity's tab event for this type, on retry, and after a card is
 * used or exchanged. Only the unused tab gets a click listener, which either calls getItemCard and
 * follows the route it returns, or confirms and then exchanges a card.
 */
package com.melrovel.fu.activity.yqp;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.view.NewProductLoadMoreView;
import com.melrovel.fu.adapter.yqp.WholeGroupItemCardListAdapter;
import com.melrovel.fu.business.cashback.cashbackchannel.adapter.HeaderAndFooterWrapper;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.yqp.GroupItemCardListModel;
import com.melrovel.fu.model.yqp.GroupItemCardStatusBean;
import com.melrovel.fu.view.PrivilegeCardHeaderView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 团付卡列表
 */
@NBSInstrumented
public class GroupItemCardListFragment extends PageSignPointFragment {
    private PrivilegeCardHeaderView headerView;

    private ViewStub emptyViewStub;
    private PullRecyclerView recyclerView;
    private NetErrorView netErrorView;
    private BYLoadingProgressBar loadingProgressBar;
    private WholeGroupItemCardListAdapter cardAdapter;
    private HeaderAndFooterWrapper headerFooterWrapper;

    /**
     * listType starts equal to this but becomes 3 when the first card of page 1 has status "5" or
     * "6".
     */
    private int itemCardType = 1; //1.未使用 2.已使用
    private String netTag = "";

    private Dialog confirmDialog;

    /**
     * Last page that returned cards; load-more requests currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * True from the start of a request until onSuccess or onFail runs; calls to loadData made
     * meanwhile are dropped, not queued, so a tab-selection reload during load-more is lost.
     */
    private boolean loading = false;
    private int listType = 1;

    private TextView leftNumberView;
    private TextView usedNumberView;
    private TextView rightNumberView;
    private LinearLayout usedNumberLayout;

    /**
     * Last texts shown in the banner, kept so updateUsedNumber can skip setText when nothing
     * changed.
     */
    private String leftUsedNumber;
    private String usedNumber;
    private String rightUsedNumber;
    private GroupItemCardListModel cardListModel;

    /**
     * Only hides the stub; callers make recyclerView visible themselves where needed.
     */
    private void hideEmptyView() {
        emptyViewStub.setVisibility(View.GONE);
    }

    /**
     * On a ViewStub, becoming VISIBLE inflates its layout the first time, so the empty layout only
     * exists once this runs.
     */
    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyViewStub.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup containerView, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GroupItemCardListFragment.class.getName(), "com.melrovel.fu.activity.yqp.GroupItemCardListFragment", containerView);
        View view = View.inflate(getContext(), R.layout.fragment_group_itemcard_list, null);

        // Without arguments the type stays 1 and netTag stays ""; a bundle without the key gives a
        // null netTag.
        if (getArguments() != null) {
            itemCardType = getArguments().getInt("itemCardType", 1);
            netTag = getArguments().getString("netTagKey");
        }
        initView(view);

        // Paired with unregister in onDestroyView, so each created view registers once for the tab
        // events.
        EventBusUtil.register(this);

        NBSFragmentSession.fragmentOnCreateViewEnd(GroupItemCardListFragment.class.getName(), "com.melrovel.fu.activity.yqp.GroupItemCardListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBusUtil.unregister(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GroupItemCardListFragment.class.getName(), "com.melrovel.fu.activity.yqp.GroupItemCardListFragment");
        super.onResume();
        // Only the page the pager marks as visible loads on resume; the other one loads when its
        // tab event arrives.
        if (getUserVisibleHint()) {
            loadData(1);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(GroupItemCardListFragment.class.getName(), "com.melrovel.fu.activity.yqp.GroupItemCardListFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePageData(GroupItemCardListActivity.FragmentSelectedSign fragmentSelectedSign) {
        // The activity posts to every registered fragment, so this filter keeps a tab switch from
        // reloading the page that was not selected.
        if (fragmentSelectedSign.selectedType == itemCardType) {
            loadData(1);
        }
    }

    private void loadData(final int page) {
        if (loading) {
            return;
        }

        loading = true;
        // The full-screen spinner is used only for the first page; later pages use the recycler's
        // load-more view.
        if (page == 1) {
            loadingProgressBar.setVisible(true);
        }

        // The page size 20 must stay equal to the size checked below, which decides whether more
        // pages exist.
        NetApi.loadCoinRecords(itemCardType, 20, page, new GsonCallback2<GroupItemCardListModel>(GroupItemCardListModel.class) {
            @Override
            public void onSuccess(GroupItemCardListModel result) {

                loadingProgressBar.setVisible(false);
                loading = false;
                netErrorView.setVisibility(View.GONE);

                // updateUsedNumber accepts null and then hides the banner.
                updateUsedNumber(result);
                cardListModel = result;

                // The old header is always removed before a new one is added, so the wrapper holds
                // at most one; with no welfareImage the header is simply dropped.
                if (result != null && !TextUtils.isEmpty(result.welfareImage)) {
                    if (headerView != null) {
                        headerFooterWrapper.removeHeader(headerView);
                        headerView = null;
                    }

                    headerView = new PrivilegeCardHeaderView(getContext());
                    headerView.setHeaderData(result.welfareImage, result.welfareRouter);
                    headerFooterWrapper.addHeader(headerView);
                    headerFooterWrapper.notifyDataSetChanged();
                } else {
                    if (headerView != null) {
                        headerFooterWrapper.removeHeader(headerView);
                        headerView = null;
                    }

                    headerFooterWrapper.notifyDataSetChanged();
                }

                if (result != null && result.itemCardList != null && result.itemCardList.size() != 0) {

                    if (page == 1) {
                        // The view type is decided from the first card of page 1 only and kept for
                        // later pages; e.g. first status "5" gives listType 3, so the countdown
                        // below is skipped even on the unused tab.
                        if ("5".equals(result.itemCardList.get(0).itemCardStatus) || "6".equals(result.itemCardList.get(0).itemCardStatus)) {
                            listType = 3;
                            cardAdapter.setItemViewType(3);
                        } else {
                            listType = itemCardType;
                            cardAdapter.setItemViewType(listType);
                        }
                    }

                    if (recyclerView.getVisibility() != View.VISIBLE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    hideEmptyView();
                    currentPage = page;
                    //只有未使用的才倒计时
                    if (listType == 1) {
                        // initTime is called on each card of the page only while listType is 1.
                        for (GroupItemCardListModel.ItemCardBean itemCardInfo : result.itemCardList) {
                            itemCardInfo.initTime();
                        }
                    }

                    // currentPage was just set to page, so this is the first-page case: replace
                    // the list and jump to the top.
                    if (currentPage == 1) {
                        cardAdapter.setItemCards(result.itemCardList);
                        recyclerView.scrollToPosition(0);
                    } else {
                        cardAdapter.appendItemCards(result.itemCardList);
                    }
                    recyclerView.finishLoading(true);
                    // A short page means the end: 12 cards turns load-more off, while exactly 20
                    // leaves it on, and a following empty page then turns it off in the else
                    // branch.
                    if (result.itemCardList.size() < 20) {
                        recyclerView.setLoadMoreEnabled(false);
                    } else {
                        recyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    // For an empty page 1 with a header image, the list is cleared but kept
                    // visible so the header still shows; with no image, the empty view replaces
                    // it.
                    if (page == 1) {
                        if (result != null && !TextUtils.isEmpty(result.welfareImage)) {

                            cardAdapter.setItemCards(new ArrayList<>());
                            if (recyclerView.getVisibility() != View.VISIBLE) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            hideEmptyView();

                        } else {

                            showEmptyView();

                        }
                    } else {
                        // An empty later page keeps what is already listed, and currentPage stays
                        // the same.
                        if (recyclerView.getVisibility() != View.VISIBLE) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        hideEmptyView();
                    }
                    recyclerView.finishLoading(true);
                    recyclerView.setLoadMoreEnabled(false);
                }

                // A null result stores null, which the rule button treats as empty.
                GroupItemCardListActivity.ruleRouteUrl = result != null ? result.ruleRouteUrl : null;
            }

            @Override
            public void onFail(BYError error) {
                loading = false;
                loadingProgressBar.setVisible(false);

                hideEmptyView();

                // Any failure hides the banner; the error view appears only for page 1, so a
                // failed load-more keeps currentPage and the next load-more asks for the same page
                // again.
                updateUsedNumber(null);

                if (error != null) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }

                if (page == 1) {

                    currentPage = 1;
                    netErrorView.setVisibility(View.VISIBLE);

                }
            }
        }, netTag);
    }

    /**
     * The keys must match those read in onCreateView.
     */
    public static GroupItemCardListFragment newInstance(int type, String netTag) {
        GroupItemCardListFragment fragment = new GroupItemCardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("itemCardType", type);
        bundle.putString("netTagKey", netTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 兑换团付卡
     */
    private void exchangeItemCard(final GroupItemCardListModel.ItemCardBean item) {

        loadingProgressBar.setVisible(true);
        // Both outcomes close the confirm dialog and reload page 1 so the list shows card states
        // after the exchange.
        NetApi.exchangeSceneReward("4",item.rewardScene, item.costCoin, item.exchangeType, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) {
                loadingProgressBar.setVisible(false);
                if (confirmDialog != null)
                    confirmDialog.cancel();
                BYMyToast.makeShortToast(getContext(), "兑换失败").show();

                loadData(1);
            }

            @Override
            public void onSuccess(Object info) {

                BYMyToast.makeShortToast(getContext(), "兑换成功").show();

                if (confirmDialog != null)
                    confirmDialog.cancel();

                loadingProgressBar.setVisible(false);

                loadData(1);
            }
        }, netTag);
    }

    private void updateUsedNumber(@Nullable GroupItemCardListModel result) {

        // The banner appears only when all three strings are non-empty; otherwise it is hidden.
        if (result != null && !TextUtils.isEmpty(result.leftUsedItemCardNumstr) && !TextUtils.isEmpty(result.usedItemCardNumstr) && !TextUtils.isEmpty(result.rightUsedItemCardNumstr)) {
            // Texts are rewritten only when at least one of them changed since the last update.
            if (!result.leftUsedItemCardNumstr.equals(leftUsedNumber) || !result.usedItemCardNumstr.equals(usedNumber) || !result.rightUsedItemCardNumstr.equals(rightUsedNumber)) {
                leftUsedNumber = result.leftUsedItemCardNumstr;
                usedNumber = result.usedItemCardNumstr;
                rightUsedNumber = result.rightUsedItemCardNumstr;

                leftNumberView.setText(leftUsedNumber);
                usedNumberView.setText(usedNumber);
                rightNumberView.setText(rightUsedNumber);
            }

            if (usedNumberLayout.getVisibility() != View.VISIBLE) {
                usedNumberLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (usedNumberLayout.getVisibility() != View.GONE) {
                usedNumberLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initView(View view) {
        recyclerView = (PullRecyclerView) view.findViewById(R.id.pullRecyclerView);
        netErrorView = (NetErrorView) view.findViewById(R.id.netErrorView);
        loadingProgressBar = (BYLoadingProgressBar) view.findViewById(R.id.progressBar);

        usedNumberLayout = (LinearLayout) view.findViewById(R.id.llUsedNumber);
        leftNumberView = (TextView) view.findViewById(R.id.tvLeftNumberLabel);
        usedNumberView = (TextView) view.findViewById(R.id.tvUsedPersonNumber);
        rightNumberView = (TextView) view.findViewById(R.id.tvRightNumberLabel);

        listType = itemCardType;
        // The adapter starts with the tab's own type; loadData may switch it to 3 later.
        cardAdapter = new WholeGroupItemCardListAdapter(getContext(), listType);
        headerFooterWrapper = new HeaderAndFooterWrapper(cardAdapter);

        // Only the unused tab gets click handling; cards on the used tab have no listener set
        // here.
        if (1 == itemCardType) {
            cardAdapter.listener = new WholeGroupItemCardListAdapter.UnUsedItemCardListener() {
                @Override
                public void onNotUsedCardClick(GroupItemCardListModel.ItemCardBean item) {

                    // The activity is passed as the tracking source only when it implements
                    // IBiParamSource, otherwise null.
                    IBiParamSource pageSource = (getActivity() instanceof IBiParamSource) ? (IBiParamSource)getActivity() : null;
                    Utils.getBiUtils().getUbUtils().trackUb("card_list.event_card_button", "type=" + item.itemCardStatus, pageSource);

                    useItemCard(item);
                }

                @Override
                public void onExchangeCardClick(GroupItemCardListModel.ItemCardBean itemCardInfo) {

                    if (itemCardInfo == null) {
                        return;
                    }

                    // Status "5" asks for confirmation and then exchanges; "6" opens the card's
                    // routerUrl; any other status does nothing.
                    if ("5".equals(itemCardInfo.itemCardStatus)) {
                        IBiParamSource pageSource = (getActivity() instanceof IBiParamSource) ? (IBiParamSource)getActivity() : null;
                        Utils.getBiUtils().getUbUtils().trackUb("tqcard_click_ljdh", null, pageSource);

                        if (getActivity() != null) {
                            // Kept in a field so the callbacks in exchangeItemCard can cancel the
                            // dialog when the request finishes.
                            confirmDialog = PromptManager.showCenterContentTwoButtonDialog(getActivity(),
                                    "确认兑换1张" + itemCardInfo.itemCardName + "？", "",
                                    "取消", (PromptManager.OnDialogButtonClickListener) Dialog::dismiss,
                                    "确认", (PromptManager.OnDialogButtonClickListener) dialog -> exchangeItemCard(itemCardInfo)
                            );

                            confirmDialog.setCanceledOnTouchOutside(true);
                            confirmDialog.show();
                        }
                    } else if ("6".equals(itemCardInfo.itemCardStatus)) {
                        IBiParamSource pageSource = (getActivity() instanceof IBiParamSource) ? (IBiParamSource)getActivity() : null;
                        Utils.getBiUtils().getUbUtils().trackUb("tqcard_click_mszjb", null, pageSource);

                        Utils.getRouterUtils().openUrl(getActivity(), itemCardInfo.routerUrl);
                    }
                }
            };
        }

        // Pull-to-refresh stays off; load-more stays off until a full page of 20 arrives.
        recyclerView.setRefreshHeadView(null);//无下拉刷新
        recyclerView.setLoadMoreView(new NewProductLoadMoreView(getContext()));
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }
        });
        recyclerView.setItemAnimator(null);
        // The wrapper, not cardAdapter, is attached so a header view can be put above the cards.
        recyclerView.setAdapter(headerFooterWrapper);

        emptyViewStub = (ViewStub) view.findViewById(R.id.emptyViewStub);

        // Retry always restarts from the first page.
        netErrorView.setRetryClickListener(retryView -> loadData(1));
    }

    /**
     * 使用团付卡
     */
    private void useItemCard(final GroupItemCardListModel.ItemCardBean itemCardInfo) {

        loadingProgressBar.setVisible(true);

        // A returned routerUrl navigates away without reloading; otherwise the toast text is shown
        // and page 1 reloads. A null result only hides the spinner.
        NetApi.getItemCard(itemCardInfo.itemCardId, new GsonCallback2<GroupItemCardStatusBean>(GroupItemCardStatusBean.class) {
            @Override
            public void onSuccess(GroupItemCardStatusBean result) {

                if (result != null) {
                    if (!TextUtils.isEmpty(result.routerUrl)) {
                        Utils.getRouterUtils().openUrl(getActivity(), result.routerUrl);
                    } else {
                        BYMyToast.makeShortToast(getContext(), result.toastStr).show();

                        loadData(1);
                    }
                }

                loadingProgressBar.setVisible(false);
            }

            @Override
            public void onFail(BYError error) {

                loadingProgressBar.setVisible(false);

                if (error != null) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        }, netTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket super so the measurement covers the base class's creation
        // work.
        NBSTraceEngine.startTracingInFragment(GroupItemCardListFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(GroupItemCardListFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GroupItemCardListFragment.class.getName(), isVisible());
        super.onPause();
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GroupItemCardListFragment.class.getName(), "com.melrovel.fu.activity.yqp.GroupItemCardListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GroupItemCardListFragment.class.getName(), "com.melrovel.fu.activity.yqp.GroupItemCardListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is recorded before super updates the hint that onResume reads
        // through getUserVisibleHint.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GroupItemCardListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
