/*
 * Plays one video full screen over a cover image, reached through the router path declared on the
 * class, with videoUrl and coverImageUrl as injected parameters. onCreate fills those fields
 * before the base setup. setLayout binds the views and styles the status bar, setEvent wires the
 * close button, and setGlobalData hands the view and a play model to the shared BYPlayController.
 * The controller is addressed through this activity, so onPause pauses playback and onDestroy
 * removes the view for this screen.
 */
package com.melrovel.fu.activity.product;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.superplayer.manager.BYPlayModel;
import com.melrovel.superplayer.manager.BYPlayViewType;
import com.melrovel.superplayer.ui.BYPlayView;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.BarUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/video/goodsDetail/fullPlay")
@NBSInstrumented
public class GoodsDetailVideoActivity extends BYBaseActivity {

    /**
     * Filled by ARouter.inject from the launch parameters; stays null if the caller did not supply
     * it.
     */
    @Autowired
    String videoUrl;
    @Autowired
    String coverImageUrl;

    private BYPlayView playView;
    private ImageView closeButton;
    private LinearLayout pageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GoodsDetailVideoActivity.class.getName());
        // Injection comes before super.onCreate so both autowired fields hold their values before
        // the base class starts building the page.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregisters this screen's play view from the singleton controller before the activity is
        // torn down.
        BYPlayController.getInstance().removePlayView(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BYPlayController.getInstance().pausePlay(this);
        super.onPause();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_goods_detail_video);

        pageContainer = findViewById(R.id.llPageContainer);
        closeButton = findViewById(R.id.ivGoodsDetailVideoPlayerClose);
        playView = findViewById(R.id.superPlayerGoodsDetailVideoPlayer);

        setStatusBarStyle2();
    }

    private void setStatusBarStyle2() {

        // A top margin equal to the status bar height keeps the page content below the black
        // status bar. Turning light mode off keeps the status icons readable on black.
        BarUtils.addMarginTopEqualStatusBarHeight(pageContainer);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.black));
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void setEvent() {
        closeButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void setGlobalData() {

        // The view is registered first. The calls that follow configure it through this activity:
        // full-window mode, no mute button and autoplay.
        BYPlayController.getInstance().addPlayView(playView);
        BYPlayController.getInstance().setWindowType(this, BYPlayViewType.WindowType.FULL_WINDOW);
        BYPlayController.getInstance().setFullVoiceMuteBtnVisible(this, false);
        BYPlayController.getInstance().setAutoPlay(this, true);

        BYPlayModel model = new BYPlayModel();
        model.setAutoPlay(true);
        model.setPlaySource(videoUrl);
        BYPlayController.getInstance().setPlayModel(this, model);

        // Playback starts only once the cover load returns, whether or not it produced a bitmap,
        // so the cover can become the view's background before the video begins. A null bitmap
        // just leaves the background unchanged.
        BYImageLoaderUtil.loadImageWithCallback(getContext(), coverImageUrl, (bmp) -> {
            if (bmp != null) {
                playView.setBackground(bmp);
            }
            BYPlayController.getInstance().startPlay(this);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GoodsDetailVideoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoodsDetailVideoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoodsDetailVideoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoodsDetailVideoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GoodsDetailVideoActivity.class.getName());
        super.onStop();
    }
}
