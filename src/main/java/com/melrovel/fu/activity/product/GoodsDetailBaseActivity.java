/*
 * Base for goods-detail screens that draw under a transparent status bar and cross-fade between
 * two stacked title bars as the page scrolls. preInitHook sets the shared title bar layout and
 * binds its views. Subclasses add their body with inflateContent, place a middle view with
 * setContent, and override the empty click and retry hooks. getScrollAlpha turns a scroll offset
 * into an alpha, which updateTitleBarAlpha uses to fade the transparent bar out and the opaque
 * bar's buttons in. The IBaseView methods drive the shared loading bar, error view and toasts.
 */
package com.melrovel.fu.activity.product;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IBaseView;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.StatusBarUtil;

/**
 * 利用透明通知栏 实现过度效果
 */
public abstract class GoodsDetailBaseActivity extends BYBaseActivity implements IBaseView {
    //标题栏容器
    protected View normalTitleBar;
    //标题栏按钮布局
    protected View normalTitleBarBtns;

    protected View backButton;
    protected View shareButton;
    protected View moreButton;
    protected View transTitleBar;
    protected View transBackButton;
    protected View transShareButton;
    protected View transMoreButton;
    //整个布局根view
    protected FrameLayout rootView;
    protected NetErrorView netErrorView;
    protected BYLoadingProgressBar loadingBar;
    //内容主体布局
    protected FrameLayout contentLayout;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * 标题栏中间预留部分
     */
    protected FrameLayout middleContainer;

    /**
     * 获取titleBar 高度
     */
    public static int getTitleBarHeight() {
        // Uses the application context, so it can be called without an activity; the result is the
        // bar's dimension plus the status bar height.
        Context context = BYApplication.getAppContext();
        return context.getResources().getDimensionPixelSize(R.dimen.goods_detail_title_bar_height) + StatusBarUtil.getStatusBarHeight(context);
    }

    private void initViews() {
        rootView = (FrameLayout) findViewById(R.id.root_view);
        normalTitleBar = findViewById(R.id.normalTitleBarContainer);
        normalTitleBarBtns = findViewById(R.id.normalTitleBarBtnContainer);
        backButton = findViewById(R.id.btnBack);
        middleContainer = (FrameLayout) findViewById(R.id.middleContainer);
        shareButton = findViewById(R.id.btnShare);
        moreButton = findViewById(R.id.btnMore);

        // Both bars send taps to the same hooks, so behaviour does not change with whichever bar
        // is in front.
        backButton.setOnClickListener(v -> {
            onBackClick();
        });
        shareButton.setOnClickListener(v -> {
            onShareClick();
        });
        moreButton.setOnClickListener(v -> {
            onMoreClick();
        });

        transTitleBar = findViewById(R.id.transTitleBarContainer);
        transBackButton = findViewById(R.id.btnBackTrans);
        transMoreButton = findViewById(R.id.btnMoreTrans);

        transShareButton = findViewById(R.id.btnShareTrans);
        transShareButton.setOnClickListener(v -> {
            onShareClick();
        });
        transMoreButton.setOnClickListener(v -> {
            onMoreClick();
        });
        transBackButton.setOnClickListener(v -> {
            onBackClick();
        });

        //将标题栏高度增加状态栏高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // The window lays out under the status bar (see onCreate), so this padding pushes each
        // bar's content below it.
        normalTitleBar.setPadding(0, statusBarHeight, 0, 0);
        transTitleBar.setPadding(0, statusBarHeight, 0, 0);

        //异常view和content布局相关
        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading_bar);
        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        netErrorView.setRetryClickListener(v -> {
            onNetRetry();
        });

        // Starts fully transparent: the transparent bar is on top and the normal bar's background
        // is clear.
        updateTitleBarAlpha(0f, 0);
    }

    /**
     * Replaces any earlier middle view, so the container holds at most one child.
     */
    protected void setContent(View contentView) {
        middleContainer.removeAllViews();
        middleContainer.addView(contentView);
    }

    protected void setMoreVisible(boolean visible) {
        moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        transMoreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setShareVisible(boolean visible) {
        shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        transShareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void onBackClick() {
    }

    protected void onShareClick() {
    }

    protected void onMoreClick() {
    }

    protected float getScrollAlpha(int scrollY) {

        // Before layout the height is 0, so this returns 0 instead of dividing by zero.
        if (normalTitleBar == null || normalTitleBar.getHeight() == 0) {
            return 0;
        }
        // With a bar 200 px high, a scrollY of 100 gives 0.5 and 300 clamps to 1; negative
        // overscroll clamps to 0.
        float alpha = (scrollY * 1.0f) / normalTitleBar.getHeight();
        return Math.max(0, Math.min(1, alpha));
    }

    protected void updateTitleBarAlpha(float alpha, float colorProgress) {
        alpha = Math.max(0, Math.min(1, alpha));
        colorProgress = Math.max(0, Math.min(1, colorProgress));
        // colorProgress 0 gives fully transparent white and 1 gives opaque 0xfff2f2f2; values in
        // between are interpolated per ARGB channel.
        int backgroundColor = (int) argbEvaluator.evaluate(colorProgress, 0x00ffffff, 0xfff2f2f2);

        normalTitleBar.setBackgroundColor(backgroundColor);
        // Marking both bars clickable makes them consume taps, so touches do not fall through to
        // the content beneath.
        normalTitleBar.setClickable(true);

        // The two fades never overlap: at alpha 0.25 the buttons are 0 and the transparent bar is
        // 0.5, at 0.5 both are 0, and at 0.75 the buttons are 0.5 and the transparent bar is 0.
        normalTitleBarBtns.setAlpha(Math.max(0, (alpha - 0.5f) * 2));

        transTitleBar.setAlpha(1 - Math.min(1, alpha * 2));
        transTitleBar.setClickable(true);

        // The visible bar is brought to the front so it is the one that receives taps.
        if (alpha > 0.5)
            normalTitleBar.bringToFront();
        else
            transTitleBar.bringToFront();
    }

    protected void inflateContent(int layoutId) {
        // attachToRoot true adds the inflated layout straight into contentLayout.
        getLayoutInflater().inflate(layoutId, contentLayout, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //上下需要一次全透明
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Together with the layout flags above and a transparent status bar colour, the content
        // draws behind the status bar with dark icons.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);
        // The shared title bar layout must be set before initViews, whose findViewById calls rely
        // on its ids.
        setContentView(R.layout.activity_goods_detail_title_bar);
        initViews();
    }

    @Override
    public void showNetErrorView() {
        // Showing the error view also hides the loader; hiding the error view does not bring the
        // loader back.
        loadingBar.setVisible(false);
        netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        BYMyToast.makeShortToast(this, message).show();
    }

    @Override
    public void showToast2(int resId) {
        BYMyToast.makeToastFromResource(this, resId).show();
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisible(false);
    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading3() {
        loadingBar.setVisible(true);
    }

    @Override
    public void onDataRefresh() {
    }

    protected void onNetRetry() {
    }
}
