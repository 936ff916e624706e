/*
 * Activity base with a fixed frame of title bar, content area, loading bar and network error view,
 * implementing IBaseView on top of them. preInitHook sets that frame as the content view and binds
 * the fields before setLayout runs, so subclasses add their layout into contentLayout with
 * inflateContent or addContentView rather than calling setContentView. Error and message helpers
 * route through showMessage and hideLoading.
 */
package com.melrovel.base.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;

import com.melrovel.base.R;
import com.melrovel.base.net.BYError;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 含有TitleBar的Activity
 */
public abstract class TitleBarActivity extends BYBaseActivity implements IBaseView {

    protected View rootView;
    protected TitleBar titleBar;
    protected NetErrorView netErrorView;
    protected BYLoadingProgressBar loadingBar;
    protected FrameLayout contentLayout;

    protected FrameLayout fragmentContainer;

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public View getContentLayout() {
        return contentLayout;
    }

    /**
     * Package-private so TransparentTitleBarActivity can reuse it with its own layout; each
     * looked-up id must exist in the current layout, and netErrorView must be present for the
     * retry listener to be attached.
     */
    void initViews() {
        rootView = findViewById(R.id.root_view);
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        netErrorView = (NetErrorView)findViewById(R.id.net_error_view);
        loadingBar = (BYLoadingProgressBar)findViewById(R.id.loading_bar);

        contentLayout = (FrameLayout)findViewById(R.id.layout_content);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onNetRetry();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Empty by default; subclasses override it to reload when the error view's retry button is
     * clicked.
     */
    protected void onNetRetry() {

    }

    protected void addContentView(View view) {
        contentLayout.addView(view);
    }

    protected void inflateContent(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setTitle2(@StringRes int id) {
        titleBar.setTitle(id);
    }

    protected void handleError(String errorMessage) {
        // Empty messages are not shown, but loading is hidden in every case; showError passes an
        // empty string for a null error.
        if (!TextUtils.isEmpty(errorMessage)) {
            showMessage(errorMessage);
        }
        hideLoading();
    }

    public void setRightButton(Drawable drawable, View.OnClickListener listener) {
        titleBar.setRightBtnImage(drawable);
        titleBar.setRightBtnOnClickListener(listener);
    }

    public void showError(BYError error) {
        handleError(error != null ? error.getMessage() : "");
    }

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_bar);
        initViews();
    }

    @Override
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Empty or null text is ignored, so callers can pass possibly empty messages without an
        // empty toast.
        BYMyToast.makeShortToast(this, message).show();
    }

    @Override
    public void showToast2(@StringRes int resId) {
        BYMyToast.makeToastFromResource(this, resId).show();
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisible(false);
    }

    @Override
    public void showLoading3() {
        loadingBar.setVisible(true);
    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showNetErrorView() {
        // The loading bar is hidden first so the error view is not shown under a spinner.
        loadingBar.setVisible(false);
        netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataRefresh() {

    }


}
