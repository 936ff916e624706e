/*
 * Shows the page reached after a design is saved: it loads the save-success data for the design
 * ID, shows the combined price and production time, and offers buy, start-sale and share actions.
 * setGlobalData starts the load when a network is available. bindData then stores routerUrl and
 * shareImageInfo, which later steer navigation and share-image generation. Sharing is lazy: the
 * first tap builds a bitmap in a ShareImageTask and caches it in shareBitmap, and later taps reuse
 * it through a single ShareDialog. Back, title-bar back and buy all go through openNextPage, which
 * finishes this activity after routing on.
 */
package com.melrovel.design.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.design.R;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.image_task.ShareImageTask;
import com.melrovel.design.module.DesignSaveSuccessBean;
import com.melrovel.design.module.ShareImageInfo;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.ShareDialog;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 短期内不再维护
 */
@Deprecated
@NBSInstrumented
public class DesignSaveSuccessActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Injected by ARouter under "designID", then overwritten in setGlobalData from the extra keyed
     * by designIdExtra. It is the ID sent with the save-info request and passed to the following
     * pages.
     */
    @Autowired(name = "designID")
    String designID;

    /**
     * Like designID, it is reassigned from the suIdExtra extra and then used by the buy-now
     * tracking event and the goods-detail fallback route.
     */
    @Autowired(name = "suID")
    String suID;

    /**
     * Intent extra keys read in setGlobalData; a caller must put the IDs under these exact strings
     * for the page to load the right design.
     */
    public static String designIdExtra = "desingID";
    public static String suIdExtra = "suID";

    /**
     * Set from the server response in bindData; when it is non-empty, openNextPage routes to it
     * instead of the goods detail page.
     */
    private String routerUrl;

    private ImageView productImage;
    private TextView priceText;
    private TextView selfPriceText;
    private TextView durationText;
    private TextView selfDurationText;
    private Button startSaleButton;
    private Button buyButton;

    private View durationLayout;
    private View buttonLayout;

    /**
     * Input for ShareImageTask, set in bindData; while it is null (data not loaded or load
     * failed), a share tap only shows a failure message.
     */
    private ShareImageInfo shareImageInfo;
    private ShareImageTask shareImageTask;
    /**
     * Cached result of the last successful generation; it is reused until it is null or recycled,
     * so repeated share taps skip regeneration.
     */
    private Bitmap shareBitmap;
    /**
     * Built on first use and only shown again on later share taps.
     */
    private ShareDialog shareDialog;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_design_save_success_indesign);

        productImage = (ImageView) findViewById(R.id.image);
        priceText = (TextView) findViewById(R.id.price);
        selfPriceText = (TextView) findViewById(R.id.selfPrice);
        durationText = (TextView) findViewById(R.id.duration);
        selfDurationText = (TextView) findViewById(R.id.selfDuration);
        startSaleButton = (Button) findViewById(R.id.startSale);
        buyButton = (Button) findViewById(R.id.buy);
        durationLayout = findViewById(R.id.durationLayout);
        buttonLayout = findViewById(R.id.buttonLayout);

        // The image is sized before the first layout pass, so the positions read in
        // adjustButtonLayoutMargin already reflect the square image.
        squareProductImage();

        getTitleBar().setTitle("保存成功");
        getTitleBar().getTxtRight().setVisibility(View.GONE);
        // The right button labelled 分享 is the share entry; setEvent routes its clicks to onClick.
        getTitleBar().setRightBtnText("分享");
        getTitleBar().setRightBtnTextColor(getResources().getColor(R.color.color_7f4395));
        // Title-bar back acts like system back: it routes on with popWindow=false and finishes.
        getTitleBar().setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNextPage(false);
            }
        });

        adjustButtonLayoutMargin();
    }

    /**
     * 适配加距底部距离
     */
    private void adjustButtonLayoutMargin() {
        // Waits for a global layout, when view bounds are known, to decide whether the
        // bottom-anchored buttons would overlap the duration block.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 底部留20dp间距
                int bottomMarginDp = BYSystemHelper.dp2px(ct, 20.0F);

                int contentL = durationLayout.getBottom() + bottomMarginDp;
                int btnLayoutT = buttonLayout.getTop();

                // Example: at density 3 the margin is 60px; a duration bottom of 1500 gives 1560,
                // and against a button top of 1480 the buttons move below the duration block with
                // a 60px top margin. Otherwise they stay anchored to the bottom.
                if (contentL >= btnLayoutT) {
                    // 按钮区改为排在时长区下方，间距为bottomMarginDp
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                    lp.topMargin = bottomMarginDp;
                    lp.addRule(RelativeLayout.BELOW, R.id.durationLayout);
                    // Passing 0 drops the parent-bottom rule, so BELOW alone positions the button
                    // area.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                }

                // The listener removes itself so the check runs once; the removal method exists
                // only from API 16, so older devices keep the listener and repeat the check on
                // each layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 商品图保持正方形
     */
    private void squareProductImage() {
        // The side is 82% of the screen width; for example, 1080px gives (int) 885.6 = 885px for
        // both width and height.
        float hw = .82f;
        int min = (int) (BYSystemHelper.getScreenWidth(ct) * hw);

        ViewGroup.LayoutParams params = productImage.getLayoutParams();
        params.height = min;
        params.width = min;
        productImage.setLayoutParams(params);
    }

    @Override
    protected void setGlobalData() {
        // Intent extras replace any injected values.
        designID = getIntent().getStringExtra(designIdExtra);
        suID = getIntent().getStringExtra(suIdExtra);

        // Without a network no request is made; the error view's retry reaches onNetRetry, which
        // starts the load.
        if (!BYNetworkHelper.isNetworkAvailable(ct)) {
            showNetErrorView();
        }
        else {
            loadSaveSuccessData();
        }
    }

    @Override
    protected void setEvent() {
        buyButton.setOnClickListener(this);
        startSaleButton.setOnClickListener(this);
        getTitleBar().setRightBtnOnClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    private void generateShareImage() {
        // shareImageInfo exists only after bindData has run on a successful response.
        if (shareImageInfo == null) {
            showMessage("分享失败，请稍后重试");
            return;
        }

        // 如果正在生成图片，就不再生成了
        if (shareImageTask != null && shareImageTask.getStatus() == AsyncTask.Status.RUNNING) {
            // A second tap while a task runs is ignored; the loading indicator from the first call
            // stays up until that task's callback hides it.
            return;
        }

        // An AsyncTask instance can execute only once, so each generation attempt creates a new
        // task.
        shareImageTask = new ShareImageTask(ct) {
            @Override
            public void onShareImageReady(Bitmap image) {
                hideLoading();

                // On failure shareBitmap stays null or recycled, so the next share tap retries
                // generation.
                if (image == null || image.isRecycled()) {
                    showMessage("图片下载失败，请稍后重试");
                }
                else {
                    shareBitmap = image;
                    showShareDialog();
                }
            }
        };

        showLoading3();
        shareImageTask.execute(shareImageInfo);
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(ct, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions map to the three channels in dialog order; any other position does
                    // nothing.
                    switch (position) {
                        case 0:
                            shareToPengYouQuan();
                            break;
                        case 1:
                            shareToWeiXin();
                            break;
                        case 2:
                            shareToWeiBo();
                            break;
                    }
                }
            });
        }

        shareDialog.show();
    }

    private void shareToPengYouQuan() {
        // Each share method hands the cached bitmap to the channel ShareFactory creates for its
        // key; they are reached only from the dialog, which opens only after shareBitmap has been
        // set.
        ShareFactory.createShare(ct, "pengYouQuan").shareBitmap(shareBitmap);
    }

    private void shareToWeiXin() {
        ShareFactory.createShare(ct, "weiXin").shareBitmap(shareBitmap);
    }

    private void shareToWeiBo() {
        ShareFactory.createShare(ct, "weiBo").shareBitmap(shareBitmap);
    }

    @Override
    public void onClick(View view) {
        // The enter and exit instrumentation calls bracket the whole dispatch; no branch returns
        // early, so the exit call runs after every branch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int viewID = view.getId();

        // Share reuses a valid cached bitmap and regenerates only when it is missing or recycled.
        if (viewID == getTitleBar().getTxtRight().getId()) {
            // 分享
            if (shareBitmap == null || shareBitmap.isRecycled()) {
                generateShareImage();
            }
            else {
                showShareDialog();
            }
        }
        else if (viewID == R.id.buy) {
            // 立即购买
            reportBuyNow(suID);
            // Buy opens the next page with popWindow=true; both back paths pass false.
            openNextPage(true);
        }
        else if (viewID == R.id.startSale) {
            // 开售
            checkDesignerStatus();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 立即购买埋点
     */
    private void reportBuyNow(String suID) {
        // Without a suID no event is sent, but onClick still navigates.
        if (TextUtils.isEmpty(suID)) {
            return;
        }

        StringBuilder tb = new StringBuilder();
        // The event parameter is a single key=value pair, such as "suid=123".
        tb.append("suid").append("=").append(suID);
        Utils.getBiUtils().getUbUtils().trackUb("texture_savesuccess.buynow", tb.toString(), this);
    }

    /**
     * 打开下个页面
     */
    private void openNextPage(boolean popWindow) {
        if (!TextUtils.isEmpty(routerUrl)) {
            StringBuilder tb = new StringBuilder();
            // Appending with '&' expects routerUrl to already carry a query part; for example,
            // "…?id=5" becomes "…?id=5&popWindow=true".
            tb.append(routerUrl).append("&popWindow=").append(popWindow);
            // CLEAR_TOP plus finish keeps this page out of the back stack after moving on.
            Utils.getRouterUtils().openUrlWithFlags(this, tb.toString(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
        else {
            Utils.getRouterUtils().openGoodsDetail(ct, suID, designID, popWindow, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
    }

    /**
     * 检查设计师状态，按状态跳转对应页面
     */
    private void checkDesignerStatus() {
        showLoading3();
        NetApi.getDesignerStatus(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optString returns "" for a missing key, so any value other than "1" leads to the
                // shopkeeper info page.
                String status = jsonObject.optString("designerStatus");
                if ("1".equals(status)) {
                    ARouter.getInstance().build("/design/designer/setGoodsInfo").withString("designId", designID).navigation(DesignSaveSuccessActivity.this);
                }
                else {
                    ARouter.getInstance().build("/account/account/editShopKeeperInfo").withString("designId", designID).navigation(DesignSaveSuccessActivity.this);
                }

                // Loading is hidden only after navigation has been requested, in either branch.
                hideLoading();
            }

            @Override
            public void onFail(BYError byError) {
                showMessage(byError.getMessage());
                hideLoading();
            }
        }, getTag());
    }

    @Override
    public void onBackPressed() {
        // System back is redirected to openNextPage without calling super; the activity still
        // closes because openNextPage calls finish.
        openNextPage(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests cancellation, interrupting if running, so generation does not continue for a
        // destroyed page.
        if (shareImageTask != null && !shareImageTask.isCancelled()) {
            shareImageTask.cancel(true);
            shareImageTask = null;
        }
    }

    private void loadSaveSuccessData() {
        showLoading3();
        NetApi.getSaveSuccessInfo(new GsonCallback<DesignSaveSuccessBean>(DesignSaveSuccessBean.class) {
            @Override
            public void onSuccess(DesignSaveSuccessBean designSaveSuccessBean) {
                hideLoading();
                // A null bean is treated like a failure: the error view stays available for a
                // retry.
                if (designSaveSuccessBean == null) {
                    showNetErrorView();
                    showToast2(R.string.net_error_msg);
                }
                else {
                    hideNetErrorView();
                    bindData(designSaveSuccessBean);
                }
            }

            @Override
            public void onFail(BYError byError) {
                showNetErrorView();
                hideLoading();
                showMessage(byError.getMessage());
            }
        }, designID, getTag());
    }

    @Override
    public void onNetRetry() {
        super.onNetRetry();

        // A retry reissues the same request with the current designID.
        loadSaveSuccessData();
    }

    private void bindData(DesignSaveSuccessBean bean) {
        this.routerUrl = bean.routerUrl;
        this.shareImageInfo = bean.shareImageInfo;

        // Example: suPrice 100 with selfDesignPrice 20.5 shows "¥120.50" and "(含定制费20.50元)"; 100
        // with 20 shows "¥120".
        String price = "¥" + formatPrice(bean.suPrice + bean.selfDesignPrice);
        priceText.setText(price);
        String selfPrice = "(含定制费" + formatPrice(bean.selfDesignPrice) + "元)";
        selfPriceText.setText(selfPrice);

        // Durations are summed as integers: 15 plus 5 shows 生产周期20天 and 含定制时间5天.
        String duration = "生产周期" + (bean.suDuration + bean.selfDesignDuration) + "天";
        durationText.setText(duration);
        String selfDuration = "(含定制时间" + bean.selfDesignDuration + "天)";
        selfDurationText.setText(selfDuration);

        // mainImg is preferred; otherwise the first imageList entry is shown.
        if (!TextUtils.isEmpty(bean.mainImg)) {
            ImageLoaderUtil.displayDefaultImage(bean.mainImg, productImage);
        }
        else {
            ImageLoaderUtil.displayDefaultImage(bean.imageList.get(0), productImage);
        }
    }

    /**
     * 保留两位小数，小数部分为.00时只显示整数部分
     */
    private String formatPrice(double price) {
        // %.2f rounds first, so 12.999 becomes "13.00" and is then cut to "13", while 9.5 stays
        // "9.50".
        String priceFormat = String.format(Locale.getDefault(), "%.2f", price);
        if (priceFormat.contains(".00")) {
            return priceFormat.substring(0, priceFormat.indexOf("."));
        }

        return priceFormat;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's layout and data hooks fall
        // inside the measured span.
        NBSTraceEngine.startTracing(DesignSaveSuccessActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignSaveSuccessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignSaveSuccessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignSaveSuccessActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignSaveSuccessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignSaveSuccessActivity.class.getName());
        super.onStop();
    }
}
