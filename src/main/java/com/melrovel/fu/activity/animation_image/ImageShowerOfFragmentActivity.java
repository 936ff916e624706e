/*
 * Full-screen viewer for images and, from goods pages, a product video. Static start methods stash
 * image geometry, models and the opener in static fields, put the rest in Intent extras and start
 * the activity; onCreate takes and clears those fields. With no detail type it pages
 * ZoomImageViewFragment pages behind a dot or "n/count" indicator and an optional moment card.
 * With a detail type it pages an optional VideoPlayFragment plus one ReBuyImgFragment under a
 * video/image tab strip. Page selections are mirrored back to the source ViewPager, and card taps
 * or load-more pulls may go through login, resuming in onActivityResult, or ask the server for a
 * router URL.
 */
package com.melrovel.fu.activity.animation_image;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.zoomimg.ImageInfoWrapper;
import com.melrovel.base.activity.zoomimg.ReBuyZoomImageViewWithInOutAnimation;
import com.melrovel.base.activity.zoomimg.ShowImageAnimationUtil;
import com.melrovel.base.activity.zoomimg.ViewPagerFixed;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.business.friends.bean.JumpCardParamModel;
import com.melrovel.fu.business.friends.bean.MomentCardInfoModel;
import com.melrovel.fu.business.friends.bean.MomentCardRouterurlModel;
import com.melrovel.fu.business.friends.view.MomentItemCardView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.superplayer.manager.BYEmptyPlayInterface;
import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.melrovel.utils.PhoneSystemUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.SuperPlayerUtils;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BuyNowListener so each ReBuyImgFragment built in setupPages reports buy-now taps to
 * onBuyNowClicked, which turns them into an EventBus event.
 */
@NBSInstrumented
public class ImageShowerOfFragmentActivity extends FragmentActivity implements ReBuyImgFragment.BuyNowListener {

    /**
     * Static router URL kept across the login screen: set just before LoginActivity is started
     * with request code 202, then opened and reset to empty in onActivityResult once the user is
     * logged in.
     */
    public static String pendingRouterUrl="";
    /**
     * Image geometry and URLs built by the start methods. A List of views cannot go in an Intent,
     * so it is handed over through this static and taken in onCreate.
     */
    private static List<ImageInfoWrapper> pendingImages;
    /**
     * View the viewer was opened from. When it is a ViewPager, every page change here is mirrored
     * to it so it shows the same page on return. onDestroy sets it back to null.
     */
    public static ViewGroup sourceView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerFixed viewPager;
    private TextView textIndicator;
    private LinearLayout pointGroup;
    private BYLoadingProgressBar loadingBar;
    private SmartRefreshHorizontal refreshLayout;
    /**
     * Images shown in the viewer; in goods mode they feed the single ReBuyImgFragment rather than
     * one page each.
     */
    private List<ImageInfoWrapper> imageInfos;
    /**
     * Starting page from the "key_index" extra. In goods mode this is the raw source pager
     * position, which counts the video page when there is one.
     */
    private int currentIndex;
    private boolean whiteBackground = false;
    /**
     * Caller page code from "from_type", -1 when absent; values 1, 2 and 3 pick the tracking event
     * name sent on a card tap, and any other value sends none.
     */
    private int fromType;
    private String ubPclkpParam;
    public String goodsDetailCtp;
    public String goodsDetailStp;
    private MomentCardInfoModel momentCard;
    private List<MomentCardInfoModel> momentCards;
    private String momentType;
    /**
     * Chosen once in onCreate from indicatorType and used by updateIndicator and
     * setIndicatorVisible, so it must be set before setupPages runs.
     */
    private Indicator indicator;
    private MomentItemCardView momentCardView;
    private ImagePagerAdapter imagePagerAdapter;
    private String verifyParam;
    /**
     * Value 2 also uses the text indicator, but with a translucent status bar and the moment card
     * bound at start.
     */
    private int indicatorType = 0;//默认是点，1是文字

    /**
     * Null selects the plain zoom pager in setupPages; any value selects goods mode with the tab
     * strip and ReBuyPagerAdapter.
     */
    private NoModelGoodsDetailPagerView.DetailType detailType = null;
    /**
     * Goods model and detail type from startWithGoodsDetail, handed over like pendingImages and
     * cleared in onCreate.
     */
    private static GoodsDetailModel pendingGoodsModel;
    private static NoModelGoodsDetailPagerView.DetailType pendingDetailType;
    /**
     * Pages for the plain zoom mode, one per entry in imageInfos; it stays empty in goods mode.
     */
    private List<ZoomImageViewFragment> zoomFragments = new ArrayList<>();
    /**
     * Pages for goods mode: the video page first when VIDEO_AND_IMG has a model, then one
     * ReBuyImgFragment; ReBuyPagerAdapter reads its size and items directly.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private GoodsDetailModel goodsModel;
    /**
     * Set only in the VIDEO_AND_IMG branch of setupPages; it stays null otherwise.
     */
    public VideoPlayFragment videoFragment;
    private ImageView closeButton;
    //屏幕宽度
    private int screenWidth = 0;
    //屏幕高度
    private int screenHeight = 0;

    /**
     * Opening activity, kept in a static only until onCreate wraps it in activityRef and clears
     * it.
     */
    public static Activity pendingActivity;
    /**
     * Weak reference to the opening activity, so this viewer does not keep it alive. It is passed
     * on with buy-now events and used as the key for the video play callbacks.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Source tag of the opening goods detail activity, copied into sourceTag in onCreate.
     */
    private static String pendingSourceTag;
    public String sourceTag;
    /**
     * Price text the rebuy pages show after the currency sign: the price the goods page that opened
     * this page set.
     */
    public String priceText = ReBuyImgFragment.priceSuffix;
    /**
     * Identity string of the opening activity from the "activityTag" extra; it is passed to the
     * video page in its arguments.
     */
    private String activityTag;

