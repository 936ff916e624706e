/*
 * Runs the friends moment home screen: it requests a header object from the server, uses it to set
 * the title and to set up a ViewPager that shows either the moment list alone or a featured tab
 * followed by the moment list, and then runs a chain of startup dialogs. Control goes
 * loadHomeHead, then applyHomeHead, which calls setupPager and showStartupDialogs, then an
 * optional contact-permission step, and ends in showAuthorizationOrPage. That step's authorize
 * button posts to the server and reloads the header, which runs the whole path again. homeHead,
 * pagerAdapter and the flags loading, titleSet and tabChangedByCode are shared by these steps and
 * by the EventBus handlers.
 */
package com.melrovel.fu.business.friends.activity.moment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.business.contact.util.BusinessUtils;
import com.melrovel.fu.business.friends.bean.FriendHomeHeadBean;
import com.melrovel.fu.business.friends.dialog.ContactAuthorizedDialog;
import com.melrovel.fu.business.friends.dialog.FriendAuthorizedDialog;
import com.melrovel.fu.business.friends.dialog.FriendHomeEntranceDialog;
import com.melrovel.fu.business.friends.fragment.MomentListFragment;
import com.melrovel.fu.business.friends.fragment.SelectContentListFragment;
import com.melrovel.fu.business.friends.util.FriendRefreshRule;
import com.melrovel.fu.business.signin.dialog.GrabRuleDialogAction;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import com.melrovel.statistics.pv.IBiParamSource;
@Route(path = "/friend/moment/home")
@NBSInstrumented
public class FriendMomentActivity extends TitleBarActivity {

    /**
     * Last applied header. showAuthorizationOrPage and hideSelectTabInfo dereference it without a
     * null check, so they rely on a successful load having happened first.
     */
    private FriendHomeHeadBean homeHead;//头部信息

    private PagerAdapter pagerAdapter;

    private ImageButton backButton;
    private ImageView avatarImage;
    private TextView titleText;

    //引导弹框
    private FriendHomeEntranceDialog homeEntranceDialog;

    private RelativeLayout titleLayout;

    private View homeEntranceLayout;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Set to true by the first non-empty title, so that later header loads keep that title.
     */
    private boolean titleSet;

    /**
     * Stops header requests from overlapping; both callbacks clear it.
     */
    private boolean loading;//正在请求中

    //首次进入该页面
    private boolean firstLoad = true;
    /**
     * Taken from the Intent extra. "1" makes the startup chain run the contact-permission step,
     * and that step then sets it to "0".
     */
    public String isFromVisitor;//是否来自游客
    /**
     * "1" selects the first page and "2" the second on the next header apply; it is cleared
     * afterwards.
     */
    public String tabIndex;
    /**
     * Dialog actions built by the startup chain and kept for as long as the activity lives.
     */
    private ActionChain authorizedAction;
    private ActionChain contactAction;

    /**
     * Set just before a page switch made in code, so that onPageSelected skips the tracking event
     * for it; the next selection callback clears it.
     */
    private boolean tabChangedByCode = false;
    //网络状况不好时的界面
    private NetErrorView netErrorView;

    @Override
    protected void setGlobalData() {
        // Reads the same extras the ARouter injector fills, then starts the header request.
        isFromVisitor = getIntent().getStringExtra("isFromVisitor");
        tabIndex = getIntent().getStringExtra("tabIndex");
        loadHomeHead();
    }

    @Override
    protected void setLayout() {
        setSwipeBackEnable(false);
        // The base title bar is hidden; the inflated layout has its own back button and title
        // views, which initContentViews finds.
        getTitleBar().setVisibility(View.GONE);
        inflateContent(R.layout.activity_friend_moment);

        // Must run after inflateContent, because it looks up views inside the inflated layout.
        initContentViews();
    }

