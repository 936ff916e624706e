/*
 * Shows one coffee shop by coffeeShopId, with an owner view or a visitor view chosen from the
 * server's isMyShop flag. onStart drives the cycle: unless the page is returning from settlement
 * or login, or a custom-coffee dialog is showing, it calls loadShopInfo. Its success callback
 * stores shopBean and calls bindShopInfo, which fills the header, the guide layers and the linked
 * category list. The left category list and the SortDetailFragment on the right stay in step
 * through selectSortItem, syncRightPosition and the fragment's onCheck callback. Settlement,
 * sharing and design entry each post a request with getNetTag and toggle one shared loading bar,
 * and canRequestShare allows only one share request at a time.
 */
package com.melrovel.coffee.activity.shop;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.R;
import com.melrovel.coffee.adapter.SpecificationListAdapter;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.customview.CoffeeActionScrollBarView;
import com.melrovel.coffee.customview.CoffeeShopDesignCoffeeDragView;
import com.melrovel.coffee.customview.CoffeeShopTitleBarView;
import com.melrovel.coffee.customview.CoffeeShopTotalGuideView;
import com.melrovel.coffee.customview.CustomCoffeeDialog;
import com.melrovel.coffee.customview.MyFrameLayout;
import com.melrovel.coffee.model.CoffeeCheckModel;
import com.melrovel.coffee.model.CoffeeShareBean;
import com.melrovel.coffee.model.CoffeeShopBean;
import com.melrovel.coffee.model.CoffeeShopListBean;
import com.melrovel.coffee.model.CoffeeShopSettleInfo;
import com.melrovel.coffee.model.CustomCoffeeDialogBean;
import com.melrovel.coffee.model.RightBean;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareService;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.templatelayout.CoffeeLongImageStyle;
import com.melrovel.share.templatelayout.CoffeeWeChatMiniStyle;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 *    类描述:  咖啡门店页
 */
@Route(path = "/coffee/shop/bossShopHome")
@NBSInstrumented
public class MyCoffeeShopActivity extends BYBaseActivity implements View.OnClickListener, CheckListener, ShareLoadingView {

    // 通过路由添加的参数
    @Autowired(name = "coffeeShopId")
    String coffeeShopId;

    /**
     * Only the value "1" has an effect. In the owner view it opens the dynamic-condition dialog
     * once, and popActionShown guards repeats across reloads.
     */
    @Autowired(name = "popActionAlert")
    String popActionAlert;

    /**
     * Starts INVISIBLE, becomes visible on the first bind of a non-null bean and is set GONE on a
     * load failure. Its setIntercept(true) is turned on while a guide layer shows and released in
     * the guide's finish callback.
     */
    private MyFrameLayout contentLayout;//总布局
    private CoffeeActionScrollBarView actionScrollBar; //可滚动的活动展示view
    private CoffeeShopTitleBarView titleBarView; //门店标题栏
    private LinearLayout contentContainer; // 包含门店信息的container
    private LinearLayout coffeeListLayout; // 包含左侧分类栏+右侧商品列表的容器
    private AppBarLayout appBarLayout;
    /**
     * Holds the raw verticalOffset from AppBarLayout, which is 0 when fully expanded and negative
     * while collapsing. loadShopInfo shows the title only at 0, and its failure path resets the
     * value to 0 when it re-expands the bar.
     */
    private int scrollOffset = 0; //  appBar 目前的偏移量，0：处于顶部
    private BYLoadingProgressBar loadingProgressBar;
    private NetErrorView netErrorView; //网络错误
    private TextView emptyTextView; // 列表为空时的提示

//    店铺信息
    private TextView manageCoffeeText;//管理咖啡点击区域
    private BYCircleImageView shopAvatar;//头像
    private TextView shopNameView;//店铺名称
    private TextView shopSoldView;//店铺销量
    private TextView shopSupplierView;//店铺供应商信息
    private CoffeeShopDesignCoffeeDragView designCoffeeDragView;//设计咖啡

//    引导层与点赞信息
    private CoffeeShopTotalGuideView totalGuideView;
    /**
     * Shows the label from convertLikeNumberToLabel; bindShopInfo sets it and totalPraiseNumberAdd
     * refreshes it after each local increment.
     */
    private TextView selectedNumText;//累计点赞数
    private LinearLayout saleAndPraiseLayout;

//    中间的购买信息部分
    private RecyclerView leftSortList;//可滚动的分类
    private SpecificationListAdapter specificationAdapter;//可选择的分类适配器
    /**
     * selectSortItem ignores any position equal to this value. A new activity holds 0, so the
     * first selectSortItem(0) in bindSpecifications returns early and leaves the adapter's
     * selection alone.
     */
    private int selectedIndex;//当前的分类位置
    /**
     * Created once in initViews and kept for the activity's life; settlement JSON, right-list
     * scrolling and login resumption all go through it.
     */
    private SortDetailFragment sortDetailFragment;//右侧的产品展示
    private LinearLayoutManager layoutManager;//左侧分类列表的布局管理器

//    右侧的咖啡列表
    private List<CoffeeShopListBean.SpecificationListBean> specificationList;//具体的规格列表

//    结算部分
    private TextView selectedNumView;//已选数量
    private TextView settleText;//结算
    private ImageView cupImage;//咖啡杯的图片
    private LinearLayout selectLayout;//已选数量区域

//    联网返回的店铺信息
    private CoffeeShopBean shopBean;

    //    页面内部使用的
    private boolean hasSpecification;
    /**
     * True only when the sign info's isMyShop is exactly "1"; a null bean or a null sign info
     * gives false. It picks the status tag sent with the settle click.
     */
    private boolean isMyShop;
//    访客所在的店铺是否已开店
    private boolean isShopOpen;

//    一些提示性的
    public static int statusBarHeight;
    /**
     * Kept in a field because the button lambdas are built before the dialog exists and cancel it
     * through this reference.
     */
    private Dialog promptDialog;
    /**
     * Set once the condition dialog has opened, so later reloads on onStart don't open it again.
     */
    private boolean popActionShown; //当前行动条件弹窗是否已经显示

//    是否是从结算页回来
    private boolean settleSucceeded = false;

