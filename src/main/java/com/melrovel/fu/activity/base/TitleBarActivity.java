/*
 * Builds a base screen from one fixed layout holding a title bar, a loading bar, a network-error
 * view and a content frame, and implements the IBaseView loading, error and toast callbacks on
 * those views. preInitHook sets that layout and looks up the views, so every view field is null
 * until it has run. Subclasses then put their own content into the frame through
 * setContentRootView. A retry tap on the error view goes to onNetRetry, which does nothing unless
 * a subclass overrides it.
 */
package com.melrovel.fu.activity.base;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.iview.IBaseView;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public abstract class TitleBarActivity extends BYBaseActivity implements IBaseView {

    protected LinearLayout mRootView;
    protected TitleBar mTitleBar;
    protected BYLoadingProgressBar mLoadingBar;
    protected NetErrorView mNetErrorView;
    protected FrameLayout mLayoutContent;

    /**
     * Each cast assumes activity_title_bar holds a view of that type under the id. If
     * net_error_view is missing, findViewById returns null and setting the retry listener throws.
     */
    private void findViews(){
        mRootView = (LinearLayout)findViewById(R.id.root_view);
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        mNetErrorView = (NetErrorView)findViewById(R.id.net_error_view);
        mLoadingBar = (BYLoadingProgressBar)findViewById(R.id.loading_bar);
        mLayoutContent = (FrameLayout)findViewById(R.id.layout_content);
        mNetErrorView.setRetryClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The trace engine enter and exit calls bracket the retry call, so the exit must
                // still follow it.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                onNetRetry();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void preInitHook() {
        // The layout must be set before findViews, because the lookups search the layout that is
        // current.
        setContentView(R.layout.activity_title_bar);
        findViews();
    }

    @Override
    public void showLoadingView() {
        mLoadingBar.setVisible(true);
    }

    @Override
    public void hideLoadingView() {
        mLoadingBar.setVisible(false);
    }

    @Override
    public void showNetErrorView(){
        // The loading bar is hidden first so the error view never shows on top of a running
        // spinner.
        mLoadingBar.setVisible(false);
        mNetErrorView.setVisible(true);
    }

    @Override
    public void hideNetErrorView(){
        mNetErrorView.setVisible(false);
    }


    protected void onNetRetry(){}

    /**
     * A toast is shown only for a non-null error with a non-empty message. The loading bar is
     * hidden in every case, even when the error is null.
     */
    protected void defaultOnFail(BYError error){
        if(error!=null&& !TextUtils.isEmpty(error.getMessage())){
            showToast(error.getMessage());
        }
        hideLoadingView();
    }

    /**
     * With attachToRoot set to true, the inflated layout is added to the content frame, so
     * repeated calls stack children rather than replacing them.
     */
    protected void setContentRootView(int id ){
        getLayoutInflater().inflate(id, mLayoutContent, true);
    }

    /**
     * Adds v as one more child of the content frame; a view that already has a parent makes
     * addView throw.
     */
    protected void setContentRootView(View v){
        mLayoutContent.addView(v);
    }

    /**
     * Returns the content frame only, not the title bar or the top root.
     */
    public View getContentView(){
        return mLayoutContent;
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void showToast(int textId){
        BYMyToast.makeToastFromResource(this,textId).show();
    }

    @Override
    public void showToast(String text){
        BYMyToast.makeShortToast(this,text).show();
    }

    public TitleBar getTitleBar(){
        return mTitleBar;
    }

    public void setTitleBarTitle(String title){
        mTitleBar.setTitle(title);
    }

    public void setTitleBarTitle(int id){
        mTitleBar.setTitle(id);
    }

    public void setTitleBarRightBtn(Drawable drawable, View.OnClickListener listener){
        mTitleBar.setRightBtnImage(drawable);
        mTitleBar.setRightBtnOnClickListener(listener);
    }

    /**
     * Returns the outer LinearLayout that holds the title bar, the status views and the content
     * frame.
     */
    public LinearLayout getTopRootView(){
        return mRootView;
    }

}
