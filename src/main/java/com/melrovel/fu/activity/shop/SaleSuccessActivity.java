/*
 * Shows the sale-success screen for one design. It loads a DesignSaleSuccessBean for designId and
 * shows its preview image in a square sized from the screen width. Buttons open the goods detail
 * or the design shop, or start a share. Sharing takes two steps: the first tap builds a bitmap
 * from the bean's ShareImageInfo and caches it, and the lazily built dialog then sends that bitmap
 * to a ShareFactory channel. The bean, bitmap and dialog are filled by async callbacks, so the
 * buttons that need the bean do nothing until loading succeeds. The back key and the title back
 * button both open main tab 0 and finish this screen.
 */
package com.melrovel.fu.activity.shop;

import com.melrovel.ui.BYMyToast;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.design.module.ShareImageInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shop.DesignSaleSuccessBean;
import com.melrovel.fu.helper.DesignSaleSuccessShareImageTask;
import com.melrovel.fu.helper.interfaces.BaseSuccessShareImageTask;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.ShareDialog;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.Utils;

/**
 * 发售成功页面
 */
@Deprecated
@Route(path = "/design/designer/setGoodsInfoSuccess")
public class SaleSuccessActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Stays null until loadSaleSuccessData gets a non-null response, so every click path that uses
     * it checks for null first.
     */
    private DesignSaleSuccessBean saleSuccessBean;
    private ImageView productImage;
    private Button shareButton, gotoProductButton, gotoDesignShopButton;
    private TextView tipText;
    /**
     * Cached share image. It is rebuilt whenever it is null or has been recycled.
     */
    private Bitmap shareBitmap;
    private ShareDialog shareDialog;
    private View buttonLayout;

    /**
     * Set by the generated injector, and set again from the Intent on every call to
     * loadSaleSuccessData.
     */
    @Autowired
    public String designId;

    @Override
    protected void setGlobalData() {
        setTitle("发售成功");
        loadSaleSuccessData();
    }

    @Override
    protected void setLayout() {
        // With swipe-back off, the exits handled here are onBackPressed and the title back button,
        // and both route to the main tab.
        setSwipeBackEnable(false);
        inflateContent(R.layout.activity_sale_success);
        tipText = findViewById(R.id.tipText);
        productImage = findViewById(R.id.productImage);
        shareButton = findViewById(R.id.share);
        gotoProductButton = findViewById(R.id.gotoProductBtn);
        gotoDesignShopButton = findViewById(R.id.gotoDesignShop);
        buttonLayout = findViewById(R.id.buttonLayout);

        adjustImageSize();
        setupLayoutListener();
    }

    private void adjustImageSize() {
        // The side is 82% of the screen width, cut to an int. For example, a 1080 px wide screen
        // gives 1080 × 0.82 = 885.6, which becomes 885.
        int size = (int) (BYSystemHelper.getScreenWidth(ct) * 0.82f);

        //调整手机端展示的界面大小
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        // Width and height get the same value, so the image is always a square.
        layoutParams.height = layoutParams.width = size;
        productImage.setLayoutParams(layoutParams);
    }

    @Override
    protected void setEvent() {
        shareButton.setOnClickListener(this);
        gotoProductButton.setOnClickListener(this);
        gotoDesignShopButton.setOnClickListener(this);
        // The title back button reaches onClick through its title_bar_btn_back id.
        getTitleBar().setLeftBtnListener(this);
    }

    private void shareToPengYouQuan() {
        ShareFactory.createShare(ct, "pengYouQuan").shareBitmap(shareBitmap);
    }

    private void shareToWeiBo() {
        ShareFactory.createShare(ct, "weiBo").shareBitmap(shareBitmap);
    }

    private void shareToWeiXin() {
        ShareFactory.createShare(ct, "weiXin").shareBitmap(shareBitmap);
    }

    /**
     * The dialog is built once and reused. Position 0 maps to "pengYouQuan", 1 to "weiXin" and 2
     * to "weiBo"; any other position does nothing.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(ct, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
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

    @Override
    public void onBackPressed() {
        // Instead of just closing this screen, back opens main tab 0 and then finishes.
        goToMainAndFinish();
    }

    private void goToMainAndFinish() {
        ActivityMain.launchTab(ct, 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gotoProductBtn) {
            if (saleSuccessBean != null) {
                Utils.getRouterUtils().openUrl(this, saleSuccessBean.getGoodsDetailRouterUrl());
            }
        } else if (id == R.id.gotoDesignShop) {
            if (saleSuccessBean != null) {
                Utils.getRouterUtils().openUrl(this, saleSuccessBean.getDesignShopRouterUrl());
            }
        } else if (id == R.id.share) {
            // The first tap builds the image. Later taps go straight to the dialog unless the
            // bitmap has since been recycled.
            if (shareBitmap == null || shareBitmap.isRecycled()) {
                startShareImageTask();
            } else {
                showShareDialog();
            }
        } else if (id == R.id.title_bar_btn_back) {
            goToMainAndFinish();
        }
    }

    private void startShareImageTask() {
        // The bean can be null while loading is still running or after it has failed.
        if (saleSuccessBean == null || saleSuccessBean.getShareImageInfo() == null) {
            showMessage("分享失败，请稍后重试");
            return;
        }

        ShareImageInfo shareImageInfo = saleSuccessBean.getShareImageInfo();
        DesignSaleSuccessShareImageTask shareImageTask = new DesignSaleSuccessShareImageTask(ct,
                new BaseSuccessShareImageTask.ShareImageListener() {
            @Override
            public void onStart() {
                showLoading3();
            }

            @Override
            public void onImageReady(Bitmap result) {
                hideLoading();
                // Only a usable bitmap is cached, so later taps skip the task. A null or recycled
                // result leaves shareBitmap as it was.
                if(result != null && !result.isRecycled()) {
                    shareBitmap = result;
                    showShareDialog();
                } else {
                    showMessage("图片下载失败，请稍后重试");
                }
            }
        });

        shareImageTask.execute(shareImageInfo);
    }

    @Override
    protected void onNetRetry() {
        loadSaleSuccessData();
    }

    private void loadSaleSuccessData() {
        // designId is read from the Intent again on every load, including retries through
        // onNetRetry.
        designId = getIntent().getStringExtra("designId");
        showLoading3();
        NetApi.getDesignSaleSuccessInfo(new GsonCallback<DesignSaleSuccessBean>(DesignSaleSuccessBean.class) {

            @Override
            public void onSuccess(DesignSaleSuccessBean response) throws Exception {
                hideLoading();
                hideNetErrorView();
                // A null response clears the loading and error views but keeps any earlier bean
                // and image.
                if (response == null) {
                    return;
                }

                saleSuccessBean = response;

                ImageLoaderUtil.displayDefaultImage(
                        saleSuccessBean.getGoodsPreviewImageUrl(), productImage);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // With the error view shown, onNetRetry reloads the data through this same method.
                showNetErrorView();
                showMessage(error.getMessage());
            }
        }, designId, getTag());
    }

    /**
     * The listener runs after layout, when view positions are known. For example, if the tip
     * text's bottom is at 900 and the button bar's top is at 880, the bar is placed BELOW tipText,
     * and passing 0 clears its ALIGN_PARENT_BOTTOM rule.
     */
    private void setupLayoutListener() {
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean tipsTextBottomBelowBtnTop =
                        tipText.getBottom() >= buttonLayout.getTop();
                if (tipsTextBottomBelowBtnTop) {
                    // Move the buttons below the tip text when they would overlap
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.tipText);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    buttonLayout.setLayoutParams(params);
                }
                // removeOnGlobalLayoutListener exists only from API 16. Below that, the listener
                // stays attached and runs again on every layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Static helper that shows a short BYMyToast on any activity passed in.
     */
    public static void showToast(Activity activity ,String message){
        BYMyToast.makeShortToast(activity, message).show();
    }
}