    private void loadHomeHead() {
        //正在加载中,返回
        if (loading) {
            // A call made while a request is in flight is dropped, so two responses cannot both
            // apply a header.
            return;
        }
        loading = true;
        showLoading3();
        TextSignParams params = new TextSignParams();
        //准备发送请求
        Net.postWithTag(API.FRIEND_HOME_HEAD, params, new GsonCallback2<FriendHomeHeadBean>(FriendHomeHeadBean.class) {

            @Override
            public void onSuccess(FriendHomeHeadBean result) {
                loading = false;

                // A null body is handled like a failure: the fallback title is shown if no title
                // was set yet, the error view appears, and the pager is not touched.
                if (result == null) {
                    setTitleText(null);
                    showNetErrorView();
                    return;
                }

                hideLoading();
                hideNetErrorView();
                applyHomeHead(result);
            }

            @Override
            public void onFail(BYError error) {
                loading = false;

                showNetErrorView();
                // Builds the adapter with null tab info, so a single moment-list page sits behind
                // the error view; the tab strip stays hidden.
                initPagerAdapter();
                tabStrip.setVisibility(View.GONE);
                pagerAdapter.setTabInfo(null);
                showError(error);
            }
        }, getNetTag());
    }

    /**
     * Stores the header, sets the title, updates the pager and then picks the start page. When the
     * featured tab is shown, page 0 is the featured list and page 1 the moment list, and an
     * explicit tabIndex takes priority over the server's defaultTab. Example: tabIndex "2" with
     * the pager on page 0 sets tabChangedByCode, moves to page 1 and pauses featured loading.
     */
    public void applyHomeHead(FriendHomeHeadBean result) {
        homeHead = result;
        titleText.setVisibility(View.VISIBLE);
        setTitleText(result.pageTitle);
        setupPager(result.tabInfo);
        // Refreshes the strip's selected-tab styling for the current page after the tab info has
        // changed.
        tabStrip.updateSelectedTab(viewPager.getCurrentItem());
        if (result.tabInfo != null && "1".equals(result.tabInfo.showSelectTab)) {
            tabStrip.setVisibility(View.VISIBLE);
            if ("1".equals(tabIndex)) {
                // ViewPager reports a selection only when the page really changes, so the flag is
                // set only in that case; otherwise it would stay set and swallow the next
                // selection made by the user.
                if (viewPager.getCurrentItem() != 0) {
                    tabChangedByCode = true;
                }
                viewPager.setCurrentItem(0, false);
                pagerAdapter.selectListFragment.resumeLoading();
            } else if ("2".equals(tabIndex)) {
                if (viewPager.getCurrentItem() != 1) {
                    tabChangedByCode = true;
                }
                viewPager.setCurrentItem(1, false);
                pagerAdapter.selectListFragment.pauseLoading();
            } else {
                // With no explicit tab requested, the server's defaultTab decides; any value other
                // than "2" means page 0.
                if ("2".equals(homeHead.tabInfo.defaultTab)) {
                    if (viewPager.getCurrentItem() != 1) {
                        tabChangedByCode = true;
                    }
                    viewPager.setCurrentItem(1, false);
                    pagerAdapter.selectListFragment.pauseLoading();
                } else {
                    if (viewPager.getCurrentItem() != 0) {
                        tabChangedByCode = true;
                    }
                    viewPager.setCurrentItem(0, false);
                    pagerAdapter.selectListFragment.resumeLoading();
                }
            }
        } else {
            tabStrip.setVisibility(View.GONE);
        }
        // Used only once, so a reload after authorizing falls back to the server default instead
        // of the launch tab.
        tabIndex = "";
        // Every successful header apply runs the startup dialog chain again.
        showStartupDialogs();
    }

