/*
 * Shows a user's custom-design home screen: a profile header, a tabbed pager of their designs and
 * a share button in the title bar. At setup it asks the presenter for personal info and posts a
 * request for the tab list. A non-empty tab list fills the pager with design fragments. An empty
 * list switches the same pager to product channel tabs, which are fetched separately. Manage mode
 * is one flag that the header button toggles and that is posted on the event bus, and changes in
 * the app bar offset are posted as refresh permission. Every request uses one tag, so onDestroy
 * can cancel them together.
 */
package com.melrovel.design.mydesign.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.R;
import com.melrovel.design.constants.API;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.mydesign.adapter.DesignProductChannelFragmentAdapter;
import com.melrovel.design.mydesign.adapter.MyDesignFragmentAdapter;
import com.melrovel.design.mydesign.model.DesignProductChannelEvent;
import com.melrovel.design.mydesign.model.DesignProductChannelTabModel;
import com.melrovel.design.mydesign.model.DesignShareModel;
import com.melrovel.design.mydesign.model.MyDesignManageProductEvent;
import com.melrovel.design.mydesign.model.MyDesignTabInfo;
import com.melrovel.design.personalinfo.DesignPersonalInfoContract;
import com.melrovel.design.personalinfo.DesignPersonalInfoPresenter;
import com.melrovel.design.personalinfo.PersonalInfoBean;
import com.melrovel.design.view.FixedViewPager;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.design.view.share.MyDesignWechatMiniView;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AliyunOssImageProcessUtil;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@Route(path = "/designModule/myDesign/home")
@NBSInstrumented
public class MyDesignActivity extends TitleBarActivity implements View.OnClickListener, DesignPersonalInfoContract.IView {

    /**
     * Attached to this view in onCreate, and its pending requests are cancelled by tag in
     * onDestroy.
     */
    private DesignPersonalInfoPresenter personalInfoPresenter;
    private AppBarLayout appBarLayout;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView manageProductsText;
    private FixedViewPager viewPager;
    private LinearLayout tipLayout;
    private TextView tipText;
    private ImageView tipCloseButton;
    private ImageView goDesignButton;
    private PagerSlidingTabStrip tabStrip;
    private TextView emptyText;
    /**
     * Package-private so that the injector class in the same package can assign it from the intent
     * extra during ARouter's inject call.
     */
    String customId;
    /**
     * Reset to 0 whenever an adapter is installed, then updated to each page the user selects.
     */
    private int currentPageIndex;
    private MyDesignFragmentAdapter fragmentAdapter;
    private DesignProductChannelFragmentAdapter channelFragmentAdapter;
    /**
     * The last non-null tab response. The go-design click, the share button visibility and the
     * manage button all read it.
     */
    private MyDesignTabInfo tabInfo;
    private DesignProductChannelTabModel channelTabModel;

    /**
     * The last share response, which may be null. showShareDialog checks it before building the
     * dialog.
     */
    private DesignShareModel shareModel;
    /**
     * Stays null until a non-null personal info result arrives. onNetRetry uses it to choose
     * between re-rendering from cache and reloading.
     */
    private PersonalInfoBean personalInfo;

    /**
     * Holds 0 before the first offset callback, 1 while the app bar is fully expanded (offset 0)
     * and 2 otherwise.
     */
    private int lastOffsetState;
    /**
     * True while manage mode is on. Only toggleManageMode changes it.
     */
    private boolean managing = false;


