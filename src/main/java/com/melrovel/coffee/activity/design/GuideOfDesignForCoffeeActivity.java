/*
 * Shows a guide screen for custom coffee design and sends the user either to the design flow or to
 * a shopkeeper page. At startup, when the network is available, a logged-in user first goes
 * through checkShopKeeper(false): a shopkeeper is redirected and this screen closes, and anyone
 * else falls through to loadGuideData. A logged-out user loads the guide directly. showGuide fills
 * in the title, the underlined agreement text, the image and the buttons. The design button
 * requires login, which returns through onActivityResult. It then fetches shopkeeper flags if
 * needed and walks them in goToCustomDesign. The network callbacks and the click handlers share
 * the guideBean and shopKeeperInfo fields.
 */
package com.melrovel.coffee.activity.design;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.coffee.R;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.model.CheckShopKeeperBean;
import com.melrovel.coffee.model.GuideOfDesignBean;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/coffee/design/guidePage")
@NBSInstrumented
public class GuideOfDesignForCoffeeActivity extends BYBaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView agreementLabel;
    private TextView designButton;
    private ImageView closeButton;
    private ImageView shareButton;
    private ImageView contentImage;
    private FrameLayout imageContainer;
    private BYLoadingProgressBar loadingBar;

    private NetErrorView netErrorView;

    /**
     * Set only when loadGuideData gets a non-null response. The agreement and share clicks read
     * its routerUrl and shareInfoList.
     */
    private GuideOfDesignBean guideBean;

    /**
     * Replaced on every successful checkShopKeeper response, even with null. The design button
     * uses null to mean "fetch before deciding".
     */
    private CheckShopKeeperBean shopKeeperInfo;

    @Override
    protected void setLayout() {
        this.setSwipeBackEnable(false);
        this.getSwipeBackLayout().setTouchDismissKeybord(false);
        this.setContentView(R.layout.activity_guide_design_coffee);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        contentImage = (ImageView) findViewById(R.id.iv_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        designButton = (TextView) findViewById(R.id.immediateDesign);
        agreementLabel = (TextView) findViewById(R.id.agreementLabel);
        imageContainer = (FrameLayout) findViewById(R.id.fl_imageContent);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.byLoadingProgressBar);
        netErrorView = (NetErrorView) findViewById(R.id.netErrorView);
        netErrorView.setRetryClickListener(v -> {
            // On retry, a logged-in user whose guide is already shown passes true, so the
            // shopkeeper result goes straight to goToCustomDesign. Without a guide, it passes
            // false and repeats the startup check, which may redirect a shopkeeper.
            if (BYNetworkHelper.isNetworkAvailable(GuideOfDesignForCoffeeActivity.this)) {
                netErrorView.setVisibility(View.GONE);
                loadingBar.setVisible(true);
                if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
                    checkShopKeeper(guideBean != null);
                } else {
                    loadGuideData();
                }
            } else {
                BYMyToast.makeShortToast(GuideOfDesignForCoffeeActivity.this,
                        getString(R.string.net_error_check_msg)).show();
            }
        });
    }

    /**
     * A successful non-null response is stored and shown, and showGuide hides the loading bar. A
     * null response or a failure hides the bar and shows the error view for retry.
     */
    private void loadGuideData() {
        NetApi.getCustomGuidePageInfo(new GsonCallback2<GuideOfDesignBean>(GuideOfDesignBean.class) {
            @Override
            public void onSuccess(GuideOfDesignBean data) throws Exception {
                if (data != null) {
                    guideBean = data;
                    showGuide(guideBean);
                } else {
                    loadingBar.setVisible(false);
                    netErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisible(false);
                netErrorView.setVisibility(View.VISIBLE);
            }
        },getTag());
    }

    @Override
    protected void setGlobalData() {
        // The bar is shown first; each path below ends by hiding it, in showGuide, a failure
        // callback, or the offline branch.
        loadingBar.setVisible(true);

        if (BYNetworkHelper.isNetworkAvailable(GuideOfDesignForCoffeeActivity.this)) {
            if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
                checkShopKeeper(false);
            } else {
                loadGuideData();
            }
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            loadingBar.setVisible(false);
        }
    }

    @Override
    protected void setEvent() {
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        agreementLabel.setOnClickListener(this);
        designButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the design page opened by goToCustomDesign. If it returns RESULT_OK
        // (-1), this guide closes too.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {//resultcode=-1 ,RESULT_OK
                finish();
            }
        } else if (requestCode == 4003 && resultCode == 6003) {
            checkShopKeeper(true);
        }
    }

    @Override
    public void onClick(View v) {
                // Every exit from this method, including the early returns, calls onClickEventExit
                // to pair with this enter.
                NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        } else if (v.getId() == R.id.immediateDesign) {
            // ReClickHelper.canClick rejects rapid repeat taps on the design, agreement and share
            // actions. The close icon is not guarded.
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (!LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
                Utils.getRouterUtils().openUrlForResult(this, "/account/account/login", 4003);
            } else {
                // 如果当前用户没有拿到咖啡店主信息，需要判断当前网络
                if (shopKeeperInfo == null) {
                    // Without the flags, an offline tap only shows a toast. Online, the flags are
                    // fetched and goToCustomDesign runs once they arrive.
                    if (!BYNetworkHelper.isNetworkAvailable(this)) {
                        BYMyToast.makeShortToast(GuideOfDesignForCoffeeActivity.this,
                                getString(R.string.net_error_check_msg)).show();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    checkShopKeeper(true);
                } else {
                    goToCustomDesign();
                }
            }
            // 埋点
            Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_guide_custom",null,this);
        } else if (v.getId() == R.id.agreementLabel) {
            // The agreement page address comes from guideBean, which exists only after the guide
            // has loaded.
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // 不管是什么用户都跳设计协议H5
            Utils.getRouterUtils().openUrl(GuideOfDesignForCoffeeActivity.this, guideBean.routerUrl);
            // 埋点
            Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_guide_protocol",null,this);
        } else if (v.getId() == R.id.iv_share) {
            // The share icon becomes visible only after showGuide finds a non-null shareInfoList.
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // 埋点
            Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_guide_share",null,this);
            Utils.getShareUtils().showShareDialogWithList(this,guideBean.shareInfoList,true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 前往对应的设计页面,显示引导的时候才能调用
     */
    public void goToCustomDesign() {
        // Decision order: isShopKeeper "0" leads to the checks for isHaveWhiteModel "1", then
        // isHaveFontLibrary "1", then a non-empty customCoffeeRouter. Only when all pass is the
        // design page opened with request code 1. Each failed check shows its own toast. Any other
        // non-null isShopKeeper value opens shopKeeperRouter and closes this screen.
        if (shopKeeperInfo != null && shopKeeperInfo.isShopKeeper != null) {
            // 如果当前用户不是咖啡店主
            if (shopKeeperInfo.isShopKeeper.equals("0")) {
                // 是否有白色模板
                if (shopKeeperInfo.isHaveWhiteModel != null && shopKeeperInfo.isHaveWhiteModel.equals("1")) {
                    // 是否有字库配置
                    if (shopKeeperInfo.isHaveFontLibrary != null && shopKeeperInfo.isHaveFontLibrary.equals("1")) {
                        // 前往自定义设计
                        if (!TextUtils.isEmpty(guideBean.customCoffeeRouter)) {
                            Utils.getRouterUtils().openUrlForResult(GuideOfDesignForCoffeeActivity.this, guideBean.customCoffeeRouter, 1);
                        } else {
                            BYMyToast.makeShortToast(GuideOfDesignForCoffeeActivity.this, "数据异常").show();
                        }
                    } else {
                        BYMyToast.makeShortToast(GuideOfDesignForCoffeeActivity.this,
                                "系统当前不可使用，请稍后重试").show();
                    }
                } else {
                    BYMyToast.makeShortToast(GuideOfDesignForCoffeeActivity.this,
                            "当前暂无可定制的咖啡，敬请期待").show();
                }
            } else {
                // 需要跳转到店主界面,直接关闭当前页面即可
                Utils.getRouterUtils().openUrl(this, shopKeeperInfo.shopKeeperRouter);
                // Finishing here means back from the shopkeeper page skips this guide.
                finish();
            }
        } else {
            BYMyToast.makeShortToast(GuideOfDesignForCoffeeActivity.this,
                    "系统服务异常，请重新尝试").show();
        }
    }

    /**
     * @param isSkipCheck 为 true 时拿到结果后直接前往设计页面
     */
    private void checkShopKeeper(boolean isSkipCheck) {
        // With isSkipCheck true, the result feeds goToCustomDesign, which handles null flags with
        // a toast, and then hides the bar. With false, a shopkeeper ("1") is redirected and this
        // screen finishes; any other result loads the guide.
        NetApi.checkShopKeeper(new GsonCallback2<CheckShopKeeperBean>(CheckShopKeeperBean.class) {

            @Override
            public void onSuccess(CheckShopKeeperBean data) throws Exception {
                shopKeeperInfo = data;
                if (isSkipCheck) {
                    goToCustomDesign();
                    loadingBar.setVisible(false);
                } else {
                    if (shopKeeperInfo != null && shopKeeperInfo.isShopKeeper != null && shopKeeperInfo.isShopKeeper.equals("1")) {
                        Utils.getRouterUtils().openUrl(GuideOfDesignForCoffeeActivity.this, shopKeeperInfo.shopKeeperRouter);
                        finish();
                    } else {
                        loadGuideData();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // On failure shopKeeperInfo keeps its previous value. The error view offers a
                // retry.
                loadingBar.setVisible(false);
                netErrorView.setVisibility(View.VISIBLE);
                BYMyToast.makeShortToast(GuideOfDesignForCoffeeActivity.this,
                        "系统服务异常，请重新尝试").show();
            }
        }, getTag());
    }

    private void showGuide(GuideOfDesignBean guideBean) {
        titleText.setText(guideBean.customCoffeeTitle);

        // The range is "start,length" and must hold at least two integers within the text. For
        // example, "5,4" underlines characters 5 to 8, because the span end 5+4=9 is exclusive.
        String[] lightText = guideBean.customCoffeeTextUnderlineRange.split(",");

        SpannableString spannableString = new SpannableString(guideBean.customCoffeeText);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setColor(0xE3FFF2DC);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        underlineSpan.updateDrawState(textPaint);
        spannableString.setSpan(underlineSpan, Integer.parseInt(lightText[0]),
                Integer.parseInt(lightText[0]) + Integer.parseInt(lightText[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        GlideUtil.loadImageWithCallback(GuideOfDesignForCoffeeActivity.this, guideBean.customCoffeeImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                // The image is scaled to the screen width and keeps its aspect ratio. For example,
                // a 750x1500 bitmap on a 1080-pixel-wide screen gives 1080*1500/750 = 2160.
                // Multiplying before dividing avoids integer truncation of the ratio.
                int realHeight = point.x * bitmap.getHeight() / bitmap.getWidth();
                // The container and image only grow to fit. A container already taller than
                // realHeight keeps its size.
                if (imageContainer.getHeight() < realHeight) {
                    FrameLayout.LayoutParams imageContainerLayoutParams = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
                    imageContainerLayoutParams.height = realHeight;
                    imageContainer.setLayoutParams(imageContainerLayoutParams);


                    FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) contentImage.getLayoutParams();
                    imageLayoutParams.height = realHeight;
                    contentImage.setLayoutParams(imageLayoutParams);
                }
                // The bitmap is set in every successful case. Nothing runs on load failure, so the
                // image area stays empty.
                contentImage.setImageBitmap(bitmap);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onLoadFailed() {

            }
        });

        agreementLabel.setText(spannableString);
        agreementLabel.setVisibility(View.VISIBLE);

        designButton.setVisibility(View.VISIBLE);

        if (guideBean.shareInfoList != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
        // This hides the loading bar on the success path. It runs before the image callback
        // finishes, so the image may appear later.
        loadingBar.setVisible(false);
    }
    //======================================  NBS  ====================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
                // Tracing starts before super.onCreate, so the base class's setLayout,
                // setGlobalData and setEvent work is measured too.
                NBSTraceEngine.startTracing(GuideOfDesignForCoffeeActivity.class.getName());
        super.onCreate(savedInstanceState);
                NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
                NBSActionInstrumentation.onKeyDownAction(keyCode, GuideOfDesignForCoffeeActivity.class.getName());
         // The key is only recorded; back handling stays with the base class.
         return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onRestart() {
                NBSAppInstrumentation.activityRestartBeginIns(GuideOfDesignForCoffeeActivity.class.getName());
        super.onRestart();
                NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
                // Unlike the agreement page, resume here has no WebView to resume, so only the
                // instrumentation brackets the base call.
                NBSAppInstrumentation.activityResumeBeginIns(GuideOfDesignForCoffeeActivity.class.getName());
        super.onResume();
                NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
                // The instrumentation state monitor is told about start and stop before the
                // base-class calls.
                NBSApplicationStateMonitor.getInstance().activityStarted(GuideOfDesignForCoffeeActivity.class.getName());
        super.onStart();
                NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
                NBSApplicationStateMonitor.getInstance().activityStopped(GuideOfDesignForCoffeeActivity.class.getName());
        super.onStop();
    }
}
