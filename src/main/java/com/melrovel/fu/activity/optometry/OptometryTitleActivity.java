/*
 * Base for optometry screens that puts subclass content under a shared title bar, together with a
 * network-error layout and a loading bar. preInitHook sets the frame layout, finds these views,
 * and wires the title bar listener and the retry click. Subclasses then add their own views with
 * inflateContent and override onRetry, onHelpClick and onVideoClick, which do nothing by default.
 */
package com.melrovel.fu.activity.optometry;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.view.OptometryTitleBar;
import com.melrovel.ui.BYLoadingProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class OptometryTitleActivity extends BaseOptometryActivity implements OptometryTitleBar.TitleBarListener {

    private FrameLayout contentContainer;
    protected OptometryTitleBar titleBar;
    protected RelativeLayout netErrorLayout;
    protected BYLoadingProgressBar loadingBar;

    public void showContent() {
        loadingBar.setVisible(false);
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the network-error layout is tapped. It is empty by default, so screens that load
     * data override it to reload.
     */
    protected void onRetry() {

    }

    /**
     * Attaches the layout to the content frame found in preInitHook, so it works only after that
     * hook has run.
     */
    protected void inflateContent(int layoutId) {
        getLayoutInflater().inflate(layoutId, contentContainer, true);
    }

    public void hideNetError() {
        netErrorLayout.setVisibility(View.GONE);
    }

    public void showLoadingBar() {
        loadingBar.setVisible(true);
    }

    public void hideLoadingBar() {
        loadingBar.setVisible(false);
    }

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        setContentView(R.layout.activity_optometry_base_title);

        titleBar = (OptometryTitleBar) findViewById(R.id.tb_title);
        contentContainer = (FrameLayout) findViewById(R.id.fl_content_optometry);
        netErrorLayout = (RelativeLayout) findViewById(R.id.rl_net_error);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading_bar);

        titleBar.setOnTitleBarListener(this);
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRetry();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onHelpClick() {

    }

    @Override
    public void onVideoClick() {

    }
}