    /**
     * Reads both extras straight from the Intent before initViews runs, because initViews hands
     * coffeeShopId to the action scroll bar.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_coffee_shop_page);
        setSwipeBackEnable(false);
        coffeeShopId = getIntent().getStringExtra("coffeeShopId");
        popActionAlert = getIntent().getStringExtra("popActionAlert");
        initViews();
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
    }

    /**
     * Finds the views, wires listeners and adds the right-hand fragment; it sends no request
     * itself, since the shop data is loaded from onStart.
     */
    private void initViews() {
        appBarLayout = findViewById(R.id.appBarLayout);
        contentLayout = findViewById(R.id.fl_content);
        // Stays hidden until bindShopInfo receives a non-null bean, so half-filled content doesn't
        // show during the first load.
        contentLayout.setVisibility(View.INVISIBLE);
//        店铺信息部分
        shopAvatar = findViewById(R.id.iv_shop_avatar);
        shopNameView = findViewById(R.id.tv_shop_name);
        shopSoldView = findViewById(R.id.tv_shop_sold);
        shopSupplierView = findViewById(R.id.tv_shop_supplier);

//        底部的结算部分
        selectLayout = findViewById(R.id.llSelect);
        selectedNumView = findViewById(R.id.tvTotalSelectNum);
        settleText = findViewById(R.id.tvSettle);
        // Starts with a count of 0 in grey and settlement disabled before any item can be picked.
        resetSelection();

        settleText.setOnClickListener(this);
        // On Android, setting even a null listener makes the view clickable, so taps on the bottom
        // bar are consumed and don't reach views behind it.
        findViewById(R.id.bottomLayout).setOnClickListener(null);
        cupImage = findViewById(R.id.ivCoffeeCup);
        designCoffeeDragView = findViewById(R.id.img_custom_shop);
        manageCoffeeText = findViewById(R.id.tv_manage_coffee);
        manageCoffeeText.setOnClickListener(this);

//        引导层
        totalGuideView = findViewById(R.id.coffeeShopTotalGuide);

//        初始化左右联动布局
        coffeeListLayout = findViewById(R.id.ll_coffee_lis);
        emptyTextView = findViewById(R.id.tv_coffee_shop_empty);
        leftSortList = findViewById(R.id.rv_left_sort);
        netErrorView = findViewById(R.id.netErrorView);
        // Posted so it runs after the view is attached and its XML layout params exist. It adds
        // the status bar height to the current top margin, because onCreate lets content draw
        // under a transparent status bar.
        netErrorView.post(() -> {
            FrameLayout.LayoutParams netErrorLayoutParams = (FrameLayout.LayoutParams) netErrorView.getLayoutParams();
            netErrorLayoutParams.setMargins(0, statusBarHeight + netErrorLayoutParams.topMargin, 0, 0);
            netErrorView.setLayoutParams(netErrorLayoutParams);
        });
        loadingProgressBar = findViewById(R.id.byLoadingProgressBar);
        loadingProgressBar.post(() -> {
            FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) loadingProgressBar.getLayoutParams();
            progressParams.setMargins(0, statusBarHeight + progressParams.topMargin, 0, 0);
            loadingProgressBar.setLayoutParams(progressParams);
        });

        actionScrollBar = findViewById(R.id.coffeeActionScrollBar);
        // Hands this activity, the page's net tag and the shop id to the scroll bar before it gets
        // any shop data.
        actionScrollBar.activity = this;
        actionScrollBar.suId = getNetTag();
        actionScrollBar.coffeeShopId = coffeeShopId;

        titleBarView = findViewById(R.id.coffeeShopTitleBar);
        selectedNumText = findViewById(R.id.tvTotalPraise);
        saleAndPraiseLayout = findViewById(R.id.llSaleAndPraise);

//        标题的隐藏与显示
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            scrollOffset = verticalOffset;
            titleBarView.updateScroll(verticalOffset);
        });
        // The first action is back; the second is share, which ReClickHelper throttles before
        // tracking the click and requesting share data.
        titleBarView.setActionListeners(this::onBackPressed,  () -> {
            if (ReClickHelper.canClick()) {
                Utils.getBiUtils().getUbUtils().trackUb("shop_share", null, this);
                requestShare();
            }
        });

        contentContainer = findViewById(R.id.llCoffeeShopContent);
//        设置总体的padding
        contentContainer.setPadding(0, titleBarView.titleBarHeight, 0, BYSystemHelper.dp2px(this, 16f));
        contentContainer.setMinimumHeight(titleBarView.titleBarHeight + BYSystemHelper.dp2px(this, 45f));

        layoutManager = new LinearLayoutManager(this);
        leftSortList.setLayoutManager(layoutManager);
        //重试点击
        netErrorView.setRetryClickListener((v) -> {
            if (ReClickHelper.canClick()) {
                loadShopInfo();
                resetSelection();
            }
        });
