/*
 * Drives a personal-center page: a user header, order counters, several promotional cards, a grid
 * of operation entries, a recommendation pager or a new-user discount block, and a chain of guide
 * dialogs. Each time the page becomes visible, requestPersonalCenterInfo fetches one info object.
 * Its success callback stores each section in a field and calls refreshPersonalCenter, which runs
 * one update method per card; each method hides its card when its field is null or lacks a key
 * value. Actions that need a login start the login screen with a request code. onActivityResult
 * keeps the result, and it is replayed after the next successful info refresh so the action
 * continues on fresh data. Whether the block under the grid shows new-user discounts or
 * recommendations is decided through presenter callbacks: showNewUserDiscount, onRecommendLoaded,
 * showHeader and showError.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.activity.shop.CoffeeEmptyActivity;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYModifyNicknameActivity;
import com.melrovel.fu.activity.BYPersonalProfileActivity;
import com.melrovel.fu.activity.BYSettingsActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.LoginBaseActivity;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.middle.adapter.RecommendMiddleFragmentAdapter;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockFragment;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleContract;
import com.melrovel.fu.activity.middle.ui.RecommendMiddlePresenter;
import com.melrovel.fu.activity.middle.view.FixedViewPager;
import com.melrovel.fu.activity.middle.view.RecommendMidPagerSlidingTab;
import com.melrovel.fu.activity.order.apply_refund.RefoundActivity;
import com.melrovel.fu.activity.privilege.CommonPrivilegeWaiter;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeVisitorDialog;
import com.melrovel.fu.activity.privilege.red_packet.RedPacketForPersonCenterDialog;
import com.melrovel.fu.activity.redpacket.list.RedPacketListActivity;
import com.melrovel.fu.activity.service.CustomerServiceActivity;
import com.melrovel.fu.activity.yqp.view.YqpPaySuccessShareDialogCountdown;
import com.melrovel.fu.adapter.PersonCenterOperationAdapter;
import com.melrovel.fu.business.avatarAndNick.dialog.ModifyNicknameDialog;
import com.melrovel.fu.business.earthquake.dialog.EarthquakeGuideDialog;
import com.melrovel.fu.business.earthquake.dialog.PersonalCenterPermissionDialog;
import com.melrovel.fu.business.friends.bean.FriendsEntryModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PersonCenterInfoBean;
import com.melrovel.fu.domain.PersonCenterItemCardInfoBean;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.RightsAndInterestDetailBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleTabBean;
import com.melrovel.fu.domain.middlepage.TabLabelBean;
import com.melrovel.fu.domain.user.OrderMessageNumberInfo;
import com.melrovel.fu.model.NewUserDiscountAttachResultEvent;
import com.melrovel.fu.model.NewUserDiscountRefreshEventBusBean;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.model.mine.PersonalCenterShareGroupOrderModel;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.fu.sdks.WXLogin;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.BYPullScrollView;
import com.melrovel.fu.view.HomeOperationIcon;
import com.melrovel.fu.view.HomeTabHost;
import com.melrovel.fu.view.ItemCardEnterInPersonCenterView;
import com.melrovel.fu.view.NewUserSortLayout;
import com.melrovel.fu.view.ShowTipsView;
import com.melrovel.fu.view.SlideBlockView;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.WeChatBaseUtils;
import com.melrovel.statistics.BYAnalysisServiceI;
import com.melrovel.statistics.BYAnalysisServiceImpl;
import com.melrovel.statistics.exp.BiExpUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.SystemBarUtil;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.melrovel.view.ObservableScrollView;
import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every header, order and card view, and as the view for two
 * presenters: one reports new-user status and recommend pre-data, the other loads the recommend
 * header. Most fields are view references bound once in bindViews. The rest is state shared
 * between network callbacks, lifecycle methods and the guide-dialog chain. All of it is touched
 * from callbacks that update views directly.
 */
