/*
 * Drives the face-value home screen. It loads a home-info record, binds header images, a score
 * view and a privilege-exchange view, then fills a pull-to-load list with one of two product feeds
 * chosen by activityType. Type "0" shows privilege products grouped by tag and sort tab; type "1"
 * shows yqp channel products filtered by a sort code plus a category code. Requests go through
 * NetApi and Net with tags that onDestroy cancels, and the load-more listener and the loaders
 * share the paging fields. A picked photo starts FacePlusPlusService, whose check and detect
 * results arrive as EventBus events and lead to FaceMergeActivity, while a touchLocked flag
 * swallows touches during collapse-and-reload steps.
 */
package com.melrovel.fu.business.face.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.CornerTransform;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.adapter.PrivilegeGoodsListAdapter;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.business.face.adapter.YqpProductListAdapter;
import com.melrovel.fu.business.face.bean.ExchangePrivilegeResultBean;
import com.melrovel.fu.business.face.bean.FaceHomeInfoBean;
import com.melrovel.fu.business.face.bean.FaceValueScoreInfoBean;
import com.melrovel.fu.business.face.bean.PrivilegeExchangeInfoBean;
import com.melrovel.fu.business.face.entity.event.FaceImgCheckEventModel;
import com.melrovel.fu.business.face.entity.event.FaceImgDetectEventModel;
import com.melrovel.fu.business.face.service.FacePlusPlusService;
import com.melrovel.fu.business.face.ui.FaceValueScoreView;
import com.melrovel.fu.business.face.ui.PrivilegeExchangeView;
import com.melrovel.fu.business.face.utils.ChooseImgUtils;
import com.melrovel.fu.business.face.utils.FaceHomeHelpUtil;
import com.melrovel.fu.business.face.utils.FaceLoadingUtils;
import com.melrovel.fu.business.face.utils.FacePlusPlusConfigUtils;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.fu.domain.PrivilegeObtainSucBean;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.model.privilege.PrivilegeBottomClickBean;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.MultiItemsFlowView;
import com.melrovel.fu.view.MultiYqpItemsFlowView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 颜值模块首页
 */