    /**
     * 启动该页面
     */
    public static void start(Context context, String customId) {
        // The "customId" extra put here is the one the generated injector reads into customId.
        Postcard postcard = ARouter.getInstance().build("/designModule/myDesign/home");
        postcard.withString("customId", customId);
        postcard.navigation(context);

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // The avatar and nickname both open the route from personal info. openRoute ignores a null
        // or empty route, so these taps do nothing before the info loads.
        if (id == R.id.iv_avatar) {
            openRoute(personalInfo != null ? personalInfo.router : null);
            Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_image", null, this);
        } else if (id == R.id.tv_nickname) {
            openRoute(personalInfo != null ? personalInfo.router : null);
            Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_name", null, this);
        } else if (id == R.id.iv_go_design) {
            // renderTabInfo makes this button visible only after a response with a non-empty tab
            // list has been stored in tabInfo.
            openRoute(tabInfo.routerUrl);
            Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_customization", null, this);
        } else if (id == R.id.tv_manager_products) {
            // 埋点只记录进入管理模式的点击
            boolean managing = isManaging();
            // The state is read before the toggle, so false here means the tap is entering manage
            // mode.
            if (!managing) {
                Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_manage", null, this);
            }
            toggleManageMode();
        } else if (id == R.id.ivMydesignTipClose) {
            // The tip is hidden locally first. The server call that follows ignores both success
            // and failure.
            tipLayout.setVisibility(View.GONE);
            closeTip();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MyDesignActivity.class.getName());
        // Injection and presenter setup run before super.onCreate, so customId and the presenter
        // are ready if the base class calls setEvent or setGlobalData while it is being created.
        ARouter.getInstance().inject(this);
        personalInfoPresenter = new DesignPersonalInfoPresenter();
        personalInfoPresenter.attachView(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both cancels use the shared tag, so callbacks for this activity do not run after it is
        // destroyed.
        Net.cancelRequests(getRequestTag());
        personalInfoPresenter.cancelRequests(getRequestTag());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // With cached info, only the header is redrawn from memory and the tab list is refetched.
        // Without it, both the personal info and the tabs are requested again.
        if (this.personalInfo != null) {
            setNickname(personalInfo.nickname);
            loadAvatar(personalInfo.avatar);
            loadTabInfo();
        } else {
            // 刷新个人信息
            personalInfoPresenter.loadPersonalInfo(customId, getRequestTag());
            loadTabInfo();
        }
    }

    @Override
    protected void setEvent() {
        // The tracking parameters form a query string, for example
        // "is_customization=1&customization_id=<customId>&uid=<userID>".
        Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_view", "is_customization=1&customization_id=" + customId + "&uid=" + LoginUser.getInstance(ct).getUserInfo().userID, this);
        nicknameText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        manageProductsText.setOnClickListener(this);
        goDesignButton.setOnClickListener(this);
        tipCloseButton.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // The two requests run independently. Each hides the loading view and the error view when
        // it succeeds, and shows the error view when it fails.
        personalInfoPresenter.loadPersonalInfo(customId, getRequestTag());
        loadTabInfo();
    }

    @Override
    protected void setLayout() {

        inflateContent(R.layout.activity_my_design);
        setSwipeBackEnable(false);
        setupTitleBar();
        bindViews();
    }

    /**
     * 加载我的定制tab列表
     */
    public void loadTabInfo() {
        // On success the error view and loading view are hidden. A null result leaves the rest of
        // the screen unchanged.
        showLoading3();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("customId", customId);
        Net.postWithTag(API.myCustomTabUrl, textSignParams, new GsonCallback2<MyDesignTabInfo>(MyDesignTabInfo.class) {
            @Override
            public void onSuccess(MyDesignTabInfo myDesignTabInfo) throws Exception {
                hideNetErrorView();
                hideLoading();
                if (myDesignTabInfo != null) {
                    // tabInfo is stored before the helpers run, because updateManageProductButton
                    // and updateShareButtonVisibility read the field and not the callback
                    // argument.
                    MyDesignActivity.this.tabInfo = myDesignTabInfo;
                    updateManageProductButton();
                    renderTabInfo(myDesignTabInfo);
                    updateShareButtonVisibility();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                showNetErrorView();
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    showMessage(byError.getMessage());
                }
            }
        }, getRequestTag());
    }

    private void updateShareButtonVisibility() {

        // The share button is shown only when the tab list exists and has at least one entry. A
        // null tabInfo or null list hides it.
        boolean myTotal = false;
        if (tabInfo != null && tabInfo.tabList != null && tabInfo.tabList.size() > 0)
            myTotal = true;

        View rightSlotView = getTitleBar().getImgBtnRight();
        if (rightSlotView != null)
            rightSlotView.setVisibility(myTotal ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets only the button text to match the current managing state. The button is shown only when
     * showManageProduct is exactly "1".
     */
    private void updateManageProductButton() {

        // 按当前管理模式设置按钮文字
        updateManageButtonText(managing);

        // 是否展示管理商品按钮
        manageProductsText.setVisibility("1".equals(tabInfo.showManageProduct) ? View.VISIBLE : View.GONE);
    }

    /**
     * The text follows the flag that is passed in: the done label while managing, the
     * manage-products label otherwise.
     */
    private void updateManageButtonText(boolean managing) {
        if (managing) {
            manageProductsText.setText("完成");
        } else {
            manageProductsText.setText("管理商品");
        }
    }

    private void renderTabInfo(MyDesignTabInfo info) {
        // With tabs, the design pager is installed and linked to the tab strip. Without tabs, the
        // empty text is shown and the same view pager is refilled from the channel tab request.
        if (info.tabList != null && info.tabList.size() > 0) {
            // 设置适配器
            setupMyDesignPager();
            emptyText.setVisibility(View.GONE);
            goDesignButton.setVisibility(View.VISIBLE);
            tabStrip.setViewPager(viewPager);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            goDesignButton.setVisibility(View.GONE);
            loadProductChannelTabs();
        }
    }

    private void renderPersonalInfo(PersonalInfoBean infoBean) {
        // A null bean resets the nickname to empty and the avatar to the default icon, and leaves
        // the tip and title untouched.
        if (null == infoBean) {
            nicknameText.setText("");
            avatarImage.setImageResource(R.drawable.icon_user_image);
            return;
        }
        setNickname(infoBean.nickname);
        loadAvatar(infoBean.avatar);
        // The tip bar is visible only when tipStr has text.
        if (!TextUtils.isEmpty(infoBean.tipStr)) {
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(infoBean.tipStr);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        // The owner title replaces the one set in setupTitleBar only when isOnwerRequest returns
        // true. Otherwise the title set up earlier stays.
        if (infoBean.isOnwerRequest()) {
            setTitle("我的定制");
        }
    }

    private void loadAvatar(String avatar) {
        // An empty avatar URL leaves the current image in place. Otherwise the URL is passed
        // through AliyunOssImageProcessUtil.resize with 108 by 108 before loading, and the default
        // user icon is the placeholder.
        if (!BYStringHelper.isEmpty(avatar)) {
            BYImageLoaderUtil.loadImageWithPlaceholder(this, AliyunOssImageProcessUtil.resize(avatar, 108, 108), avatarImage, R.drawable.icon_user_image);
        }
    }

    private void setNickname(String name) {
        nicknameText.setText(BYStringHelper.isEmpty(name) ? "" : name);
    }

    private void openRoute(String route) {
        if (!TextUtils.isEmpty(route)) {
            Utils.getRouterUtils().openUrl(this, route);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyDesignActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyDesignActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyDesignActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyDesignActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyDesignActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onPersonalInfoLoaded(PersonalInfoBean infoBean) {
        hideNetErrorView();
        hideLoading();
        if (infoBean != null) {
            this.personalInfo = infoBean;
            renderPersonalInfo(infoBean);
        }
    }

    @Override
    public void onPersonalInfoLoadFail(BYError byError) {
        hideLoading();
        showNetErrorView();
        if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
            showMessage(byError.getMessage());
        }
    }

    /**
     * Every request from this screen uses the same value, "MyDesignActivity_tag", which is what
     * allows bulk cancellation.
     */
    public String getRequestTag() {
        return MyDesignActivity.class.getSimpleName() + "_tag";
    }

    public boolean isManaging() {
        return managing;
    }

    private void setupMyDesignPager() {
        // The adapter gets the stored tab list and customId, and setPageContainer(this) gives it a
        // reference to this activity.
        fragmentAdapter = new MyDesignFragmentAdapter(getSupportFragmentManager(), tabInfo.tabList, customId);
        fragmentAdapter.setPageContainer(this);
        viewPager.setAdapter(fragmentAdapter);
        currentPageIndex = 0;
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The selected position is recorded in currentPageIndex and then passed back to
                // setCurrentItem.
                currentPageIndex = position;
                viewPager.setCurrentItem(currentPageIndex);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void toggleManageMode() {
        // The flag is flipped first, so the text and the posted event both carry the new state,
        // for example false becomes true and the done label is shown.
        managing = !managing;
        updateManageButtonText(managing);
        MyDesignManageProductEvent event = new MyDesignManageProductEvent();
        event.isManaging = managing;
        EventBusUtil.post(event);
    }

    /**
     * 关闭提示并通知服务端
     */
    private void closeTip() {

        // Only customId is sent. Both callbacks are empty, so the tip stays hidden whatever the
        // server answers.
        TextSignParams params = new TextSignParams();
        params.put("customId", customId);
        Net.postWithTag(API.deleteWarnNumUrl, params, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void aVoid) throws Exception {

            }

            @Override
            public void onFail(BYError byError) throws Exception {

            }
        }, getRequestTag());
    }

    /**
     * 加载定制渠道tab信息
     */
    private void loadProductChannelTabs() {
        showLoading3();
        // Every request still pending under this activity's tag is cancelled before the channel
        // request is posted, and that request goes out with empty params.
        Net.cancelRequests(getRequestTag());
        TextSignParams textSignParams = new TextSignParams();
        Net.postWithTag(API.channelBannerAndTabUrl, textSignParams, new GsonCallback2<DesignProductChannelTabModel>(DesignProductChannelTabModel.class) {
            @Override
            public void onSuccess(DesignProductChannelTabModel model) throws Exception {
                hideNetErrorView();
                hideLoading();
                // channelTabModel is stored before rendering because setupProductChannelPager
                // reads the field.
                if (null != model) {
                    channelTabModel = model;
                    renderProductChannel(channelTabModel);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                showNetErrorView();
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    showMessage(byError.getMessage());
                }
            }
        }, getRequestTag());
    }

    private void setupProductChannelPager() {
        // It is called only from renderProductChannel after tab and tab.tabList have been checked
        // as non-null and non-empty.
        channelFragmentAdapter = new DesignProductChannelFragmentAdapter(getSupportFragmentManager(), channelTabModel.tab.tabList);
        viewPager.setAdapter(channelFragmentAdapter);
        currentPageIndex = 0;
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPageIndex = position;
                viewPager.setCurrentItem(currentPageIndex);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setupTitleBar() {
        setTitle("示例工坊");
        getTitleBar().setDividerShow(false);
        getTitleBar().setRightBtnImageResource(R.drawable.ic_my_design_share);
        getTitleBar().setRightBtnOnClickListener(view -> {
            // The tap is tracked before the ReClickHelper and network checks, so taps that are
            // refused are still counted.
            Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_share", null, MyDesignActivity.this);

            if (!ReClickHelper.canClick()) {
                return;
            }
            if (!BYNetworkHelper.isNetworkAvailable(ct)) {
                BYMyToast.makeShortToast(ct, getString(R.string.net_error_check_msg)).show();
                return;
            }
            loadShareData();
        });
    }

    private void loadShareData() {
        showLoading3();
        // NetApi.getShareInfo is called with "1", "", customId and "". Success stores the model
        // even when it is null.
        NetApi.getShareInfo("1", "", customId, "", new GsonCallback2<DesignShareModel>(DesignShareModel.class) {
            @Override
            public void onSuccess(DesignShareModel model) throws Exception {
                hideLoading();
                MyDesignActivity.this.shareModel = model;
                showShareDialog();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    showMessage(byError.getMessage());
                }
            }
        }, getRequestTag());
    }

    private void showShareDialog() {
        // 分享
        if (null != shareModel) {
            List shareInfoList = shareModel.shareInfoList;

            // The lambda returns true when it handles a share type. The mini-program id goes to
            // shareWechatMini and is tracked with p=1, the timeline id goes to shareH5 with p=2,
            // and any other type returns false.
            Utils.getShareUtils().showShareListDialog(this, shareInfoList, (shareType, container, loader) -> {

                if (shareType == ShareUtils.wechatMiniShareId) {
                    Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_share_tier", "p=1", MyDesignActivity.this);
                    return shareWechatMini(shareType, shareInfoList, loader);

                } else if (shareType == ShareUtils.wechatTimeLineShareId) {
                    Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_share_tier", "p=2", MyDesignActivity.this);
                    return shareH5(shareType, shareInfoList, loader);
                }
                return false;
            }, true);

        }
    }

    private boolean shareH5(int shareType, final List<ShareSourceSyntheticImgBean> shareInfoList, final ShareDataLoaderV2 loader) {

        // The first entry whose shareType equals "3" is used. Without a match the method returns
        // false and nothing is shared.
        for (int i = 0; i < shareInfoList.size(); i++) {
            if (shareInfoList.get(i).shareType.equals(String.valueOf(3))) {

                final ShareSourceSyntheticImgBean item = shareInfoList.get(i);
                // With no image URL, the bundled H5 default bitmap is shared at once and loading
                // is not shown.
                if (TextUtils.isEmpty(item.shareImageUrl)) {
                    Bitmap bitmapDef = NBSBitmapFactoryInstrumentation.decodeResource(ct.getResources(), R.mipmap.img_h5_default);
                    loader.shareWithBitmap(shareType, bitmapDef);
                    return true;
                }
                // The image is loaded asynchronously, and true is returned before the bitmap
                // arrives. The loading view is shown on start and hidden on success or failure. A
                // failed load falls back to the default bitmap.
                GlideUtil.loadImageWithCallback(this, item.shareImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onLoadFailed() {
                        hideLoading();
                        Bitmap bitmapDef = NBSBitmapFactoryInstrumentation.decodeResource(ct.getResources(), R.mipmap.img_h5_default);
                        loader.shareWithBitmap(shareType, bitmapDef);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        hideLoading();
                        loader.shareWithBitmap(shareType, bitmap);
                    }

                    @Override
                    public void onStart() {
                        showLoading3();
                    }
                });
                return true;
            }
        }

        return false;
    }

    private boolean shareWechatMini(int shareType, final List<ShareSourceSyntheticImgBean> shareInfoList, final ShareDataLoaderV2 loader) {

        // Works the same way as shareH5 but matches shareType "2" and uses the mini-program
        // default image.
        for (int i = 0; i < shareInfoList.size(); i++) {
            if (shareInfoList.get(i).shareType.equals(String.valueOf(2))) {

                final ShareSourceSyntheticImgBean item = shareInfoList.get(i);
                if (TextUtils.isEmpty(item.shareImageUrl)) {
                    Bitmap bitmapDef = NBSBitmapFactoryInstrumentation.decodeResource(ct.getResources(), R.mipmap.design_bg_share_wechatmini_default);
                    loader.shareWithBitmap(shareType, bitmapDef);
                    return true;
                }

                GlideUtil.loadImageWithCallback(this, item.shareImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onLoadFailed() {
                        hideLoading();
                        Bitmap bitmapDef = NBSBitmapFactoryInstrumentation.decodeResource(ct.getResources(), R.mipmap.design_bg_share_wechatmini_default);
                        loader.shareWithBitmap(shareType, bitmapDef);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        hideLoading();
                        // The loaded image and item.firstContent are drawn into a
                        // MyDesignWechatMiniView. BitmapUtils.captureView turns that view into the
                        // bitmap that is shared.
                        MyDesignWechatMiniView wechatMiniView = new MyDesignWechatMiniView(ct);
                        wechatMiniView.setContent(item.firstContent, bitmap);
                        Bitmap bitmapWeChatMini = BitmapUtils.captureView(wechatMiniView);
                        loader.shareWithBitmap(shareType, bitmapWeChatMini);
                    }

                    @Override
                    public void onStart() {
                        showLoading3();
                    }
                });
                return true;
            }
        }
        return false;
    }

    private void bindViews() {

        avatarImage = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        manageProductsText = findViewById(R.id.tv_manager_products);
        tabStrip = findViewById(R.id.my_design_tab);
        // The tab strip uses left gravity and an indicator padding of 10.
        tabStrip.setGravityStyle(Gravity.LEFT);
        tabStrip.setIndicatorPadding(10);
        viewPager = findViewById(R.id.viewpager);
        emptyText = findViewById(R.id.tv_mydesign_empty);
        goDesignButton = findViewById(R.id.iv_go_design);
        tipLayout = findViewById(R.id.llMydesignTip);
        tipText = findViewById(R.id.tvMydesignTip);
        tipCloseButton = findViewById(R.id.ivMydesignTipClose);
        appBarLayout = findViewById(R.id.appBarLayout);
        // Every change in the app bar offset is forwarded to onAppBarOffsetChanged, which posts
        // only when the state changes.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                onAppBarOffsetChanged(verticalOffset);
            }
        });
    }

    /**
     * 处理滑动时是否刷新
     */
    private void onAppBarOffsetChanged(int verticalOffset) {
        DesignProductChannelEvent channelEvent = new DesignProductChannelEvent();
        int offsetState = lastOffsetState;
        // Example: offsets 0, -5, -12 and 0 give states 1, 2, 2 and 1. Events are posted on the
        // first, second and fourth calls only, because the first call compares against the initial
        // 0.
        if (verticalOffset == 0) {
            offsetState = 1;
            channelEvent.isCanRefresh = true;
        } else {
            offsetState = 2;
            channelEvent.isCanRefresh = false;
        }
        if (lastOffsetState != offsetState) {
            EventBusUtil.post(channelEvent);
        }


        lastOffsetState = offsetState;
    }

    private void renderProductChannel(DesignProductChannelTabModel channelTabModel) {
        // The tab strip and pager are shown only for a non-null tab with a non-empty list.
        // Otherwise both are hidden and the empty text set by renderTabInfo stays visible.
        if (null != channelTabModel.tab && null != channelTabModel.tab.tabList && channelTabModel.tab.tabList.size() > 0) {
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            setupProductChannelPager();
            tabStrip.setViewPager(viewPager);
        } else {
            tabStrip.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }
}