@NBSInstrumented
public class BYPersonalCenterFragment extends PageSignPointFragment implements View.OnClickListener,
        BYPersonalCenterContract.IPersonalCenterRecommendView, RecommendMiddleContract.IView {
    /**
     * Absolute path of the app's private files directory, set in onCreateView only when an
     * activity is attached; updateUserInfo uses it to delete the cached head.jpg after logout.
     */
    private String filesDirPath;
    /**
     * Assigned to the hosting activity inside the inflate call in onCreateView, then used for
     * intents, toasts and image loading, so it is null before the view is created.
     */
    protected Context hostContext;
    private View topBgView;
    private FrameLayout messageLayout;
    protected TextView messageCountView;
    private ImageView avatarImage;
    private ImageView identityIcon;
    private TextView nicknameView;
    private ImageView userLevelIcon;
    private TextView registerLoginView;
    private FrameLayout editNicknameFrame;
    private View friendHomeEntry;
    private TextView friendHomeEntryText;
    private View allowanceContainer;
    private TextView allowanceContent;
    private View allowanceGoUse;
    private View allowanceClose;
    private ViewGroup deductionLayout;
    private TextView deductionAmount;
    private TextView deductionCardName;
    private TextView deductionDay;
    private TextView deductionDayLabel;
    private TextView deductionHour;
    private TextView deductionMinute;
    private TextView deductionSecond;
    private TextView deductionMillisecond;
    private TextView deductionBtn;
    private ViewGroup welfareLayout;
    private TextView welfareTitle;
    private TextView welfareSubtitle;
    private TextView welfareBtn;
    private LinearLayout redPacketLayout;
    private TextView redPacketAmount;
    private TextView redPacketText;
    private TextView redPacketTime;
    private ImageView redPacketClose;
    private View settingView;
    private View serviceView;
    private BYAnalysisServiceI analysisService;
    private BYLoadingProgressBar loadingBar;
    private LinearLayout allOrderContainer;
    private LinearLayout orderPayContainer;
    private TextView orderPayNumber;
    private LinearLayout orderReceiveContainer;
    private TextView orderReceiveNumber;
    private LinearLayout orderEvaluateContainer;
    private TextView orderEvaluateNumber;
    private LinearLayout orderRefundContainer;
    private TextView orderRefundNumber;
    private LinearLayout operationModelParent;
    private ObservableScrollView operationScrollView;
    private LinearLayout seedLayout;
    private ImageView seedEnterImage;
    private LinearLayout shareGroupOrderLayout;
    private ImageView shareGroupOrderProductImg;
    private YqpPaySuccessShareDialogCountdown shareGroupOrderCountdown;
    private TextView shareGroupOrderBtn;
    private View rightInterestContainer;
    private TextView rightInterestDsc;
    /**
     * Stops requestMessageNumber from sending a second request while one is in flight;
     * updateMessageNumber clears it on success, on failure and in the logged-out path.
     */
    private boolean messageRequesting = false;
    private HomeOperationIcon operationIcon;
    /**
     * The following section fields hold the last successfully parsed info response. They stay null
     * until the first success, and each update method hides its card while its field is null.
     */
    private OrderMessageNumberInfo orderModule;
    private PersonCenterInfoBean.AllowanceInfo allowanceInfo;
    private PersonCenterInfoBean.DeductionInfo deductionInfo;
    private PersonCenterInfoBean.WelfareInfo welfareInfo;
    private PersonCenterInfoBean.RedPacketInfo redPacketInfo;
    private ArrayList<PersonCenterInfoBean.EntryInfo> entryList;
    private PersonCenterInfoBean.SeedUserInfo seedUserInfo;
    /**
     * Set from outside through setShouldRefreshOnResume; on the next unhide, onHiddenChanged shows
     * the red packet dialog straight away instead of rebuilding the guide chain, then clears this
     * flag.
     */
    private boolean shouldRefreshOnResume = false;
    private LinearLayout recommendLayout;
    private TextView recommendTitle;
    private RecommendMidPagerSlidingTab recommendTabStrip;
    private FixedViewPager recommendViewPager;
    private BYPersonalCenterRecommendPresenter recommendPresenter;
    private RecommendMiddlePresenter middlePresenter;
    private RecommendMiddleTabBean recommendTab;
    /**
     * Index of the recommend pager page last selected; refreshRecommendBlock reloads the fragment
     * at this index.
     */
    private int currentPagerIndex = 0;
    private RecommendMiddleFragmentAdapter recommendPagerAdapter;
    private String recommendTopicId;
    /**
     * Created in onCreate with a fixed scene key; started whenever the page turns visible,
     * released when it is hidden or paused, and cancelled for good in onDestroy.
     */
    private CommonPrivilegeWaiter privilegeWaiter;
    private LinearLayout operationGroup;
    private RecyclerView serverRecyclerView;
    private SlideBlockView slideBlockView;
    private PersonalCenterAssistTool assistTool = new PersonalCenterAssistTool();
    private LinearLayout newUserDiscountLayout;
    private BYCountDownTimer redPacketCountDown;
    /**
     * In-flight guard for requestShareGroupOrder, cleared on both success and failure so a later
     * call can fetch again.
     */
    private boolean shareGroupOrderLoading = false;
    /**
     * Last leftTime string received for the share-group-order card. While it parses above zero, a
     * failed or empty refresh keeps the card on screen; the countdown finish listener sets it to
     * "0" so the next empty answer hides the card.
     */
    private String shareGroupOrderLeftTime;
    /**
     * Refreshed by a global layout listener in bindViews whenever the pull scroll view's height
     * changes.
     */
    private int scrollViewHeight;
    /**
     * The chain links below are built in bindPvLogTracker. One run is earthquake guide then tips;
     * the other is permission, red packet, visitor, nickname, then an action that only clears
     * guideChainRunning.
     */
    private ActionChain redPacketChain;
    private ActionChain visitorChain;
    private ActionChain nicknameChain;
    private ActionChain permissionChain;
    private ActionChain earthquakeChain;
    private ActionChain tipsChain;
    /**
     * Prevents bindPvLogTracker from building a second chain while one is showing; every dismiss
     * listener and the chain's last action clear it again.
     */
    private boolean guideChainRunning = false;
    private LinearLayout itemCardLayout;
    private ItemCardEnterInPersonCenterView itemCardView;
    private BYCountDownTimer deductionCountDown;
    private BYPullScrollView pullScrollView;
    private NewUserDiscountFragment newUserDiscountFragment;
    /**
     * Shared with NewUserDiscountFragment and the operation adapter. This class reads
     * pendingRefresh to tell a background preload from a real visit, and sets showEntryAnimation
     * before each entry update.
     */
    public PreLoadState preLoadState = new PreLoadState();
    /**
     * Login or settings result waiting to be replayed by requestPersonalCenterInfo; only the
     * latest result is kept, because each onActivityResult call replaces it.
     */
    private PersonalCenterAssistTool.AbstractLoginCallback pendingLoginCallback;
    private PersonCenterOperationAdapter operationAdapter;
    /**
     * Saved when an operation entry requires login through its loginRouterUrl (request code 27);
     * on a 6003 result the url is opened, or else the entry id is looked up in the adapter.
     */
    private String pendingRouterUrl = null;
    private String pendingEntryId = null;
    /**
     * True once a NewUserDiscountFragment has been requested, so repeated show calls from the
     * presenter do not replace it again.
     */
    private boolean newUserDiscountShown = false;
    /**
     * Registered in bindClickListeners on the navigation bar setting under both the global and the
     * system settings tables. A change waits 500 ms, presumably for the window to re-layout, then
     * recomputes the pager and new-user block heights from the new visible area.
     */
    private ContentObserver loginObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            WeakHandler handler = new WeakHandler();
            handler.postDelayed(() -> {
                adjustViewPagerHeight();
                adjustNewUserLayoutHeight();
            }, 500L);
        }
    };
    /**
     * The flags below coordinate the earthquake guide and welfare tip. Ready is set by both
     * showEarthquakeGuide and showWelfareTip; dismissed is set by the earthquake action's finish
     * listener and makes dismissGuideChain skip the permission step.
     */
    public boolean earthquakeGuideReady = false;
    public boolean earthquakeGuideNeeded = false;
    public boolean welfareTipNeeded = false;
    public boolean earthquakeGuideDismissed = false;

    /**
     * Shows the red packet card only when the info has a non-empty redPacketId. Any running timer
     * is stopped before a new one starts, so repeated refreshes never leave two timers writing to
     * the same text view.
     */
    private void updateRedPacketCard() {
        if (redPacketInfo == null || TextUtils.isEmpty(redPacketInfo.redPacketId)) {
            redPacketLayout.setVisibility(View.GONE);
            return;
        }

        redPacketLayout.setVisibility(View.VISIBLE);
        redPacketLayout.setOnClickListener(this);

        redPacketAmount.setText(redPacketInfo.redPacketPriceStr);
        redPacketText.setText(redPacketInfo.redPacketShareStr);

        if (redPacketCountDown != null) {
            redPacketCountDown.stop();
        }

        // An empty left time starts the timer at zero; otherwise the string is parsed as a long
        // count passed straight to BYCountDownTimer.
        redPacketCountDown = new BYCountDownTimer(TextUtils.isEmpty(redPacketInfo.redPacketLeftTime) ? 0L : Long.valueOf(redPacketInfo.redPacketLeftTime)) {
            @Override
            protected void updateDisplay(String d, String h, String m, String s, String ms) {
                // The day part is left out when it is empty, "00" or "0". For example d "2", h
                // "01", m "02", s "03", ms "5" shows 2天01:02:03.5 followed by the suffix, while d
                // "0" with the same rest shows 01:02:03.5 and the suffix.
                if (TextUtils.isEmpty(d) || "00".equals(d) || "0".equals(d)) {
                    redPacketTime.setText(String.format("%1$s:%2$s:%3$s.%4$s 后作废", h, m, s, ms));
                }
                else {
                    redPacketTime.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s 后作废", d, h, m, s, ms));
                }
            }

            @Override
            public void onFinish() { }
        };
        redPacketCountDown.start();
    }

    /**
     * Runs after a non-preload entry update. It marks the guide as ready, then, if the guide is
     * wanted, the chain exists and the preference says it was never shown on this page, shows the
     * earthquake guide 500 ms later so the entry grid has laid out first.
     */
    private void showEarthquakeGuide() {
        earthquakeGuideReady = true;

        if (earthquakeGuideNeeded && earthquakeChain != null
                && !SharedPrefInfo.getInstance(getActivity()).hasShowEarthquakeGuideDialogOnPersonal()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((EarthquakeGuideDialog.Action) earthquakeChain).showGuideDialog();
                }
            }, 500L);
        }
    }

    /**
     * Checks the red packet on the server before acting. Status "1" opens the returned route, any
     * other status toasts the server text, hides the card and stops and drops its timer. A null
     * body or a failure leaves the card untouched.
     */
    private void requestRedPacket() {
        NetApi.getRedPacketDetail(new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {
            @Override
            public void onSuccess(RedPacketValidInfoBean redPacketValidInfoBean) throws Exception {
                if (redPacketValidInfoBean == null) {
                    return;
                }
                if ("1".equals(redPacketValidInfoBean.redPacketStatus)) {
                    //跳转到分享红包
                    Utils.getRouterUtils().openUrl(getActivity(), redPacketValidInfoBean.routerUrl);
                } else {
                    BYMyToast.makeShortToast(getContext(), redPacketValidInfoBean.toastStr).show();
                    redPacketLayout.setVisibility(View.GONE);
                    if (redPacketCountDown != null) {
                        redPacketCountDown.stop();
                        redPacketCountDown = null;
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        }, redPacketInfo.redPacketId, "2", getRequestTag());
    }

    /**
     * Sets the same earthquakeGuideReady flag as showEarthquakeGuide. The tip is posted with a 500
     * ms delay, so by the time it runs entryList has been assigned from the same response.
     */
    private void showWelfareTip() {
        earthquakeGuideReady = true;

        if (welfareTipNeeded && !SharedPrefInfo.getInstance(getActivity()).hasShowWelfareCollectionTipOnPersonal()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWelfareCollectionTip();
                }
            }, 500L);
        }
    }

    /**
     * Uses the fragment tag when present so that requests and events can be matched to this
     * instance, for example the tag check in onAttachNewUserResult; without a tag the class simple
     * name is used.
     */
    private String getRequestTag() {
        String fragmentTag = getTag();
        return TextUtils.isEmpty(fragmentTag) ? BYPersonalCenterFragment.class.getSimpleName() : fragmentTag;
    }

    /**
     * Shows the loading bar, asks the server for the friends page route and opens it. The loading
     * bar is hidden on both outcomes; a failure toasts only a non-empty error message. The request
     * uses getNetTag, so onDestroy cancels it.
     */
    private void requestFriendsEntry() {
        loadingBar.setVisibility(View.VISIBLE);

        Net.postWithTag(API.FRIENDS_ENTRY, new TextSignParams(), new GsonCallback2<FriendsEntryModel>(FriendsEntryModel.class) {
            @Override
            public void onSuccess(FriendsEntryModel bean) throws Exception {
                loadingBar.setVisibility(View.GONE);
                if (bean == null || TextUtils.isEmpty(bean.routerUrl)) {
                    return;
                }

                Utils.getRouterUtils().openUrl(getActivity(), bean.routerUrl);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisibility(View.GONE);
                if (error == null || TextUtils.isEmpty(error.getMessage())) {
                    return;
                }

                BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
            }
        }, getNetTag());
    }

    /**
     * When logged out no request is made and the badge is hidden through the null path of
     * updateMessageNumber. A failure also passes null, so the badge disappears rather than keeping
     * a stale count.
     */
    private void requestMessageNumber() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            if (messageRequesting) return;
            messageRequesting = true;

            NetApi.getMessageNumber2(new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {
                @Override
                public void onSuccess(MessageNumberModel messageNumberModel) throws Exception {
                    updateMessageNumber(messageNumberModel);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    updateMessageNumber((MessageNumberModel) null);
                }
            }, getTag());
        }
        else {
            updateMessageNumber((MessageNumberModel) null);
        }
    }

    /**
     * Each goTo method below follows one pattern: when logged in it opens its target, otherwise it
     * starts login with its own request code so onActivityResult can call it again after a 6003
     * result. Here code 21 opens the order list on tab 0 with the slide animation.
     */
    private void goToAllOrders() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            Utils.getRouterUtils().openOrderList(getActivity(), 0, true);
            overrideActivityAnimation();
        } else {
            goToLoginForResult(21);
        }
    }

    /**
     * Request code 25; on a 6003 login result onActivityResult calls this method again.
     */
    private void goToCustomerService() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            CustomerServiceActivity.launch(getActivity());
        } else {
            goToLoginForResult(25);
        }
    }

    /**
     * Order list tab 4; request code 15.
     */
    private void goToOrderEvaluate() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            Utils.getRouterUtils().openOrderList(getActivity(), 4, true);
            overrideActivityAnimation();
        } else {
            goToLoginForResult(15);
        }
    }

    /**
     * Order list tab 1; request code 12.
     */
    private void goToOrderPay() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            Utils.getRouterUtils().openOrderList(getActivity(), 1, true);
            overrideActivityAnimation();
        } else {
            goToLoginForResult(12);
        }
    }

    /**
     * Request code 11; after login onActivityResult starts the message screen itself after a fresh
     * login check.
     */
    private void goToMessage() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            MainMessageActivity.start(getActivity());
        } else {
            goToLoginForResult(11);
        }
    }

    /**
     * Request code 24.
     */
    private void goToRedPacketList() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            RedPacketListActivity.start(getActivity());
        } else {
            goToLoginForResult(24);
        }
    }

    /**
     * Opens the profile screen for result with code 100. When logged out it uses request code 0,
     * which has no case in the onActivityResult switch, so after login nothing further is opened.
     */
    private void goToProfile() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            Intent profileIntent = new Intent(hostContext, BYPersonalProfileActivity.class);
            startActivityForResult(profileIntent, 100);
            overrideActivityAnimation();
        } else {
            goToLoginForResult(0);
        }
    }

    /**
     * Order list tab 3; unlike the other order tabs it opens without the slide animation override.
     * Request code 16.
     */
    private void goToOrderReceive() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            Utils.getRouterUtils().openOrderList(getActivity(), 3, true);
        } else {
            goToLoginForResult(16);
        }
    }

    /**
     * Request code 14.
     */
    private void goToOrderRefund() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            Intent intent = new Intent(getActivity(), RefoundActivity.class);
            startActivity(intent);
            overrideActivityAnimation();
        } else {
            goToLoginForResult(14);
        }
    }

    /**
     * Click handler for the rights entry. Logged-out users get nothing, not even the tracking
     * event. Status "1" opens the returned route, any other status toasts its description, and a
     * null body toasts a fixed text. The tracking event is sent as soon as the request is started,
     * whatever the outcome.
     */
    private void requestRightsDetail() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            return;
        }
        loadingBar.setVisible(true);
        NetApi.requestRightsAndInterests(new GsonCallback2<RightsAndInterestDetailBean>(RightsAndInterestDetailBean.class) {
            @Override
            public void onSuccess(RightsAndInterestDetailBean bean) throws Exception {
                loadingBar.setVisible(false);
                if (bean == null || bean.rightsAndInterests == null) {
                    BYMyToast.makeShortToast(hostContext, "无数据").show();
                    return;
                }

                if ("1".equals(bean.rightsAndInterests.status)) {
                    Utils.getRouterUtils().openUrl(getActivity(), bean.rightsAndInterests.routerUrl);
                } else {
                    BYMyToast.makeShortToast(hostContext, bean.rightsAndInterests.statusDsc).show();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisible(false);
                if (error != null) {
                    BYMyToast.makeShortToast(hostContext, error.getMessage()).show();
                }

            }
        }, getRequestTag());

        Utils.getBiUtils().getUbUtils().trackUb("download_center_layer", null, this);
    }

    /**
     * Fixed tag, not tied to the fragment tag; onDestroy cancels every request sent with it,
     * including those of the item card view and some dialog actions.
     */
    private String getNetTag() {
        return BYPersonalCenterFragment.class.getSimpleName() + "_net_tag";
    }

    /**
     * Uses getContext for the login check while the other goTo methods use the application
     * context. Request code 32 lets onActivityResult see an "islogout" extra from the settings
     * screen; 33 is the login code.
     */
    private void goToSettings() {
        if (LoginUser.getInstance(getContext()).isLoggedIn()) {
            Intent i = new Intent(hostContext, BYSettingsActivity.class);
            startActivityForResult(i, 32);
            overrideActivityAnimation();
        } else {
            goToLoginForResult(33);
        }
    }

    /**
     * Hides the card and stops its countdown view's timer if one exists, leaving
     * shareGroupOrderLeftTime as it is.
     */
    private void hideShareGroupOrder() {
        shareGroupOrderLayout.setVisibility(View.GONE);
        if (shareGroupOrderCountdown.getCountDown() != null) {
            shareGroupOrderCountdown.getCountDown().stop();
        }
    }

    /**
     * Picks the last tab flagged as selected, or 0 if none is. For tabs flagged false, true, true
     * the pager opens on index 2. The adapter receives the child fragment manager, so its pages
     * belong to this fragment, and at most one page on each side is kept alive.
     */
    private void setupRecommendPager() {
        int selectedIndex = 0;
        for (int i = 0; i < recommendTab.getTabList().size(); i++) {
            if (((TabLabelBean) recommendTab.getTabList().get(i)).isSelected()) {
                selectedIndex = i;
            }
        }

        recommendPagerAdapter = new RecommendMiddleFragmentAdapter(getChildFragmentManager(), getBiPvId(),
                recommendTab.getTabList(), recommendTopicId, recommendTab.isShowTabLabelBeanTopicId(), false,
                PageIdUtils.getPageId(BYPersonalCenterFragment.class));
        recommendPagerAdapter.setPageContainer(this);
        recommendViewPager.setAdapter(recommendPagerAdapter);
        recommendViewPager.setOffscreenPageLimit(1);
        currentPagerIndex = selectedIndex;
        recommendViewPager.setCurrentItem(selectedIndex);
        recommendViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The instrumentation enter and exit calls wrap the handler; the index is stored
                // for refreshRecommendBlock.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPagerIndex = position;
                recommendViewPager.setCurrentItem(currentPagerIndex);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
    }

    /**
     * Creates the analysis service on first use and reports a visit under a fixed page name on
     * every call.
     */
    private void trackPageView() {
        if (analysisService == null) {
            analysisService = new BYAnalysisServiceImpl();
        }

        analysisService.trackPageVisit("BYPersonalCenterActivity", null, null);
    }

    private void overrideActivityAnimation() {
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
        }
    }

    /**
     * Tells the server the allowance strip was closed. It is fire and forget: no callback is
     * passed, and it goes out under the net tag.
     */
    private void requestAppConfig() {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.ALLOWANCE_CLOSE, params, null, getNetTag());
    }

    /**
     * Refreshes the rights entry visibility. Logged out or a null body hides the entry. A failure
     * only toasts, leaving whatever visibility the last success set.
     */
    private void requestRightsInfo() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            updateRightsEntry(null);
            return;
        }

        NetApi.requestRightsAndInterests(new GsonCallback2<RightsAndInterestDetailBean>(RightsAndInterestDetailBean.class) {
            @Override
            public void onSuccess(RightsAndInterestDetailBean bean) throws Exception {
                if (bean == null || bean.rightsAndInterests == null) {
                    updateRightsEntry(null);
                } else {
                    updateRightsEntry(bean);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null) {
                    BYMyToast.makeShortToast(hostContext, error.getMessage()).show();
                }
            }
        }, getRequestTag());
    }

    /**
     * Fetches the share-group-order card for logged-in users only. A null body or failure hides
     * the card only when no time is left. For example a stored leftTime of "90000" keeps the
     * current card, while an empty or "0" value hides it.
     */
    private void requestShareGroupOrder() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            hideShareGroupOrder();
            return;
        }

        if (shareGroupOrderLoading) {
            return;
        }

        shareGroupOrderLoading = true;

        TextSignParams params = new TextSignParams();

        Net.post(API.SHARE_GROUP_ORDER, params, new GsonCallback2<PersonalCenterShareGroupOrderModel>(PersonalCenterShareGroupOrderModel.class) {
            @Override
            public void onSuccess(PersonalCenterShareGroupOrderModel bean) throws Exception {
                shareGroupOrderLoading = false;
                if (bean != null) {
                    showShareGroupOrder(bean);
                } else if (TextUtils.isEmpty(shareGroupOrderLeftTime) || assistTool.parseLongOrZero(shareGroupOrderLeftTime) <= 0L) {
                    hideShareGroupOrder();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                shareGroupOrderLoading = false;
                if (TextUtils.isEmpty(shareGroupOrderLeftTime) || assistTool.parseLongOrZero(shareGroupOrderLeftTime) <= 0L) {
                    hideShareGroupOrder();
                }
            }
        });
    }

    /**
     * Sizes the new-user frame to fill what remains of the visible window below the sort bar. With
     * a visible frame 2000 px tall, a sort bar measuring 300 px unconstrained and density 3 (52.3
     * dp is 156.9 px), the height is round(2000 - 300 - 156.9) = 1543 px. Nothing happens if the
     * frame is missing or no activity is attached.
     */
    private void adjustNewUserLayoutHeight() {
        if (getActivity() != null) {
            View v = newUserDiscountLayout.findViewById(R.id.newUserFrameLayout);
            if (v == null) {
                return;
            }

            ViewGroup.LayoutParams params = v.getLayoutParams();

            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = rect.height();

            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            View sortLayout = newUserDiscountLayout.findViewById(R.id.newUserSortLayout);
            sortLayout.measure(widthSpec, heightSpec);

            params.height = Math.round(screenHeight - sortLayout.getMeasuredHeight()
                    - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.3F, hostContext.getResources().getDisplayMetrics()));

            v.setLayoutParams(params);
        }
    }

    /**
     * Only some views get their listener here; the allowance, deduction and welfare buttons are
     * wired in bindViews. Both observer registrations use the same observer, so the single
     * unregister call in onDestroy removes both.
     */
    private void bindClickListeners() {
        avatarImage.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        registerLoginView.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        editNicknameFrame.setOnClickListener(this);
        allOrderContainer.setOnClickListener(this);
        orderPayContainer.setOnClickListener(this);
        orderReceiveContainer.setOnClickListener(this);
        orderEvaluateContainer.setOnClickListener(this);
        orderRefundContainer.setOnClickListener(this);
        rightInterestContainer.setOnClickListener(this);
        redPacketClose.setOnClickListener(this);

        if (getActivity() != null) {
            getActivity().getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor(BYSystemUtils.getNavigationBarSettingName()),
                    true,
                    loginObserver
            );

            getActivity().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(BYSystemUtils.getNavigationBarSettingName()),
                    true,
                    loginObserver
            );
        }
    }

    /**
     * Makes the recommend pager exactly as tall as the activity's rl_body container; if that
     * container has not been laid out yet the pager gets height 0 until the next call.
     */
    private void adjustViewPagerHeight() {
        if (getActivity() != null) {
            ViewGroup.LayoutParams params = recommendViewPager.getLayoutParams();
            params.height = getActivity().findViewById(R.id.rl_body).getHeight();
            recommendViewPager.setLayoutParams(params);
        }
    }

    /**
     * Moves the guide sequence on after the welfare tip. If the earthquake guide already finished,
     * the permission dialog is skipped and the red packet step runs; otherwise the permission step
     * runs, whose next link is the red packet step. Both chains must already have been built by
     * bindPvLogTracker.
     */
    private void dismissGuideChain() {
        welfareTipNeeded = false;
        if (earthquakeGuideDismissed) {
            redPacketChain.execute();
        }
        else {
            permissionChain.execute();
        }
    }

    /**
     * The strip shows only for isShow "1"; the close button hides it locally, and the next refresh
     * shows it again if the server still says "1".
     */
    private void updateAllowance() {
        if (allowanceInfo != null && "1".equals(allowanceInfo.isShow)) {
            allowanceContainer.setVisibility(View.VISIBLE);
            allowanceContent.setText(allowanceInfo.content);
        }
        else {
            allowanceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the deduction card when a deductionId is present. The title defaults to empty and the
     * button text to a fixed label. The old timer is stopped and dropped before the new one is
     * built from deductionTime.
     */
    private void updateDeduction() {
        if (deductionInfo == null || TextUtils.isEmpty(deductionInfo.deductionId)) {
            deductionLayout.setVisibility(View.GONE);
            return;
        }

        deductionLayout.setVisibility(View.VISIBLE);
        deductionAmount.setText(PriceUtils.getInstance().formatPrice(deductionInfo.deductionPriceStr, 0.75f));
        deductionCardName.setText(TextUtils.isEmpty(deductionInfo.deductionTitle) ? "" : deductionInfo.deductionTitle);
        deductionBtn.setText(TextUtils.isEmpty(deductionInfo.deductionButtonText) ? "立即查看" : deductionInfo.deductionButtonText);

        if (deductionCountDown != null) {
            deductionCountDown.stop();
            deductionCountDown = null;
        }

        long deductionTime = 0L;
        try {
            // A non-numeric time is logged and the countdown starts from zero instead of failing
            // the whole refresh.
            deductionTime = Long.valueOf(deductionInfo.deductionTime);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }

        deductionCountDown = new BYCountDownTimer(deductionTime) {
            @Override
            protected void updateDisplay(String d, String h, String m, String s, String ms) {
                // Unlike the red packet card, the day fields are hidden only when d is empty; a
                // "0" day is still shown.
                if (TextUtils.isEmpty(d)) {
                    deductionDay.setVisibility(View.GONE);
                    deductionDayLabel.setVisibility(View.GONE);
                }
                else {
                    deductionDay.setVisibility(View.VISIBLE);
                    deductionDayLabel.setVisibility(View.VISIBLE);
                    deductionDay.setText(d);
                }

                deductionHour.setText(h);
                deductionMinute.setText(m);
                deductionSecond.setText(s);
                deductionMillisecond.setText(ms);
            }

            @Override
            public void onFinish() { }
        };
        deductionCountDown.start();
    }

    /**
     * Renders the header from the cached login user, not from the info response, which is why
     * requestPersonalCenterInfo writes the response into the login user first. A logged-in user
     * with no cached info only hides the edit icon and leaves the other header views as they were.
     */
    private void updateUserInfo() {
        boolean isLogin = LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn();

        if (isLogin) {
            UserInfo userInfo = LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo();
            if (userInfo != null) {
                setNickname(userInfo.nickname);
                loadAvatar(userInfo.avaterUrl);
                if ("1".equals(userInfo.showIcon)) {
                    identityIcon.setVisibility(View.VISIBLE);
                }
                else {
                    identityIcon.setVisibility(View.GONE);
                }

                assistTool.setLevelIcon(userLevelIcon, userInfo.memberLevel);

                if ("1".equals(userInfo.isShowModifyIcon)) {
                    editNicknameFrame.setVisibility(View.VISIBLE);
                }
                else {
                    editNicknameFrame.setVisibility(View.GONE);
                }

                // The friend home entry needs all three values; its click opens the route for
                // result with code 29, which makes onActivityResult refresh the page info.
                if ("1".equals(userInfo.showFriendHomeEntry) && !TextUtils.isEmpty(userInfo.friendHomeRouterUrl) && !TextUtils.isEmpty(userInfo.friendHomeEntryTitle)) {
                    friendHomeEntry.setVisibility(View.VISIBLE);
                    friendHomeEntry.setOnClickListener(v -> {
                        Utils.getRouterUtils().openUrlForResult(getActivity(), userInfo.friendHomeRouterUrl, 29);
                        Utils.getBiUtils().getUbUtils().trackUb("friend_personal_home_click", null, (IBiParamSource) getActivity());
                    });
                    friendHomeEntryText.setText(userInfo.friendHomeEntryTitle);
                }
                else {
                    friendHomeEntry.setVisibility(View.GONE);
                }
            }
            else {
                editNicknameFrame.setVisibility(View.GONE);
            }
        }
        else {
            // Logged out: resets the header to defaults and deletes the cached head.jpg in the
            // files directory.
            nicknameView.setText("");
            avatarImage.setImageResource(R.mipmap.icon_personal_center_avatar_default);
            userLevelIcon.setVisibility(View.GONE);
            assistTool.deleteFile(filesDirPath + "/head.jpg");
            editNicknameFrame.setVisibility(View.GONE);
            friendHomeEntry.setVisibility(View.GONE);
            identityIcon.setVisibility(View.GONE);
        }

        // The message icon's top margin and the swap between register text and nickname depend
        // only on the login state.
        assistTool.setTopMargin(messageLayout, !isLogin);
        registerLoginView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        nicknameView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * Splits the screen width less 45 dp evenly across five order buttons, with the receive button
     * at least 66 dp wide. On a 1080 px screen at density 3: 1080 - 135 = 945, 945 / 5 = 189 px
     * each, and the receive button takes max(189, 198) = 198 px. setLayoutWidth also sets each
     * minimum height to its width.
     */
    private void setupEntryWidths() {
        if (getActivity() == null) {
            return;
        }

        Point displaySize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);

        displaySize.x = (int) (displaySize.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, getResources().getDisplayMetrics()));
        int normalWidth = displaySize.x / 5;

        int preferredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66.0F, getResources().getDisplayMetrics());
        int receiveWidth = Math.max(normalWidth, preferredWidth);

        setLayoutWidth(allOrderContainer, normalWidth);
        setLayoutWidth(orderPayContainer, normalWidth);
        setLayoutWidth(orderReceiveContainer, receiveWidth);
        setLayoutWidth(orderEvaluateContainer, normalWidth);
        setLayoutWidth(orderRefundContainer, normalWidth);
    }

    /**
     * Each badge shows its server string, or is hidden through setTextOrHide when the module is
     * missing; the receive count is read from the field reveiveNumStr.
     */
    private void updateOrderNumbers() {
        assistTool.setTextOrHide(orderPayNumber, orderModule == null ? null : orderModule.payNumStr);
        assistTool.setTextOrHide(orderReceiveNumber, orderModule == null ? null : orderModule.reveiveNumStr);
        assistTool.setTextOrHide(orderEvaluateNumber, orderModule == null ? null : orderModule.commentNumStr);
        assistTool.setTextOrHide(orderRefundNumber, orderModule == null ? null : orderModule.refundNumStr);
    }

    /**
     * Does not act on the result at once. It wraps the result in a callback that
     * requestPersonalCenterInfo replays after its next success, or drops if that request fails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Kept until the personal center info has been refreshed, then replayed
        pendingLoginCallback = new PersonalCenterAssistTool.AbstractLoginCallback(requestCode, resultCode, data) {
            @Override
            public void onLoginResult(int requestCode, int resultCode, Intent data) {
                // A settings result with "islogout" true opens login instead of continuing: a
                // plain login while in multi-window mode, otherwise login with mode 2. The return
                // skips the 6003 switch below.
                if (requestCode == 32) {
                    if (data != null && data.getBooleanExtra("islogout", false)) {
                        if (HuaWeiDisplayHelper.isMultiWindow(getActivity())) {
                            LoginActivity.startLogin(getActivity());
                        } else {
                            LoginActivity.startLoginWithMode(getActivity(), 2);
                        }
                        return;
                    }
                } else if (requestCode == 29) {
                    requestPersonalCenterInfo();
                }

                // Continue the action that required a login
                if (resultCode == 6003) {
                    // 6003 is the result code that continues an action after login. Each case
                    // calls the matching goTo method, which checks the login again and, if it
                    // still fails, starts login anew with the same code.
                    switch (requestCode) {
                        case 11:
                            // Code 11 checks the login here and opens messages directly instead of
                            // calling goToMessage, so a failed login does not restart the login
                            // screen.
                            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                                MainMessageActivity.start(getActivity());
                            }
                            break;
                        case 12:
                            goToOrderPay();
                            break;
                        case 21:
                            goToAllOrders();
                            break;
                        case 33:
                            goToSettings();
                            break;
                        case 24:
                            goToRedPacketList();
                            break;
                        case 25:
                            goToCustomerService();
                            break;
                        case 27:
                            // Code 27 comes from an entry's loginRouterUrl. The saved route wins;
                            // otherwise the entry id is looked up in the current adapter. The
                            // saved values are not cleared, so a later 27 reuses the last ones.
                            if (getActivity() != null && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                                if (!TextUtils.isEmpty(pendingRouterUrl)) {
                                    Utils.getRouterUtils().openUrl(getActivity(), pendingRouterUrl);
                                } else if (!TextUtils.isEmpty(pendingEntryId) && operationAdapter != null) {
                                    Utils.getRouterUtils().openUrl(getActivity(), operationAdapter.findRouterUrlByEntryId(pendingEntryId));
                                }
                            }
                            break;
                        case 28:
                            requestFriendsEntry();
                            break;
                        case 14:
                            goToOrderRefund();
                            break;
                        case 15:
                            goToOrderEvaluate();
                            break;
                        case 16:
                            goToOrderReceive();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Subscribed with EventBus's default thread mode, so it runs on the posting thread. Events
     * from other instances are ignored by comparing the tag with getRequestTag; any value other
     * than "1" goes to the hide path of showNewUserDiscount.
     */
    @Subscribe
    public void onAttachNewUserResult(NewUserDiscountAttachResultEvent event) {
        if (event != null && getRequestTag().equals(event.tag)) {
            // On "1" the new user block takes the place of the recommend block. The tab strip tag
            // is cleared whenever the recommend block is hidden, and set again in
            // showHeader.
            if ("1".equals(event.isSuc)) {
                recommendLayout.setVisibility(View.GONE);
                recommendTabStrip.setTag("");
                newUserDiscountLayout.setVisibility(View.VISIBLE);
                adjustNewUserLayoutHeight();
            }
            else {
                showNewUserDiscount(false);
            }
        }
    }

    /**
     * Throttled: a click within 500 ms of the previous accepted click is dropped. The
     * instrumentation exit is called on both return paths so enter and exit stay paired.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!ReClickHelper.canClick(500L)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            // Closing the allowance strip hides it at once and reports the close to the server
            // through requestAppConfig.
            case R.id.allowanceClose:
                Utils.getBiUtils().getUbUtils().trackUb("gerenzhongxin_jintietiao_guanbi", null, this);
                allowanceContainer.setVisibility(View.GONE);
                requestAppConfig();
                break;
            case R.id.allowanceGoUse:
                Utils.getBiUtils().getUbUtils().trackUb("gerenzhongxin_jintietiao_dianjichakan", null, this);
                if (allowanceInfo != null && !TextUtils.isEmpty(allowanceInfo.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), allowanceInfo.routerUrl);
                }
                break;
            case R.id.containerAllOrder:
                goToAllOrders();
                break;
            case R.id.containerOrderEvaluate:
                goToOrderEvaluate();
                break;
            case R.id.containerOrderPay:
                goToOrderPay();
                break;
            case R.id.containerOrderReceive:
                goToOrderReceive();
                break;
            case R.id.containerOrderRefund:
                goToOrderRefund();
                break;
            case R.id.fl_edit_nickname:
                Utils.getBiUtils().getUbUtils().trackUb("my_click_nickname_icon", null, this);
                Intent i = new Intent(getActivity(), BYModifyNicknameActivity.class);
                BYPageJumpHelper.startActivityWithSlide(getActivity(), i);
                break;
            case R.id.fl_message:
                goToMessage();
                break;
            case R.id.fl_service:
                goToCustomerService();
                break;
            case R.id.fl_setting:
                goToSettings();
                break;
            case R.id.iv_avatar:
                goToProfile();
                Utils.getBiUtils().getUbUtils().trackUb("my_click_headportrait_icon", null, this);
                break;
            case R.id.iv_personal_center_deduction_close:
                // Closing the deduction card also stops and drops its timer; updateDeduction
                // creates a new one if a later refresh still has deduction data.
                deductionLayout.setVisibility(View.GONE);
                if (deductionCountDown != null) {
                    deductionCountDown.stop();
                    deductionCountDown = null;
                }
                break;
            case R.id.iv_personal_center_red_packet_close:
                redPacketLayout.setVisibility(View.GONE);
                BiUbUtils closeUbUtils = Utils.getBiUtils().getUbUtils();
                // The host context is passed as the tracking parameter source only when it
                // implements IBiParamSource, otherwise null.
                Context context = this.hostContext;
                closeUbUtils.trackUb(
                        "hb_center_share_entryshut",
                        "",
                        context instanceof IBiParamSource ? (IBiParamSource) context : null
                );
                break;
            case R.id.iv_personal_center_welfare_close:
                welfareLayout.setVisibility(View.GONE);
                break;
            case R.id.layout_personal_center_deduction_btn:
                if (deductionInfo != null && !TextUtils.isEmpty(deductionInfo.deductionRouterUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), deductionInfo.deductionRouterUrl);
                }
                break;
            // Card clicks do not open the red packet directly; requestRedPacket checks its status
            // first.
            case R.id.layout_personal_center_red_packet:
                requestRedPacket();
                Utils.getBiUtils().getUbUtils().trackUb("hb_center_entry", null, this);
                break;
            case R.id.layout_personal_center_welfare_btn:
                if (welfareInfo != null && !TextUtils.isEmpty(welfareInfo.welfareRouterUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), welfareInfo.welfareRouterUrl);
                    BiUbUtils welfareUbUtils = Utils.getBiUtils().getUbUtils();
                    getBiParamSource();
                    welfareUbUtils.trackUb("dyfl_my.event_entry_button", "", this);
                }
                break;
            case R.id.rightInterestContainer:
                requestRightsDetail();
                break;
            case R.id.tv_nickname:
                goToProfile();
                Utils.getBiUtils().getUbUtils().trackUb("my_click_nickname_word", null, this);
                break;
            case R.id.tv_register_login:
                goToProfile();
                break;
            default:
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Presenters, the privilege waiter and the EventBus registration are created once per fragment
     * instance and released in onDestroy. The waiter takes getActivity(), so it depends on the
     * fragment already being attached when onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(BYPersonalCenterFragment.class.getName());
        super.onCreate(savedInstanceState);
        recommendPresenter = new BYPersonalCenterRecommendPresenter();
        recommendPresenter.attachView(this);
        middlePresenter = new RecommendMiddlePresenter();
        middlePresenter.attachView(this);
        privilegeWaiter = new CommonPrivilegeWaiter(getActivity(), "GRZXTCHD");
        EventBusUtil.register(this);
        NBSFragmentSession.fragmentOnCreateEnd(BYPersonalCenterFragment.class.getName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(BYPersonalCenterFragment.class.getName(),
                "com.melrovel.fu.fragment.BYPersonalCenterFragment", container);
        // hostContext is assigned inside the inflate call, so it is set before bindViews and the
        // first refresh run.
        View view = LayoutInflater.from(hostContext = getActivity()).inflate(R.layout.fragment_personal_center,
                container, false);
        if (getActivity() != null) {
            filesDirPath = getActivity().getFilesDir().getAbsolutePath();
        }

        bindViews(view);
        bindClickListeners();

        // First render before any network data: the header comes from the cached login user and
        // every card hides because its field is still null; the item card is skipped because the
        // bean is null.
        refreshPersonalCenter((PersonCenterInfoBean) null, preLoadState.pendingRefresh);
        refreshOperationIcons();
        NBSFragmentSession.fragmentOnCreateViewEnd(BYPersonalCenterFragment.class.getName(),
                "com.melrovel.fu.fragment.BYPersonalCenterFragment");
        return view;
    }

    /**
     * Tears down in this order: presenters detached by request tag, helper released, waiter
     * cancelled, all three timers and the item card countdown stopped, EventBus and the settings
     * observer unregistered, and requests under the net tag cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recommendPresenter.detachView(getRequestTag());
        middlePresenter.detachView(getRequestTag());
        assistTool.release();
        privilegeWaiter.cancelWaiting();
        if (deductionCountDown != null) {
            deductionCountDown.stop();
            deductionCountDown = null;
        }
        if (redPacketCountDown != null) {
            redPacketCountDown.stop();
            redPacketCountDown = null;
        }
        if (itemCardView != null) {
            itemCardView.cancelCountDown();
        }

        if (shareGroupOrderCountdown != null && shareGroupOrderCountdown.getCountDown() != null) {
            shareGroupOrderCountdown.getCountDown().stop();
        }
        EventBusUtil.unregister(this);

        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(loginObserver);
        }

        Net.cancelRequests(getNetTag());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The first unhide after a preload only clears the flag and tells the new-user fragment it
        // is shown; no requests are sent, since the preload already fetched the data.
        if (preLoadState.pendingRefresh) {
            if (!hidden) {
                preLoadState.pendingRefresh = false;

                if (newUserDiscountFragment != null) {
                    newUserDiscountFragment.onPageShow();
                }
            }

            return;
        }

        // Each later unhide refreshes the messages, info, share-group order, rights, tracking,
        // icons and new-user status, then starts the privilege waiter.
        if (!hidden) {
            if (newUserDiscountLayout != null) {
                NewUserSortLayout sortLayout = newUserDiscountLayout.findViewById(R.id.newUserSortLayout);
                if (sortLayout != null) {
                    sortLayout.resetCategoryFlow();
                }
            }

            requestMessageNumber();
            requestPersonalCenterInfo();
            requestShareGroupOrder();
            requestRightsInfo();
            trackPageView();
            refreshOperationIcons();
            recommendPresenter.loadNewUserStatus(getRequestTag());
            privilegeWaiter.start();

            // With shouldRefreshOnResume set and the chain already built, the red packet dialog is
            // shown directly and the flag cleared. If no chain exists yet, the chain is built and
            // the flag stays set for the next time.
            if (shouldRefreshOnResume) {
                if (redPacketChain != null) {
                    ((RedPacketForPersonCenterDialog.Action) redPacketChain).showDialog();
                    shouldRefreshOnResume = false;
                }
                else {
                    bindPvLogTracker();
                }
            }
            else {
                bindPvLogTracker();
            }
        }
        else {
            privilegeWaiter.release();
        }

        super.onHiddenChanged(hidden);
    }

    /**
     * Stops the operation icon animation and releases the privilege waiter; onResume restarts both
     * while the page is visible.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(BYPersonalCenterFragment.class.getName(), isVisible());
        super.onPause();
        operationIcon.stopGif();
        privilegeWaiter.release();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(BYPersonalCenterFragment.class.getName(), "com.melrovel.fu.fragment.BYPersonalCenterFragment");
        super.onResume();
        // onResume clears the preload flag whether or not it was set, so the requests below run
        // even on the first resume after a preload.
        if (preLoadState.pendingRefresh) {
            preLoadState.pendingRefresh = false;
        }

        if (newUserDiscountFragment != null) {
            newUserDiscountFragment.onPageShow();
        }

        // While visible this repeats the refresh that onHiddenChanged does on unhide, but always
        // builds the guide chain instead of checking shouldRefreshOnResume, and restarts the icon
        // animation.
        if (!isHidden()) {
            if (newUserDiscountLayout != null) {
                NewUserSortLayout sortLayout = newUserDiscountLayout.findViewById(R.id.newUserSortLayout);
                if (sortLayout != null) {
                    sortLayout.resetCategoryFlow();
                }
            }

            requestMessageNumber();
            requestPersonalCenterInfo();
            requestShareGroupOrder();
            requestRightsInfo();
            bindPvLogTracker();
            trackPageView();
            recommendPresenter.loadNewUserStatus(getRequestTag());
            operationIcon.startGif();
            privilegeWaiter.start();
            // Casts earthquakeChain directly, so it relies on bindPvLogTracker, called a few lines
            // above, having built the chain.
            if (((EarthquakeGuideDialog.Action) earthquakeChain).isGuideShowing()) {
                ((EarthquakeGuideDialog.Action) earthquakeChain).dismissGuide();
            }
        }
        else {
            privilegeWaiter.release();
        }

        NBSFragmentSession.fragmentSessionResumeEnd(BYPersonalCenterFragment.class.getName(), "com.melrovel.fu.fragment.BYPersonalCenterFragment");
    }

    /**
     * Reacts only to index 3 and only while the new-user block is visible. Clearing
     * newUserDiscountShown lets the next showNewUserDiscount(true) from the status reload replace
     * the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewUserDiscount(NewUserDiscountRefreshEventBusBean event) {
        if (event == null) {
            return;
        }

        if (3 == event.currFragmentIndex) {
            if (newUserDiscountLayout != null && newUserDiscountLayout.getVisibility() == View.VISIBLE) {
                newUserDiscountShown = false;
                if (recommendPresenter != null) {
                    recommendPresenter.loadNewUserStatus(getRequestTag());
                }
            }
        }
    }

    /**
     * Status is loaded here and again in each onResume; with a pending preload the info request is
     * sent now, and its callback records preLoad as true.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recommendPresenter.loadNewUserStatus(getRequestTag());
        if (preLoadState.pendingRefresh) {
            requestPersonalCenterInfo();
        }
    }

    /**
     * After a login elsewhere, the whole resume refresh is run again on the main thread; any
     * exception it throws is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPersonalDataWhenLogin(LoginBaseActivity.RefreshPersonalWhenLogined event) {
        try {
            onResume();
        }
        catch (Exception e) {

        }
    }

    /**
     * The default avatar is both placeholder and error image, so an empty or broken url still
     * shows it.
     */
    private void loadAvatar(String avatarUrl) {
        GlideUtil.loadImageWithPlaceholderAndError(BYApplication.getAppContext(), avatarUrl, avatarImage, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
    }

    private void setNickname(String nickname) {
        nicknameView.setText(BYStringHelper.isEmpty(nickname) ? "" : nickname);
    }

    /**
     * The login result returns to this fragment's onActivityResult with the same request code.
     */
    private void goToLoginForResult(int requestCode) {
        LoginActivity.startLoginFromFragment(this, requestCode);
    }

    /**
     * Asks the adapter for the page fragment at currentPagerIndex and tells it to reload only if
     * visible. The cast assumes every page is a RecommendMiddleBlockFragment.
     */
    public void refreshRecommendBlock() {
        if (recommendPagerAdapter != null) {
            RecommendMiddleBlockFragment blockFragment = (RecommendMiddleBlockFragment) recommendPagerAdapter.instantiateItem(
                    recommendViewPager, currentPagerIndex);
            blockFragment.reloadIfVisible();
        }
    }

    public void requestPersonalCenterInfo() {
        // The loading bar shows only when a login result waits to be replayed, because the user is
        // waiting for that continued action.
        if (pendingLoginCallback != null) {
            loadingBar.setVisible(true);
        }

        // The preload flag is read when the request is made and kept in the callback, so clearing
        // pendingRefresh later does not change how this response is handled.
        NetApi.getUserCenterInfo(new ConfigCallBack<PersonCenterInfoBean>(PersonCenterInfoBean.class, preLoadState.pendingRefresh) {
            @Override
            public void onSuccess(PersonCenterInfoBean bean) throws Exception {
                if (bean == null) {
                    return;
                }
                // The whole response is serialized and handed to the login user, so
                // updateUserInfo, run from refreshPersonalCenter, reads the new header data.
                if (LoginUser.getInstance(getContext()).isLoggedIn() && bean.userInfo != null) {
                    LoginUser.getInstance(getContext()).updateUserInfo(NBSGsonInstrumentation.toJson(new Gson(), bean));
                }

                // Entries are rendered before entryList is assigned. The welfare tip reads
                // entryList only after its 500 ms delay, by which time the field below is set.
                updateOperationEntries(bean.entryList, preLoad);
                entryList = bean.entryList;
                allowanceInfo = bean.allowanceInfo;
                deductionInfo = bean.deductionInfo;
                welfareInfo = bean.welfareInfo;
                redPacketInfo = bean.redPacketInfo;
                orderModule = bean.orderModule;
                seedUserInfo = bean.seedUserInfo;

                refreshPersonalCenter(bean, preLoad);

                // Posts a red dot event for tab index 0 after every successful refresh.
                EventBusUtil.post(new HomeTabHost.RedDotEvent(0));

                if (pendingLoginCallback != null) {
                    loadingBar.setVisible(false);
                    // The stored login result is replayed only after the new info has been
                    // applied, so the continued action sees fresh user and entry data. It is
                    // cleared first so it runs once.
                    PersonalCenterAssistTool.AbstractLoginCallback callback = pendingLoginCallback;
                    pendingLoginCallback = null;
                    callback.onLoginResult(
                            callback.requestCode,
                            callback.resultCode,
                            callback.data);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Failures toast a generic network message only outside preload. A waiting login
                // result is dropped rather than replayed, so the continued action never runs.
                if (!preLoad && error != null) {
                    BYMyToast.makeShortToast(hostContext, StringUtil.getString(R.string.net_error_msg)).show();
                }
                if (pendingLoginCallback != null) {
                    loadingBar.setVisible(false);
                    pendingLoginCallback = null;
                }
            }
        }, getRequestTag());
    }

    /**
     * Highlights the entry with id "31" in the grid. If that id is absent the first entry, index
     * 0, is used. If the item has no view holder yet, for instance while scrolled out of view, the
     * tip is skipped and the guide chain moves on. Clicking anywhere on the tip also moves the
     * chain on.
     */
    public void showWelfareCollectionTip() {
        if (SharedPrefInfo.getInstance(getActivity()).hasShowWelfareCollectionTipOnPersonal()) {
            dismissGuideChain();
            return;
        }

        ShowTipsView tips = new ShowTipsView(getActivity());
        int index = 0;
        for (int i = 0; i < entryList.size(); i++) {
            if ("31".equals(entryList.get(i).entryId)) {
                index = i;
                break;
            }
        }

        RecyclerView.ViewHolder holder = serverRecyclerView.findViewHolderForAdapterPosition(index);
        if (holder == null) {
            dismissGuideChain();
            return;
        }

        tips.setRoundArcRect(true);
        tips.highlightView(holder.itemView, BYSystemHelper.dpToPx(5.0F));
        tips.setOffset(BYSystemHelper.dpToPx(5.0F), BYSystemHelper.dpToPx(5.0F));
        tips.showIcon(R.drawable.ic_personal_center_welfare_guide,
                ShowTipsView.Index.BOTTOM);
        tips.setOnTipClickListener(new ShowTipsView.OnTipClickListener() {
            @Override
            public void onTipClick(boolean rootClick) {
                dismissGuideChain();
            }
        });

        tips.show();
    }

    /**
     * Binds the icon to the JSON currently held by the shared info singleton; bindViews also
     * registers the icon as an observer of that singleton.
     */
    public void refreshOperationIcons() {
        operationIcon.bindJsonData(HomeOperationIcon.Info.getInstance().getJsonData());
    }

    /**
     * Shows or hides the new-user discount block. A repeated true is ignored, but false always
     * runs. Showing commits a replace transaction placing a new fragment in newUserDiscountLayout;
     * the layout itself becomes visible only when onAttachNewUserResult reports "1". Any exception
     * resets the shown flag so a later call can try again.
     */
    @Override
    public void showNewUserDiscount(boolean show) {
        if (newUserDiscountShown && show) {
            return;
        }

        newUserDiscountShown = show;

        if (show) {
            try {
                if (getFragmentManager() != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    newUserDiscountFragment = NewUserDiscountFragment.newInstance(getRequestTag(), "4");
                    newUserDiscountFragment.setHostFragment(this);
                    newUserDiscountFragment.setPreLoadState(preLoadState);
                    ft.replace(R.id.newUserDiscountLayout, newUserDiscountFragment).commit();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                newUserDiscountShown = false;
            }
        }
        else {
            // Hiding empties the layout. Recommend pre-data is loaded only when the recommend
            // block is GONE; a VISIBLE block returns early and an INVISIBLE one is left as is.
            newUserDiscountLayout.setVisibility(View.GONE);
            newUserDiscountLayout.removeAllViews();
            if (recommendLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (recommendLayout.getVisibility() == View.GONE) {
                recommendPresenter.loadRecommendPreData(getRequestTag());
            }
        }
    }

    // Builds and starts the chain of guide dialogs shown on this page
    public void bindPvLogTracker() {
        // Built at most once at a time, guarded by guideChainRunning. Links are declared backwards
        // so each setNext already has its target: nickname, visitor, red packet, permission. The
        // permission run is started by dismissGuideChain, not from here.
        if (getContext() != null && !guideChainRunning) {
            guideChainRunning = true;

            ModifyNicknameDialog.Action nicknameAction = new ModifyNicknameDialog.Action(getActivity(), getRequestTag());
            nicknameAction.bind(loadingBar, this);
            // Every dismiss listener clears guideChainRunning, so a chain left early can be
            // rebuilt on the next resume.
            nicknameAction.setOnDismissListener(di -> guideChainRunning = false);
            nicknameAction.setNext(new ActionChain() {
                @Override
                public void execute() {
                    guideChainRunning = false;
                }
            });
            nicknameChain = nicknameAction;

            PrivilegeVisitorDialog.Action visitorAction = new PrivilegeVisitorDialog.Action(getActivity(), "2", getTag());
            visitorAction.setDismissListener(di -> guideChainRunning = false);
            visitorAction.setNext(nicknameChain);
            visitorChain = visitorAction;

            RedPacketForPersonCenterDialog.Action redPacketAction = new RedPacketForPersonCenterDialog.Action(this, getNetTag());
            redPacketAction.setDismissListener(di -> guideChainRunning = false);
            redPacketAction.setNext(visitorChain);
            redPacketChain = redPacketAction;

            PersonalCenterPermissionDialog.Action permissionAction = new PersonalCenterPermissionDialog.Action(getActivity());
            // The permission action's finish listener calls proceed on the same action, read back
            // through the field.
            permissionAction.setFinishListener(() -> ((PersonalCenterPermissionDialog.Action) permissionChain).proceed());
            permissionAction.setDismissListener(di -> guideChainRunning = false);
            permissionAction.setNext(redPacketChain);
            permissionChain = permissionAction;

            tipsChain = new ShowTipsView.Action(this);

            EarthquakeGuideDialog.Action earthquakeAction = new EarthquakeGuideDialog.Action(this, getNetTag());
            // The earthquake step's finish marks the guide as done, which makes dismissGuideChain
            // skip the permission dialog. Dismissing it runs the tips step and removes its layout
            // listener.
            earthquakeAction.setFinishListener(() -> {
                earthquakeGuideDismissed = true;
                guideChainRunning = false;
            });
            earthquakeAction.setDismissListener(di -> {
                guideChainRunning = false;
                earthquakeGuideNeeded = false;
                tipsChain.execute();
                ((EarthquakeGuideDialog.Action) earthquakeChain).removeLayoutListener();
            });
            earthquakeAction.setNext(tipsChain);
            earthquakeChain = earthquakeAction;
            // Only the earthquake step starts immediately; its next link is the tips action.
            earthquakeAction.execute();
        }
    }

    public ImageView getSeedEnterImage() {
        return seedEnterImage;
    }

    /**
     * Measured height of the operation group less 8 dp, so the result is only meaningful after a
     * layout pass.
     */
    public int getOperationGroupHeight() {
        return operationGroup.getMeasuredHeight() - BYSystemHelper.dp2px(getContext(), 8.0F);
    }

    public int getOperationGroupTop() {
        return operationGroup.getTop();
    }

    /**
     * Shows the seed layout only for isShow "1" with an image url, then loads the image. A failed
     * load hides the layout again and puts back a wrap-content white shape. The exposure event is
     * sent only outside preload.
     */
    private void updateSeedUser(boolean isPreLoad) {
        if (seedUserInfo == null || !"1".equals(seedUserInfo.isShow) || TextUtils.isEmpty(seedUserInfo.imgUrl)) {
            seedLayout.setVisibility(View.GONE);
        }
        else {
            seedLayout.setVisibility(View.VISIBLE);

            GlideUtil.loadImageWithCallback(hostContext, seedUserInfo.imgUrl, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() { }

                @Override
                public void onLoadFailed() {
                    seedLayout.setVisibility(View.GONE);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) seedEnterImage.getLayoutParams();
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    seedEnterImage.setLayoutParams(layoutParams);
                    seedEnterImage.setImageResource(R.drawable.shape_solid_white_seed);
                }

                @Override
                public void onLoadSuccess(Bitmap resource) {
                    if (!isPreLoad) {
                        BiExpUtils expUtils = Utils.getBiUtils().getExpUtils();
                        BYPersonalCenterFragment.this.getBiParamSource();
                        expUtils.uploadParams(BYPersonalCenterFragment.this, seedUserInfo.expAndSpmRouterUrl);
                    }

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) seedEnterImage.getLayoutParams();
                    // Scales the view height to the bitmap's aspect ratio at the view's current
                    // width: a 750 by 300 bitmap in a 1000 px wide view gives 300 / 750 * 1000 =
                    // 400 px.
                    layoutParams.height = (int) (resource.getHeight() * 1.0 / resource.getWidth() * seedEnterImage.getWidth());
                    seedEnterImage.setLayoutParams(layoutParams);
                    seedEnterImage.setImageBitmap(resource);

                    ReClickHelper.setOnClickListener(seedEnterImage, v -> {
                        String params = "is_jump_type=" + seedUserInfo.routerType;
                        BYPersonalCenterFragment.this.getBiParamSource();
                        UBReportUtils.reportEvent("cps_seeduser-ownent_click", params, BYPersonalCenterFragment.this);

                        // Route type "0" opens the url. Type "1" needs the messaging app installed
                        // and falls back to the default mini program id; with no id at all the
                        // click does nothing. Any other type only reports the click.
                        if ("0".equals(seedUserInfo.routerType)) {
                            Utils.getRouterUtils().openUrl(getActivity(), seedUserInfo.expAndSpmRouterUrl);
                        }
                        else if ("1".equals(seedUserInfo.routerType)) {
                            if (!WXLogin.isWeChatAvailable()) {
                                BYMyToast.makeShortToast(getContext(), "请下载微信").show();
                                return;
                            }

                            String miniAppId = seedUserInfo.miniAppId;
                            if (TextUtils.isEmpty(miniAppId)) {
                                miniAppId = WeChatBaseUtils.getMiniAppId();
                            }

                            if (TextUtils.isEmpty(miniAppId)) {
                                return;
                            }

                            Utils.getRouterMiniUtils().launchMiniProgram(getActivity(), miniAppId, seedUserInfo.miniRouterUrl);
                        }
                    });
                }
            });
        }
    }

    /**
     * Read on the next unhide in onHiddenChanged.
     */
    public void setShouldRefreshOnResume(boolean shouldRefreshOnResume) {
        this.shouldRefreshOnResume = shouldRefreshOnResume;
    }

    /**
     * Binds every view reference from the inflated layout. Order matters here: setupEntryWidths
     * needs the five order containers already bound. The operation icon is registered as an
     * observer of the shared info singleton so later changes reach it.
     */
    private void bindViews(View view) {
        topBgView = view.findViewById(R.id.topBg);
        messageLayout = view.findViewById(R.id.fl_message);
        messageCountView = view.findViewById(R.id.iv_msg_script);
        operationGroup = view.findViewById(R.id.ll_operationGroup);
        serverRecyclerView = view.findViewById(R.id.serverRecyclerView);
        slideBlockView = view.findViewById(R.id.slideBlockView);
        settingView = view.findViewById(R.id.fl_setting);
        serviceView = view.findViewById(R.id.fl_service);
        seedLayout = view.findViewById(R.id.llSeed);
        seedEnterImage = view.findViewById(R.id.ivSeedEnter);
        avatarImage = view.findViewById(R.id.iv_avatar);
        identityIcon = view.findViewById(R.id.iv_identity);
        nicknameView = view.findViewById(R.id.tv_nickname);
        userLevelIcon = view.findViewById(R.id.ivUserLevel);
        registerLoginView = view.findViewById(R.id.tv_register_login);
        editNicknameFrame = view.findViewById(R.id.fl_edit_nickname);
        friendHomeEntry = view.findViewById(R.id.layout_friend_home_entry);
        friendHomeEntryText = view.findViewById(R.id.tv_friend_home_entry);
        allowanceContainer = view.findViewById(R.id.allowanceContainer);
        allowanceContent = view.findViewById(R.id.allowanceContent);
        allowanceGoUse = view.findViewById(R.id.allowanceGoUse);
        allowanceClose = view.findViewById(R.id.allowanceClose);
        allowanceGoUse.setOnClickListener(this);
        allowanceClose.setOnClickListener(this);
        deductionLayout = view.findViewById(R.id.layout_personal_center_deduction);
        deductionAmount = view.findViewById(R.id.tv_personal_center_deduction_amount);
        deductionCardName = view.findViewById(R.id.tv_personal_center_deduction_card_name);
        deductionDay = view.findViewById(R.id.tv_personal_center_deduction_day);
        deductionDayLabel = view.findViewById(R.id.tv_personal_center_deduction_day_label);
        deductionHour = view.findViewById(R.id.tv_personal_center_deduction_hour);
        deductionMinute = view.findViewById(R.id.tv_personal_center_deduction_minute);
        deductionSecond = view.findViewById(R.id.tv_personal_center_deduction_second);
        deductionMillisecond = view.findViewById(R.id.tv_personal_center_deduction_millisecond);
        deductionBtn = view.findViewById(R.id.tv_personal_center_deduction_btn);
        view.findViewById(R.id.layout_personal_center_deduction_btn).setOnClickListener(this);
        view.findViewById(R.id.iv_personal_center_deduction_close).setOnClickListener(this);
        welfareLayout = view.findViewById(R.id.layout_personal_center_welfare);
        welfareTitle = view.findViewById(R.id.tv_personal_center_welfare_title);
        welfareSubtitle = view.findViewById(R.id.tv_personal_center_welfare_subtitle);
        welfareBtn = view.findViewById(R.id.tv_personal_center_welfare_btn);
        view.findViewById(R.id.layout_personal_center_welfare_btn).setOnClickListener(this);
        view.findViewById(R.id.iv_personal_center_welfare_close).setOnClickListener(this);
        redPacketLayout = view.findViewById(R.id.layout_personal_center_red_packet);
        LinearLayout redPacketAmountLayout = view.findViewById(R.id.lin_personal_center_red_packet_amount);
        RelativeLayout redPacketContentLayout = view.findViewById(R.id.rel_personal_center_red_packet);
        redPacketAmount = view.findViewById(R.id.tv_personal_center_red_packet_amount);
        redPacketText = view.findViewById(R.id.tv_personal_center_red_packet_text);
        redPacketTime = view.findViewById(R.id.tv_personal_center_red_packet_time);
        redPacketClose = view.findViewById(R.id.iv_personal_center_red_packet_close);
        itemCardLayout = view.findViewById(R.id.llPersonalItemCard);
        itemCardView = view.findViewById(R.id.itemCardEnter);
        allOrderContainer = view.findViewById(R.id.containerAllOrder);
        orderPayContainer = view.findViewById(R.id.containerOrderPay);
        orderPayNumber = view.findViewById(R.id.tv_orderPayTipsNumber);
        orderReceiveContainer = view.findViewById(R.id.containerOrderReceive);
        orderReceiveNumber = view.findViewById(R.id.tv_orderReceiveTipsNumber);
        orderEvaluateContainer = view.findViewById(R.id.containerOrderEvaluate);
        orderEvaluateNumber = view.findViewById(R.id.tv_orderEvaluateTipsNumber);
        orderRefundContainer = view.findViewById(R.id.containerOrderRefund);
        orderRefundNumber = view.findViewById(R.id.tv_orderRefundTipsNumber);
        setupEntryWidths();
        operationModelParent = view.findViewById(R.id.ll_operationModelParent);
        operationScrollView = view.findViewById(R.id.horizontalScrollView);
        operationIcon = view.findViewById(R.id.homeOperationIcon);
        HomeOperationIcon.Info.getInstance().addObserver(operationIcon);
        loadingBar = view.findViewById(R.id.loadingBar);
        rightInterestContainer = view.findViewById(R.id.rightInterestContainer);
        rightInterestDsc = view.findViewById(R.id.rightInterestDsc);
        recommendLayout = view.findViewById(R.id.ll_personal_center_recommend);
        recommendLayout.setBackgroundColor(Color.WHITE);
        recommendTitle = view.findViewById(R.id.tv_personalcenter_recommend_title);
        recommendTabStrip = view.findViewById(R.id.tab_presonalcenter_recommend);
        recommendViewPager = view.findViewById(R.id.view_pager_personalcenter_block);
        shareGroupOrderLayout = view.findViewById(R.id.ll_share_group_order);
        shareGroupOrderProductImg = view.findViewById(R.id.shareGroupOrderProductImg);
        shareGroupOrderCountdown = view.findViewById(R.id.shareGroupOrderCountdown);
        shareGroupOrderBtn = view.findViewById(R.id.shareGroupOrderBtn);
        newUserDiscountLayout = view.findViewById(R.id.newUserDiscountLayout);
        pullScrollView = view.findViewById(R.id.fpc_scrlvi);
        // Keeps scrollViewHeight in step with the pull scroll view across layout passes.
        pullScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (pullScrollView.getHeight() != scrollViewHeight) {
                scrollViewHeight = pullScrollView.getHeight();
            }
        });
        topBgView.setBackgroundResource(R.mipmap.img_my_bg);
        SystemBarUtil.fitStatusBar(getContext(), view);
    }

    /**
     * Shows the welfare card only when it has a route. The title falls back to a fixed card name
     * and the button to a fixed label. The show event is tracked only outside preload, so a
     * background preload is not counted as an impression.
     */
    private void updateWelfare(boolean preLoad) {
        if (welfareInfo != null && !TextUtils.isEmpty(welfareInfo.welfareRouterUrl)) {
            welfareLayout.setVisibility(View.VISIBLE);
            welfareTitle.setText(TextUtils.isEmpty(welfareInfo.welfareTitle) ? "超级回馈卡" : welfareInfo.welfareTitle);
            welfareSubtitle.setText(TextUtils.isEmpty(welfareInfo.welfareSubtitle) ? "" : welfareInfo.welfareSubtitle);
            welfareBtn.setText(TextUtils.isEmpty(welfareInfo.welfareButtonText) ? "立即查看" : welfareInfo.welfareButtonText);
            if (!preLoad) {
                BiUbUtils ubUtils = Utils.getBiUtils().getUbUtils();
                getBiParamSource();
                ubUtils.trackUb("dyfl_my.event_entry_show", "", this);
            }
        }
        else {
            welfareLayout.setVisibility(View.GONE);
        }
    }

    public void scrollToRecommend(String isRefresh) {
        // Scrolls only for "1" and only while the recommend block is visible. y is the block's
        // screen offset less BarUtils.getStatusBarHeight().
        if ("1".equals(isRefresh) && recommendLayout.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            recommendLayout.getLocationOnScreen(location);

            int y = location[1] - BarUtils.getStatusBarHeight();

            // Flings with the offset and then smooth-scrolls by the same offset. For example a
            // block top at 1200 px on screen with an 80 px status bar gives y = 1120.
            pullScrollView.fling(y);
            pullScrollView.smoothScrollBy(0, y);
        }
    }

    /**
     * Sets the width and uses the same value as the minimum height, so each order button is at
     * least square.
     */
    private void setLayoutWidth(@NonNull LinearLayout layout, int width) {
        LinearLayout.LayoutParams ruleParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ruleParams.width = width;
        layout.setLayoutParams(ruleParams);
        layout.setMinimumHeight(width);
    }

    /**
     * Renders the card, records leftTime for requestShareGroupOrder's keep-or-hide check, and
     * restarts the countdown only if it is stopped. On finish it stores "0" and fetches again, so
     * the card hides unless the server returns a new order. Click listeners are replaced on each
     * call and capture this bean.
     */
    private void showShareGroupOrder(PersonalCenterShareGroupOrderModel bean) {
        if (bean == null) {
            hideShareGroupOrder();
            return;
        }

        shareGroupOrderLayout.setVisibility(View.VISIBLE);

        GlideUtil.loadImageWithPlaceholder(hostContext, bean.image, shareGroupOrderProductImg, R.drawable.icon_nopic);
        if (!TextUtils.isEmpty(bean.btnText)) {
            shareGroupOrderBtn.setText(bean.btnText);
        }

        shareGroupOrderCountdown.setTime(bean.leftTime);
        shareGroupOrderLeftTime = bean.leftTime;

        if (shareGroupOrderCountdown.getCountDown() != null && shareGroupOrderCountdown.getCountDown().isStopped()) {
            shareGroupOrderCountdown.startCountDown();
        }

        shareGroupOrderCountdown.setCountDownFinishListener(() -> {
            shareGroupOrderLeftTime = "0";
            requestShareGroupOrder();
        });

        shareGroupOrderProductImg.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUb("yqp_my_yqporder_details", null, this);
            if (!ReClickHelper.canClick()) {
                return;
            }

            if (!TextUtils.isEmpty(bean.routerUrl)) {
                Utils.getRouterUtils().openUrl(getActivity(), bean.routerUrl);
            }
        });

        shareGroupOrderBtn.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUb("yqp_my_share_details", null, this);
            if (!ReClickHelper.canClick()) {
                return;
            }

            if (getActivity() != null) {
                assistTool.shareWeChatMiniAll(getActivity(), bean.shareInfoList);
            }
        });
    }

    /**
     * The entry shows only for status "1", with the server's description text; every other case
     * hides it.
     */
    private void updateRightsEntry(RightsAndInterestDetailBean bean) {
        if (bean == null || bean.rightsAndInterests == null || !"1".equals(bean.rightsAndInterests.status)) {
            rightInterestContainer.setVisibility(View.GONE);
        }
        else {
            rightInterestContainer.setVisibility(View.VISIBLE);
            rightInterestDsc.setText(bean.rightsAndInterests.rightsAndInterestsStr);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout.
     */
    private void updateMessageNumber(MessageNumberModel bean) {
        messageRequesting = false;
        if (bean == null) {
            messageCountView.setVisibility(View.INVISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(bean.getMessageCountLabel())) {
            messageCountView.setVisibility(View.VISIBLE);
            messageCountView.setText(bean.getMessageCountLabel());
        } else {
            messageCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Renders the operation grid. Empty or missing entries, or no activity, hide all three
     * containers and detach the scroll listener. Lists over 30 are cut to the first 30. The
     * adapter is created once and reused. The same list is set on the adapter and drives the size
     * checks below.
     */
    private void updateOperationEntries(List<PersonCenterInfoBean.EntryInfo> entryList, boolean preLoad) {
        if (entryList == null || entryList.size() == 0 || getActivity() == null) {
            operationModelParent.setVisibility(View.GONE);
            operationScrollView.setVisibility(View.GONE);
            operationGroup.setVisibility(View.GONE);
            operationScrollView.setScrollViewListener(null);
        } else {
            if (entryList.size() > 30) {
                entryList = entryList.subList(0, 30);
            }

            int itemWidth = PersonCenterOperationAdapter.getItemWidth(getActivity());

            FrameLayout.LayoutParams params = PersonCenterOperationAdapter.configureLayoutParams(getActivity(), serverRecyclerView, entryList, itemWidth);
            serverRecyclerView.setLayoutParams(params);

            if (operationAdapter == null) {
                operationAdapter = new PersonCenterOperationAdapter(getActivity(), itemWidth, this);
                operationAdapter.itemClickListener = (info, position) -> onEntryClick(operationAdapter, info, position);
                serverRecyclerView.setAdapter(operationAdapter);
            }

            // Entry animation is off for preloaded data and on for a real visit; the adapter reads
            // it through the shared preLoadState.
            if (preLoad) {
                preLoadState.showEntryAnimation = false;
            }
            else {
                preLoadState.showEntryAnimation = true;
            }

            operationAdapter.setPreLoadState(preLoadState);
            operationAdapter.setEntryList(entryList);
            operationAdapter.notifyDataSetChanged();

            // Over 10 entries, the slide indicator appears and the two containers get matching top
            // and bottom rounded backgrounds; otherwise one fully rounded background is used.
            slideBlockView.setVisibility(entryList.size() > 10 ? View.VISIBLE : View.GONE);

            if (entryList.size() > 10) {
                operationModelParent.setBackground(getResources().getDrawable(R.drawable.bg_white_radius_6dp_bottom));
                operationScrollView.setBackground(getResources().getDrawable(R.drawable.bg_white_radius_6dp_top));
            }
            else {
                operationScrollView.setBackground(getResources().getDrawable(R.drawable.bg_white_radius_6dp));
            }

            operationModelParent.setVisibility(View.VISIBLE);
            operationScrollView.setVisibility(View.VISIBLE);
            operationGroup.setVisibility(View.VISIBLE);

            // Scroll is reset to the start on every update; with over 10 entries the indicator
            // range is the grid width against the screen width, and scroll x drives its progress.
            operationScrollView.scrollTo(0, 0);
            if (entryList.size() > 10) {
                slideBlockView.setRange(params.width, PersonCenterOperationAdapter.getDisplaySize(getActivity()).x);

                operationScrollView.setScrollViewListener((scrollView, x, y, oldX, oldY) -> slideBlockView.setProgress(x));
            }
            else {
                operationScrollView.setScrollViewListener(null);
            }

            // Guide and tip are triggered only by real, not preloaded, data.
            if (!preLoad) {
                showEarthquakeGuide();
                showWelfareTip();
            }
        }
    }

    /**
     * Clears the entry's red dot locally and redraws it with the "point" payload, reports the
     * click to tracking and to the server (whose success posts the tab red dot event), then routes
     * by entry. An entry with extras other than a non-empty hasCoffeeSpu opens nothing.
     */
    private void onEntryClick(@NonNull PersonCenterOperationAdapter adapter, PersonCenterInfoBean.EntryInfo info, int position) {
        if (info == null) {
            return;
        }

        info.showRedDot = "0";

        //发送ub
        Utils.getBiUtils().getUbUtils().trackUb("gerenzhongxin_icon", "meiju=" + info.entryId, getActivity() == null || !(getActivity() instanceof IBiParamSource) ? null : (IBiParamSource) getActivity());

        String content = "position=" + info.originPosition;
        String content2 = "content=" + info.stp;
        String content3 = "business=" + info.entryId;
        String listStr = content + '&' + content2 + '&' + content3;

        Utils.getBiUtils().getUbUtils().trackUb("PersonalCenter_business_entry", listStr, getActivity() != null && getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);

        adapter.notifyItemChanged(position, "point");

        PersonCenterInfoBean.ExtraInPersonInfo extra = info.extra;
        if (getActivity() == null) {
            return;
        }

        NetApi.getEntryInfo(new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) throws Exception {
                EventBusUtil.post(new HomeTabHost.RedDotEvent(0));
            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        }, info.entryId, getRequestTag());

        // Entry "17" opens the friends page when logged in, otherwise logs in with code 28,
        // through loginRouterUrl when present; after a 6003 result onActivityResult calls
        // requestFriendsEntry.
        if ("17".equals(info.entryId)) {
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                requestFriendsEntry();
            } else {
                if (!TextUtils.isEmpty(info.loginRouterUrl)) {
                    Utils.getRouterUtils().startRouteForResult(this, info.loginRouterUrl, 28);
                }
                else {
                    LoginActivity.startLoginFromFragment(this, 28);
                }
            }
            return;
        } else if ("30".equals(info.entryId)) {
            NetApi.checkQualification(getActivity(), () -> {
                Utils.getRouterUtils().openUrl(getActivity(), info.routerUrl);
            }, () -> {
                requestPersonalCenterInfo();
            }, getNetTag());

            return;
        }

        if (extra == null) {
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                Utils.getRouterUtils().openUrl(getActivity(), info.routerUrl);
            }
            else {
                // Logged out with no loginRouterUrl, the route is still opened. With one, login
                // starts under code 27 and the route and entry id are saved for onActivityResult.
                if (TextUtils.isEmpty(info.loginRouterUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), info.routerUrl);
                }
                else {
                    Utils.getRouterUtils().startRouteForResult(this, info.loginRouterUrl, 27);
                    pendingRouterUrl = info.routerUrl;
                    pendingEntryId = info.entryId;
                }
            }
        }
        else {
            if (!TextUtils.isEmpty(extra.hasCoffeeSpu)) {
                // hasCoffeeSpu "0" opens the empty shop screen, any other non-empty value opens
                // the route, and empty does nothing.
                if ("0".equals(extra.hasCoffeeSpu)) {
                    startActivity(new Intent(getActivity(), CoffeeEmptyActivity.class));
                } else {
                    Utils.getRouterUtils().openUrl(getActivity(), info.routerUrl);
                }
            }
        }
    }

    @Override
    public void onRecommendLoaded(PersonalCenterRecommendPreBean bean) {
        // When recommendations are off, the block is hidden and the tab strip tag cleared.
        // Otherwise loading continues in showHeader.
        if (bean.isShowRecommend()) {
            recommendTopicId = bean.topicId;

            String pageId = bean.pageId;
            middlePresenter.loadHeader(getBiPvId(), pageId, recommendTopicId, getRequestTag());
            // The pager height is set as soon as recommendations are enabled, before the header
            // answer arrives.
            adjustViewPagerHeight();
        } else {
            recommendLayout.setVisibility(View.GONE);
            recommendTabStrip.setTag("");
        }
    }

    /**
     * Keeps the tab model, sets the tab strip height to 0 while making it visible, and builds the
     * pager only when the tab list is non-empty; without a tab the pager is left as it was.
     */
    private void applyRecommendTab(RecommendMiddleHeaderBean headerBean) {
        if (headerBean.getTab() != null) {
            recommendTab = headerBean.getTab();
            ViewGroup.LayoutParams params = recommendTabStrip.getLayoutParams();
            params.height = 0;
            recommendTabStrip.setLayoutParams(params);
            recommendTabStrip.setVisibility(View.VISIBLE);

            if (recommendTab.getTabList() != null && recommendTab.getTabList().size() > 0) {
                setupRecommendPager();
            }
        }
    }

    /**
     * Redraws every card from the current fields. The item card is updated only when a bean is
     * passed, so the initial null call in onCreateView leaves it as laid out.
     */
    private void refreshPersonalCenter(PersonCenterInfoBean personCenterInfoBean, boolean isPreLoad) {
        updateUserInfo();
        updateOrderNumbers();
        updateAllowance();
        updateDeduction();
        updateWelfare(isPreLoad);
        updateRedPacketCard();
        updateSeedUser(isPreLoad);

        if (personCenterInfoBean != null) {
            updateItemCard(personCenterInfoBean.itemCardInfo);
        }
    }

    /**
     * initTime is called on the bean before binding. The listener lets the card hide itself and
     * drive the shared loading bar; getActivity resolves to this fragment's activity at call time.
     */
    private void updateItemCard(PersonCenterItemCardInfoBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.itemCardId)) {
            itemCardLayout.setVisibility(View.GONE);
        }
        else {
            bean.initTime();
            itemCardLayout.setVisibility(View.VISIBLE);
            itemCardView.bindData(bean);
            itemCardView.requestTag = getNetTag();
            itemCardView.parentListener = new ItemCardEnterInPersonCenterView.UpdateParentViewListener() {
                @Override
                public void onRefreshNeeded() {
                    itemCardLayout.setVisibility(View.GONE);
                }

                @Override
                public void hideLoading() {
                    loadingBar.setVisible(false);
                }

                @Override
                public Activity getActivity() {
                    return BYPersonalCenterFragment.this.getActivity();
                }

                @Override
                public void showLoading() {
                    loadingBar.setVisible(true);
                }
            };
        }
    }

    /**
     * A null header changes nothing. Otherwise the page title falls back to a string resource, the
     * tabs are applied, the block shown, and the tab strip tagged "sticky|-nonconstant", the tag
     * the hide paths clear to an empty string.
     */
    @Override
    public void showHeader(RecommendMiddleHeaderBean header) {
        if (header != null) {
            String pageTitle = header.getPageTitle();
            String title = TextUtils.isEmpty(pageTitle)
                    ? getResources().getString(R.string.personal_center_recommend_title) : pageTitle;
            recommendTitle.setText(title);
            applyRecommendTab(header);
            recommendLayout.setVisibility(View.VISIBLE);
            recommendTabStrip.setTag("sticky|-nonconstant");
        }
    }

    /**
     * Any header load error hides the block and clears the sticky tag, as the recommendations-off
     * path does.
     */
    @Override
    public void showError(BYError error) {
        recommendLayout.setVisibility(View.GONE);
        recommendTabStrip.setTag("");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(BYPersonalCenterFragment.class.getName(), "com.melrovel.fu.fragment.BYPersonalCenterFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(BYPersonalCenterFragment.class.getName(), "com.melrovel.fu.fragment.BYPersonalCenterFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, BYPersonalCenterFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onError(BYError error) {

    }

    /**
     * Inner callback that keeps the preload flag from when the request was made; onSuccess and
     * onFail read it as preLoad.
     */
    public abstract class ConfigCallBack<T> extends GsonCallback2<T> {
        public boolean preLoad;

        public ConfigCallBack(Class<T> clazz, boolean preLoad) {
            super(clazz);
            this.preLoad = preLoad;
        }
    }

    /**
     * Shared preload state. pendingRefresh true means the page was loaded before the user first
     * saw it; this class only reads and clears it, on the first unhide or resume.
     * showEntryAnimation tells the entry adapter whether to animate.
     */
    public static class PreLoadState {
        public boolean pendingRefresh = false;
        public boolean showEntryAnimation = true;
    }
}