@Route(path = "/growth/face/home")
@NBSInstrumented
public class FaceHomeActivity extends BYBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Tag for the log lines written by the two EventBus handlers.
     */
    private static final String logTag = FaceHomeActivity.class.getSimpleName();

    /**
     * True while a product reload was started by a sort tab; loadPrivilegeProducts then skips the
     * sold-out toast on an empty first page. A tag pick sets it back to false.
     */
    private boolean sortChanging;
    /**
     * Last non-null home-info response; null until loadHomeInfo succeeds, so the share, help and
     * content code checks it first.
     */
    private FaceHomeInfoBean homeInfo;

    private ImageView shareButton;
    private ImageView closeButton;
    private LinearLayout praiseLayout;
    private ImageView praiseQaButton;

    private FrameLayout photoAlbumLayout;
    private FrameLayout takePhotoLayout;
    private ImageView photoAlbumBgView;
    private ImageView takePhotoBgView;
    private ImageView beautyImageView;

    /**
     * Negative pixel offset (about -49dp) at which the title background becomes fully opaque; set
     * in setLayout and read by updateTitleAlpha.
     */
    private float titleFadeOffset = 0.0F;
    /**
     * Latest vertical offset reported by the AppBarLayout: 0 when fully expanded, down to minus
     * the total scroll range when fully collapsed.
     */
    private int appBarOffset = 0;

    private View titleBgView;
    private View titleViewGroup;

    private FaceValueScoreView faceValueScoreView;

    /**
     * While true, dispatchTouchEvent drops every touch. Sort tab changes set it; product load
     * callbacks, popup show callbacks, collapseAppBar and the empty-data branches clear it.
     */
    private boolean touchLocked = false;

    private NetErrorView netErrorView;
    private BYLoadingProgressBar loadingBar;

    private AppBarLayout appBarLayout;
    private PullRecyclerView privilegeListView;

    /**
     * Any value other than "0" shows the yqp title tab, but only "1" (with isGroupActivityOpen
     * "1") actually loads a feed.
     */
    private String activityType;  //0-特权商品，1-yqp频道，默认0
    private View privilegeTabView;
    private View yqpTabView;
    private View menuPanelView;
    private LinearLayout menuPanelLayout;
    private YqpProductListAdapter yqpProductAdapter;
    private YqpChannelResultModel.MenuPanel menuPanel;
    /**
     * Current yqp sort code; the first buildYqpMenu picks a default from the first non-category
     * menu entry, and sort button clicks replace it.
     */
    private String channelCode;
    /**
     * Current yqp category code; defaults to the category entry's defaultCode and changes when a
     * different category is picked in the popup.
     */
    private String categoryCode;
    /**
     * Open yqp category popup, or null; onBackPressed closes it before leaving the screen.
     */
    private MultiYqpItemsFlowView yqpFlowView;
    private LinearLayout selectedCategoryLayout;
    private TextView selectedCategoryText;
    private ImageView categoryArrowView;

    private RadioGroup sortedRadioGroup;
    private RadioButton sortTab1;
    private RadioButton sortTab2;
    private RadioButton sortTab3;

    private PrivilegeExchangeView privilegeExchangeView;

    private PrivilegeIssueBean privilegeIssueBean;
    private PrivilegeGoodsListAdapter goodsListAdapter;

    private FaceValueScoreInfoBean faceValueScoreInfo;

    /**
     * Open privilege tag popup, or null; showTagFlowView creates a new one only while this is
     * null.
     */
    private MultiItemsFlowView tagFlowView;
    /**
     * Index into privilegeIssueBean.tagList of the current tag; the tag popup marks it selected
     * and onLoadMore reads it.
     */
    private int selectedTagIndex = 0;
    /**
     * Index into privilegeIssueBean.sortList of the checked sort tab, or -1 when none is checked,
     * in which case an empty sortID is sent.
     */
    private int selectedSortIndex = -1;

    /**
     * The list object passed to PrivilegeGoodsListAdapter and to setProducts; a page-1 result
     * replaces its contents and later pages are appended before the adapter is notified.
     */
    private List<PrivilegeProductListBean.Product> productList = new ArrayList<>();

    /**
     * 1-based page number. The privilege feed increments it in onLoadMore before requesting, while
     * the yqp feed increments it after a successful response.
     */
    private int pageIndex = 1;
    /**
     * loadHomeContent sets 20 for privilege products and 30 for yqp products.
     */
    private int pageSize = 20;
    /**
     * Page count from the last yqp response; load-more stays on while pageIndex has not passed it.
     */
    private int pageCount;

    /**
     * Created in setGlobalData; posts the delayed tag popup and is cleared in onDestroy.
     */
    private Handler handler;
    /**
     * Set by the loading dialog's cancel callback so check and detect events that arrive later are
     * ignored; showFaceLoading resets it for each new upload.
     */
    private boolean uploadCancelledByUser = false;
    /**
     * Sort buttons from the last buildYqpMenu, kept so updateSortCode can push a new code to each
     * of them.
     */
    private ArrayList<YqpChannelSortItemView> sortItemViews = new ArrayList<>();
    /**
     * Passed to YqpChannelSortItemView.updateCategory; cleared after each category pick before the
     * menu is rebuilt.
     */
    private boolean categoryFlag;
    private boolean categoryChecked = true; // 默认选中分类,

    /**
     * Lets onResume skip the score reload on the first resume, since the first score request comes
     * from loadHomeInfo's success path.
     */
    private boolean firstResume = true;
    /**
     * Guards requestPrivilegeClick so repeated taps are ignored until the running request's
     * callback clears it.
     */
    private boolean exchangeRunning = false;
    /**
     * Binds views and sizes the list, the beauty image and the header from the display size before
     * any data arrives.
     */
    @Override
    protected void setLayout() {
        ARouter.getInstance().inject(this);

        setSwipeBackEnable(false);
        getSwipeBackLayout().setTouchDismissKeybord(false);
        setContentView(R.layout.activity_face_home);

        shareButton = (ImageView) findViewById(R.id.iv_share);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
        praiseQaButton = (ImageView) findViewById(R.id.iv_praiseQa);

        FrameLayout headerLayout = (FrameLayout) findViewById(R.id.fl_faceHome_header);
        photoAlbumLayout = (FrameLayout) findViewById(R.id.fl_photoAlbum);
        takePhotoLayout = (FrameLayout) findViewById(R.id.fl_takePhoto);
        photoAlbumBgView = (ImageView) findViewById(R.id.iv_photoAlbum_bg);
        takePhotoBgView = (ImageView) findViewById(R.id.iv_takePhoto_bg);
        beautyImageView = (ImageView) findViewById(R.id.iv_faceValueHomeBeauty);

        titleBgView = findViewById(R.id.v_title_bg);
        faceValueScoreView = (FaceValueScoreView) findViewById(R.id.faceValueScoreView);
        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading_bar);

        appBarLayout = (AppBarLayout) findViewById(R.id.mainAppBarLayout);
        privilegeListView = (PullRecyclerView) findViewById(R.id.lv_privilege);

        // 列表高度为屏幕高度减去89dp
        Point size = new Point();
        // getSize fills the display size in pixels; size.x (width) and size.y (height) drive the
        // sizes below.
        getWindowManager().getDefaultDisplay().getSize(size);

        CoordinatorLayout.LayoutParams listParams = (CoordinatorLayout.LayoutParams) privilegeListView.getLayoutParams();
        // At density 3, -89dp is -267px; adding 0.5 gives -266.5 and the int cast truncates toward
        // zero to -266, so a 2340px-tall display gives a 2074px list.
        listParams.height = size.y + (int) (TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, -89.0f,
                getResources().getDisplayMetrics()) + 0.5f);
        privilegeListView.setLayoutParams(listParams);

        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) beautyImageView.getLayoutParams();
        // The image height is the display width minus 24dp: at density 3 a 1080px-wide display
        // gives 1080 - 72 = 1008px.
        imgParams.height = size.x - (int) (TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics()) + 0.5f);
        beautyImageView.setLayoutParams(imgParams);

        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header is 536dp laid out around a 351dp image area, so it shrinks by however much
        // the real image is shorter: at density 3 and a 1008px image, 1608 - (1053 - 1008) =
        // 1563px.
        int headerHeight = (int) (TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 536,
                getResources().getDisplayMetrics()) + 0.5f);
        int dataViewHeight = (int) (TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 351,
                getResources().getDisplayMetrics()) + 0.5f);
        // 头部高度随美女图高度调整
        headerParams.height =  headerHeight - (dataViewHeight - imgParams.height);
        headerLayout.setLayoutParams(headerParams);

        privilegeTabView = findViewById(R.id.attach_privilege_tab_include);
        yqpTabView = findViewById(R.id.attach_yqp_tab_include);

        menuPanelView = findViewById(R.id.view_menu_panel);
        menuPanelLayout = (LinearLayout) findViewById(R.id.ll_menu_panel);
        selectedCategoryLayout = (LinearLayout) findViewById(R.id.ll_selected_category);
        selectedCategoryText = (TextView) findViewById(R.id.tv_selected_category);
        categoryArrowView = (ImageView) findViewById(R.id.iv_category_arrow);

        sortedRadioGroup = (RadioGroup) findViewById(R.id.rg_sorted_layout);
        // The activity handles sort tab changes itself in onCheckedChanged.
        sortedRadioGroup.setOnCheckedChangeListener(this);
        sortTab1 = (RadioButton) findViewById(R.id.rb_sorted_tab01);
        sortTab2 = (RadioButton) findViewById(R.id.rb_sorted_tab02);
        sortTab3 = (RadioButton) findViewById(R.id.rb_sorted_tab03);

        privilegeExchangeView = (PrivilegeExchangeView) findViewById(R.id.privilegeExchangeView);
        // 标题背景完全显示所需的折叠偏移量（-49dp）
        titleFadeOffset =  0 -  (int) (TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 49,
                getResources().getDisplayMetrics()) + 0.5f);
        // The title background starts opaque; setupHomeViews resets it to 0 once home info arrives
        // so the offset listener can fade it in.
        titleBgView.setAlpha(1.0F);
    }

    /**
     * Wires click handlers, the retry button, EventBus, the app-bar offset listener and the list's
     * load-more listener.
     */
    @Override
    protected void setEvent() {
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        praiseQaButton.setOnClickListener(this);
        photoAlbumLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        faceValueScoreView.setOnClickListener(this);
        // Retry reruns the whole home load, which again requests the score and the content feed.
        netErrorView.setRetryClickListener(v -> loadHomeInfo());
        // Registration lets onCheckImg and onDetectImg receive the photo service's results;
        // onDestroy unregisters.
        EventBusUtil.register(this);

        // 根据折叠偏移更新标题背景透明度
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // Stored so the category click can tell whether the bar is already fully collapsed.
            appBarOffset = i;
            updateTitleAlpha(i);
        });

        selectedCategoryLayout.setOnClickListener(v -> {
            // With no tags there is nothing to show in the popup, so the click does nothing.
            if (privilegeIssueBean == null
                    || privilegeIssueBean.tagList == null
                    || privilegeIssueBean.tagList.size() <= 0) {
                return;
            }
            long delayMills = 0;
            collapseAppBar();
            // collapseAppBar only starts the collapse, so this compares the offset recorded before
            // it. With a 600px range, an offset of -600 opens the popup at once, while -250 waits
            // 200ms.
            if (appBarLayout.getTotalScrollRange() != Math.abs(appBarOffset)) {
                // AppBar 未完全收起时延迟200ms再弹出
                delayMills = 200;
            }
            // Relies on the handler created in setGlobalData.
            handler.postDelayed(() -> {
                FaceHomeHelpUtil.getInstance().expandArrow(categoryArrowView);
                showTagFlowView();
            }, delayMills);
        });

        // 列表加载更多
        PullRecyclerView recyclerView = privilegeListView;
        SimpleRefreshMoreView simpleRefreshMoreView = new SimpleRefreshMoreView(this);
        recyclerView.setLoadMoreView(simpleRefreshMoreView);
        // Load-more stays off until a loader receives a full page.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);  // 下拉刷新默认关闭
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
                // 不需要下拉刷新功能
            }

            @Override
            public void onLoadMore() {
                // In privilege mode load-more advances to the next page for the current tag and
                // sort.
                if ("0".equals(activityType)) {
                    if (privilegeIssueBean == null
                            || privilegeIssueBean.tagList == null) {
                        return;
                    }
                    // Relies on selectedTagIndex being a valid index into tagList.
                    PrivilegeObtainSucBean.Tag currentTag = privilegeIssueBean.tagList.get(selectedTagIndex);
                    PrivilegeIssueBean.SortedTag currentSort = null;
                    // With -1 no sort tab is checked, so sortId stays empty.
                    if(selectedSortIndex != -1) {
                        currentSort = privilegeIssueBean.sortList.get(selectedSortIndex);
                    }
                    String tagId = "";
                    String sortId = "";
                    if(currentTag != null){
                        pageIndex ++;
                        tagId = currentTag.tagId;
                        if(currentSort != null){
                            sortId = currentSort.sortId;
                        }
                        loadPrivilegeProducts(tagId, sortId);
                    }
                } else if ("1".equals(activityType)) {
                    // In yqp mode pageIndex is used as it stands, because loadYqpChannelList
                    // already advanced it after the previous success.
                    loadYqpChannelList();
                }
            }
        });
        // A null item animator turns off RecyclerView item animations when the lists are
        // refreshed.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
    }

    /**
     * Creates the handler, registers the exchange listener on the FaceHomeHelpUtil singleton, sets
     * the list's layout manager and starts the first load.
     */
    @Override
    protected void setGlobalData() {
        handler = new Handler();

        // Exchanges from the score dialog arrive here: a selection goes to exchangePrivilege with
        // the score info, an exchange goes to requestPrivilegeClick as a privilege-list request.
        // The singleton keeps this listener until onDestroy clears it.
        FaceHomeHelpUtil.getInstance().listener = new FaceHomeHelpUtil.ExchangePrivilegeListener() {
            @Override
            public void onPrivilegeSelected(FaceValueScoreInfoBean scoreInfo) {
                exchangePrivilege(scoreInfo, null,true);
            }
            @Override
            public void onPrivilegeExchange(FaceValueScoreInfoBean scoreInfo) {
                FaceValueScoreInfoBean.PrivilegeExchangeObject exchangeObject = scoreInfo.privilegeExchangeObject;
                // Passing fromPrivilegeList true lets a jump response open its router URL and a
                // non-jump response update faceValueScoreInfo.
                requestPrivilegeClick(exchangeObject.privilegeId, null, exchangeObject.scene, false, true);
            }
        };

        // 新建一个垂直排列的layoutManger
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        privilegeListView.setLayoutManager(linearLayoutManager);

        loadHomeInfo();
    }

    // 加载首页信息
    private void loadHomeInfo() {
        loadingBar.setVisible(true);
        // This tag is shared with the score, menu and channel requests, so onDestroy cancels them
        // together.
        NetApi.getFaceHomeInfo(new GsonCallback2<FaceHomeInfoBean>(FaceHomeInfoBean.class) {
            @Override
            public void onSuccess(FaceHomeInfoBean faceHomeInfoBean) throws Exception {
                loadingBar.setVisible(false);
                if (faceHomeInfoBean != null) {
                    netErrorView.setVisibility(View.GONE);

                    homeInfo = faceHomeInfoBean;
                    // The config is updated and the views bound before applyHomeInfo reads
                    // activityType and titles from homeInfo.
                    FacePlusPlusConfigUtils.getInstance().updateConfig(homeInfo);
                    setupHomeViews();

                    // The score request runs alongside the content load that applyHomeInfo starts.
                    loadFaceValueScore();

                    applyHomeInfo();
                } else {
                    // A null body is treated like a failure and shows the retry view.
                    netErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                netErrorView.setVisibility(View.VISIBLE);
                loadingBar.setVisible(false);
            }
        }, "FaceHome_req_tag");
    }

    /**
     * Resolves activityType, defaulting to "0" when empty, then binds the title tab and loads the
     * matching feed.
     */
    private void applyHomeInfo() {
        if (homeInfo == null) {
            return;
        }
        activityType = homeInfo.activityType;
        if (TextUtils.isEmpty(activityType)) {
            activityType = "0";
        }
        bindTitleView();
        loadHomeContent();
    }

    // 加载标题栏内容
    private void bindTitleView() {
        TextView privilegeTitle;
        TextView privilegeSubtitle;
        // Any type other than "0" uses the yqp include; if the chosen include has no title group,
        // the method stops and the titles stay unset.
        if ("0".equals(activityType)) {
            privilegeTabView.setVisibility(View.VISIBLE);
            titleViewGroup = privilegeTabView.findViewById(R.id.privilege_title_view_group);
        } else {
            yqpTabView.setVisibility(View.VISIBLE);
            titleViewGroup = yqpTabView.findViewById(R.id.yqp_title_view_group);
        }
        if (titleViewGroup == null) {
            return;
        }
        privilegeTitle = (TextView) titleViewGroup.findViewById(R.id.tv_privilegeTitle);
        privilegeSubtitle = (TextView) titleViewGroup.findViewById(R.id.tv_privilegeSubTitle);

        if (!TextUtils.isEmpty(homeInfo.privilegeTitle)) {
            privilegeTitle.setText(homeInfo.privilegeTitle);
        }
        if (!TextUtils.isEmpty(homeInfo.privilegeSubtitle)) {
            privilegeSubtitle.setText(homeInfo.privilegeSubtitle);
        }
        titleViewGroup.setVisibility(View.VISIBLE);
        // Hidden but still taking space until loadPrivilegeIssue finds tags.
        selectedCategoryLayout.setVisibility(View.INVISIBLE);
    }

    // 加载分类页面内容
    private void loadHomeContent() {
        // Both feeds start from page 1.
        pageIndex = 1;
        if ("0".equals(activityType)) {
            loadPrivilegeIssue();
            pageSize = 20;
        } else if ("1".equals(activityType) && "1".equals(homeInfo.isGroupActivityOpen)) {
            pageSize = 30;
            // Reusing the adapter and clearing its products keeps an earlier yqp list from showing
            // while the menu loads.
            if (yqpProductAdapter == null) {
                yqpProductAdapter = new YqpProductListAdapter(this, null);
            } else {
                yqpProductAdapter.setProducts(null);
            }
            privilegeListView.setAdapter(yqpProductAdapter);
            // The menu response builds the sort buttons and then requests the first channel page.
            loadMenuPanel();
        }
    }

    /**
     * Reveals the share button, app bar and list, sets the title background to transparent so
     * updateTitleAlpha can fade it in, and routes PrivilegeExchangeView's callbacks to the request
     * methods.
     */
    private void setupHomeViews() {
        if (homeInfo == null) {
            return;
        }
        shareButton.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        privilegeListView.setVisibility(View.VISIBLE);
        titleBgView.setAlpha(0);

        privilegeExchangeView.bindHomeInfo(homeInfo);
        // An immediate exchange passes its bean so its view can be updated, a new-user exchange
        // passes neither bean nor scene, and onExchange goes through exchangePrivilege with the
        // bean.
        privilegeExchangeView.exchangeListener = new PrivilegeExchangeView.ExchangePrivilegeInterface() {
            @Override
            public void onImmediateExchange(PrivilegeExchangeInfoBean exchangeInfoBean) {
                requestPrivilegeClick(exchangeInfoBean.privilegeId, exchangeInfoBean, exchangeInfoBean.scene,true, false);
            }

            @Override
            public void onNewUserExchange(String privilegeId) {
                Utils.getBiUtils().getUbUtils().trackUb("face_homepage_icon_click", null, FaceHomeActivity.this);
                requestPrivilegeClick(privilegeId, null, null, false, false);
            }

            @Override
            public void onPrivilegeDetail(String routerUrl) {
                Utils.getBiUtils().getUbUtils().trackUb("face_homepage_convertibility_click", null, FaceHomeActivity.this);
                Utils.getRouterUtils().openUrl(FaceHomeActivity.this, routerUrl);
            }

            @Override
            public void onQaRuleClick(String faceQARuleUrl) {
                FaceHomeHelpUtil.getInstance().showRuleDialog(FaceHomeActivity.this);
            }

            @Override
            public void onExchange(PrivilegeExchangeInfoBean exchangeInfoBean) {
                exchangePrivilege(null, exchangeInfoBean, false);
            }
        };

        // If the image fails to load, the bundled placeholder is shown instead.
        GlideUtil.loadImageWithCallback(getApplicationContext(), homeInfo.primaryUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadFailed() {
                if (beautyImageView != null) {
                    beautyImageView.setImageResource(R.mipmap.img_face_value_home_beauty);
                }
            }

            @Override
            public void onLoadSuccess(Bitmap resource) {
                if (beautyImageView != null) {
                    beautyImageView.setImageBitmap(resource);
                }
            }
        });
        // One 22dp corner transform is shared by both entry backgrounds.
        CornerTransform cornerTransform = new CornerTransform(getApplicationContext(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()));
        GlideUtil.loadWithCornerTransform(getApplicationContext(), homeInfo.photoAlbumUrl, photoAlbumBgView, cornerTransform);
        GlideUtil.loadWithCornerTransform(getApplicationContext(), homeInfo.takePhotoUrl, takePhotoBgView, cornerTransform);
    }

    /**
     * Fetches the user's score info and hands it to the score view and the exchange view. When
     * offline it returns without a request, so the score already shown stays.
     */
    private void loadFaceValueScore() {
        if (!BYNetworkHelper.isNetworkAvailable(BYApplication.getAppContext())) {
            return;
        }

        NetApi.getFaceValueScoreInfo(new GsonCallback2<FaceValueScoreInfoBean>(FaceValueScoreInfoBean.class) {

            @Override
            public void onSuccess(FaceValueScoreInfoBean response) throws Exception {
                faceValueScoreInfo = response;
                if (response != null) {
                    // The score view becomes visible from the bind callback, not directly here.
                    faceValueScoreView.bindScoreInfo(faceValueScoreInfo, privilegeExchangeView, () -> faceValueScoreView.setVisibility(View.VISIBLE));
                    if (faceValueScoreInfo.isTimeRemainedWithinOneDay()) {
                        faceValueScoreInfo.updateObtainDataTime();
                    }
                    if (privilegeExchangeView != null) {
                        privilegeExchangeView.showExchanged(faceValueScoreInfo.privilegeUsed);
                    }
                }
            }

            // Failures are ignored, leaving whatever score is already bound.
            @Override
            public void onFail(BYError error) throws Exception {
            }
        }, "FaceHome_req_tag");
    }

    /**
     * Back closes an open popup first (the tag popup before the yqp one) and folds the arrow; only
     * with no popup open does it dismiss the score dialog and leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (tagFlowView != null) {
            tagFlowView.hide();
            tagFlowView = null;
            FaceHomeHelpUtil.getInstance().collapseArrow(categoryArrowView);
        } else if (yqpFlowView != null) {
            yqpFlowView.dismiss();
            yqpFlowView = null;
            FaceHomeHelpUtil.getInstance().collapseArrow(categoryArrowView);
        } else {
            FaceHomeHelpUtil.getInstance().dismissScoreListDialog();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch so every click is
        // recorded.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_close:
                // Each button acts only when ReClickHelper.canClick returns true.
                if (ReClickHelper.canClick()) {
                    onBackPressed();
                }
                break;
            case R.id.iv_share:
                if (ReClickHelper.canClick()) {
                    Utils.getBiUtils().getUbUtils().trackUb("face_homepage_share_click", null, this);
                    if (homeInfo != null && homeInfo.shareInfoList != null) {
                        // Share entries of type "2" and "3" get their statistics keys before the
                        // dialog opens; other types keep their existing value.
                        for (ShareSourceBean shareSourceBean : homeInfo.shareInfoList) {
                            if (!TextUtils.isEmpty(shareSourceBean.shareType)) {
                                if (shareSourceBean.shareType.equals(String.valueOf(2))) {
                                    shareSourceBean.statisticsInfo = "face_homepage_friend_click";
                                } else if (shareSourceBean.shareType.equals(String.valueOf(3))) {
                                    shareSourceBean.statisticsInfo = "face_homepage_friendcir_click";
                                }
                            }
                        }

                        // For the timeline share id the click goes to shareWithCoverImage and its
                        // result is returned to the dialog; every other position returns false.
                        Utils.getShareUtils().showShareListDialog(this, homeInfo.shareInfoList, (position, container, shareDataLoaderV2) -> {
                            if (position == ShareUtils.wechatTimeLineShareId) {
                                return shareWithCoverImage(homeInfo.shareInfoList, shareDataLoaderV2);
                            }
                            return false;
                        }, true);
                    } else {
                        // Without share info from the home response, a share dialog is opened with
                        // a null list.
                        Utils.getShareUtils().showShareDialogWithList(this, null, false);
                    }
                }
                break;
            case R.id.iv_praiseQa:
                if (ReClickHelper.canClick()) {
                    Utils.getBiUtils().getUbUtils().trackUb("face_homepage_help_click", null, this);
                    if (homeInfo != null && !TextUtils.isEmpty(homeInfo.likeQaRouterUrl)) {
                        Utils.getRouterUtils().openUrl(FaceHomeActivity.this, homeInfo.likeQaRouterUrl);
                    }
                }
                break;
            case R.id.faceValueScoreView:
                if (ReClickHelper.canClick()) {
                    Utils.getBiUtils().getUbUtils().trackUb("face_homepage_mark_click", null, this);
                    // The dialog uses the info the score view was last bound with; before any
                    // score arrives nothing opens.
                    if (faceValueScoreView.scoreInfo != null) {
                        FaceHomeHelpUtil.getInstance().showScoreListDialog(FaceHomeActivity.this,
                                faceValueScoreView.scoreInfo);
                    }
                }
                break;
            case R.id.fl_photoAlbum:
                if (ReClickHelper.canClick()) {
                    Utils.getBiUtils().getUbUtils().trackUb("face_homepage_album_click", null, this);
                    // onActivityResult treats request code 16 as the album result and 15 as the
                    // camera result.
                    ChooseImgUtils.getInstance().openAlbum(FaceHomeActivity.this);
                }
                break;
            case R.id.fl_takePhoto:
                if (ReClickHelper.canClick()) {
                    Utils.getBiUtils().getUbUtils().trackUb("face_homepage_shot_click", null, this);
                    ChooseImgUtils.getInstance().openCamera(FaceHomeActivity.this);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // 朋友圈分享时先加载封面图
    private boolean shareWithCoverImage(ArrayList<ShareSourceBean> shareInfoList,
                                        ShareDataLoaderV2 shareDataLoaderV2) {
        // Looks for the first entry of share type "3". If one exists it returns true right away
        // while the cover image loads, then shares the loaded bitmap, or the bundled default share
        // image on failure, to the timeline id. With no such entry it returns false.
        boolean intercept = false;
        for (ShareSourceBean shareSourceBean : shareInfoList) {
            if (shareSourceBean != null && String.valueOf(3).equals(shareSourceBean.shareType)) {
                intercept = true;
                GlideUtil.loadImageWithCallback(BYApplication.getAppContext(),
                        shareSourceBean.shareImageUrl,
                        new GlideUtil.LoadImageResult() {
                            @Override
                            public void onStart() {
                                loadingBar.setVisible(true);
                            }

                            @Override
                            public void onLoadFailed() {
                                loadingBar.setVisible(false);
                                // Decoding goes through the instrumentation wrapper for
                                // BitmapFactory.decodeResource.
                                Bitmap defaultBitmap = NBSBitmapFactoryInstrumentation.
                                        decodeResource(FaceHomeActivity.this.getResources(),
                                                R.drawable.face_montage_default_share);
                                shareDataLoaderV2.shareWithBitmap(ShareUtils.wechatTimeLineShareId, defaultBitmap);
                            }

                            @Override
                            public void onLoadSuccess(Bitmap resource) {
                                loadingBar.setVisible(false);
                                shareDataLoaderV2.shareWithBitmap(ShareUtils.wechatTimeLineShareId, resource);
                            }
                        });
                // Only the first matching entry is used.
                break;
            }
        }
        return intercept;
    }

    /**
     * isPrivilegeExchange picks the source. When true, scene and price come from
     * scoreInfo.privilegeExchangeObject (the score dialog path); when false, they come from
     * exchangeInfoBean (the exchange view path). The callers pass null for the other argument,
     * which that branch never reads.
     */
    private void exchangePrivilege(FaceValueScoreInfoBean scoreInfo,
                                   PrivilegeExchangeInfoBean exchangeInfoBean, boolean isPrivilegeExchange) {
        String scene = isPrivilegeExchange ? scoreInfo.privilegeExchangeObject.scene : exchangeInfoBean.scene;
        String priceStr = isPrivilegeExchange ? scoreInfo.privilegeExchangeObject.priceStr : exchangeInfoBean.priceStr;
        // An empty scene or price ends the call with no request.
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(priceStr)) {
            return;
        }

        NetApi.getPriceTips(new GsonCallback2<ExchangePrivilegeResultBean>(ExchangePrivilegeResultBean.class) {
            @Override
            public void onSuccess(ExchangePrivilegeResultBean response) throws Exception {
                if (response != null) {
                    // The dialog path closes the score dialog, updates the score record and may
                    // open the returned router URL; the view path updates the bean, refreshes its
                    // view and reloads the score.
                    if (isPrivilegeExchange) {
                        FaceHomeHelpUtil.getInstance().dismissScoreListDialog();
                        scoreInfo.updateDataByExchangePrivilegeSuccess(response);
                        if (!TextUtils.isEmpty(response.routerUrl)) {
                            Utils.getRouterUtils().openUrl(FaceHomeActivity.this, response.routerUrl);
                        }
                    } else {
                        exchangeInfoBean.updateDataByExchangePrivilegeSuccess(response);
                        exchangeInfoBean.updateAttachedView();
                        loadFaceValueScore();
                    }
                    BYMyToast.makeShortToast(FaceHomeActivity.this, "兑换成功").show();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(FaceHomeActivity.this, error.getMessage()).show();
                    // Error code 500403 also reloads the score, but only when the error carries a
                    // message.
                    if (error.getCode() == 500403) {
                        loadFaceValueScore();
                    }
                }
                // A failure on the dialog path always closes the score dialog, whether or not a
                // message was shown.
                if (isPrivilegeExchange) {
                    FaceHomeHelpUtil.getInstance().dismissScoreListDialog();
                }
            }
        }, scene, priceStr, "FaceHome_req_tag");
    }

    /**
     * Stops any list fling, releases the touch lock and asks the app bar to collapse; it returns
     * without waiting for the bar to finish.
     */
    private void collapseAppBar() {
        privilegeListView.stopScroll();
        touchLocked = false;
        appBarLayout.setExpanded(false);
    }

    /**
     * Opens the yqp category popup, passing 90dp converted to pixels. A missing or empty category
     * list only releases the touch lock.
     */
    private void showYqpCategoryFlow(YqpChannelResultModel.MenuPanelInfo menuPanelInfo) {
        if (menuPanelInfo == null
                || menuPanelInfo.categoryList == null
                || menuPanelInfo.categoryList.size() <= 0) {
            touchLocked = false;
            return;
        }
        yqpFlowView = MultiYqpItemsFlowView.create(this, menuPanelInfo.categoryList, selectedTagIndex,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
        yqpFlowView.categoryClickListener = new MultiYqpItemsFlowView.OnCategoryItemClickedListener() {
            @Override
            public void onClose() {
                yqpFlowView = null;
                FaceHomeHelpUtil.getInstance().collapseArrow(categoryArrowView);
            }

            @Override
            public void onItemClick(int position) {
                // A pick collapses the bar and reloads page 1 only when the category code changed;
                // picking the current category reloads nothing.
                collapseAppBar();
                FaceHomeHelpUtil.getInstance().collapseArrow(categoryArrowView);
                String newCategoryCode = menuPanelInfo.categoryList.get(position).code;
                if (!TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(newCategoryCode)
                        && categoryCode.equals(newCategoryCode)) {
                    categoryCode = newCategoryCode;
                } else {
                    pageIndex = 1;
                    categoryCode = newCategoryCode;
                    loadYqpChannelList();
                }
                // The menu is rebuilt so the category button shows the newly picked category.
                categoryFlag = false;
                buildYqpMenu();
            }
        };
        // The popup's show callback releases the touch lock.
        yqpFlowView.show(() -> touchLocked = false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When touchLocked is true, the && short-circuits, super is never called and false is
        // returned, so no view receives the touch.
        return !touchLocked && super.dispatchTouchEvent(event);
    }

    /**
     * Reloads the score on every resume after the first, so returning from another screen shows a
     * fresh score.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FaceHomeActivity.class.getName());
        super.onResume();

        if (firstResume) {
            firstResume = false;
        } else {
            loadFaceValueScore();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 15 and 16 are the camera and album request codes; other codes and non-OK results are
        // ignored.
        switch (requestCode) {
            case 15: // 拍照
                if (resultCode == RESULT_OK) {
                    showFaceLoading();
                    // The camera result is read from merge.jpg in the external app files directory
                    // when ChooseImgUtils reports storage available, otherwise from internal
                    // files.
                    FacePlusPlusService.start(this, "event_check_img",
                            ChooseImgUtils.getInstance().isStorageAvailable() ? new File(getExternalFilesDir(null), "merge.jpg"):
                                    new File(getFilesDir(), "merge.jpg"));
                }
                break;
            case 16: // 相册
                if (resultCode == RESULT_OK) {
                    showFaceLoading();
                    FacePlusPlusService.start(this, "event_check_img",
                            ChooseImgUtils.getInstance().getImageFile(data.getData(), this));
                }
                break;
        }
    }

    /**
     * Resets the cancel flag so events from this upload count again, then shows the loading dialog
     * whose cancel callback sets it.
     */
    private void showFaceLoading() {
        uploadCancelledByUser = false;
        FaceLoadingUtils.getInstance().show(this, StringUtil.getString(R.string.face_loading_txt), null, () -> {
            // 当前上传图片动作被取消
            uploadCancelledByUser = true;
        });
    }

    private void hideFaceLoading() {
        FaceLoadingUtils.getInstance().dismiss();
    }

    /**
     * First-stage result. On success it starts detection and keeps the loading dialog open; on a
     * null event or a failure it closes the dialog, and a failure also toasts its message or a
     * default string. Events that arrive after the activity finishes or after the user cancelled
     * are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckImg(FaceImgCheckEventModel faceImgCheckEventModel) {
        Utils.getLogUtils().logInfoWithTag(logTag, "onCheckImg mUploadImgCancelByUser = "+uploadCancelledByUser+", faceImgCheckEventModel = "+faceImgCheckEventModel);
        if (isFinishing() || uploadCancelledByUser) {
            return;
        }

        if (faceImgCheckEventModel == null) {
            hideFaceLoading();
        } else if (faceImgCheckEventModel.checkSuccess) {
            FacePlusPlusService.startDetect(this, faceImgCheckEventModel);
        } else {
            hideFaceLoading();
            String msg = faceImgCheckEventModel.errMsg;
            if (TextUtils.isEmpty(msg)) {
                msg = StringUtil.getString(R.string.face_check_img_fail);
            }
            BYMyToast.makeShortToast(BYApplication.getAppContext(), msg).show();
        }
    }

    /**
     * Second-stage result: the loading dialog closes in every non-dropped case. On success the
     * current score, or "" if none has loaded, is attached before FaceMergeActivity opens; on
     * failure a message or a default string is toasted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetectImg(FaceImgDetectEventModel detectEventModel) {
        Utils.getLogUtils().logInfoWithTag(logTag, "onDetectImg mUploadImgCancelByUser = "+uploadCancelledByUser+", faceImgDetectEventModel = "+detectEventModel);
        if (isFinishing() || uploadCancelledByUser) {
            return;
        }

        hideFaceLoading();
        if (detectEventModel == null) {
            return;
        }

        if (detectEventModel.detectSuccess) {
            detectEventModel.currentScore = faceValueScoreInfo == null ? "" : faceValueScoreInfo.currentScore;
            FaceMergeActivity.launch(FaceHomeActivity.this, detectEventModel);
        } else {
            String msg = detectEventModel.errMsg;
            if (TextUtils.isEmpty(msg)) {
                msg = StringUtil.getString(R.string.face_detect_fail);
            }
            BYMyToast.makeShortToast(BYApplication.getAppContext(), msg).show();
        }
    }

    /**
     * A tab with non-empty text locks touch, collapses the bar and records its index (0 to 2,
     * matching sortList order). Then, when both tags and sorts exist, page 1 is reloaded for the
     * current tag and sort with sortChanging set; otherwise touch is released and the list
     * emptied.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_sorted_tab01:
                if (!TextUtils.isEmpty(sortTab1.getText())) {
                    privilegeListView.stopScroll();
                    touchLocked = true;
                    appBarLayout.setExpanded(false);
                    selectedSortIndex = 0;
                }
                break;
            case R.id.rb_sorted_tab02:
                if (!TextUtils.isEmpty(sortTab2.getText())) {
                    privilegeListView.stopScroll();
                    touchLocked = true;
                    appBarLayout.setExpanded(false);
                    selectedSortIndex = 1;
                }
                break;
            case R.id.rb_sorted_tab03:
                if (!TextUtils.isEmpty(sortTab3.getText())) {
                    privilegeListView.stopScroll();
                    touchLocked = true;
                    appBarLayout.setExpanded(false);
                    selectedSortIndex = 2;
                }
                break;
            default:
                break;
        }

        // Scrolls back to the top on every check change.
        privilegeListView.smoothScrollToPosition(0);

        if(privilegeIssueBean != null && privilegeIssueBean.tagList != null && privilegeIssueBean.tagList.size() > 0
                && privilegeIssueBean.sortList != null && privilegeIssueBean.sortList.size() > 0) {
            pageIndex = 1;
            sortChanging = true;
            PrivilegeObtainSucBean.Tag tag = privilegeIssueBean.tagList.get(selectedTagIndex);
            PrivilegeIssueBean.SortedTag sortedTag = privilegeIssueBean.sortList.get(selectedSortIndex);
            loadPrivilegeProducts(tag.tagId, sortedTag.sortId);
        } else {
            touchLocked = false;
            productList.clear();
            if(goodsListAdapter != null){
                goodsListAdapter.setProducts(productList);
            } else {
                goodsListAdapter = new PrivilegeGoodsListAdapter(this, productList);
                privilegeListView.setAdapter(goodsListAdapter);
            }
        }
    }

    // 更新标题背景透明度
    private void updateTitleAlpha(int offset) {
        // titleFadeOffset is negative. At density 3 (-147): an offset of -200 is below it and
        // gives alpha 1; -73 gives -73 / -147 ≈ 0.50; 0 gives 0.
        if (offset < titleFadeOffset ) {
            titleBgView.setAlpha(1);
        } else {
            titleBgView.setAlpha(offset / titleFadeOffset);
        }
    }

    // 加载特权发放模块信息
    private void loadPrivilegeIssue() {
        loadingBar.setVisible(true);
        // With tags, the first tag's products load with no sort; without tags the list is emptied
        // and the category selector hidden.
        NetApi.getPrivilegeIssue(new GsonCallback2<PrivilegeIssueBean>(PrivilegeIssueBean.class) {
            @Override
            public void onSuccess(PrivilegeIssueBean privilegeIssueBean) {
                loadingBar.setVisible(false);
                if(privilegeIssueBean != null) {
                    setPrivilegeIssue(privilegeIssueBean);
                    if (privilegeIssueBean.tagList != null && privilegeIssueBean.tagList.size() > 0) {
                        selectedCategoryLayout.setVisibility(View.VISIBLE);
                        selectedCategoryText.setText(privilegeIssueBean.firstTagName);
                        //加载商品列表
                        loadPrivilegeProducts(privilegeIssueBean.firstTagId, "");
                    } else {
                        if(selectedCategoryLayout.getVisibility() != View.INVISIBLE) {
                            selectedCategoryLayout.setVisibility(View.INVISIBLE);
                        }
                        productList.clear();
                        if (goodsListAdapter != null) {
                            goodsListAdapter.setProducts(productList);
                        } else {
                            goodsListAdapter = new PrivilegeGoodsListAdapter(FaceHomeActivity.this, productList);
                            privilegeListView.setAdapter(goodsListAdapter);
                        }
                    }
                }
            }
            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisible(false);
                // A failure hides the category selector and toasts any message, leaving the list
                // as it was.
                if(selectedCategoryLayout.getVisibility() != View.INVISIBLE) {
                    selectedCategoryLayout.setVisibility(View.INVISIBLE);
                }
                if(error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(FaceHomeActivity.this, error.getMessage()).show();
                }
            }
        }, "", "FaceHome_req_tag");
    }

    // 加载特权商品列表
    private void loadPrivilegeProducts(final String tagId, final String sortID) {
        // Product pages use their own tag, so this cancel reaches only earlier product pages and
        // leaves the home, score, menu and channel requests running.
        Net.cancelRequests("FaceHome_product_req_tag");
        TextSignParams params = new TextSignParams();
        params.put("commendTagID", tagId);
        // Page number and size are sent as decimal strings.
        params.put("pageIndex", String.format("%d", pageIndex));
        params.put("pageSize", String.format("%d", pageSize));
        params.put("sortID", sortID);

        Net.postWithTag(API.PRIVILEGE_PRODUCT_LIST, params, new GsonCallback2<PrivilegeProductListBean>(PrivilegeProductListBean.class) {
            @Override
            public void onSuccess(PrivilegeProductListBean privilegeProductListBean) {
                // Both outcomes release the touch lock set by sort tab changes and hide the
                // loading bar.
                touchLocked = false;
                loadingBar.setVisible(false);

                if(privilegeProductListBean != null && privilegeProductListBean.list != null && privilegeProductListBean.list.size() > 0) {
                    // Page 1 replaces the list; later pages append.
                    if (pageIndex == 1) {
                        productList.clear();
                    }
                    productList.addAll(privilegeProductListBean.list);
                    // A short page counts as the last: with pageSize 20, a page of 20 keeps
                    // load-more on and a page of 13 turns it off.
                    if(privilegeProductListBean.list.size() < pageSize) {
                        privilegeListView.setLoadMoreEnabled(false);
                    } else {
                        privilegeListView.setLoadMoreEnabled(true);
                    }
                    privilegeListView.finishLoading();

                    if (goodsListAdapter == null) {
                        goodsListAdapter = new PrivilegeGoodsListAdapter(FaceHomeActivity.this, productList);
                        privilegeListView.setAdapter(goodsListAdapter);
                    }
                    goodsListAdapter.notifyDataSetChanged();
                }else {
                    // An empty page turns load-more off only when products are already listed; on
                    // page 1 those products are cleared, otherwise the footer's loading state just
                    // ends.
                    if(productList != null && productList.size() > 0) {
                        privilegeListView.setLoadMoreEnabled(false);
                        if (pageIndex == 1) {
                            productList.clear();
                        } else {
                            privilegeListView.finishLoading();
                        }
                    }

                    if (goodsListAdapter == null) {
                        goodsListAdapter = new PrivilegeGoodsListAdapter(FaceHomeActivity.this, productList);
                        privilegeListView.setAdapter(goodsListAdapter);
                    } else {
                        goodsListAdapter.setProducts(productList);
                    }

                    // The sold-out toast appears only for an empty first page reached by a first
                    // load or a tag change, not by a sort tab.
                    if(pageIndex == 1 && !sortChanging) {
                        BYMyToast.makeShortToast(FaceHomeActivity.this, "太火爆啦，该分类已被抢光").show();
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                touchLocked = false;
                loadingBar.setVisible(false);

                // 处理错误信息
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(FaceHomeActivity.this, error.getMessage()).show();
                }
            }
        }, "FaceHome_product_req_tag");
    }

    /**
     * Stores the issue for later tag and sort lookups and refreshes the sort tabs from it.
     */
    private void setPrivilegeIssue(PrivilegeIssueBean privilegeIssueBean) {
        this.privilegeIssueBean = privilegeIssueBean;
        updateSortTabs(privilegeIssueBean);
    }

    // 更新顶部排序分类tab
    private void updateSortTabs(PrivilegeIssueBean privilegeIssueBean) {
        // The three radio buttons are filled only when exactly three sorts come back; any other
        // count hides the whole privilege tab include.
        if(privilegeIssueBean != null && privilegeIssueBean.sortList != null && privilegeIssueBean.sortList.size() == 3) {
            privilegeTabView.setVisibility(View.VISIBLE);
            sortTab1.setText(privilegeIssueBean.sortList.get(0).sortName);
            sortTab2.setText(privilegeIssueBean.sortList.get(1).sortName);
            sortTab3.setText(privilegeIssueBean.sortList.get(2).sortName);
        } else {
            privilegeTabView.setVisibility(View.INVISIBLE);
        }
    }

    // 筛选项弹窗
    private void showTagFlowView() {
        // Requires tags and no popup already open, so repeated taps do not stack popups; otherwise
        // it only releases the touch lock.
        if(privilegeIssueBean != null && privilegeIssueBean.tagList != null
                && privilegeIssueBean.tagList.size() > 0 && tagFlowView == null){
            tagFlowView = MultiItemsFlowView.create(this, privilegeIssueBean.tagList, selectedTagIndex,
                    (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 90,
                            getResources().getDisplayMetrics()));
            tagFlowView.categoryItemClickedListener = new MultiItemsFlowView.OnCategoryItemClickedListener() {
                @Override
                public void onOverlayClicked() {
                    // Tapping the overlay drops the reference so the next tap can create a new
                    // popup.
                    tagFlowView = null;
                    FaceHomeHelpUtil.getInstance().collapseArrow(categoryArrowView);
                }

                @Override
                public void onItemChecked(int index) {
                    privilegeListView.smoothScrollToPosition(0);
                    FaceHomeHelpUtil.getInstance().collapseArrow(categoryArrowView);

                    PrivilegeObtainSucBean.Tag tag = privilegeIssueBean.tagList.get(index);
                    // Picking a tag clears any checked sort tab, so the new tag starts unsorted
                    // from page 1.
                    if (selectedSortIndex != -1) {
                        sortedRadioGroup.clearCheck();
                        selectedSortIndex = -1;
                    }
                    selectedCategoryText.setText(tag.tagName);
                    tagFlowView = null;
                    pageIndex = 1;
                    // The list reloads only when a different tag is picked; sortChanging false
                    // lets an empty first page show the sold-out toast.
                    if (selectedTagIndex != index) {
                        sortChanging = false;
                        loadPrivilegeProducts(tag.tagId, "");
                    }
                    selectedTagIndex = index;
                }
            };
            tagFlowView.show(() -> touchLocked = false);
        } else {
            touchLocked = false;
        }
    }

    // 构建排序/分类菜单
    private void buildYqpMenu() {
        // Rebuilds one button per menu entry in the panel; a missing or empty menu leaves the
        // panel untouched.
        if (menuPanel == null || menuPanel.list == null || menuPanel.list.isEmpty()) {
            return;
        }
        yqpTabView.setVisibility(View.VISIBLE);
        menuPanelView.setVisibility(View.VISIBLE);
        // Views and sortItemViews are cleared together so the list always matches the buttons on
        // screen.
        menuPanelLayout.removeAllViews();
        sortItemViews.clear();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        if (menuPanel.list != null) {
            // Only a build with no current sort code picks a default: the first entry whose
            // defaultCode is non-empty and whose type is non-empty and not "category". Later
            // builds keep the current code.
            if (TextUtils.isEmpty(channelCode)) {
                for (int i = 0; i < menuPanel.list.size(); i++) {
                    // 取第一个非分类按钮的默认排序码
                    YqpChannelResultModel.MenuPanelInfo menuPanelInfo = menuPanel.list.get(i);
                    if (TextUtils.isEmpty(menuPanelInfo.defaultCode)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(menuPanelInfo.type) || "category".equals(menuPanelInfo.type)) {
                        continue;
                    }
                    channelCode = menuPanelInfo.defaultCode;
                    break;
                }
            }
            for (int i = 0; i < menuPanel.list.size(); i++) {
                YqpChannelResultModel.MenuPanelInfo menuPanelInfo = menuPanel.list.get(i);
                YqpChannelSortItemView sortItemView = new YqpChannelSortItemView(this);
                sortItemView.setGravity(Gravity.CENTER);
                sortItemView.setData(menuPanelInfo);
                if (sortItemView.isCategory()) {
                    // 默认定一个分类
                    if (TextUtils.isEmpty(categoryCode)) {
                        categoryCode = menuPanelInfo.defaultCode;
                    }
                    String text = "";
                    // The label is the title of the category whose code matches categoryCode, or
                    // empty when none matches.
                    if (!TextUtils.isEmpty(categoryCode) && menuPanelInfo.categoryList != null) {
                        for (YqpChannelResultModel.CategoryInfo categoryInfo : menuPanelInfo.categoryList) {
                            if (!TextUtils.isEmpty(categoryInfo.code) && categoryInfo.code.equals(categoryCode)) {
                                text = categoryInfo.title;
                                break;
                            }
                        }
                    }
                    // When the current category is still the entry's default, the generic label is
                    // used and categoryChecked is set; any other category clears it.
                    if (!TextUtils.isEmpty(categoryCode) && categoryCode.equals(menuPanelInfo.defaultCode)) {
                        categoryChecked = true;
                        text = "分类";
                    } else {
                        categoryChecked = false;
                    }
                    sortItemView.updateCategory(categoryFlag, categoryChecked, text);
                } else {
                    // Non-category buttons receive the shared current sort code.
                    sortItemView.setSortCode(channelCode);
                }
                sortItemView.setLayoutParams(layoutParams);
                sortItemView.setOnClickListener(v -> {
                    // Ignores clicks before the button list is filled or from any other view type.
                    if (sortItemViews == null || sortItemViews.size() == 0 || !(v instanceof YqpChannelSortItemView)) {
                        return;
                    }
                    // 折叠
                    collapseAppBar();
                    YqpChannelSortItemView sortItem = (YqpChannelSortItemView) v;
                    YqpChannelResultModel.MenuPanelInfo panelInfo = sortItem.panelInfo;
                    if (sortItem.isCategory()) {
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_category_click", null, this);
                        showYqpCategoryFlow(panelInfo);
                        // 点击分类后取消默认选中
                        if (categoryChecked) {
                            categoryChecked = false;
                        }
                    } else {
                        // Only the analytics event differs between one-way and two-way sort
                        // buttons.
                        if (sortItem.isOneWay()) {
                            Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_sales_click", null, this);
                        } else if (sortItem.isTwoWay()) {
                            Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_price_click", null, this);
                        }
                        // The button supplies its next code; if it equals the current code nothing
                        // reloads, otherwise every button gets the new code and page 1 is
                        // requested.
                        String newSortCode = sortItem.getNextSortCode();
                        if (!TextUtils.isEmpty(newSortCode) && !TextUtils.isEmpty(channelCode)
                                && newSortCode.equals(channelCode)) {
                            return;
                        }
                        updateSortCode(newSortCode);
                        pageIndex = 1;
                        loadYqpChannelList();
                    }
                });
                sortItemViews.add(sortItemView);
                menuPanelLayout.addView(sortItemView);
            }
        }
    }

    // 更新排序码并同步到各排序按钮
    private void updateSortCode(String newSortCode) {
        // Each button receives the same code through setSortCode.
        channelCode = newSortCode;
        for (YqpChannelSortItemView sortItemView : sortItemViews) {
            sortItemView.setSortCode(channelCode);
        }
    }

    /**
     * On success the menu is built and the first channel page requested. A null response leaves
     * the menu unbuilt, and with no codes yet loadYqpChannelList returns without a request.
     */
    private void loadMenuPanel() {
        loadingBar.setVisible(true);
        NetApi.getYqpMenuPanel(new GsonCallback2<YqpChannelResultModel.MenuPanel>(YqpChannelResultModel.MenuPanel.class) {

            @Override
            public void onSuccess(YqpChannelResultModel.MenuPanel response) throws Exception {
                loadingBar.setVisible(false);
                menuPanel = response;
                // 构建排序按钮
                buildYqpMenu();
                // 主动获取商品列表
                loadYqpChannelList();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure hides the category selector and the loading bar.
                if(selectedCategoryLayout.getVisibility() != View.INVISIBLE) {
                    selectedCategoryLayout.setVisibility(View.INVISIBLE);
                }
                loadingBar.setVisible(false);
            }
        }, "FaceHome_req_tag");
    }

    private void loadYqpChannelList() {
        // 拼接排序码和分类码
        String code = "";
        // Codes are joined with trailing commas: channel "a" with category "b" sends "a,b,"; only
        // category "b" sends "b,"; with neither, no request is made.
        if (!TextUtils.isEmpty(channelCode)) {
            code = channelCode + ",";
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            code = code + categoryCode + ",";
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }

        loadingBar.setVisible(true);
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("code", code);
        Net.postWithTag(API.YQP_CHANNEL_PRODUCT_LIST, params, new GsonCallback2<YqpChannelListResultModel>(YqpChannelListResultModel.class) {
            @Override
            public void onSuccess(YqpChannelListResultModel response) {
                loadingBar.setVisible(false);
                // A null response or isClose "1" ends the load with the list unchanged and paging
                // state untouched.
                if (response == null || "1".equals(response.isClose)) {
                    return;
                }
                pageCount = response.pageCount;
                // pageIndex advances only after success. With pageCount 3, page 1 moves it to 2
                // and load-more stays on; page 3 moves it to 4 and load-more turns off.
                if (pageIndex == 1) {
                    yqpProductAdapter.setProducts(response.list);
                } else {
                    yqpProductAdapter.appendProducts(response.list);
                }
                pageIndex++;
                privilegeListView.setLoadMoreEnabled(pageIndex <= pageCount);
                privilegeListView.finishLoading();
            }

            @Override
            public void onFail(BYError error) {
                loadingBar.setVisible(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(FaceHomeActivity.this, error.getMessage()).show();
                }
            }
        }, "FaceHome_req_tag");
    }

    @Override
    protected void onDestroy() {
        // Cancels both request tags, clears the singleton's listener so it no longer points at
        // this activity, drops pending handler posts and stops EventBus delivery.
        super.onDestroy();
        Net.cancelRequests("FaceHome_req_tag");
        Net.cancelRequests("FaceHome_product_req_tag");
        FaceHomeHelpUtil.getInstance().listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBusUtil.unregister(this);
    }

    /**
     * Sends a bottom-click request for one privilege. Offline it shows a network toast, and while
     * one request is running further calls are ignored. Callers are the exchange view's immediate
     * exchange (fromExchangeBean), the score dialog exchange (fromPrivilegeList) and the new-user
     * exchange (neither).
     */
    private void requestPrivilegeClick(String privilegeId, @Nullable PrivilegeExchangeInfoBean exchangeInfoBean,
                                       @Nullable String scene,boolean fromExchangeBean, boolean fromPrivilegeList) {
        if (!BYNetworkHelper.isNetworkAvailable(BYApplication.getAppContext())) {
            BYMyToast.makeShortToast(BYApplication.getAppContext(),
                    StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        if (exchangeRunning) {
            return;
        }
        exchangeRunning = true;
        loadingBar.setVisible(true);
        TextSignParams params = new TextSignParams();
        params.put("privilegeAmountId", privilegeId);
        // type and businessScene are always "0"; scene is added only when non-empty.
        params.put("type", "0");
        params.put("businessScene", "0");
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        Net.post(API.PRIVILEGE_BOTTOM_CLICK, params,
                new GsonCallback2<PrivilegeBottomClickBean>(PrivilegeBottomClickBean.class) {
                    @Override
                    public void onSuccess(PrivilegeBottomClickBean privilegeBottomClickBean) {
                        loadingBar.setVisible(false);
                        if (privilegeBottomClickBean != null) {
                            // A jump response opens jumpRouterUrl only for privilege-list requests
                            // that carry a URL; any other jump response just collapses the app
                            // bar.
                            if (!TextUtils.isEmpty(privilegeBottomClickBean.isPageJumps) &&
                                    "1".equals(privilegeBottomClickBean.isPageJumps)) {
                                if (!TextUtils.isEmpty(privilegeBottomClickBean.jumpRouterUrl) && fromPrivilegeList) {
                                    Utils.getRouterUtils().openUrl(FaceHomeActivity.this, privilegeBottomClickBean.jumpRouterUrl);
                                } else {
                                    collapseAppBar();
                                }
                            } else {
                                if (!TextUtils.isEmpty(privilegeBottomClickBean.toastStr)) {
                                    BYMyToast.makeShortToast(BYApplication.getAppContext(), privilegeBottomClickBean.toastStr).show();
                                }

                                // Non-jump responses toast any message, then update the source:
                                // the exchange bean and its view, the score record and its dialog,
                                // or the new-user entry, which is hidden.
                                if (fromExchangeBean) {
                                    exchangeInfoBean.updateDataByCheckPrivilegeCantUsed(privilegeBottomClickBean);
                                    exchangeInfoBean.updateAttachedView();
                                } else if (fromPrivilegeList) {
                                    faceValueScoreInfo.updateDataByCheckPrivilegeCantUsed(privilegeBottomClickBean);
                                    FaceHomeHelpUtil.getInstance().dismissScoreListDialog();
                                } else {
                                    privilegeExchangeView.hideNewUser();
                                }
                            }
                        }

                        // Cleared after success and failure alike so the next tap can go through.
                        exchangeRunning = false;
                    }

                    @Override
                    public void onFail(BYError error) {
                        loadingBar.setVisible(false);
                        exchangeRunning = false;

                        // Every failure shows the same poor-network toast, whatever the error.
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), "当前网络较差，请稍后再试").show();
                    }
                });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation is covered.
        NBSTraceEngine.startTracing(FaceHomeActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FaceHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart is bracketed by instrumentation begin and end calls around super.
        NBSAppInstrumentation.activityRestartBeginIns(FaceHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told before super.onStart, and the end call follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(FaceHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The state monitor is told before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(FaceHomeActivity.class.getName());
        super.onStop();
    }
}