//        添加右侧的详情
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // 添加右侧详情列表
        sortDetailFragment = new SortDetailFragment();
        sortDetailFragment.setRootView(cupImage);
        sortDetailFragment.setCheckListener(this);
        // A confirmed custom coffee goes to shareCustomCoffee. A required login opens the login
        // page with request code 4003, which onActivityResult handles by resuming the fragment's
        // pending selection.
        sortDetailFragment.sortDetailListener = new SortDetailFragment.SortDetailListener() {
            @Override
            public void onCustomCoffeeConfirmed(CustomCoffeeDialogBean customCoffeeDialogBean, Runnable startAnimation, Runnable failCancel) {
                shareCustomCoffee(customCoffeeDialogBean, startAnimation, failCancel);
            }

            @Override
            public void onLoginRequired() {
                Utils.getRouterUtils().openUrlForResult(MyCoffeeShopActivity.this, "/account/account/login", 4003);
            }
        };
        // The fragment's own loads drive the same loading bar as this activity's requests.
        sortDetailFragment.setDataStatusListener(new SortDetailFragment.OnDataStatusListener() {
            @Override
            public void onDataLoadStarted() {
                loadingProgressBar.setVisible(true);
            }

            @Override
            public void onDataLoadFinished() {
                loadingProgressBar.setVisible(false);
            }
        });
        // The right-hand list lives in fl_right_fragment. It is added once per initViews call,
        // before any shop data arrives. Its tag is the tag its requests are sent and cancelled
        // with (Volley's cancelAll throws on a null tag).
        trans.add(R.id.fl_right_fragment, sortDetailFragment, SortDetailFragment.class.getSimpleName());
        trans.commit();
    }

    //    展示页面
    private void reportShopView() {
        // Builds a query-style string. For example, logged-in user 42 at shop abc gives
        // "is_coffee=1&coffee_shop_id=abc&uid=42"; an empty shop id is reported as 0 and a
        // logged-out user adds no uid.
        StringBuilder sb = new StringBuilder();
        sb.append("is_coffee=1");
        sb.append("&coffee_shop_id=" + (TextUtils.isEmpty(coffeeShopId) ? "0" : coffeeShopId));
        if (LoginUser.getInstance(getApplicationContext()).isLoggedIn()) {
            sb.append("&uid=" + LoginUser.getInstance(getApplicationContext()).getUserInfo().userID);
        }
        Utils.getBiUtils().getUbUtils().trackUb("shop_view", sb.toString(), this);
    }

    /**
     * Hides the error view, shows loading and posts the shop id with the page tag. On success the
     * bean is stored and bound. On failure the page falls back: the bar is expanded without
     * animation, the offset is set to 0, the content is hidden and the error view is shown.
     */
    private void loadShopInfo() {
        netErrorView.setVisibility(View.GONE);
        //展示loading图
        loadingProgressBar.setVisible(true);
        TextSignParams params = new TextSignParams();
        params.put("coffeeShopId", coffeeShopId);
        //获取商店的信息
        Net.postWithTag(CoffeeApi.coffeeShopHomePageInfo, params, new GsonCallback2<CoffeeShopBean>(CoffeeShopBean.class) {

            @Override
            public void onSuccess(CoffeeShopBean bean) {
//                    处于顶部时显示标题
                if (scrollOffset == 0) {
                    titleBarView.showTitle();
                }
                loadingProgressBar.setVisible(false);
                shopBean = bean;
                // Computed before bindShopInfo, so the settle click tag reflects the latest
                // response even if binding returns early.
                isMyShop = shopBean != null && shopBean.getCoffeeShopSignInfo() != null && "1".equals(shopBean.getCoffeeShopSignInfo().getIsMyShop());
                bindShopInfo(bean);
            }

            @Override
            public void onFail(BYError byError) {
//                恢复到初始位置
                appBarLayout.setExpanded(true, false);
                scrollOffset = 0;
                netErrorView.setVisibility(View.VISIBLE);//显示网络错误
                loadingProgressBar.setVisible(false);
                if (contentLayout.getVisibility() != View.GONE) contentLayout.setVisibility(View.GONE);
                titleBarView.hideTitle();
                if (byError != null) {
                    BYMyToast.makeShortToast(MyCoffeeShopActivity.this, byError.getMessage()).show();
                }
            }

        }, getNetTag());
    }

    //    请求店铺的分享信息
    public void requestShare() {
        // Returns at once while a share or custom-coffee share request is running; both set
        // canRequestShare to false until their callback.
        if (!canRequestShare) return;
        loadingProgressBar.setVisible(true);
        canRequestShare = false;
        // Sends type "2" with the shop id in the fourth slot. shareCustomCoffee calls the same API
        // with type "3" and the custom coffee id and su id in the second and third slots instead.
        NetApi.getShareInfoBasic(new GsonCallback2<CoffeeShareBean>(CoffeeShareBean.class) {

            @Override
            public void onSuccess(CoffeeShareBean shareBean) {
                if (shareBean != null) {
                    shareToChannels(shareBean.shareInfoList);
                }
                loadingProgressBar.setVisible(false);
                // The flag is restored on both success and failure, so one failed request doesn't
                // block later shares.
                canRequestShare = true;
            }

            @Override
            public void onFail(BYError byError) {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(MyCoffeeShopActivity.this, byError.getMessage()).show();
                }
                loadingProgressBar.setVisible(false);
                canRequestShare = true;
            }

        }, "2", "", "", coffeeShopId, "", getNetTag());
    }

    //    恢复成原本的状态
    private void resetSelection() {
        updateSelectedCount(0);
        setSettleEnabled(false);
    }

    //    已选区域的缩放动画
    public void playSelectAnimation() {
        // Scales the selected-count area to 110% and back on both axes together over 400 ms.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(selectLayout, "scaleX", new float[] {1f,1.1f,1f});
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(selectLayout, "scaleY", new float[] {1f,1.1f,1f});
        AnimatorSet animatorSet = new AnimatorSet();
//        设置动画时间
        animatorSet.setDuration(400);
//        同时执行
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }

    //    更新已经选择的数量
    public void updateSelectedCount(int selectNumber) {
        // The count text turns dark when at least one item is selected and light grey at zero.
        selectedNumView.setText("已选 " +formatCount(selectNumber));
        selectedNumView.setTextColor(selectNumber > 0 ? 0xFF4A4A4A : 0xFFBBBBBB);
    }

    //     规定格式
    private String formatCount(int count) {
        if (count < 0) {
            return "0";
        } else if (count > 999) {
            return "999+";
        } else {
            return "" + count;
        }
    }

    //    跳转到店铺信息页
    private void openShopDetail() {
        Utils.getRouterUtils().openShopSetting(this, coffeeShopId);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls come in pairs, so the early return for a
        // throttled repeat click also calls exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
//    打开门店
        if (v.getId() == R.id.iv_shop_avatar) {
            Utils.getBiUtils().getUbUtils().trackUb("shop_image", null, this);
            openShopDetail();
//    打开门店
        } else if (v.getId() == R.id.tv_shop_name) {
            Utils.getBiUtils().getUbUtils().trackUb("shop_name", null, this);
            openShopDetail();
//     管理咖啡
        } else if (v.getId() == R.id.tv_manage_coffee) {
            Utils.getBiUtils().getUbUtils().trackUb("shop_admin_goods", null, this);
            Utils.getRouterUtils().openManageCoffee(this);
//     结算
        } else if (v.getId() == R.id.tvSettle) {
            Utils.getBiUtils().getUbUtils().trackUb("shop_shopping_confirmorder", isMyShop ? "status=own" : "status=other", this);
            submitSettle();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //  左侧滚动一下
    private void scrollToSortItem(int position) {
        // getChildAt takes an index among the attached children, so the adapter position is
        // shifted by the first visible position; position 7 with first visible 5 gives child 2. If
        // that item isn't laid out, the result is null and nothing scrolls. deltaY brings the
        // item's top to the list's middle: a top of 600 in an 800-high list scrolls by 200.
        View itemView = leftSortList.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (itemView != null) {
            int deltaY = itemView.getTop() - leftSortList.getHeight() / 2;
            leftSortList.smoothScrollBy(0, deltaY);
        }
    }

//    选中左侧分类
    private void selectSortItem(int position) {
        // Skipping an unchanged position avoids scrolling again while the right list's onCheck
        // reports the same category as it scrolls.
        if (selectedIndex == position) {
            return;
        }
        selectedIndex = position;

        // 调整left列表
        specificationAdapter.setSelectedPosition(position);
        scrollToSortItem(position);
    }

    //    右侧列表滚动时同步左侧分类
    @Override
    public void onCheck(int position) {
        selectSortItem(position);
    }

    //右侧列表滚动到对应分类
    private void syncRightPosition(int position) {
        // The target row is the sum of the item counts of all earlier categories plus one extra
        // row for each earlier category. With categories of 3 and 2 items, position 2 gives 5 + 2
        // = 7.
        int totalSize = 0;
        for (int i = 0; i < position; i++) {
            totalSize += specificationList.get(i).customCoffeeItemList.size();
        }
        sortDetailFragment.scrollToPosition(totalSize + position);
    }

    //    生成结算的字符串
    private String buildSettleJson() {
        // Each bean with selectCoffeeNum above 0 becomes one JSON object holding su, num as text
        // and customCoffeeId. A single CoffeeShopSettleInfo is reused, so each object is generated
        // before the next bean overwrites it. No selection, or no fragment, yields "[]".
        List<RightBean> beanList = new ArrayList<>();
        RightBean bean;
        if (sortDetailFragment != null) {
            beanList = sortDetailFragment.getBeanList();
        }
        CoffeeShopSettleInfo settleInfo;
        JsonArray selectedArray = new JsonArray();
        settleInfo = new CoffeeShopSettleInfo();
        for (int i = 0; i < beanList.size(); i++) {
            bean = beanList.get(i);
            //选中了
            if (bean.selectCoffeeNum > 0) {
                settleInfo.su = bean.suId;
                settleInfo.num = "" + bean.selectCoffeeNum;
                settleInfo.customCoffeeId = bean.customCoffeeId;
                selectedArray.add(settleInfo.generateJsonObject());
            }
        }
        return selectedArray.toString();
    }

    //展示定制数量超限的提示弹窗
    private void showPromptDialog(String promptMsg) {
        // "取消" only closes the dialog, and "去看看" closes it and opens coffee management.
        promptDialog = PromptManager.showNoTitleTwoButtonDialog(this, promptMsg, "取消", (View.OnClickListener) (v) -> {
            promptDialog.cancel();
        }, "去看看", (View.OnClickListener) (v) -> {
            promptDialog.cancel();
            //到管理咖啡页面
            Utils.getRouterUtils().openManageCoffee(this);
        });
        // Outside taps and back can't dismiss it, so one of the two buttons has to be chosen.
        promptDialog.setCancelable(false);
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.show();
    }

    //    提交结算
    private void submitSettle() {
        // When logged out, it opens login with request code 8105 and sets loginPending so the next
        // onStart skips the reload and keeps the selection; onActivityResult then calls this
        // method again. When logged in, it posts the selection JSON.
        if (!LoginUser.getInstance(getApplicationContext()).isLoggedIn()) {
            Utils.getRouterUtils().openUrlForResult(this, "/account/account/login", 8105);
            loginPending = true;
        } else {
            loadingProgressBar.setVisible(true);
            NetApi.settleAccounts(buildSettleJson(), new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) throws Exception {
                    loadingProgressBar.setVisible(false);
                    // A non-empty routerUrl from the server takes priority over the default
                    // pay-confirm page; both are opened with request code 11.
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("routerUrl"))) {
                        Utils.getRouterUtils().openUrlForResult(MyCoffeeShopActivity.this, jsonObject.optString("routerUrl"), 11);
                    } else {
                        Utils.getRouterUtils().openPayConfirmV2(MyCoffeeShopActivity.this, 11, true);
                    }
                    // Set so that onStart, on the return from the next page, skips one reload and
                    // keeps the current selection.
                    settleSucceeded = true;
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    loadingProgressBar.setVisible(false);
                    BYMyToast.makeShortToast(MyCoffeeShopActivity.this, byError.getMessage()).show();
                    settleSucceeded = false;
                }
            }, getNetTag());
        }
    }

    //    设置结算按钮的状态
    public void setSettleEnabled(boolean enabled) {
        // Enabled shows brown text on the light background shape; disabled shows white text on the
        // grey shape.
        settleText.setEnabled(enabled);
        settleText.setTextColor(enabled ? 0xFF926F40 : 0xFFFFFFFF);
        settleText.setBackgroundResource(enabled ? R.drawable.shape_f8dba5_radius_10px : R.drawable.shape_cccccc_radius_10px);
    }

    //    绑定左侧分类和右侧列表
    private void bindSpecifications(List<CoffeeShopListBean.SpecificationListBean> specifications) {
        // Category titles come from customCoffeeTitle in list order. A tap scrolls the right list
        // first and then marks the left item, so the onCheck that follows the scroll finds the
        // index already set.
        List<String> groupTitles = new ArrayList<>();
        for (int index = 0; index < specifications.size(); index++) {
            groupTitles.add(specifications.get(index).customCoffeeTitle);
        }
        specificationAdapter = new SpecificationListAdapter(this, groupTitles,
                ((view, position) -> {
                    syncRightPosition(position);
                    selectSortItem(position);
                }));
        leftSortList.setAdapter(specificationAdapter);

        sortDetailFragment.setSpecificationList(specifications);
        // Selects the first category and moves the right list to row 0 on each bind.
        selectSortItem(0);
        syncRightPosition(0);
    }

    //    分享请求是否可以发起
    private boolean canRequestShare = true;

    //     展示分享面板
    private void shareToChannels(List<ShareSourceSyntheticImgBean> shareList) {
        // When base info exists, each picked channel is first reported through completeTask with
        // "5" and coffeeShareDynamic. Timeline and mini-program images are rendered here, while
        // the QR long image, Weibo and friend channels use ShareService routes with share types 8,
        // 5 and 13. Any other channel returns false.
        Utils.getShareUtils().showShareListDialog((Activity) ct, shareList, (channel, srcData, dataLoader) -> {
//            先添加记录
            if (shopBean != null && shopBean.coffeeShopBaseInfo != null) {
                //分享日志上报
                NetApi.completeTask("5", shopBean.coffeeShopBaseInfo.coffeeShopId, getNetTag());
                NetApi.coffeeShareDynamic(shopBean.coffeeShopBaseInfo.coffeeShopId, getNetTag());
            }
            if (channel == ShareUtils.wechatTimeLineShareId) {
                shareLongImage(channel, shareList, dataLoader);
                return true;
            } else if (channel == ShareUtils.wechatMiniShareId) {
                shareWeChatMini(channel, shareList, dataLoader);
                return true;
            } else if (channel == ShareUtils.qrLongShareId) {
                ShareSourceSyntheticImgBean data = findShareImage(8, shareList);
                if (data != null) {
                    // A type-8 entry whose shareBusinessType is zero or negative is given 804
                    // before sharing.
                    if (data.shareBusinessType <= 0) {
                        data.shareBusinessType = 804;
                    }
                }
                // The service is looked up by its ARouter path on every pick, and this activity is
                // passed as its ShareLoadingView.
                ShareService shareService = (ShareService) ARouter.getInstance().build("/grandRiver/share/timelineStrategyFactory").navigation();
                shareService.share(data, MyCoffeeShopActivity.this, data, channel, dataLoader, this, null);
                return true;
            } else if (channel == ShareUtils.weiboShareId) {
                ShareSourceSyntheticImgBean data = findShareImage(5, shareList);
                ShareService shareService = (ShareService) ARouter.getInstance().build("/grandRiver/share/weiboStrategyFactory").navigation();
                shareService.share(data, MyCoffeeShopActivity.this, data, channel, dataLoader, this, null);
                return true;
            } else if (channel == ShareUtils.friendShareId) {
                ShareSourceSyntheticImgBean data = findShareImage(13, shareList);
                ShareService shareService = (ShareService) ARouter.getInstance().build("/grandRiver/share/melrovelFriendStrategyFactory").navigation();
                shareService.share(data, MyCoffeeShopActivity.this, data, channel, dataLoader, this, null);
                return true;
            } else {
                return false;
            }
        }, false);
    }

    //    上报引导层已展示
    private void reportPopCallBack(String typeString) {
        // Reports which guide layer was shown: "1" from the owner guide and "0" from the visitor
        // share guide. It is sent with Net.post without the page tag, and both callbacks are
        // empty.
        TextSignParams params = new TextSignParams();
        params.put("type", typeString);
        Net.post(CoffeeApi.popCallBack, params, new GsonCallback2<Object>(Object.class) {

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFail(BYError byError) {
            }
        });
    }

    //    展示不同的页面
    private void bindShopInfo(CoffeeShopBean coffeeShopBean) {
        // With a null bean all binding is skipped, and the previous hasSpecification value alone
        // decides between the list and the empty text below.
        if (coffeeShopBean != null) {
            reportShopView();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
//            根据活动信息决定使用长背景还是短背景
            boolean shouldBeLong = actionScrollBar.setData(coffeeShopBean);
            if (shouldBeLong) {
                contentContainer.setBackgroundResource(R.mipmap.coffee_shop_banner_long);
                lp.height = statusBarHeight + BYSystemHelper.dp2px(this, 179f);
            } else {
                contentContainer.setBackgroundResource(R.mipmap.coffee_shop_banner_short);
                lp.height = statusBarHeight + BYSystemHelper.dp2px(this, 140f);
            }
            contentContainer.setLayoutParams(lp);
            if (contentLayout.getVisibility() != View.VISIBLE) contentLayout.setVisibility(View.VISIBLE);
            // A sign info with an empty or unrecognised isMyShop enters neither branch, so
            // listeners and visibility from an earlier bind stay as they were.
            if (coffeeShopBean.getCoffeeShopSignInfo() != null && !TextUtils.isEmpty(coffeeShopBean.getCoffeeShopSignInfo().getIsMyShop())) {
                if ("1".equals(coffeeShopBean.getCoffeeShopSignInfo().getIsMyShop())) {
                    // The owner guide shows when isShowGuideLayer is "0". Touches are intercepted
                    // until the guide finishes, and then the share panel is requested.
                    if ("0".equals(coffeeShopBean.getCoffeeShopSignInfo().getIsShowGuideLayer())) {
                        contentLayout.setIntercept(true);
                        totalGuideView.showGuide(() -> {
                            contentLayout.setIntercept(false);
                            requestShare();
                        });
                        reportPopCallBack("1");
                    } else {
                        contentLayout.setIntercept(false);
                        // Reached only when no owner guide is showing, so the condition dialog and
                        // the guide never open together.
                        if ("1".equals(popActionAlert) && !popActionShown) {
                            //如果有新的活动的进度那么也显示，且只显示一次
                            CoffeeDynamicConditionDialog.create(MyCoffeeShopActivity.this, coffeeShopId, getNetTag());
                            popActionShown = true;
//                        活动的新动态
                            if (actionScrollBar != null) actionScrollBar.showLookMore();
                        }
                    }

//                    设置空列表提示
                    if (!TextUtils.isEmpty(coffeeShopBean.getCoffeeShopSignInfo().getEmptyTextForShopkeeper())) {
                        emptyTextView.setText(coffeeShopBean.getCoffeeShopSignInfo().getEmptyTextForShopkeeper());
                    }
                    // Owners always enter the design scene as "3", tracked as p=1.
                    designCoffeeDragView.setOnDesignCoffeeClickListener(() -> {
                        Utils.getBiUtils().getUbUtils().trackUb("shop_custom_coffee_button", "p=1", this);
//                        跳转到设计咖啡
                        enterDesignScene(String.valueOf(3));
                    });
                    manageCoffeeText.setVisibility(View.VISIBLE);

                    // Listeners are attached on every owner bind, and the visitor branch doesn't
                    // attach them.
                    shopAvatar.setOnClickListener(this);
                    shopNameView.setOnClickListener(this);
                } else if ("0".equals(coffeeShopBean.getCoffeeShopSignInfo().getIsMyShop())) {//访客看到的店
//                    判断是否展示引导层
                    String isShowIntroductionBubble = coffeeShopBean.getCoffeeShopSignInfo().getIsShowIntroductionBubble();
                    if (!TextUtils.isEmpty(isShowIntroductionBubble)) {
//                        需要展示引导层
                        if ("0".equals(isShowIntroductionBubble) && coffeeShopBean.hasDesignCoffeeInfo() && !SharedPrefInfo.getInstance(this).hasShowCoffeeShopShareGuide()) {
                            contentLayout.setIntercept(true);
                            totalGuideView.showShareGuide(() -> {
                                contentLayout.setIntercept(false);
                            }, coffeeShopBean.hasCoffeeActionInfo());
                            reportPopCallBack("0");
                            SharedPrefInfo.getInstance(this).setHasShowCoffeeShopShareGuide();//标记为已显示
                        } else {
                            contentLayout.setIntercept(false);
                        }
                        // Only "0" and "1" change isShopOpen; other values, or an empty bubble
                        // flag, which skips this block, keep the previous value, which starts as
                        // false.
                        String isOpenShop = coffeeShopBean.getCoffeeShopSignInfo().getIsOpenShop();
                        if (!TextUtils.isEmpty(isOpenShop)) {
                            if ("0".equals(isOpenShop)) {
                                isShopOpen = false;
                            } else if ("1".equals(isOpenShop)) {
                                isShopOpen = true;
                            }
                        }
                    }
//                    设置空列表提示
                    if (!TextUtils.isEmpty(coffeeShopBean.getCoffeeShopSignInfo().getEmptyTextForCustomer())) {
                        emptyTextView.setText(coffeeShopBean.getCoffeeShopSignInfo().getEmptyTextForCustomer());
                    }

                    // Logged-out visitors and visitors of an unopened shop enter as "5" with p=3;
                    // logged-in visitors of an open shop enter as "4" with p=2.
                    designCoffeeDragView.setOnDesignCoffeeClickListener(() -> {
//                        判断是否登录
                        if (!LoginUser.getInstance(getApplicationContext()).isLoggedIn()) {
                            Utils.getBiUtils().getUbUtils().trackUb("shop_custom_coffee_button", "p=3", this);
                            enterDesignScene(String.valueOf(5));
                        } else if (isShopOpen) {
                            Utils.getBiUtils().getUbUtils().trackUb("shop_custom_coffee_button", "p=2", this);
                            enterDesignScene(String.valueOf(4));
                        } else {
                            Utils.getBiUtils().getUbUtils().trackUb("shop_custom_coffee_button", "p=3", this);
                            enterDesignScene(String.valueOf(5));
                        }
                    });
                    manageCoffeeText.setVisibility(View.GONE);
                }
            }
//            绑定 其他的信息
            if (coffeeShopBean.getCoffeeShopBaseInfo() != null) {
                // Falls back to the normal store icon while loading or when the image URL fails.
                GlideUtil.loadImageWithPlaceholder(this,
                        coffeeShopBean.getCoffeeShopBaseInfo().getShopImageUrl(), shopAvatar, R.mipmap.icon_store_normal);
                shopNameView.setText(coffeeShopBean.getCoffeeShopBaseInfo().getShopName());
//                    销量
                if (!TextUtils.isEmpty(coffeeShopBean.getCoffeeShopBaseInfo().getSoldDesc())) {
                    shopSoldView.setText(coffeeShopBean.getCoffeeShopBaseInfo().getSoldDesc());
                    shopSoldView.setVisibility(View.VISIBLE);
                } else {
                    shopSoldView.setVisibility(View.GONE);
                }
                shopSupplierView.setText(coffeeShopBean.getCoffeeShopBaseInfo().getSupplierDesc());
//                点赞次数
                if (coffeeShopBean.coffeeShopBaseInfo != null) {
                    CoffeeShopBean.CoffeeShopBaseInfoBean baseInfo = coffeeShopBean.coffeeShopBaseInfo;
                    String likeLabel = baseInfo.convertLikeNumberToLabel();
                    selectedNumText.setText(likeLabel);
                    // 点赞和销量都没有时隐藏
                    if (TextUtils.isEmpty(likeLabel) && shopSoldView.getVisibility() == View.GONE) {
                        saleAndPraiseLayout.setVisibility(View.GONE);
                    }
                }
            }
//            左右列表
            specificationList = coffeeShopBean.getSpecificationList();
            if (specificationList != null && specificationList.size() > 0) {
                hasSpecification = true;
                bindSpecifications(specificationList);
            } else {
                hasSpecification = false;
            }
        }
        if (hasSpecification) {//展示左右联动
            emptyTextView.setVisibility(View.GONE);
            coffeeListLayout.setVisibility(View.VISIBLE);
        } else {
//            置顶
            resetAppBarOffset();
            emptyTextView.setVisibility(View.VISIBLE);
            coffeeListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the behavior's offset directly to 0 without animation; it does nothing when the bar
     * isn't in a CoordinatorLayout or has no AppBarLayout.Behavior.
     */
    private void resetAppBarOffset() {
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
            }
        }
    }

    //    接口获取图片分享，不然就使用本地图片
    private void shareLongImage(final int channel, final List<ShareSourceSyntheticImgBean> shareList,
                                final ShareDataLoaderV2 dataLoader) {
        // Uses the first entry with shareType "3". It needs the background, first and third image
        // URLs and at least one of thirdContent and fourthContent; otherwise the bundled default
        // long image is shared at once. Rendering is asynchronous, and a failed render or a null
        // bitmap also falls back to the default.
        ShareSourceSyntheticImgBean shareBean = null;
        for (int index = 0; index < shareList.size(); index++) {
            ShareSourceSyntheticImgBean item = shareList.get(index);
            if (item != null && String.valueOf(3).equals(item.shareType)) {
                shareBean = item;
                break;
            }
        }

        if (shareBean == null || TextUtils.isEmpty(shareBean.bgImgUrl)
                || TextUtils.isEmpty(shareBean.firstImgUrl)
                || TextUtils.isEmpty(shareBean.thirdImgUrl)
                || (TextUtils.isEmpty(shareBean.thirdContent)
                && TextUtils.isEmpty(shareBean.fourthContent))) {
            dataLoader.shareWithBitmap(channel, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_longimg_coffee_default));
        } else {
            CoffeeLongImageStyle longImgStyle = new CoffeeLongImageStyle(MyCoffeeShopActivity.this);
            loadingProgressBar.setVisible(true);
            longImgStyle.render(
                    shareBean.bgImgUrl,
                    shareBean.firstImgUrl,
                    shareBean.thirdImgUrl,
                    shareBean.thirdContent,
                    shareBean.fourthContent,
                    shareBean.fiveContent,
                    (result, bitmap) -> {
                        loadingProgressBar.setVisible(false);
                        if (result && bitmap != null) {
                            dataLoader.shareWithBitmap(channel, bitmap);
                        } else {
                            dataLoader.shareWithBitmap(channel, NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                                    R.mipmap.bg_share_longimg_coffee_default));
                        }
                    });
        }
    }

    //    小程序分享，同样的套路
    private void shareWeChatMini(final int channel, final List<ShareSourceSyntheticImgBean> shareList,
                                 final ShareDataLoaderV2 dataLoader) {
        // Uses the first entry with shareType "2" and needs both its background and first image
        // URLs; a missing entry leaves both empty and shares the bundled mini-program image.
        int index = 0;
        String bgUrl = "";
        String firstImgUrl = "";
        // 寻找type为2的数据
        while (index < shareList.size()) {
            ShareSourceSyntheticImgBean shareBean = shareList.get(index);
            if (shareBean != null && String.valueOf(2).equals(shareBean.shareType)) {
                bgUrl = shareBean.bgImgUrl;
                firstImgUrl = shareBean.firstImgUrl;
                break;
            }
            index++;
        }
//        并没有找到
        if (TextUtils.isEmpty(bgUrl) || TextUtils.isEmpty(firstImgUrl)) {
            dataLoader.shareWithBitmap(channel, NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.mipmap.bg_share_wechatmini_coffee_default));
        } else {
            CoffeeWeChatMiniStyle wechaMiniStyle = new CoffeeWeChatMiniStyle(MyCoffeeShopActivity.this);
            loadingProgressBar.setVisible(true);
            wechaMiniStyle.render(bgUrl, firstImgUrl, (result, bitmap) -> {
                loadingProgressBar.setVisible(false);
                if (result && bitmap != null) {
                    dataLoader.shareWithBitmap(channel, bitmap);
                } else {
                    dataLoader.shareWithBitmap(channel, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_wechatmini_coffee_default));
                }
            });
        }
    }

    //    分享定制的咖啡
    public void shareCustomCoffee(CustomCoffeeDialogBean customCoffeeDialog, Runnable startAnimation,
                                   Runnable failCancel) {
        // startAnimation runs before the request is sent. failCancel runs after both success and
        // failure, so any animation state it clears is always cleared.
        if (!canRequestShare) {
            return;
        }
        if (startAnimation != null) {
            startAnimation.run();
        }
        canRequestShare = false;
        NetApi.getShareInfoBasic(new GsonCallback2<CoffeeShareBean>(CoffeeShareBean.class) {

            @Override
            public void onSuccess(CoffeeShareBean shareBean) {
                if (shareBean != null) {
                    shareToChannels(shareBean.shareInfoList);
                }
                if (failCancel != null) {
                    failCancel.run();
                }
                canRequestShare = true;
            }

            @Override
            public void onFail(BYError byError) {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(MyCoffeeShopActivity.this, byError.getMessage()).show();
                }
                if (failCancel != null) {
                    failCancel.run();
                }
                canRequestShare = true;
            }

        }, "3", customCoffeeDialog.getCustomCoffeeId(), customCoffeeDialog.getSuId(), "", "", getNetTag());
    }

    //    根据类型查找分享数据
    private ShareSourceSyntheticImgBean findShareImage(int shareType, List<ShareSourceSyntheticImgBean> shareList) {
        // Matches each entry's shareType against the decimal string of shareType, such as 8
        // against "8". Returns the first non-null match, or null when none matches.
        ShareSourceSyntheticImgBean shareSourceSyntheticImgBean;
        for (int index = 0; index < shareList.size(); index++) {
            shareSourceSyntheticImgBean = shareList.get(index);
            if (shareSourceSyntheticImgBean != null && String.valueOf(shareType).equals(shareSourceSyntheticImgBean.shareType)) {
                return shareSourceSyntheticImgBean;
            }
        }
        return null;
    }

    /**
     * An empty event type; posting an instance through EventBus runs totalPraiseNumberAdd on the
     * main thread.
     */
    static class PraiseNumberAddBean {

    }