    private void setupPager(FriendHomeHeadBean.TabInfo tabInfo) {
        // The adapter and its binding to the strip and pager are created once. Later calls only
        // swap the tab info, and its notifyDataSetChanged makes the pager ask again for the page
        // count and positions.
        if (pagerAdapter != null) {
            pagerAdapter.setTabInfo(tabInfo);
            return;
        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTabInfo(tabInfo);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        updateIndicatorPadding();
        tabStrip.setViewPager(viewPager);
    }

    private void initContentViews() {
        backButton = (ImageButton) findViewById(R.id.img_back);
        titleLayout = (RelativeLayout) findViewById(R.id.titleView);
        titleText = (TextView) findViewById(R.id.tvTitle);
        homeEntranceLayout = findViewById(R.id.homeEntranceLayout);
        avatarImage = (ImageView) findViewById(R.id.imgHomeAvatar);
        // Avatar of the logged-in user; onResume loads it again.
        GlideUtil.loadImageWithPlaceholder(getContext(), LoginUser.getInstance(getContext()).getUserInfo().avaterUrl, avatarImage, R.mipmap.icon_personal_center_avatar_default);
        homeEntranceLayout.setOnClickListener(view -> {
            showHomeEntranceDialog();
        });
        backButton.setOnClickListener(view -> {
            finish();
        });

        netErrorView = findViewById(R.id.errorView);
        netErrorView.setBackIconVisible(false);

        tabStrip = findViewById(R.id.indicator);
        tabStrip.setSelectBoldEnable(true);
        viewPager = findViewById(R.id.vp);
    }

    /**
     * 初始化pageAdapter
     */
    private void initPagerAdapter() {
        // Builds a default single-page adapter only if no header has built one yet, so callers can
        // then dereference pagerAdapter.
        if (pagerAdapter == null) {
            setupPager(null);
        }
    }

    /**
     * 显示顶部入口引导弹框
     */
    private void showHomeEntranceDialog() {
        // The click is tracked even when there is no entrance info and no dialog opens.
        Utils.getBiUtils().getUbUtils().trackUb("feed_home_entrance", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        if (homeHead != null && homeHead.friendHomeEntraceInfo != null) {
            // The dialog is created once and reused; its info is refreshed each time it opens.
            if (homeEntranceDialog == null) {
                homeEntranceDialog = new FriendHomeEntranceDialog(this);
            }
            homeEntranceDialog.setInfo(homeHead.friendHomeEntraceInfo);
            homeEntranceDialog.show();
        }
    }

    private void setTitleText(String text) {
        // Empty text shows the fixed fallback title but leaves titleSet false, so a real title can
        // still replace it. The first non-empty title stays. Example: null, then "A", then "B"
        // shows the fallback, then A, and keeps A.
        if (TextUtils.isEmpty(text)) {
            if (!titleSet)
                titleText.setText("一个圈层的生活方式");
        } else {
            if (!titleSet) {
                titleText.setText(text);
                titleSet = true;
            }
        }
    }

    private void requestPermission() {
        // Whether the system contacts prompt is granted or denied, the chain continues to the same
        // next step.
        AndPermissionUtils.getInstance().requestContactsPermissionDenieable(this, new AndPermissionUtils.DenieablePermissionListener() {
            @Override
            public void onGranted() {
                showAuthorizationOrPage();
            }

            @Override
            public void onDenied() {
                showAuthorizationOrPage();
            }
        });
    }

    private void checkContactPermission() {
        //检查是否已经授权过
        if (!AndPermissionUtils.getInstance().hasContactsPermission(this)) {
            NetApi.getContactAuthorizedInfo("1", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject data) throws Exception {
                    // A null body ends the chain here without calling showAuthorizationOrPage.
                    if (data != null) {
                        // optString returns an empty string when the key is absent.
                        String imageUrl = data.optString("imageUrl");

                        contactAction = new ContactAuthorizedDialog.Action(FriendMomentActivity.this, imageUrl);
                        ContactAuthorizedDialog.Action contactAuthorizedDialog = (ContactAuthorizedDialog.Action) contactAction;

                        //点击弹窗内容，去调用系统授权
                        contactAuthorizedDialog.setAuthorizedListener(new ContactAuthorizedDialog.OnAuthorizedClickListener() {
                            @Override
                            public void onContentClick() {
                                requestPermission();
                            }

                            @Override
                            public void onCloseClick() {
                                showAuthorizationOrPage();
                            }
                        });

                        //监听点击用户的取消动作，自行执行下一步
                        ((ContactAuthorizedDialog.Action) contactAction).setCancelListener(dialog -> {
                            showAuthorizationOrPage();
                        });

                        //监听next，到下一步
                        ((ContactAuthorizedDialog.Action) contactAction).setNextListener(() -> {
                            showAuthorizationOrPage();
                        });
                        contactAction.execute();
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    showAuthorizationOrPage();
                }
            }, getNetTag());
        } else {
            showAuthorizationOrPage();
        }
    }

    private void showAuthorizationOrPage() {
        // Last step of the startup chain; it needs homeHead and pagerAdapter to be set. When the
        // header flag is "1" it shows the friend authorization dialog. Otherwise it signals the
        // moment list, using pause on the first pass and stop after that, because firstLoad is
        // cleared at the end.
        if ("1".equals(homeHead.isShowAuthorizedDialog)) {
            // In the adapter below, resumeMomentList returns true, so a "1" flag leads to the
            // dialog.
            if (pagerAdapter.resumeMomentList()) {
                // Runs once the dialog finishes and signals the moment list the same way the
                // cancel path does.
                ActionChain next = new ActionChain() {
                    @Override
                    public void execute() {
                        pagerAdapter.pauseMomentList();
                    }
                };

                //显示弹框
                authorizedAction = new FriendAuthorizedDialog.Action(FriendMomentActivity.this, homeHead.authorizedDialogImgUrl);

                //点击弹窗内容，提交授权后重新加载
                ((FriendAuthorizedDialog.Action) authorizedAction).setListener(new FriendAuthorizedDialog.OnAuthorizedClickListener() {
                    @Override
                    public void onAuthorize() {
                        showLoading3();
                        // On success the header is reloaded, which runs applyHomeHead and this
                        // chain again with the server's updated flags; isFromVisitor is no longer
                        // "1" by then, so the contact step is not repeated.
                        NetApi.submitFriendAuthorized("1", new GsonCallback2<JSONObject>(JSONObject.class) {

                            @Override
                            public void onSuccess(JSONObject result) {
                                hideLoading();

                                loadHomeHead();
                            }

                            @Override
                            public void onFail(BYError error) {
                                hideLoading();
                                // Only a non-empty server message is shown; otherwise the failure
                                // just hides the loading indicator.
                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    showMessage(error.getMessage());
                                }
                            }
                        }, getNetTag());
                    }

                    @Override
                    public void onRefuse() {

                    }
                });

                //监听点击用户的取消动作
                ((FriendAuthorizedDialog.Action) authorizedAction).setCancelListener(dialog -> {
                    pagerAdapter.pauseMomentList();
                });
                //跳下一个
                ((FriendAuthorizedDialog.Action) authorizedAction).setNext(next);
                authorizedAction.execute();
            } else {
                if (firstLoad) {
                    pagerAdapter.pauseMomentList();
                } else {
                    pagerAdapter.stopMomentList();
                }
            }
        } else {
            if (firstLoad) {
                pagerAdapter.pauseMomentList();
            } else {
                pagerAdapter.stopMomentList();
            }
        }
        firstLoad = false;
    }

