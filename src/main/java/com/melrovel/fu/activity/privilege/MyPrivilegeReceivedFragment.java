/*
 * Lists the user's received privileges of one type. When that list is empty, it fills the page
 * with an empty state, a red packet entry, a cash guide list, and either a new-user discount panel
 * or a tabbed recommendation pager. loadPrivilegeData posts the type to the privilege endpoint,
 * and bindPrivilegeData picks the layout from the result; for type "0" with no privileges it asks
 * the personal-center presenter for new-user status. From there the view callbacks chain:
 * showNewUserDiscount either embeds a NewUserDiscountFragment or calls requestRecommendPre,
 * onRecommendLoaded asks for the recommend header, and showHeader builds the tab strip and pager.
 * Fields such as redPacketInfo, newUserDiscountShown, currentTabIndex and countDownTimer carry
 * state between these callbacks, and initData must have found the views before any response is
 * bound into them.
 */
package com.melrovel.fu.activity.privilege;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.RecommendMiddleFragmentAdapter;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleContract;
import com.melrovel.fu.activity.middle.ui.RecommendMiddlePresenter;
import com.melrovel.fu.activity.middle.view.FixedViewPager;
import com.melrovel.fu.activity.middle.view.RecommendMidPagerSlidingTab;
import com.melrovel.fu.activity.middle.view.RecommendMiddleFlowDialog;
import com.melrovel.fu.adapter.MyPrivilegeReceivedAdapter;
import com.melrovel.fu.adapter.WelfareCollectionPrivilegeCashGuideAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleTabBean;
import com.melrovel.fu.fragment.BYPersonalCenterContract;
import com.melrovel.fu.fragment.BYPersonalCenterRecommendPresenter;
import com.melrovel.fu.fragment.NewUserDiscountFragment;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.NewUserDiscountAttachResultEvent;
import com.melrovel.fu.model.NewUserDiscountRefreshEventBusBean;
import com.melrovel.fu.model.privilege.MyPrivilegeReceivedBean;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.fu.view.NewUserSortLayout;
import com.melrovel.fu.view.SpaceItemDecoration;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYStickyScrollView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for the two presenters created in initPresenters. The interface methods below
 * (showNewUserDiscount, onRecommendLoaded, showHeader, showError, onError) are where their results
 * land.
 */
public class MyPrivilegeReceivedFragment extends BaseFragment implements BYPersonalCenterContract.IPersonalCenterRecommendView, RecommendMiddleContract.IView {
    /**
     * Privilege type sent as the "type" request parameter. The shown code treats "1" and "0" as
     * the two empty-state variants and compares the value with MyPrivilegeActivity.currentTab in
     * onResume. It survives recreation under the "mPrivilegePageCurrentType" key, and it stays
     * null if setCurrentType was never called and nothing was restored.
     */
    private String currentType;

    private RelativeLayout cashGuideLayout;
    private RecyclerView cashGuideRecyclerView;
    private WelfareCollectionPrivilegeCashGuideAdapter cashGuideAdapter;

    private View headerView;
    TextView privilegeGotDescText;
    private View dividerView;
    View redPacketView;
    private TextView redPacketAmountText;
    private TextView redPacketTimeText;
    private TextView redPacketStrText;
    /**
     * Red packet from the latest response. The click handler reads its id to open the packet; a
     * null packet or an empty id makes a tap do nothing.
     */
    private MyPrivilegeReceivedBean.RedPacket redPacketInfo;

    ListView listView;
    private MyPrivilegeReceivedAdapter privilegeAdapter;

    private View emptyLayout;
    private TextView emptyTitleText;
    private TextView sendBtnText;

    private View unusedEmptyLayout;
    private BYStickyScrollView unusedEmptyScroll;
    private LinearLayout recommendLayout;
    private TextView recommendTitleText;
    private RecommendMidPagerSlidingTab slidingTab;
    private View topLine;
    private FixedViewPager viewPager;
    private RecommendMiddleFragmentAdapter fragmentAdapter;
    /**
     * Index of the recommend tab on screen. It is set from the preselected tab during setup and on
     * every page change, and it is used to color the tab strip and to preselect in the flow
     * dialog.
     */
    private int currentTabIndex = 0;
    private RecommendMiddleTabBean tabBean;