//    点赞数加一
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void totalPraiseNumberAdd(PraiseNumberAddBean praiseNumberAddBean) {
        // Updates the count locally without a request: 9 becomes 10 and the label is rebuilt.
        // Nothing happens before the first successful load, because shopBean is still null.
        if (praiseNumberAddBean != null && shopBean != null && shopBean.coffeeShopBaseInfo != null) {
            shopBean.coffeeShopBaseInfo.totalLikeNumber ++;
            selectedNumText.setText(shopBean.coffeeShopBaseInfo.convertLikeNumberToLabel());
            if (shopBean.coffeeShopBaseInfo.totalLikeNumber >0 && contentContainer.getVisibility() != View.VISIBLE) {
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    //     设计页面
    private void enterDesignScene(String s) {
        // Posts the scene value, 3 for owners, 4 for logged-in visitors of an open shop and 5
        // otherwise, and opens the routerUrl the server returns. An empty or missing routerUrl
        // only hides the loading bar.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("enterDesignScene", s);
        loadingProgressBar.setVisible(true);
        Net.postWithTag(CoffeeApi.customizeCheck, textSignParams, new GsonCallback2<CoffeeCheckModel>(CoffeeCheckModel.class) {

            @Override
            public void onSuccess(CoffeeCheckModel model) {
                loadingProgressBar.setVisible(false);
//                请求到相应的触发信息以后跳转到相应的页面
                if (model != null && !TextUtils.isEmpty(model.routerUrl)) {
                    Utils.getRouterUtils().openUrl(MyCoffeeShopActivity.this, model.routerUrl);
                }
            }

            @Override
            public void onFail(BYError byError) {
                loadingProgressBar.setVisible(false);
                if (byError == null) {
                    return;
                }
                // Error code 204301 opens the two-button dialog leading to coffee management, with
                // the built-in text when the server message is empty; other errors show their
                // message as a toast when it is non-empty.
                if (byError.getCode() == 204301) {
                    String promptMsg = byError.getMessage();
                    if (TextUtils.isEmpty(promptMsg)) promptMsg = "系统当前仅支持定制100款咖啡，如需定制，请先到管理咖啡中删除一款咖啡";
                    showPromptDialog(promptMsg);
                } else if (!TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(MyCoffeeShopActivity.this, byError.getMessage()).show();
                }
            }

        }, getNetTag());
    }

//    是否因结算跳转了登录页
    private boolean loginPending = false;

    //    登录也要继续走
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 6003 counts. Request 4003 comes from the fragment's login prompt: the
        // fragment resumes its pending selection and then the page reloads and clears the count.
        // Request 8105 comes from submitSettle and retries settlement.
        super.onActivityResult(requestCode, resultCode, data);
//    登录成功后的操作
        if (requestCode == 4003 && resultCode == 6003) {
            sortDetailFragment.resumeSelectedAction(() -> {
                loadShopInfo();
                resetSelection();
            });
        } else if (requestCode == 8105 && resultCode == 6003) {
            submitSettle();
        }
    }

    @Override
    public void onBackPressed() {
//        如果展示了dialog就不关闭了
        if (CustomCoffeeDialog.isCoffeeDialogVisible(this)) {
            return;
        }
//    展示了，就不结束了
        if (CoffeeDynamicConditionDialog.hideIfShowing(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * ShareLoadingView callbacks; this activity is passed to every ShareService.share call, so
     * those shares drive the same loading bar.
     */
    @Override
    public void showLoading() {
        loadingProgressBar.setVisible(true);
    }

    @Override
    public void hideLoading4() {
        loadingProgressBar.setVisible(false);
    }

    @Override
    protected void onDestroy() {
        // The scroll bar's rotation is stopped before super.onDestroy, and the EventBus
        // registration from onCreate is removed afterwards.
        if (actionScrollBar != null) {
            actionScrollBar.stopRotation();
        }
        super.onDestroy();
        EventBusUtil.unregister(this);

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyCoffeeShopActivity.class.getName());
        super.onStart();
//        从结算页返回、定制弹窗展示中或等待登录时，不需要重新联网
        if (settleSucceeded || CustomCoffeeDialog.isCoffeeDialogShowing(this) || loginPending) {
            settleSucceeded = false;
            loginPending = false;
        } else {
            loadShopInfo(); // 请求新的列表
            resetSelection(); // 已选状态也退回到初始状态
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyCoffeeShopActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar height is read into the static field first, so the margin and banner
        // height calculations in this class can use it.
        NBSTraceEngine.startTracing(MyCoffeeShopActivity.class.getName());
        //获取状态栏高度
        statusBarHeight = BYSystemHelper.getStatusBarHeight(this, true);
        super.onCreate(savedInstanceState);
        //状态栏透明，内容延伸到状态栏下
        View decorView = getWindow().getDecorView();
        // The light status bar flag needs API 23, so older devices get only the layout flags that
        // draw content under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Drawing the system bar background is required for the transparent status bar colour to
        // apply.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Registered here and unregistered in onDestroy, so totalPraiseNumberAdd receives events
        // for the whole activity lifetime.
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Lifecycle overrides that only wrap the super call with the performance agent's begin and end
     * hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyCoffeeShopActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyCoffeeShopActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyCoffeeShopActivity.class.getName());
        super.onStop();
    }

}