    /**
     * Page indicator contract. show prepares the indicator views, update moves the mark to the
     * pager's current page, and setVisible toggles between VISIBLE and INVISIBLE, so the layout
     * keeps its space.
     */
    public interface Indicator {
        void show();
        void update();
        void setVisible(boolean visible);
    }

    /**
     * Relies on indicator being assigned, which onCreate does before bindViews and setupPages.
     */
    private void updateIndicator() {
        indicator.update();
    }

    /**
     * 读取当前屏幕的宽和高
     */
    private void readScreenSize() {
        // Stores the size seen at creation; onConfigurationChanged compares against it, so it must
        // run once setup is done.
        screenWidth = HuaWeiDisplayHelper.getScreenWidth(this);
        screenHeight = HuaWeiDisplayHelper.getScreenHeight(this);
    }

    /**
     * Back finishes unless the current page is a ReBuyImgFragment in fragments. A ReBuyImgFragment
     * page is refreshed instead, and the zoom page at the same index is always reset first.
     */
    private void handleBackPress() {
        // If bindViews never ran the pager is null and back does nothing at all. In goods mode
        // zoomFragments is empty, so the index check skips the zoom reset.
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            if (zoomFragments != null && index < zoomFragments.size()) {
                zoomFragments.get(index).resetZoom();
            }
            if (fragments != null && index < fragments.size()
                    && fragments.get(index) instanceof ReBuyImgFragment) {
                ((ReBuyImgFragment) fragments.get(index)).refreshCurrentPage();
            } else {
                finish();
            }
        }
    }

    /**
     * 获取网络tag
     */
    private String getNetTag() {
        // The same tag labels every openCardJump request and cancels them all in onDestroy.
        return getLocalClassName();
    }

    // 根据动态类型选取当前位置对应的卡片，并刷新卡片视图
    private void updateMomentCard(int position) {
        // For moment types "1" and "4" each page has its own card, picked by position from
        // momentCards; any other type shows the single momentCard on every page. Example: type
        // "4", position 2 and a list of two cards gives null, so the card view is hidden.
        MomentCardInfoModel cardInfo;
        if (!"1".equals(momentType) && !"4".equals(momentType)) {
            cardInfo = momentCard;
        } else {
            if (momentCards != null && momentCards.size() > position) {
                cardInfo = momentCards.get(position);
            } else {
                cardInfo = null;
            }
        }
        // loadingBar is assigned only here, so showLoading and hideLoading work only after this
        // method has run once: from onCreate for indicator type 2, or from a page change.
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loadingBar);
        momentCardView = (MomentItemCardView) findViewById(R.id.layoutMomentCard);
        // The card is shown only with a jump parameter and a card type of "1" or "2"; anything
        // else hides it.
        if (cardInfo != null && cardInfo.jumpCardParam != null && ("1".equals(cardInfo.cardType) || "2".equals(cardInfo.cardType))) {
            momentCardView.setVisibility(View.VISIBLE);
            momentCardView.bindData(cardInfo, true);
            // Captured so the listener acts on the card bound for this page, even after the user
            // swipes on.
            final MomentCardInfoModel clickedCard = cardInfo;
            momentCardView.setOnClickListener(view -> {
                // Drops a tap that comes too soon after an earlier one, so one touch cannot start
                // two jumps.
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (fromType == 1) {
                    Utils.getBiUtils().getUbUtils().trackUb("feed_state_card", ubPclkpParam, (IBiParamSource) null);
                } else if (fromType == 2) {
                    Utils.getBiUtils().getUbUtils().trackUb("home_state_card", ubPclkpParam, (IBiParamSource) null);
                } else if (fromType == 3) {
                    Utils.getBiUtils().getUbUtils().trackUb("profile_card", ubPclkpParam, (IBiParamSource) null);
                }
                // Jump types "12" to "15" need a logged-in user. Without login, "12" and "13" keep
                // the router URL and start login with code 202; "14" and "15" use code 201, and
                // onActivityResult then runs openCardJump on momentCard, not on the tapped card.
                if("12".equals(clickedCard.jumpCardParam.postCardJumpType) || "13".equals(clickedCard.jumpCardParam.postCardJumpType)|| "14".equals(clickedCard.jumpCardParam.postCardJumpType)|| "15".equals(clickedCard.jumpCardParam.postCardJumpType)) {
                    if(!LoginUser.getInstance(this).isLoggedIn()) {
                        if (!"15".equals(clickedCard.jumpCardParam.postCardJumpType) && !"14".equals(clickedCard.jumpCardParam.postCardJumpType)) {
                            if(clickedCard != null && clickedCard.jumpCardParam != null) {
                                pendingRouterUrl = clickedCard.jumpCardParam.routerUrl;
                            }
                            LoginActivity.startLoginForResult(this, 202);
                        } else {
                            LoginActivity.startLoginForResult(this, 201);
                        }
                        return;
                    }
                    // Logged in, "12" and "13" open their router URL directly; "14" and "15" fall
                    // through to the server lookup below.
                    if ("12".equals(clickedCard.jumpCardParam.postCardJumpType) || "13".equals(clickedCard.jumpCardParam.postCardJumpType)) {
                        if (clickedCard != null && clickedCard.jumpCardParam != null) {
                            Utils.getRouterUtils().openUrl(this, clickedCard.jumpCardParam.routerUrl);
                        }
                        return;
                    }
                }
                // All other jump types, and the logged-in "14" and "15" cases, ask the server for
                // a router URL and open it.
                openCardJump(clickedCard.jumpCardParam, verifyParam);
            });
        } else {
            momentCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows "position/count" text and hides the dot row.
     */
    private class TextIndicator implements Indicator {
        @Override
        public void show() {
            textIndicator.setVisibility(View.VISIBLE);
            pointGroup.setVisibility(View.GONE);
        }
        @Override
        public void update() {
            if(viewPager == null || viewPager.getAdapter() == null) return;
            // ViewPager positions start at 0, so the first of five pages reads "1/5".
            int currentNum = viewPager.getCurrentItem() + 1;
            int count = viewPager.getAdapter().getCount();
            textIndicator.setText(currentNum + "/" + count);
        }
        @Override
        public void setVisible(boolean visible) {
            if(textIndicator != null) {
                textIndicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * One dot per image, drawn from a selector drawable; the enabled dot marks the current page.
     */
    private class ImageIndicator implements Indicator {
        @Override
        public void show() {
            if (imageInfos == null || pointGroup == null) return;
            textIndicator.setVisibility(View.GONE);
            pointGroup.setVisibility(View.VISIBLE);
            int count = imageInfos.size();
            // Old dots are cleared first, so calling show again does not stack a second row.
            pointGroup.removeAllViews();
            // A single image gets no dots at all; update then finds no children and does nothing.
            if (count == 1) {
                return;
            }
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(ImageShowerOfFragmentActivity.this);
                imageView.setImageResource(R.drawable.point_bg_selector);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Each dot is 8dp square with an 8dp gap on its right, except the last one, so the
                // row has no trailing space.
                if (i != count - 1) {
                    params.rightMargin = BYSystemHelper.dp2px(ImageShowerOfFragmentActivity.this,8);
                }
                params.width = BYSystemHelper.dp2px(ImageShowerOfFragmentActivity.this,8);
                params.height = BYSystemHelper.dp2px(ImageShowerOfFragmentActivity.this,8);
                pointGroup.addView(imageView, params);

                if (i == currentIndex) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
            }
        }
        @Override
        public void update() {
            if(viewPager == null) return;
            int index = viewPager.getCurrentItem();
            // In VIDEO_AND_IMG the pager's page 0 is the video, so the dot index is one lower; on
            // the video page itself it becomes -1 and the dots are left unchanged.
            if(detailType == NoModelGoodsDetailPagerView.DetailType.VIDEO_AND_IMG) {
                index--;
                if(index < 0) return;
            }
            if (pointGroup != null) {
                for (int i = 0; i < pointGroup.getChildCount(); i++) {
                    ImageView imageView = (ImageView) pointGroup.getChildAt(i);
                    if (i == index) {
                        imageView.setEnabled(true);
                    } else {
                        imageView.setEnabled(false);
                    }
                }
            }
        }
        @Override
        public void setVisible(boolean visible) {
            if(pointGroup != null) {
                pointGroup.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * The event carries a weak reference to this viewer and, when there is one, the opening
     * activity. It is posted from the pager's message queue, so subscribers get it after the
     * current touch handling ends.
     */
    @Override
    public void onBuyNowClicked() {
        ReBuyImgFragment.BuyNowEvent buyNowEvent = new ReBuyImgFragment.BuyNowEvent();
        buyNowEvent.activityRef = new WeakReference<>(this);
        if(activityRef != null) {
            buyNowEvent.activity = activityRef.get();
        }
        viewPager.post(() -> {
            EventBusUtil.post(buyNowEvent);
        });
    }

    /**
     * Every resource lookup, including the layout inflation in setContentView, is scaled so that
     * the screen width equals 375 design units.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        AdaptScreenUtils.adaptWidth(resources, 375);
        return resources;
    }

    /**
     * While a zoom image is scaling the tab strip is hidden. When scaling ends, showTabStrip
     * brings it back only if its tag allows it, so ONLY_IMG keeps it hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imgScaleEvent(ReBuyZoomImageViewWithInOutAnimation.OnScaleEvent e) {
        if(e.scaling) {
            hideTabStrip();
        } else {
            showTabStrip();
        }
    }

    @NBSInstrumented
    private class ImagePagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int
                positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Keeps the source pager on the same position, so closing returns to the last picture
            // viewed.
            if (sourceView instanceof ViewPager) {
                ((ViewPager) sourceView).setCurrentItem(position);
            }
            updateIndicator();
            updateMomentCard(position);
            // Arriving on the video page tries to bring the tab strip back; arriving on the image
            // page resets that fragment's page controls with 0.
            if(fragments!=null&&position>=0&&fragments.size()>position&&fragments.get(position)!=null&&fragments.get(position)instanceof VideoPlayFragment){
                showTabStrip();
            }else if(fragments!=null&&position>=0&&fragments.size()>position&&fragments.get(position)!=null&&fragments.get(position)instanceof ReBuyImgFragment){
                ((ReBuyImgFragment) fragments.get(position)).updatePageControls(0);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only the login state after returning decides whether to
        // continue.
        if((requestCode == 202) || (requestCode == 201 )) {
            if(LoginUser.getInstance(this).isLoggedIn()) {
                if(requestCode == 202 ) {
                    if (!TextUtils.isEmpty(pendingRouterUrl)) {
                        Utils.getRouterUtils().openUrl(this, pendingRouterUrl);
                        // Cleared after use, so a later login with code 202 cannot open this URL a
                        // second time.
                        pendingRouterUrl = "";
                    }
                }else if (requestCode == 201) {
                    if(momentCard != null){
                        openCardJump(momentCard.jumpCardParam,verifyParam);
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the screen size no longer matches the one read in onCreate, the viewer closes rather
        // than lay out again. Example: 1080x2340 read at start, 2340x1080 after rotation, so it
        // finishes.
        int currentWidth = HuaWeiDisplayHelper.getScreenWidth(this);
        int currentHeight = HuaWeiDisplayHelper.getScreenHeight(this);
        if (currentWidth != screenWidth
                || currentHeight != screenHeight) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ImageShowerOfFragmentActivity.class.getName());
        // Only startWithGoodsDetail sets "key_theme" to 1. The theme must be applied before
        // super.onCreate and setContentView to affect the window.
        int themeResID = getIntent().getIntExtra("key_theme", 0);
        if (themeResID == 1) {
            setTheme(R.style.ImageShowerTheme);
        }

        // Registered for imgScaleEvent; onDestroy unregisters, so the bus drops its reference to
        // this activity.
        EventBusUtil.register(this);
        // The pending statics are a one-shot handoff from the start methods. Each is read and then
        // cleared here, so a later launch cannot pick up stale images, models or activities. A
        // recreated activity (after rotation or process death) finds them null, so it closes back to
        // the page that opened it; imageInfos falls back to an empty list below.
        imageInfos = pendingImages;
        pendingImages = null;

        goodsModel = pendingGoodsModel;
        pendingGoodsModel = null;

        detailType = pendingDetailType;
        pendingDetailType = null;
        // Both goods detail activities get a weak reference back to this viewer, so neither one
        // keeps it alive.
        if(pendingActivity != null) {
            activityRef = new WeakReference<>(pendingActivity);
            if(pendingActivity instanceof GoodsDetailActivity) {
                ((GoodsDetailActivity) pendingActivity).setImageShowerActivity(new WeakReference<>(this));
            }
            if(pendingActivity instanceof YqpProductDetailActivity) {
                ((YqpProductDetailActivity) pendingActivity).setImageShowerRef(new WeakReference<>(this));
            }
        }
        pendingActivity = null;
        sourceTag = pendingSourceTag;
        pendingSourceTag = null;
        if (savedInstanceState != null) {
            finish();
        }

        if (imageInfos == null) {
            imageInfos = new ArrayList<>();
        }
        currentIndex = getIntent().getIntExtra("key_index", 0);

        whiteBackground = getIntent().getBooleanExtra(
                "white_bg_color", false);
        fromType = getIntent().getIntExtra("from_type",-1);
        ubPclkpParam = getIntent().getStringExtra("ubPclkpParam");

        // Serializable extras are only present when startForMoment launched the viewer; other
        // start methods leave these fields null.
        if(getIntent().getSerializableExtra("MOMENT_CARD") != null){
            momentCard = (MomentCardInfoModel)getIntent().getSerializableExtra("MOMENT_CARD");
        }
        if(getIntent().getSerializableExtra("IMG_CARD_LIST") != null){
            momentCards = (List<MomentCardInfoModel>) getIntent().getSerializableExtra("IMG_CARD_LIST");
        }
        if(getIntent().getSerializableExtra("MOMENT_TYPE") != null){
            momentType = getIntent().getStringExtra("MOMENT_TYPE");
        }
        verifyParam =getIntent().getStringExtra("VERIFY_PARAM");

        indicatorType = getIntent().getIntExtra("indicator_type",0);

        goodsDetailCtp = getIntent().getStringExtra("goodsDetailCtp");
        goodsDetailStp = getIntent().getStringExtra("goodsDetailStp");
        activityTag = getIntent().getStringExtra("activityTag");
        // super.onCreate comes after reading the extras but before setContentView, as
        // FragmentActivity requires before views and fragments are set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shower);

        //设置状态栏颜色
        if (!PhoneSystemUtils.isSpecialSystem()) {
            if(indicatorType == 2){
                StatusBarUtil.setColor(this, getResources()
                        .getColor(R.color.transplant_85));
            }else if ( whiteBackground) {
                StatusBarUtil.setColor(this, getResources()
                        .getColor(R.color.white));
            } else {
                StatusBarUtil.setColor(this, getResources()
                        .getColor(R.color.black));
            }
        }

        // Type 2 binds the card for page 0 here because ViewPager fires no selection for the page
        // it starts on when that page is 0.
        if(indicatorType == 2){
            indicator = new TextIndicator();
            updateMomentCard(0);
        }else if(indicatorType == 1) {
            indicator = new TextIndicator();
        } else {
            indicator = new ImageIndicator();
        }

        // bindViews must come first: setupPages uses viewPager, refreshLayout, textIndicator and
        // closeButton.
        bindViews();
        setupPages();

        readScreenSize();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Cancelling by tag stops openCardJump callbacks from reaching a destroyed activity; clearing
     * the static sourceView drops the reference to the opener's view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        sourceView = null;
        Net.cancelRequests(getNetTag());
    }
    /**
     * Weak reference to the opening activity; get() may return null once that activity has been
     * collected.
     */
    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    /**
     * Binds views and configures the horizontal pull: refresh and auto load-more are always off. A
     * load-more pull past the last page stays enabled only when a moment card with a jump
     * parameter exists and momentType is one of the listed values.
     */
    protected void bindViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psIndicatorImgShower);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
        textIndicator = (TextView) findViewById(R.id.textIndicator);
        pointGroup = findViewById(R.id.groupPointLL);
        refreshLayout = findViewById(R.id.smartRefreshHorizontal);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        if((momentCard == null || momentCard.jumpCardParam  == null)||(!"110100".equals(momentType) &&!"2".equals(momentType) &&!"3".equals(momentType) &&!"1".equals(momentType)&&!"4".equals(momentType)&&!"5".equals(momentType)&&!"22".equals(momentType)&&!"23".equals(momentType)&&!"24".equals(momentType))){
            refreshLayout.setEnableLoadMore(false);
        }

        closeButton = findViewById(R.id.ivGoodsDetailVideoPlayerClose);
        // The close button sends a report event and then goes through the same back handling as
        // the system key.
        closeButton.setOnClickListener((view) -> {
            UBReportUtils.reportEvent("products_full_close", "", this);
            onBackPressed();
        });
    }

    /**
     * Fades out with the shared static animation, then removes the strip from layout.
     */
    public void hideTabStrip() {
        fadeOutAnimation.setDuration(300);
        tabStrip.startAnimation(fadeOutAnimation);
        tabStrip.setVisibility(View.GONE);
    }

    /**
     * Only ever reveals a view: a view already visible returns at once, a tag of 0 fades it in,
     * and any other tag leaves it hidden. The tag must be an Integer or null, or the int cast
     * throws.
     */
    public static void setVisibilityByTag(View view) {
        if(view == null || view.getVisibility() == View.VISIBLE) return;
        if(view.getTag() != null && (int)view.getTag() == 0) {
            fadeInAnimation.setDuration(300);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(fadeInAnimation);
        } else {
            fadeOutAnimation.setDuration(300);
            view.startAnimation(fadeOutAnimation);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the pages for one of two modes chosen by detailType: zoom pages with an indicator
     * when it is null, goods pages with a tab strip otherwise.
     */
    protected void setupPages() {
        if(detailType == null) {
            indicator.show();

            if (imageInfos != null) {
                for (int i = 0; i < imageInfos.size(); i++) {
                    ZoomImageViewFragment imageViewFragment = new ZoomImageViewFragment();
                    // Only the starting page gets true in setImageInfo; all others get false.
                    if (currentIndex == i) {
                        imageViewFragment.setImageInfo(imageInfos.get(i), true, whiteBackground,indicatorType);
                    } else {
                        imageViewFragment.setImageInfo(imageInfos.get(i), false, whiteBackground,indicatorType);
                    }
                    zoomFragments.add(imageViewFragment);
                }
            }
            imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
            viewPager.setOnPageChangeListener(new ImagePagerChangedListener());
            // An offscreen limit equal to the image count keeps every page alive, so swiping back
            // does not rebuild a page.
            if(imageInfos != null)
                viewPager.setOffscreenPageLimit(imageInfos.size());
            viewPager.setAdapter(imagePagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            updateIndicator();
            // The load-more pull is finished at once so the layout springs back, then the same
            // login and jump rules as a card tap are applied to momentCard.
            refreshLayout.setOnLoadMoreListener(layout -> {
                refreshLayout.finishLoadMore();
                if(momentCard!=null){
                    if(momentCard.jumpCardParam!=null){
                        if("12".equals(momentCard.jumpCardParam.postCardJumpType) || "13".equals(momentCard.jumpCardParam.postCardJumpType)|| "14".equals(momentCard.jumpCardParam.postCardJumpType)|| "15".equals(momentCard.jumpCardParam.postCardJumpType)) {
                            if(LoginUser.getInstance(this).isLoggedIn()) {
                                if ("12".equals(momentCard.jumpCardParam.postCardJumpType) || "13".equals(momentCard.jumpCardParam.postCardJumpType)) {
                                    if (momentCard != null && momentCard.jumpCardParam != null) {
                                        Utils.getRouterUtils().openUrl(this, momentCard.jumpCardParam.routerUrl);
                                    }
                                    return ;
                                }
                            } else {
                                if ("15".equals(momentCard.jumpCardParam.postCardJumpType) || "14".equals(momentCard.jumpCardParam.postCardJumpType)) {
                                    LoginActivity.startLoginForResult(this, 201);
                                } else {
                                    if(momentCard != null && momentCard.jumpCardParam != null) {
                                        pendingRouterUrl = momentCard.jumpCardParam.routerUrl;
                                    }
                                    LoginActivity.startLoginForResult(this, 202);
                                }
                                return;
                            }
                        }
                        openCardJump(momentCard.jumpCardParam,verifyParam);
                    }
                }
            });
        } else {
            // Goods mode: the text indicator is hidden, and the close button appears only when
            // starting on page 0 with a visible video.
            textIndicator.setVisibility(View.GONE);
            boolean hasVideo = goodsModel != null && goodsModel.video != null && goodsModel.video.isShow() && currentIndex == 0;
            closeButton.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

            switch (detailType) {
                case VIDEO_AND_IMG:
                    if(goodsModel != null) {
                        GoodsDetailModel.GoodsDetailVideo video = goodsModel.video;
                        videoFragment = new VideoPlayFragment();
                        // Autoplay only when the viewer opened on the video page.
                        videoFragment.setAutoPlay(currentIndex == 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", video.videoUrl);
                        bundle.putString("coverImageUrl", video.videoCoverPictureUrl);
                        bundle.putString("activityTag", activityTag);
                        videoFragment.setArguments(bundle);
                        fragments.add(videoFragment);

                        // The player callbacks are keyed by the opening activity. Playing allows
                        // swiping between tabs; pausing locks the pager.
                        final Activity currentActivity = activityRef == null ? null : activityRef.get();
                        BYPlayController.getInstance().addPlayInterface(currentActivity, new BYEmptyPlayInterface() {
                            @Override
                            public void onStart() {
                                viewPager.setNoScroll(false);
                            }
                            @Override
                            public void onPause() {
                                viewPager.setNoScroll(true);
                            }
                        });
                    }
                    if(imageInfos != null) {
                        ReBuyImgFragment reBuyImgFragment = new ReBuyImgFragment(NoModelGoodsDetailPagerView.DetailType.VIDEO_AND_IMG);
                        reBuyImgFragment.setPageChangeListener(pageChangeListener);
                        // Image positions skip the video page, so a source pager position of 3
                        // starts the carousel at image 2; position 0 gives -1.
                        reBuyImgFragment.setCarouselData(imageInfos, goodsModel, currentIndex - 1);
                        fragments.add(reBuyImgFragment);
                        reBuyImgFragment.setBuyNowListener(this);
                    }
                    break;

                case ONLY_IMG:
                    if (imageInfos != null) {
                        ReBuyImgFragment reBuyImgFragment = new ReBuyImgFragment(NoModelGoodsDetailPagerView.DetailType.ONLY_IMG);
                        reBuyImgFragment.setPageChangeListener(pageChangeListener);
                        // Without a video the source pager position is already the image index.
                        reBuyImgFragment.setCarouselData(imageInfos, goodsModel, currentIndex);
                        fragments.add(reBuyImgFragment);
                        reBuyImgFragment.setBuyNowListener(this);
                    }
                    break;
            }
            // Two pages at most, and both are kept alive by the offscreen limit of
            // fragments.size().
            ReBuyPagerAdapter tabPagerAdapter = new ReBuyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setOffscreenPageLimit(fragments.size());
            setupTabStrip();
            // Opening from position 0 starts on the first page; any other position starts on the
            // last page, the image carousel. Example: VIDEO_AND_IMG with currentIndex 2 gives page
            // 1.
            viewPager.setCurrentItem(currentIndex == 0 ? 0 : fragments.size() - 1);
            tabStrip.updateSelectedTab(viewPager.getCurrentItem());
            // Added after setCurrentItem, so this listener does not fire for the starting page.
            viewPager.addOnPageChangeListener(new ImagePagerChangedListener());
        }
    }

    public void showTabStrip() {
        setVisibilityByTag(tabStrip);
    }

    /**
     * Tag 0 lets setVisibilityByTag show the strip again after a zoom; ONLY_IMG hides it and
     * clears the tag, so it stays hidden.
     */
    private void setupTabStrip() {
        tabStrip.setVisibility(View.VISIBLE);
        tabStrip.setTag(0);// tag为0表示可显示
        if(detailType == NoModelGoodsDetailPagerView.DetailType.ONLY_IMG) {
            tabStrip.setVisibility(View.GONE);
            tabStrip.setTag(null);
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorPadding(SizeUtils.dp2px(20));
        tabStrip.setTextColor(getResources().getColor(R.color.color_999999));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Tab position 0 is the video and 1 the images; each sends its own report event
                // and sets the close button to match.
                if (position == 0) {
                    // 视频
                    UBReportUtils.reportEvent("products_full_video", "", null);
                    if(detailType != null || detailType == NoModelGoodsDetailPagerView.DetailType.VIDEO_AND_IMG) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 1) {
                    // 图片
                    UBReportUtils.reportEvent("products_full_picture", "", null);
                    if(detailType != null || detailType == NoModelGoodsDetailPagerView.DetailType.VIDEO_AND_IMG) {
                        closeButton.setVisibility(View.GONE);
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Mirrors the image carousel's index to the source ViewPager, skipping the call when that
     * pager is already on it.
     */
    private final ReBuyImgFragment.PageChangeListener pageChangeListener = new ReBuyImgFragment.PageChangeListener() {
        @Override
        public void onPageChanged(int index) {
            if (sourceView instanceof ViewPager) {
                ViewPager source = (ViewPager) sourceView;
                if(index != source.getCurrentItem()) {
                    source.setCurrentItem(index);
                }
            }
        }
    };

    /**
     * Pages come from fragments; only the current page's fragment is moved to resumed, so the page
     * off screen stays paused.
     */
    private class ReBuyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] titles = new String[] {"视频","图片"};
        ReBuyPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled as the video tab and every other position as the image tab.
            if(position == 0) {
                return titles[0];
            }
            return titles[titles.length - 1];
        }
    }

    /**
     * Returns the prepared zoom pages in order; getCount follows zoomFragments.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return zoomFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return zoomFragments.get(i);
        }
    }

    /**
     * Shared by every view that fades, so each caller sets the duration before starting it.
     */
    public static final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0.0f);
    public static final AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);

    /**
     * Both depend on loadingBar, which updateMomentCard assigns.
     */
    private void hideLoading() {
        loadingBar.setVisible(false);
    }

    private void showLoading() {
        loadingBar.setVisible(true);
    }

    /**
     * Lets pages hide the indicator, for instance during zoom, without removing it from the
     * layout.
     */
    public void setIndicatorVisible(boolean visible) {
        indicator.setVisible(visible);
    }

    /**
     * 加载图片数据，之后启动ImageShower
     *
     * @param context       上下文，用来加载显示图片
     * @param imageView     ImageView，即是动画的起始View，也是ViewPager的起始位置
     * @param url           需要显示的图片url
     * @param whiteBgColor  背景是否是白色的
     */
    public static void startWithView(Activity context, ImageView
            imageView, String url, boolean whiteBgColor) {
        // Wraps the single view and URL as one-item lists; the viewer starts at position 0 with
        // the dot indicator.
        List<ImageView> imageViewList = new ArrayList<>();
        List<String> urlList = new ArrayList<>();
        imageViewList.add(imageView);
        urlList.add(url);
        startWithList(context, imageViewList, urlList, 0, whiteBgColor,0);
    }

    /**
     * 通过GridView，加载图片
     *
     * @param context       上下文（Activity）
     * @param gridView      GridView
     * @param urls          图片链接
     * @param firstVisiblePosition 初始显示图片的位置
     * @param whiteBgColor  背景是否为白色
     */
    public static void startWithGrid(Activity context, GridView gridView, List<String> urls, int firstVisiblePosition, boolean whiteBgColor,int indicatorType) {
        // Only direct children that are ImageViews are collected, in child order; startWithList
        // then reads urls.get(i) for each of them, so urls needs at least as many entries.
        sourceView = gridView;
        List<ImageView> imageViewList = new ArrayList<>();
        for (int i = 0; i < gridView.getChildCount(); i++){
            if (gridView.getChildAt(i) instanceof ImageView) {
                imageViewList.add(((ImageView)gridView.getChildAt(i)));
            }
        }
        startWithList(context, imageViewList, urls, firstVisiblePosition, whiteBgColor,indicatorType);
    }

    /**
     * 通过GridView，加载图片，指示器为默认的点
     */
    public static void startWithGrid(Activity context, GridView gridView, List<String> urls, int firstVisiblePosition, boolean whiteBgColor) {
        // Same as the six-argument form with indicator type 0, the dot row.
        startWithGrid(context, gridView, urls, firstVisiblePosition, whiteBgColor, 0);
    }
    /**
     * Builds image info from each view's on-screen geometry; a view that yields null is skipped.
     * sourceView is not set here, so the caller's value, if any, is kept.
     */
    public static void startWithList(Activity context,
                                      List<ImageView> imageViewList, List<String> urlList, int
                                              firstVisiblePosition, boolean whiteBgColor,int indicatorType) {
        List<ImageInfoWrapper> imageInfos = new ArrayList<>();
        if (imageViewList != null) {
            for (int i = 0; i < imageViewList.size(); i++) {
                ImageInfoWrapper imageInfo =
                        ShowImageAnimationUtil.createImageInfo(context,
                                imageViewList.get(i));
                if (imageInfo != null) {
                    imageInfo.url = urlList.get(i);
                    imageInfos.add(imageInfo);
                }
            }
        }
        pendingImages = imageInfos;
        Intent intent = new Intent(context, ImageShowerOfFragmentActivity.class);
        intent.putExtra("key_index", firstVisiblePosition);
        intent.putExtra("white_bg_color", whiteBgColor);
        intent.putExtra("indicator_type", indicatorType);
        context.startActivity(intent);
        context.overridePendingTransition(-1, -1);
    }


    /**
     * Like startWithList but also passes tracking data, the moment card or per-page card list, the
     * moment type and the verify parameter, and starts for a result with the caller's request
     * code.
     */
    public static void startForMoment(Activity context,int pageFrom,String ubPclkpParam,
                                      List<ImageView> imageViewList, List<String> urlList, int
                                              firstVisiblePosition, boolean whiteBgColor, int indicatorType, MomentCardInfoModel momentCard, List<MomentCardInfoModel> cardlist, String momentType, String verify_param, int requestCode) {
        List<ImageInfoWrapper> imageInfos = new ArrayList<>();
        if (imageViewList != null) {
            for (int i = 0; i < imageViewList.size(); i++) {
                ImageInfoWrapper imageInfo =
                        ShowImageAnimationUtil.createImageInfo(context,
                                imageViewList.get(i));
                if (imageInfo != null) {
                    imageInfo.url = urlList.get(i);
                    imageInfos.add(imageInfo);
                }
            }
        }
        pendingImages = imageInfos;
        Intent intent = new Intent(context, ImageShowerOfFragmentActivity.class);
        intent.putExtra("key_index", firstVisiblePosition);
        intent.putExtra("from_type",pageFrom);
        intent.putExtra("ubPclkpParam", ubPclkpParam);

        intent.putExtra("white_bg_color", whiteBgColor);
        intent.putExtra("indicator_type", indicatorType);
        intent.putExtra("MOMENT_CARD", momentCard);
        // The card list is cast to Serializable for the extra, so the list object must be
        // serializable at run time.
        intent.putExtra("IMG_CARD_LIST",(Serializable)cardlist);
        intent.putExtra("MOMENT_TYPE", momentType);
        intent.putExtra("VERIFY_PARAM", verify_param);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(-1, -1);
    }




    /**
     * 通过ViewPager，加载图片
     *
     * @param context      上下文
     * @param viewPager     ViewPager
     * @param urls          图片链接
     * @param whiteBgColor  背景是否为白色
     */
    public static void startWithPager(Activity context, ViewPager
            viewPager, List<String> urls, boolean whiteBgColor) {
        // The current page view is found with findViewById(currentItem), so each page view's id
        // must equal its position; anything else that is not an ImageView throws
        // IllegalArgumentException.
        sourceView = viewPager;
        List<ImageInfoWrapper> imageInfos = new ArrayList<>();
        View view = viewPager.findViewById(viewPager.getCurrentItem());
        if (!(view instanceof ImageView)) {
            throw new IllegalArgumentException("ViewPager的孩子必须是ImageView或者是ImageView的子类");
        }
        ImageView imageView = (ImageView) view;

        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                ImageInfoWrapper imageInfo;
                // Every URL gets its info from the current page's ImageView; only the entry for
                // the current item passes true.
                if (i == viewPager.getCurrentItem()) {
                    imageInfo = ShowImageAnimationUtil
                            .createPagerImageInfo(context, viewPager, imageView, true);
                } else {
                    imageInfo = ShowImageAnimationUtil
                            .createPagerImageInfo(context, viewPager, imageView, false);
                }
                if (imageInfo != null) {
                    imageInfo.url = urls.get(i);
                    imageInfos.add(imageInfo);
                }
            }
        }
        pendingImages = imageInfos;
        Intent intent = new Intent(context, ImageShowerOfFragmentActivity.class);
        intent.putExtra("key_index", viewPager.getCurrentItem());
        intent.putExtra("white_bg_color", whiteBgColor);
        context.startActivity(intent);
        context.overridePendingTransition(-1, -1);
    }

    /**
     * 新图片放大展示器（增加视频以及图片展示）
     * @param context 上下文（Activity）
     * @param viewPager ViewPager
     * @param whiteBgColor 背景是否为白色
     * @param goodsModel 商品信息
     * @param detailType 详情展示类型
     */
    public static void startWithGoodsDetail(Activity context, ViewPager
            viewPager, boolean whiteBgColor, GoodsDetailModel goodsModel, NoModelGoodsDetailPagerView.DetailType detailType) {
        // Opener state is staged in the statics for onCreate. goodsModel is dereferenced below, so
        // it must not be null.
        if (context instanceof GoodsDetailActivity) {
            pendingSourceTag = ((GoodsDetailActivity) context).getSourceTag();
        }
        if(context instanceof YqpProductDetailActivity) {
            pendingSourceTag = ((YqpProductDetailActivity) context).getSourceTag();
        }
        pendingActivity = context;
        pendingGoodsModel = goodsModel;
        pendingDetailType = detailType;
        sourceView = viewPager;
        String stp = "";
        String ctp = "";
        // Tracking stp and ctp are read from the opener when it provides them, or stay empty.
        if(context instanceof IBiParamSource) {
            IBiParamSource source = (IBiParamSource) context;
            stp = source.getBiStp();
            ctp = source.getBiCtp();
        }
        List<String> urls = goodsModel.imgList;
        List<ImageInfoWrapper> imageInfos = new ArrayList<>();
        View view = viewPager.findViewById(viewPager.getCurrentItem());
        int currentItem = viewPager.getCurrentItem();
        // The source pager counts the video as page 0, so one is subtracted to get the image
        // index; on the video page it becomes -1 and no image gets true.
        if(pendingDetailType == NoModelGoodsDetailPagerView.DetailType.VIDEO_AND_IMG) {
            currentItem--;
        }
        ImageView imageView = null;
        if(view instanceof ImageView) {
            imageView = (ImageView) view;
        }

        if (urls != null) {
            ImageInfoWrapper imageInfo;
            for (int i = 0; i < urls.size(); i++) {
                if (i == currentItem) {
                    imageInfo = ShowImageAnimationUtil
                            .createPagerImageInfo(context, viewPager, imageView, true);
                } else {
                    // With no ImageView on the current page, for example the video page, the other
                    // entries use the pager-only info.
                    if(imageView == null) {
                        imageInfo = ShowImageAnimationUtil.createPagerInfo(context, viewPager);
                    } else {
                        imageInfo = ShowImageAnimationUtil
                                .createPagerImageInfo(context, viewPager, imageView, false);
                    }
                }
                if (imageInfo != null) {
                    imageInfo.url = urls.get(i);
                    imageInfos.add(imageInfo);
                }
            }
        }

        String activityTag = SuperPlayerUtils.getIdentityHex(context);

        pendingImages = imageInfos;
        Intent intent = new Intent(context, ImageShowerOfFragmentActivity.class);
        // The raw pager position is sent, not the image index; setupPages and ReBuyImgFragment
        // handle the video offset.
        intent.putExtra("key_index", viewPager.getCurrentItem());
        intent.putExtra("white_bg_color", whiteBgColor);
        intent.putExtra("key_theme", 1);
        intent.putExtra("goodsDetailCtp", ctp);
        intent.putExtra("goodsDetailStp", stp);
        intent.putExtra("activityTag", activityTag);
        context.startActivity(intent);
        context.overridePendingTransition(-1, -1);
    }

    /**
     * Shows the loading bar, asks the server to turn the jump parameter into a router URL, and
     * opens it when it is non-empty. A failure shows the error message as a toast when there is
     * one.
     */
    private void openCardJump(JumpCardParamModel jumpCardParam,String verifyParam){
        showLoading();
        NetApi.getJumpCardInfo(jumpCardParam,verifyParam, true,new GsonCallback2<MomentCardRouterurlModel>(MomentCardRouterurlModel.class) {
            @Override
            public void onSuccess(MomentCardRouterurlModel response) throws Exception {
                hideLoading();
                if (response != null && !TextUtils.isEmpty(response.routerUrl)) {
                    Utils.getRouterUtils().openUrl(ImageShowerOfFragmentActivity.this, response.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();

                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(ImageShowerOfFragmentActivity.this, error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the normal calls with tracing hooks
        // before or after super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ImageShowerOfFragmentActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onRestart() {NBSAppInstrumentation.activityRestartBeginIns(ImageShowerOfFragmentActivity.class.getName());
        super.onRestart(); NBSAppInstrumentation.activityRestartEndIns();
    }
        
    @Override
    public void onResume() {NBSAppInstrumentation.activityResumeBeginIns(ImageShowerOfFragmentActivity.class.getName());
        super.onResume();NBSAppInstrumentation.activityResumeEndIns();
    }
        
    @Override
    public void onStart() {NBSApplicationStateMonitor.getInstance().activityStarted(ImageShowerOfFragmentActivity.class.getName());
        super.onStart();NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {NBSApplicationStateMonitor.getInstance().activityStopped(ImageShowerOfFragmentActivity.class.getName());
        super.onStop();
    }
}