    /**
     * At most one countdown runs at a time: bindPrivilegeHeader stops the old timer before
     * creating a new one, and onDestroy stops it and clears the field.
     */
    private BYCountDownTimer countDownTimer;
    private BYPersonalCenterRecommendPresenter personalCenterPresenter;
    private RecommendMiddlePresenter recommendPresenter;

    /**
     * topicId and pageId are filled by onRecommendLoaded; topicId later goes into the pager
     * adapter built in setupViewPager.
     */
    private String topicId;
    private String pageId;
    private LinearLayout newUserDiscountLayout;
    private IPageContainer pageContainer;

    /**
     * Both presenters get this fragment as their view. onDestroy detaches them, so initData, which
     * calls this, must run before onDestroy.
     */
    private void initPresenters() {
        personalCenterPresenter = new BYPersonalCenterRecommendPresenter();
        personalCenterPresenter.attachView(this);
        recommendPresenter = new RecommendMiddlePresenter();
        recommendPresenter.attachView(this);
    }

    /**
     * Builds the recommend pager from tabBean and starts on the last tab flagged as selected,
     * because the loop never breaks. For example, flags [false, true, true] give index 2; if no
     * tab is flagged, index 0 is used.
     */
    private void setupViewPager() {
        int defaultPos = 0;
        for (int i = 0; i < tabBean.getTabList().size(); i++) {
            if (tabBean.getTabList().get(i).isSelected()) {
                defaultPos = i;
            }
        }

        fragmentAdapter = new RecommendMiddleFragmentAdapter(getChildFragmentManager(), getBiPvId(), tabBean.getTabList(),
                topicId, tabBean.isShowTabLabelBeanTopicId(), false, PageIdUtils.getPageId(MyPrivilegeActivity.class));
        fragmentAdapter.setPageContainer(pageContainer);
        viewPager.setAdapter(fragmentAdapter);
        // A limit of 1 keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);


        currentTabIndex = defaultPos;
        viewPager.setCurrentItem(currentTabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Records the new index so the strip color and the flow dialog use the page the user
            // swiped to.
            @Override
            public void onPageSelected(int p) {
                currentTabIndex = p;
                viewPager.setCurrentItem(currentTabIndex);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Loads only when the visible hint and the base class's viewCreated flag are both true. A
     * setUserVisibleHint call that arrives before the views exist therefore does nothing.
     */
    private void loadIfVisible() {
        if (getUserVisibleHint() && viewCreated) {
            loadPrivilegeData();
        }
    }

    /**
     * Sizes the new-user frame to fill the visible window below the sort bar. Example: a 2000 px
     * visible frame, 49 dp = 147 px at density 3, and a 160 px sort layout give 2000 - 147 - 160 =
     * 1693 px. It returns early without an activity or without the frame view.
     */
    private void adjustNewUserLayoutHeight() {
        if (getActivity() == null) {
            return;
        }
        View frameLayout = newUserDiscountLayout.findViewById(R.id.newUserFrameLayout);
        if (frameLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int totalHeight = r.height();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View view = newUserDiscountLayout.findViewById(R.id.newUserSortLayout);
        // An UNSPECIFIED spec on both axes makes the measure report the sort layout's natural
        // height.
        view.measure(w, h);
        int rightHeight = view.getMeasuredHeight();
        layoutParams.height = (int) (totalHeight - BYSystemHelper.dp2px(getContext(), 49.0f) - rightHeight);
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the pager to the visible window minus 49 dp and minus the tab strip. When the strip is
     * hidden or measures 0, 40 dp is reserved instead. Example: frame 2000 px, density 3, visible
     * 120 px strip: 2000 - 147 - 120 = 1733 px; with the strip gone: 2000 - 147 - 120 (40 dp) =
     * 1733 px as well.
     */
    private void adjustViewPagerHeight() {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int h = r.height();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int ht = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        slidingTab.measure(w, ht);
        int tabHeight = 0;
        if (slidingTab.getVisibility() == View.VISIBLE) {
            tabHeight = slidingTab.getMeasuredHeight();
        }
        layoutParams.height = (int) (h - BYSystemHelper.dp2px(getContext(), 49.0f)
                - (tabHeight == 0 ? BYSystemHelper.dp2px(getContext(), 40.0f) : tabHeight));
        viewPager.setLayoutParams(layoutParams);
    }

    private void loadPrivilegeData() {
        // Cancels in-flight requests carrying this fragment's tag before starting a new one.
        Net.cancelRequests(getTag());
        if (newUserDiscountLayout != null) {
            NewUserSortLayout sortLayout = (NewUserSortLayout) newUserDiscountLayout.findViewById(R.id.newUserSortLayout);
            if (sortLayout != null) {
                // Resets the new-user sort layout's category flow, if that layout is present, so
                // each reload starts it afresh.
                sortLayout.resetCategoryFlow();
            }
        }

        hideNetErrorView();
        showLoading3();
        TextSignParams params = new TextSignParams();
        // currentType is sent as is; it is null when nothing set or restored it.
        params.put("type", currentType);
        Net.postWithTag(API.MY_PRIVILEGE_RECEIVED, params, new GsonCallback2<MyPrivilegeReceivedBean>(MyPrivilegeReceivedBean.class) {

            @Override
            public void onSuccess(MyPrivilegeReceivedBean result) {
                hideLoading();
                bindPrivilegeData(result);
            }

            // Shows the retry view; tapping it goes through onRetry. The error message is shown as
            // a toast only when an error object is supplied.
            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }

        }, getTag());
    }


    /**
     * Keeps the host as page container only if it implements IPageContainer. That container is
     * handed to the pager adapter and to the new-user fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IPageContainer) {
            setPageContainer((IPageContainer) context);
        } else {
            setPageContainer(null);
        }
    }

    /**
     * Only events whose tag equals this fragment's tag are handled; the same tag is passed to
     * NewUserDiscountFragment.newInstance. A "1" result swaps the recommend block for the new-user
     * panel and sizes it, and any other value takes the failure path of showNewUserDiscount.
     */
    @Subscribe
    public void onAttachNewUserResult(NewUserDiscountAttachResultEvent event) {
        if (event == null || !getTag().equals(event.tag)) {
            return;
        }
        if ("1".equals(event.isSuc)) {
            recommendLayout.setVisibility(View.GONE);
            newUserDiscountLayout.setVisibility(View.VISIBLE);
            adjustNewUserLayoutHeight();
        } else {
            showNewUserDiscount(false);
        }
    }

    /**
     * Restores currentType only when the saved value is non-empty, so a type set through
     * setCurrentType is not overwritten with an empty value. It then subscribes to EventBus and
     * watches the navigation bar setting.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("mPrivilegePageCurrentType", null))) {
            currentType = savedInstanceState.getString("mPrivilegePageCurrentType", null);
        }
        EventBusUtil.register(this);
        if (getActivity() != null) {
            // The same observer is registered on both the Global and the System settings URI for
            // that setting name, with descendant notifications on.
            getActivity().getContentResolver().registerContentObserver(Settings.Global.getUriFor(BYSystemUtils.getNavigationBarSettingName()), true, redPacketObserver);
            getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor(BYSystemUtils.getNavigationBarSettingName()), true, redPacketObserver);
        }
    }

    /**
     * Detaches both presenters by tag, stops the countdown, and unregisters from EventBus and the
     * content resolver. These undo the registrations made in onCreate and initPresenters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        personalCenterPresenter.detachView(getTag());
        recommendPresenter.detachView(getTag());
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        EventBusUtil.unregister(this);
        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(redPacketObserver);
        }
    }

    /**
     * Requests tagged with this fragment are cancelled once its views are gone, so no response is
     * bound into destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Net.cancelRequests(getTag());
    }

    /**
     * Reloads on every resume, but only for the fragment whose type matches the activity's current
     * tab. For example, currentTab 0 matches only currentType "0".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (String.valueOf(MyPrivilegeActivity.currentTab).equals(currentType)) {
            loadPrivilegeData();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mPrivilegePageCurrentType", currentType);
    }

    /**
     * A refresh event for this activity's class name at fragment index 0 clears
     * newUserDiscountShown while the panel is visible. The next showNewUserDiscount(true) can then
     * embed a fresh NewUserDiscountFragment instead of returning early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewUserDiscount(NewUserDiscountRefreshEventBusBean eventBusBean) {
        if (eventBusBean == null) {
            return;
        }

        if (getActivity().getClass().getSimpleName().equals(eventBusBean.currentPageName)
                && eventBusBean.currFragmentIndex == 0) {
            if (newUserDiscountLayout != null && newUserDiscountLayout.getVisibility() == View.VISIBLE) {
                newUserDiscountShown = false;
            }
        }
    }

    /**
     * Each visibility change goes through loadIfVisible, so becoming visible after the views exist
     * triggers a load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    /**
     * ReClickHelper.canClick suppresses repeated taps on the retry view before reloading.
     */
    @Override
    protected void onRetry() {
        if (!ReClickHelper.canClick()) {
            return;
        }

        loadPrivilegeData();
    }

    /**
     * Binds every view used later and wires the presenters, the sticky listener and the cash guide
     * list. Load and bind paths assume this has run.
     */
    @Override
    protected void initData() {
        inflateContent(R.layout.fragment_my_privilege);
        headerView = contentLayout.findViewById(R.id.layout_privilege_received_header);
        privilegeGotDescText = (TextView) headerView.findViewById(R.id.privilege_got_desc);
        dividerView = headerView.findViewById(R.id.view_divider);
        listView = (ListView) contentLayout.findViewById(R.id.listView);
        emptyLayout = contentLayout.findViewById(R.id.ll_empty_layout);
        emptyTitleText = (TextView) contentLayout.findViewById(R.id.tv_empty_title);
        sendBtnText = (TextView) contentLayout.findViewById(R.id.tv_send_btn);
        unusedEmptyLayout = contentLayout.findViewById(R.id.layout_privilege_unused_empty);
        unusedEmptyScroll = (BYStickyScrollView) contentLayout.findViewById(R.id.scroll_privilege_unused_empty);
        cashGuideLayout = (RelativeLayout) contentLayout.findViewById(R.id.privilegeCashGuideLayout);
        cashGuideRecyclerView = (RecyclerView) contentLayout.findViewById(R.id.privilegeCashGuideRv);
        recommendLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_privilege_unused_empty_recommend);
        recommendTitleText = (TextView) contentLayout.findViewById(R.id.tv_personalcenter_recommend_title);
        slidingTab = (RecommendMidPagerSlidingTab) contentLayout.findViewById(R.id.tab_presonalcenter_recommend);
        topLine = (View) contentLayout.findViewById(R.id.view_recommend_list_topline);
        viewPager = (FixedViewPager) contentLayout.findViewById(R.id.view_pager_personalcenter_block);
        topLine.setVisibility(View.GONE);

        initPresenters();

        // When the empty-state scroll view's sticky state changes, the activity's tab strip is
        // hidden or shown to match. This happens only if the list, the recommend block or the
        // new-user panel is in use, and it assumes the host is a MyPrivilegeActivity.
        unusedEmptyScroll.setStickyChangeListener((sticky) -> {

            if (listView.getVisibility() != View.GONE ||
                    recommendLayout.getVisibility() != View.GONE ||
                    newUserDiscountShown) {

                // Covers the case where the new-user flag is set but its layout is still gone, for
                // example before the attach-result event has made it visible; the tab strip is
                // left alone then.
                if (newUserDiscountShown && newUserDiscountLayout.getVisibility() == View.GONE) {
                    return;
                }
                ((MyPrivilegeActivity) getActivity()).setTabStripHidden(sticky);
            }

        });
        // This is assigned after the sticky listener is registered, which is fine because the
        // listener only reads it when it fires.
        newUserDiscountLayout = (LinearLayout) contentLayout.findViewById(R.id.newUserDiscountLayout);
        //提现指引
        cashGuideAdapter = new WelfareCollectionPrivilegeCashGuideAdapter((BYBaseActivity) getActivity(),
                WelfareCollectionPrivilegeCashGuideAdapter.privilegeListScene);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        // Adds 12 dp of spacing between guide items in a vertical list.
        cashGuideRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(getActivity(), 12.0f)));
        cashGuideRecyclerView.setLayoutManager(manager);
        cashGuideRecyclerView.setAdapter(cashGuideAdapter);


    }

    /**
     * Points the red packet fields at the views inside the given parent and wires the tap handler
     * there. Callers pass the list header, the type "1" empty layout or the type "0" empty layout,
     * so the fields always refer to the most recently bound parent.
     */
    private void bindRedPacketView(View redPacketParentView) {
        redPacketView = redPacketParentView.findViewById(R.id.layout_privilege_received_red_packet);
        redPacketAmountText = (TextView) redPacketParentView.findViewById(R.id.tv_privilege_received_red_packet_amount);
        redPacketTimeText = (TextView) redPacketParentView.findViewById(R.id.tv_privilege_received_red_packet_time);
        redPacketStrText = (TextView) redPacketParentView.findViewById(R.id.tv_privilege_received_red_packet_str);
        redPacketView.setOnClickListener((v) -> {
            if (redPacketInfo == null || TextUtils.isEmpty(redPacketInfo.redPacketId)) {
                return;
            }
            // The entry tap is tracked before the open request is sent, and the activity is passed
            // as bi-param source only when it implements IBiParamSource.
            Utils.getBiUtils().getUbUtils().trackUb("hb_package_entry", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
            showLoading3();

            // Opens the packet with its id, a fixed "3" argument and this fragment's tag.
            NetApi.openRedPacket(new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {
                @Override
                public void onSuccess(RedPacketValidInfoBean result) throws Exception {
                    hideLoading();
                    // Navigates only when the status is "1" and a router URL is present. Any other
                    // result shows the returned toast text and takes the entry away.
                    if ("1".equals(result.redPacketStatus) && !TextUtils.isEmpty(result.routerUrl)) {
                        Utils.getRouterUtils().openUrl(getActivity(), result.routerUrl);
                    } else {
                        showMessage(result.toastStr);
                        // When the got-desc text is showing, only the red packet row is hidden so
                        // the rest of the header stays. Otherwise the parent view is removed as a
                        // list header.
                        if (privilegeGotDescText.getVisibility() == View.VISIBLE) {
                            redPacketView.setVisibility(View.GONE);
                        } else {
                            listView.removeHeaderView(redPacketParentView);
                        }
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        showMessage(error.getMessage());
                    }
                    hideLoading();
                }
            }, redPacketInfo.redPacketId, "3", getTag());

        });
    }

    /**
     * A non-empty privilege list shows the list with its header and hides both empty layouts. An
     * empty or null list hides the list and shows the empty state for type "1" or "0"; any other
     * type shows neither. A null response is ignored.
     */
    private void bindPrivilegeData(MyPrivilegeReceivedBean data) {
        if (data == null) {
            return;
        }
        redPacketInfo = data.redPacketInfo;
        List<MyPrivilegeReceivedBean.Privilege> privileges = data.privilegeList;
        if (privileges != null && privileges.size() > 0) {
            bindRedPacketView(headerView);
            bindPrivilegeHeader(data);
            emptyLayout.setVisibility(View.GONE);
            unusedEmptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The adapter is created once and then reused, receiving the new list on later loads.
            if (privilegeAdapter == null) {
                privilegeAdapter = new MyPrivilegeReceivedAdapter(getActivity(), data.privilegeList);
                listView.setAdapter(privilegeAdapter);
            } else {
                privilegeAdapter.setPrivileges(data.privilegeList);
            }
        } else {
            listView.setVisibility(View.GONE);
            // Type "1" empty state: shows the server's empty text and hosts the red packet entry.
            if (String.valueOf(1).equals(currentType)) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyTitleText.setText(data.emptyText);
                bindRedPacketView(emptyLayout);
            } else if (String.valueOf(0).equals(currentType)) {
                unusedEmptyLayout.setVisibility(View.VISIBLE);
                if(data.retrievablePrivilegeList != null && data.retrievablePrivilegeList.size() > 0){
                    bindRetrievableList(data);
                }else{
                    cashGuideLayout.setVisibility(View.GONE);
                }

                bindRedPacketView(unusedEmptyLayout);
                personalCenterPresenter.loadNewUserStatus(getTag());
            }
            // The header is bound in the empty case too, so the red packet in the empty layout
            // receives its amount, text and countdown.
            bindPrivilegeHeader(data);

            // The send button shows only when a detail URL exists.
            if (TextUtils.isEmpty(data.privilegeDetailUrl)) {
                sendBtnText.setVisibility(View.GONE);
            } else {
                sendBtnText.setVisibility(View.VISIBLE);
                sendBtnText.setOnClickListener((v) -> {
                    Utils.getBiUtils().getUbUtils().trackUb("privilege_wallet_share", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
                    // The share tap is tracked before the re-click guard, so rapid taps are still
                    // tracked even though only the allowed ones open the URL.
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    Utils.getRouterUtils().openUrl(getActivity(), data.privilegeDetailUrl);
                });
            }
        }
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    /**
     * True while the new-user discount panel is meant to be shown. It blocks re-embedding on
     * repeated success results and is read by the sticky listener.
     */
    private boolean newUserDiscountShown = false;
    /**
     * On success, the fragment embeds a new NewUserDiscountFragment, created with this fragment's
     * tag, into the panel; the panel is made visible later by onAttachNewUserResult. On failure,
     * it clears the panel and requests the recommendation settings instead. A second success while
     * already shown is ignored.
     */
    @Override
    public void showNewUserDiscount(boolean isSuc) {
        if (newUserDiscountShown && isSuc) {
            return;
        }

        newUserDiscountShown = isSuc;

        if(isSuc){
            // The embedding is skipped when getFragmentManager is null, but the flag has already
            // been set to true above.
            if (getFragmentManager() != null) {
                    NewUserDiscountFragment newUserFragment = NewUserDiscountFragment.newInstance(getTag(), "5");
                    newUserFragment.setPageContainer(pageContainer);
                    // The fragment goes into R.id.newUserDiscountLayout through
                    // the child fragment manager.
                    getChildFragmentManager().beginTransaction().replace(R.id.newUserDiscountLayout,
                            newUserFragment).commit();
            }
        } else{
            newUserDiscountLayout.setVisibility(View.GONE);
            newUserDiscountLayout.removeAllViews();
            personalCenterPresenter.requestRecommendPre(getTag(), "5");
        }
    }

    /**
     * Shows the got-desc line with its divider, and the red packet row with its countdown,
     * depending on which the response supplies. When neither is supplied, only the red packet row
     * is hidden and the desc and divider keep their previous visibility.
     */
    private void bindPrivilegeHeader(MyPrivilegeReceivedBean data) {
        if (TextUtils.isEmpty(data.privilegeGotDesc) && data.redPacketInfo == null) {
            if (redPacketView != null) {
                redPacketView.setVisibility(View.GONE);
            }
            return;
        }

        if (!TextUtils.isEmpty(data.privilegeGotDesc)) {
            privilegeGotDescText.setText(data.privilegeGotDesc);
            dividerView.setVisibility(View.VISIBLE);
            privilegeGotDescText.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            privilegeGotDescText.setVisibility(View.GONE);
        }

        // The row is shown only with a non-empty id, matching the check in the tap handler.
        if (data.redPacketInfo != null && !TextUtils.isEmpty(data.redPacketInfo.redPacketId)) {
            redPacketView.setVisibility(View.VISIBLE);
            redPacketAmountText.setText(data.redPacketInfo.redPacketAmount);
            redPacketStrText.setText(data.redPacketInfo.redPacketText);
            // A countdown starts only for a non-empty time other than "0". Long.valueOf throws
            // NumberFormatException for a non-numeric value.
            if (!TextUtils.isEmpty(data.redPacketInfo.redPacketTime) &&
                    !"0".equals(data.redPacketInfo.redPacketTime)) {
                if (countDownTimer != null) {
                    countDownTimer.stop();
                }
                countDownTimer = new BYCountDownTimer(Long.valueOf(data.redPacketInfo.redPacketTime)) {

                    @Override
                    protected void updateDisplay(String day, String hour, String minute,
                                                 String second, String frame) {
                        // Drops the day part when it is empty, "00" or "0". Example: day "01",
                        // hour "02", minute "03", second "04", frame "5" gives "·
                        // 01天02:03:04.5后作废", while day "00" gives "· 02:03:04.5后作废".
                        if (TextUtils.isEmpty(day) || "00".equals(day) || "0".equals(day)) {
                            redPacketTimeText.setText(String.format("· %1$s:%2$s:%3$s.%4$s后作废",
                                    hour, minute, second, frame));
                        } else {
                            redPacketTimeText.setText(String.format("· %1$s天%2$s:%3$s:%4$s.%5$s后作废",
                                    day, hour, minute, second, frame));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Leaves an all-zero countdown on screen once the timer finishes.
                        redPacketTimeText.setText("· 00:00:00.0后作废");

                    }

                };
                countDownTimer.start();
            }
        } else {
            // Without a red packet id, the divider is hidden as well, even when the got-desc line
            // is shown.
            dividerView.setVisibility(View.GONE);
            redPacketView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the guide items and redraws the whole list.
     */
    private void bindRetrievableList(MyPrivilegeReceivedBean data) {
        cashGuideAdapter.setGuideList(data.retrievablePrivilegeList);
        cashGuideAdapter.notifyDataSetChanged();
    }

    // Re-measures the recommend pager and new-user layout when the observed system setting changes
    private ContentObserver redPacketObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Posting through slidingTab runs both re-measures 500 ms later on the main thread.
            // Each adjuster uses the window's visible frame at that moment.
            slidingTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustViewPagerHeight();
                    adjustNewUserLayoutHeight();
                }
            }, 500);
        }
    };

    @Override
    public void onError(BYError error) {

    }

    /**
     * A null header is ignored. An empty page title falls back to the
     * personal_center_recommend_title string before the tabs are built.
     */
    @Override
    public void showHeader(RecommendMiddleHeaderBean headerBean) {
        if (headerBean != null) {
            String title = headerBean.getPageTitle();
            if (TextUtils.isEmpty(title)) {
                title = this.getResources().getString(R.string.personal_center_recommend_title);

            }
            recommendTitleText.setText(title);
            bindRecommendHeader(headerBean);
        }
    }

    /**
     * Any recommend header error hides the whole recommend block.
     */
    @Override
    public void showError(BYError error) {
        recommendLayout.setVisibility(View.GONE);
    }

    private void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * When recommendations are enabled, stores topicId and pageId, asks for the header and sizes
     * the pager. Otherwise the block is hidden.
     */
    @Override
    public void onRecommendLoaded(PersonalCenterRecommendPreBean recommendPreBean) {
        if (recommendPreBean.isShowRecommend()) {
            recommendLayout.setVisibility(View.VISIBLE);
            topicId = recommendPreBean.topicId;
            pageId = recommendPreBean.pageId;
            recommendPresenter.loadHeader(getBiPvId(), pageId, topicId, getTag());
            adjustViewPagerHeight();
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The strip is visible only when isShow is "1" and at least one tab exists. With tabs, the
     * pager is built before the strip is attached to it and colored at currentTabIndex; without a
     * tab object, the strip is simply hidden.
     */
    private void bindRecommendHeader(RecommendMiddleHeaderBean headerBean) {
        if (headerBean.getTab() != null) {
            tabBean = headerBean.getTab();
            if (!TextUtils.isEmpty(tabBean.getIsShow())
                    && "1".equals(tabBean.getIsShow())) {
                slidingTab.setVisibility(View.VISIBLE);
            } else {
                slidingTab.setVisibility(View.GONE);
            }

            if (tabBean.getTabList() != null && tabBean.getTabList().size() > 0) {
                setupViewPager();
                if (!TextUtils.isEmpty(tabBean.getSelColor())) {
                    slidingTab.setTabSelectedColor(tabBean.getSelColor());
                }
                slidingTab.setViewPager(viewPager);
                slidingTab.setTabColor(currentTabIndex);
                // The expand arrow appears only when there are more than six tabs, for example
                // seven.
                if (tabBean.getTabList().size() > 6) {
                    slidingTab.setArrowShow(true);
                } else {
                    slidingTab.setArrowShow(false);
                }
            } else {
                slidingTab.setVisibility(View.GONE);
            }
            // This listener is set whenever a tab object exists, even with an empty tab list.
            // Opening the strip shows the flow dialog below it, and closing dismisses that dialog
            // if it is showing.
            slidingTab.setAllCategoryDiaplayListener((isOpen) -> {
                if (isOpen) {
                    int[] loc = new int[2];
                    slidingTab.getLocationOnScreen(loc);

                    int mStatusBarHeight = 0;
                    // Reads the platform status_bar_height dimen; when the identifier is not
                    // found, 0 is used.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    }

                    float y = slidingTab.getHeight();
                    // Converts the strip's bottom edge into a position measured from below the
                    // status bar. Example: screen y 300, height 120 and status bar 72 give 300 +
                    // 120 - 72 = 348.
                    int tabHeight = loc[1] + (int) y - mStatusBarHeight;
                    RecommendMiddleFlowDialog.showDialog(getActivity(), tabBean, currentTabIndex, tabHeight,
                            (pos) -> {
                                slidingTab.collapse();
                                // The strip always collapses after a choice, but the page changes
                                // only for a non-negative position different from the current one.
                                if (pos >= 0 && currentTabIndex != pos) {
                                    viewPager.setCurrentItem(pos);
                                }
                            });
                } else {
                    if (RecommendMiddleFlowDialog.isDialogShowing(getActivity())) {
                        RecommendMiddleFlowDialog.dismiss(getActivity());
                    }
                }
            });
        } else {
            slidingTab.setVisibility(View.GONE);
        }
    }
}
