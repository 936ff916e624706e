/*
 * After a design is saved, shows its combined price and production time with the main image, and
 * offers buying, starting a sale and sharing. start4 passes the suId and designId extras;
 * setGlobalData reads them and, when the network is up, loadSaveSuccessData fetches a bean.
 * bindSaveSuccessData renders that bean and keeps routerUrl for gotoBuy and shareImageInfo for
 * sharing. Sharing downloads an image through ShareImageTask, caches the bitmap and opens a dialog
 * that is created once. Leaving by the back key or the title back button goes to the goods page
 * through gotoBuy(false) and finishes this activity.
 */
package com.melrovel.fu.design.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.shop.DesignProductSettingActivity;
import com.melrovel.fu.activity.shop.EditPersonalInfoActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.design.model.DesignSaveSuccessBean;
import com.melrovel.fu.design.model.ShareImageInfo;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.StatisticsUploadUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Locale;

import org.json.JSONObject;

@NBSInstrumented
public class DesignSaveSuccessActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Intent extra keys, written by start4 and read in setGlobalData; both sides use these fields,
     * so they stay matched.
     */
    public static String EXTRA_DESIGN_ID = "desingID";
    public static String EXTRA_SU_ID = "suID";
    String designId;
    String suId;
    private ImageView mainImageView;
    private TextView priceText;
    private TextView selfDesignPriceText;
    private TextView durationText;
    private TextView selfDesignDurationText;
    private Button startSaleButton;
    private Button buyButton;
    private View durationLayout;
    private View buttonLayout;

    /**
     * Formats to two decimals in the default locale and drops the fraction only when it is ".00",
     * so 12 becomes "12" and 12.5 becomes "12.50".
     */
    private String formatPrice(double price) {
        String priceStr = String.format(Locale.getDefault(), "%.2f", price);
        //don't show tailing zeros
        if (priceStr.contains(".00")) {
            return priceStr.substring(0, priceStr.indexOf("."));
        }
        return priceStr;
    }

    /**
     * After a layout pass, checks whether the bottom of the duration block plus a 20dp gap reaches
     * the top of the button block. If it does, the button block is placed below durationLayout
     * with a 20dp top margin and released from the parent bottom, so on short screens the buttons
     * follow the content instead of overlapping it. The listener removes itself on API 16 and
     * above.
     */
    private void adjustLayoutOnGlobalLayout() {
        mLayoutContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int marginSpace = BYSystemHelper.dp2px(ct, 20.0F);
                        boolean needAdjust = (durationLayout.getBottom() + marginSpace) >= buttonLayout.getTop();
                        if (needAdjust) {
                            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                            buttonLayoutParams.topMargin = marginSpace;
                            buttonLayoutParams.addRule(RelativeLayout.BELOW, R.id.durationLayout);
                            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mLayoutContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
        );
    }

    /**
     * Takes suId before designId; callers must keep this order because both are plain strings.
     */
    public static void start4(Context context, String suId, String designId) {
        Intent intent = new Intent(context, DesignSaveSuccessActivity.class);
        intent.putExtra(EXTRA_DESIGN_ID, designId);
        intent.putExtra(EXTRA_SU_ID, suId);
        context.startActivity(intent);
    }

    /**
     * The shown totals add the base and self-design parts: suPrice 100 with selfDesignPrice 20.5
     * gives "￥120.50" and "(含定制费20.50元)", and durations 15 and 5 give "生产周期20天" and "(含定制时间5天)".
     * routerUrl and shareImageInfo are stored here for the later gotoBuy and shareImage calls.
     */
    private void bindSaveSuccessData(DesignSaveSuccessBean saveSuccessBean) {
        this.routerUrl = saveSuccessBean.routerUrl;
        this.shareImageInfo = saveSuccessBean.shareImageInfo;
        String price = "￥" + formatPrice(saveSuccessBean.suPrice + saveSuccessBean.selfDesignPrice);
        priceText.setText(price);
        String selfDesignPriceStr = "(含定制费" + formatPrice(saveSuccessBean.selfDesignPrice) + "元)";
        selfDesignPriceText.setText(selfDesignPriceStr);
        String duration = "生产周期" + (saveSuccessBean.suDuration + saveSuccessBean.selfDesignDuration) + "天";
        durationText.setText(duration);
        String selfDesignDurationStr = "(含定制时间" + saveSuccessBean.selfDesignDuration + "天)";
        selfDesignDurationText.setText(selfDesignDurationStr);
        if (!TextUtils.isEmpty(saveSuccessBean.mainImg)) {
            ImageLoaderUtil.displayDefaultImage(saveSuccessBean.mainImg, mainImageView);
        } else {
            // When mainImg is empty, the first entry of imageList is shown instead.
            ImageLoaderUtil.displayDefaultImage(saveSuccessBean.imageList.get(0), mainImageView);
        }
    }

    /**
     * Uploads the "texture_savesuccess.buynow" event with "suid=<id>" as extra data, and nothing
     * when the id is empty.
     */
    private void trackBuyNow(String currentSuid) {
        if (!TextUtils.isEmpty(currentSuid)) {
            String ext = "suid=" + currentSuid;
            StatisticsUploadUtil.upload(this, getPageViewId(), "texture_savesuccess.buynow", ext, null, null);
        }
    }

    private String routerUrl;

    /**
     * With a router URL from the server, appends "&popWindow=" and the flag, so "...?id=7" becomes
     * "...?id=7&popWindow=true"; without one, opens goods detail by suId and designId. Both paths
     * use CLEAR_TOP and finish this activity, which removes it from the back stack.
     */
    private void gotoBuy(boolean isPayNow) {
        if (!TextUtils.isEmpty(routerUrl)) {
            String newRouterUrl = routerUrl + "&popWindow=" + isPayNow;
            Utils.getRouterUtils().openUrlWithFlags(this, newRouterUrl, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        } else {
            Utils.getRouterUtils().openGoodsDetail(ct, suId, designId, isPayNow, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
    }

    /**
     * Sizes the image as a square at 82% of the screen width; a 1080 px screen gives 885 px.
     */
    private void adjustImageSize() {
        float imageWidthProportion = 0.82f;
        int imageWidth = (int) (BYSystemHelper.getScreenWidth(ct) * imageWidthProportion);
        ViewGroup.LayoutParams imageParams = mainImageView.getLayoutParams();
        imageParams.height = imageWidth;
        imageParams.width = imageWidth;
        mainImageView.setLayoutParams(imageParams);
    }

    /**
     * shareImageTask is the running or last download, checked to ignore repeated taps and
     * cancelled in onDestroy; shareBitmap is the cache that later share taps reuse while it is not
     * recycled.
     */
    private ShareImageTask shareImageTask;
    private ShareImageInfo shareImageInfo;
    private ShareDialog shareDialog;
    private Bitmap shareBitmap;

    /**
     * Needs shareImageInfo from a successful load, and only shows a toast without it. Taps are
     * ignored while a download is running. Otherwise it shows loading and runs ShareImageTask with
     * shareImageInfo; a usable bitmap is cached and opens the share dialog, while a null or
     * recycled one only shows a toast.
     */
    @SuppressLint("StaticFieldLeak")
    private void shareImage() {
        if (shareImageInfo == null) {
            showToast("分享失败，请稍后重试");
            return;
        }
        if (shareImageTask != null && shareImageTask.getStatus() == AsyncTask.Status.RUNNING) {
            //正在下载图片
            return;
        }
        shareImageTask = new ShareImageTask(ct) {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                hideLoadingView();
                if (bitmap == null || bitmap.isRecycled()) {
                    showToast("图片下载失败，请稍后重试");
                    return;
                }
                shareBitmap = bitmap;
                showShareDialog();
            }
        };
        showLoadingView();
        NBSAsyncTaskInstrumentation.execute(shareImageTask, shareImageInfo);
    }

    /**
     * The dialog is created once and reused; positions 0, 1 and 2 send the cached bitmap to
     * Moments, WeChat friends and Weibo, and any other position does nothing.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(ct, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    switch (position) {
                        case 0:
                            //分享到朋友圈
                            shareToMoments();
                            break;
                        case 1:
                            //分享到微信好友
                            shareToWeixin();
                            break;
                        case 2:
                            shareToWeibo();
                            break;
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
        shareDialog.show();
    }

    /**
     * The operateType string selects the share target in ShareFactory; the three share methods
     * differ only in that string and all send the same cached shareBitmap.
     */
    private void shareToMoments() {
        //分享到朋友圈
        String operateType = "pengYouQuan";
        ShareFactory
                .createShare(ct, operateType)
                .shareBitmap(shareBitmap);
    }

    private void shareToWeibo() {
        //分享到微博
        String operateType = "weiBo";
        ShareFactory
                .createShare(ct, operateType)
                .shareBitmap(shareBitmap);
    }

    private void shareToWeixin() {
        //分享到微信好友
        String operateType = "weiXin";
        ShareFactory
                .createShare(ct, operateType)
                .shareBitmap(shareBitmap);
    }


    /**
     * Asks the server whether the user is a designer: a designerStatus of "1" opens product
     * settings for this design, and any other value opens personal-info editing, both with
     * designId. A failure shows the error message. onSuccess(Object) casts the result and passes
     * it to the JSONObject overload.
     */
    private void checkDesignerAndStartSale() {
        showLoadingView();
        NetApi.checkDesignerStatus(new JsonCallback() {
            public void onSuccess(JSONObject result) throws Exception {
                boolean isDesigner = "1".equals(result.optString("designerStatus"));
                if (isDesigner) {
                    DesignProductSettingActivity.start(DesignSaveSuccessActivity.this, designId);
                } else {
                    EditPersonalInfoActivity.start(DesignSaveSuccessActivity.this, designId);
                }
                hideLoadingView();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showToast(error.getMessage());
                hideLoadingView();
            }

            @Override
            public void onSuccess(Object result) throws Exception {
                onSuccess((JSONObject) result);
            }
        }, getTag());
    }

    /**
     * Loads the save-success bean for designId. A null bean or a failure shows the error view and
     * a toast, and onNetRetry reloads from there; a bean is rendered by bindSaveSuccessData.
     */
    private void loadSaveSuccessData() {
        showLoadingView();
        NetApi.getDesignSaveSuccessInfo(new GsonCallback(DesignSaveSuccessBean.class) {
            public void handleBean(DesignSaveSuccessBean result) throws Exception {
                hideLoadingView();
                if (result == null) {
                    showNetErrorView();
                    showToast(R.string.network_unavailable);
                } else {
                    hideNetErrorView();
                    bindSaveSuccessData(result);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showNetErrorView();
                hideLoadingView();
                showToast(error.getMessage());
            }

            @Override
            public void onSuccess(Object result) throws Exception {
                handleBean((DesignSaveSuccessBean) result);
            }
        }, designId, getTag());
    }

    /**
     * Back leads to the goods page without the purchase pop-up instead of to the previous screen.
     */
    @Override
    public void onBackPressed() {
        gotoBuy(false);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.buy:
                trackBuyNow(suId);
                gotoBuy(true);
                break;
            case R.id.startSale:
                checkDesignerAndStartSale();
                break;
            case R.id.title_bar_txt_right:
                // Reuses the downloaded bitmap while it is still valid; otherwise downloads it
                // first.
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    showShareDialog();
                } else {
                    shareImage();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a download that is still in flight when the page is destroyed and drops the
        // reference to it.
        if (shareImageTask != null && !shareImageTask.isCancelled()) {
            shareImageTask.cancel(true);
            shareImageTask = null;
        }
    }

    @Override
    public void onNetRetry() {
        super.onNetRetry();
        loadSaveSuccessData();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void setEvent() {
        buyButton.setOnClickListener(this);
        startSaleButton.setOnClickListener(this);
        getTitleBar().setRightBtnOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        designId = getIntent().getStringExtra(EXTRA_DESIGN_ID);
        suId = getIntent().getStringExtra(EXTRA_SU_ID);
        // Without a network, the error view is shown at once, and a retry goes through onNetRetry.
        if (!BYNetworkHelper.isNetworkAvailable(ct)) {
            showNetErrorView();
        } else {
            loadSaveSuccessData();
        }

    }

    @Override
    protected void setLayout() {
        setContentRootView(R.layout.activity_design_save_success);
        mainImageView = (ImageView) findViewById(R.id.image);
        priceText = (TextView) findViewById(R.id.price);
        selfDesignPriceText = (TextView) findViewById(R.id.selfPrice);
        durationText = (TextView) findViewById(R.id.duration);
        selfDesignDurationText = (TextView) findViewById(R.id.selfDuration);
        startSaleButton = (Button) findViewById(R.id.startSale);
        buyButton = (Button) findViewById(R.id.buy);
        durationLayout = findViewById(R.id.durationLayout);
        buttonLayout = findViewById(R.id.buttonLayout);
        // Must run after mainImageView is found, because it resizes that view.
        adjustImageSize();
        getTitleBar().setTitle("保存成功");
        // The title bar's right button becomes the share action; setEvent attaches this activity
        // as its listener, and onClick handles it under title_bar_txt_right.
        getTitleBar().getTxtRight().setVisibility(View.GONE);
        getTitleBar().setRightBtnText("分享");
        getTitleBar().setRightBtnTextColor(getResources().getColor(R.color.color_7f4395));
        getTitleBar().setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                gotoBuy(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Registered after all the views above are found, because the listener reads
        // durationLayout and buttonLayout positions once layout is done.
        adjustLayoutOnGlobalLayout();
    }


}