    /**
     * 依次展示启动弹框
     */
    private void showStartupDialogs() {
        // The grab-rule dialog action runs first and then hands over to this step. A visitor gets
        // the one-time contact-permission step; everyone else goes straight to the authorization
        // step.
        ActionChain next = new ActionChain() {
            @Override
            public void execute() {
                if ("1".equals(isFromVisitor)) {//是来自游客的
                    // Reset before the check, so a header reload does not show the contact dialog
                    // again.
                    isFromVisitor = "0";
                    checkContactPermission();
                } else {
                    showAuthorizationOrPage();
                }
            }
        };

        ActionChain grabRuleDialogAction = new GrabRuleDialogAction(getContext());
        grabRuleDialogAction.setNext(next);
        grabRuleDialogAction.execute();
    }

    @Override
    public void showNetErrorView() {
        // The loading indicator is hidden whenever the error view is shown.
        hideLoading();
        netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void setEvent() {
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below depend on
        // this registration.
        EventBusUtil.register(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Only a move to page 0 made by the user is tracked. Any other selection,
                // including one made in code, just clears tabChangedByCode.
                if (position == 0 && !tabChangedByCode) {
                    Utils.getBiUtils().getUbUtils().trackUb("feed_tabhot", "", getBiParamSource() instanceof IBiParamSource ? (IBiParamSource) getBiParamSource() : null);
                } else
                    tabChangedByCode = false;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FriendMomentActivity.class.getName());
        super.onResume();
        // Loaded on every resume, so an avatar changed elsewhere appears when the user returns.
        GlideUtil.loadImageWithPlaceholder(getContext(), LoginUser.getInstance(getContext()).getUserInfo().avaterUrl, avatarImage, R.mipmap.icon_personal_center_avatar_default);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideSelectTabInfo(HideSelectTabInfo hideSelectTabInfo) {
        // Removes the featured tab. With showSelectTab set to "0", getCount becomes 1 and
        // getItemPosition returns POSITION_NONE for the featured fragment, so the pager drops it
        // and the moment list moves to page 0. Needs homeHead and its tabInfo, because both are
        // dereferenced.
        homeHead.tabInfo.showSelectTab = "0";
        initPagerAdapter();
        tabStrip.setVisibility(View.GONE);
        pagerAdapter.setTabInfo(homeHead.tabInfo);
        tabStrip.updateSelectedTab(viewPager.getCurrentItem());
    }

    /**
     * Holds at most one instance of each list fragment and lays them out from tabInfo: featured at
     * 0 and moments at 1 when showSelectTab is "1", otherwise moments alone.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page in the resumed state.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {
        private MomentListFragment momentListFragment;//动态
        private SelectContentListFragment selectListFragment;//精选
        private FriendHomeHeadBean.TabInfo tabInfo;

        public PagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void pauseMomentList() {
            // Does nothing before the moment fragment has been created.
            if (momentListFragment != null) {
                momentListFragment.onAuthorizationReturn();
            }
        }

        @Override
        public int getCount() {
            // Null tab info, as after a failed load, still gives one page holding the moment list.
            if (tabInfo == null) {
                return 1;
            } else {
                return "1".equals(tabInfo.showSelectTab) ? 2 : 1;
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (tabInfo != null) {
                if ("1".equals(tabInfo.showSelectTab) && position == 0) {
                    if (selectListFragment == null) {
                        selectListFragment = new SelectContentListFragment();
                        selectListFragment.setFromType("0");
                    }
                    return selectListFragment;
                } else {
                    if (momentListFragment == null) {
                        momentListFragment = new MomentListFragment();
                    }
                    return momentListFragment;
                }
            } else {
                if (momentListFragment == null) {
                    momentListFragment = new MomentListFragment();
                }
                return momentListFragment;
            }
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments with this id. Using the fragment's hash instead
            // of the position lets the moment list keep its instance when it moves from page 1 to
            // page 0. Both fragments are created here if needed, because the id is asked for
            // before getItem.
            if (tabInfo != null && "1".equals(tabInfo.showSelectTab)) {
                if (momentListFragment == null) {
                    momentListFragment = new MomentListFragment();
                }

                if (selectListFragment == null) {
                    selectListFragment = new SelectContentListFragment();
                    selectListFragment.setFromType("0");
                }
                return (position == 0 ? selectListFragment : momentListFragment).hashCode();
            } else {
                if (momentListFragment == null) {
                    momentListFragment = new MomentListFragment();
                }
                return momentListFragment.hashCode();
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tells notifyDataSetChanged where each existing fragment now sits. POSITION_NONE
            // makes the pager destroy the featured fragment once its tab is hidden.
            if (tabInfo != null && "1".equals(tabInfo.showSelectTab)) {
                // 精选在第0页，动态在第1页
                return !(object instanceof SelectContentListFragment) ? 1 : 0;
            } else {
                if (object instanceof SelectContentListFragment) {
                    return POSITION_NONE;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabInfo != null) {
                // Page 0 uses the featured tab name when that tab is shown; any other page uses
                // the moment tab name. Null tab info gives an empty title.
                if ("1".equals(tabInfo.showSelectTab) && position == 0) {
                    return StringUtil.ellipsizeText(this.tabInfo.selectTabName, BYSystemHelper.dpToPx(16.0f), BYSystemHelper.dpToPx(105.0f), true);
                }
                return StringUtil.ellipsizeText(this.tabInfo.activeTabName, BYSystemHelper.dpToPx(16.0f), BYSystemHelper.dpToPx(105.0f), true);
            } else {
                return "";
            }
        }


        public void setTabInfo(FriendHomeHeadBean.TabInfo tabInfo) {
            this.tabInfo = tabInfo;
            // Makes the pager ask again for getCount and getItemPosition.
            notifyDataSetChanged();
        }

        public boolean resumeMomentList() {
            if (momentListFragment != null) {
                momentListFragment.isFirstPage();
            }
            return true;
        }

        public void stopMomentList() {
            if (momentListFragment != null) {
                momentListFragment.onAuthorizationReturn();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FriendMomentActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Makes sure the adapter exists before routing the result; the fragments may still be
        // null, which is why they are checked.
        initPagerAdapter();

        switch (requestCode) {
            // These three request codes are sent to the featured list; every other code goes to
            // the moment list.
            case 0xA001:
            case 0xA002:
            case 0xA003:
                if (pagerAdapter != null && pagerAdapter.selectListFragment != null) {
                    pagerAdapter.selectListFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                if (pagerAdapter != null && pagerAdapter.momentListFragment != null) {
                    pagerAdapter.momentListFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    private void updateIndicatorPadding() {
        if (tabStrip == null) {
            return;
        }
        // Half the screen width minus 20dp, then halved again. Example: 1080px wide at 3x density
        // gives (540 - 60) / 2 = 240px.
        int padding = ((BYSystemHelper.getScreenWidth(ct) / 2 - BYSystemHelper.dp2px(ct, 20)) / 2);
        tabStrip.setIndicatorPadding(padding);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width changes on rotation, so the padding is recomputed.
        updateIndicatorPadding();
    }

    /**
     * @desc 隐藏精选tab
     */
    public static class HideSelectTabInfo {
    }

    /**
     * @desc 刷新列表
     */
    @Subscribe
    public void refreshSelectList(FriendRefreshRule.HotReloadRefresh hotReloadRefresh) {
        // Without ThreadMode.MAIN this runs on the posting thread. When the featured tab is shown,
        // the list on the current page is refreshed or resumed and the other is paused; otherwise
        // the moment list scrolls to the top and refreshes. The featured branch dereferences both
        // fragments, so the pager must have created them by then.
        initPagerAdapter();

        if (homeHead != null && homeHead.tabInfo != null && "1".equals(homeHead.tabInfo.showSelectTab)) {
            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.selectListFragment.resumeLoading();
                pagerAdapter.momentListFragment.onPausePage();
            } else {
                pagerAdapter.momentListFragment.scrollToTopAndRefresh();
                pagerAdapter.selectListFragment.pauseLoading();
            }
        } else {
            pagerAdapter.momentListFragment.scrollToTopAndRefresh();
            if (pagerAdapter.selectListFragment != null) {
                pagerAdapter.selectListFragment.pauseLoading();
            }
        }
    }

    /**
     * @desc 页面预处理
     */
    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);
        BusinessUtils.uploadContactsStatus(ct);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // A retry runs loadHomeHead again; the loading flag drops it if a request is still
        // running.
        loadHomeHead();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FriendMomentActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FriendMomentActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FriendMomentActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation agent's begin and end calls are placed around the super call so that
        // the agent times this lifecycle step, as in the other lifecycle overrides.
        NBSTraceEngine.startTracing(FriendMomentActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

}
