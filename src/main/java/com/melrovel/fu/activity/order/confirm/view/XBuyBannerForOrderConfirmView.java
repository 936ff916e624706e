/*
 * Shows a banner on the order confirmation page with up to two text rows and a background image
 * loaded from a URL, and opens an allowance intro dialog when the banner is tapped. bindInfo is
 * the entry point: it shows or hides the view, fills it through setData, logs a show event, and
 * builds a back-intercept dialog that the host reads through getBackInterceptOrderConfirmDialog.
 * The click handler reads bannerInfo and allowanceIntroDialog, which setData resets, so each new
 * bind rebuilds the intro dialog on the next tap. The intercept dialog is dismissed when the view
 * leaves its window.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.dialog.AllowanceIntroDialog;
import com.melrovel.fu.activity.order.dialog.XBuyBackInterceptOrderConfirmDialog;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 * x买入口  banner Type:xbuy_orderconfirm_showclick
 *
 */
public class XBuyBannerForOrderConfirmView extends LinearLayout {

    /**
     * Inflated banner root: it receives the background image and the click that opens the intro
     * dialog.
     */
    private View bannerView;

    private View firstContentLayout;
    private TextView firstStartText;
    private TextView firstMiddleText;
    private TextView firstEndText;

    private View secondContentLayout;
    private TextView secondStartText;
    private TextView secondMiddleText;
    private TextView secondEndText;

    /**
     * Last banner bound by setData; the click handler reads its alert info when it builds the
     * intro dialog.
     */
    private OrderConfirmInfoBean.XBuyBannerInfoBean bannerInfo;

    private AllowanceIntroDialog allowanceIntroDialog;

    /**
     * Created only when a bind carries dialog info. A later bind without dialog info leaves the
     * earlier dialog, or null, in place.
     */
    private XBuyBackInterceptOrderConfirmDialog backInterceptDialog;

    public XBuyBannerForOrderConfirmView(Context context) {
        this(context, null);
    }

    public XBuyBannerForOrderConfirmView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBuyBannerForOrderConfirmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first, because bindAllowanceClick attaches its listener to
        // bannerView, which is found there.
        initViews();
        bindAllowanceClick();
    }

    // 高度按 355:75 的宽高比随宽度变化
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w;
        // Integer math on the 355:75 ratio, so the result is rounded down. For example, a width of
        // 1065 gives 1065 * 75 / 355 = 225.
        int height = width * 75 / 355;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_banner_order_confirm, this, true);
        bannerView = findViewById(R.id.llViewXBuyBannerView);
        firstContentLayout = findViewById(R.id.layoutContent1);
        firstStartText = findViewById(R.id.tvContent1Start);
        firstMiddleText = findViewById(R.id.tvContent1Middle);
        firstEndText = findViewById(R.id.tvContent1End);

        secondContentLayout = findViewById(R.id.layoutContent2);
        secondStartText = findViewById(R.id.tvContent2Start);
        secondMiddleText = findViewById(R.id.tvContent2Middle);
        secondEndText = findViewById(R.id.tvContent2End);
    }

    public void bindInfo(OrderConfirmInfoBean.XBuyInfoModel xBuyInfo) {
        if (xBuyInfo != null) {
            if (xBuyInfo.xBuyBannerInfo != null) {
                setVisibility(View.VISIBLE);
                setData(xBuyInfo.xBuyBannerInfo);
                // setData can hide the view again when there is no background image, so the show
                // event (type=0) is logged only when the banner is really visible.
                if (getVisibility() == View.VISIBLE) {
                    Utils.getBiUtils().getUbUtils().trackUb("xbuy_orderconfirm_showclick", "type=0",
                            getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }
            } else {
                setVisibility(View.GONE);
            }

            if (xBuyInfo.xBuyDialogInfo != null) {
                // A new dialog is built on each bind that carries dialog info, with that info and
                // its own listener.
                backInterceptDialog = new XBuyBackInterceptOrderConfirmDialog(getContext(), xBuyInfo.xBuyDialogInfo);
                backInterceptDialog.setClickListener(new XBuyBackInterceptOrderConfirmDialog.IClickListener() {
                    @Override
                    public void onRefuse() {
                        // Refusing leaves the page by finishing the host when the context is an
                        // Activity, then logs the "away" event.
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                        Utils.getBiUtils().getUbUtils().trackUb("xbuy_orderconfirm_interceptaway", null,
                                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    }

                    @Override
                    public void onPay() {
                        // Paying keeps the user on the page: the dialog is only dismissed and the
                        // "stay" event is logged.
                        backInterceptDialog.dismiss();
                        Utils.getBiUtils().getUbUtils().trackUb("xbuy_orderconfirm_interceptstay", null,
                                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    }
                });
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private void setData(OrderConfirmInfoBean.XBuyBannerInfoBean bannerInfoBean) {
        bannerInfo = bannerInfoBean;
        allowanceIntroDialog = null;
        // A missing background URL hides the whole banner, even when the text fields are set.
        if (bannerInfoBean == null || TextUtils.isEmpty(bannerInfoBean.bgImgUrl)) {
            setVisibility(View.GONE);
        } else {
            //设置数据
            if (!TextUtils.isEmpty(bannerInfoBean.firstContent)) {
                firstContentLayout.setVisibility(View.VISIBLE);
                // The first row is split around firstParam so its middle part can be shown in its
                // own text view.
                setSplitText(bannerInfoBean.firstContent, bannerInfoBean.firstParam,
                        firstStartText, firstMiddleText, firstEndText);
            } else {
                firstContentLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bannerInfoBean.secondContent)) {
                secondContentLayout.setVisibility(View.VISIBLE);
                setSplitText(bannerInfoBean.secondContent, bannerInfoBean.secondParam,
                        secondStartText, secondMiddleText, secondEndText);
            } else {
                secondContentLayout.setVisibility(View.GONE);
            }

            BYImageLoaderUtil.setBackgroundImage(getContext(), bannerInfoBean.bgImgUrl, bannerView);

            //设置点击和曝光
            Utils.getBiUtils().getExpUtils().trackSpot(this, bannerInfoBean.expRouterUrl,
                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        }
    }

    /**
     * Splits content around the first occurrence of splitStr into a start, middle and end view.
     * For example, "Save 5 yuan now" with "5 yuan" gives index 5 and endIndex 11, so the views
     * hold "Save ", "5 yuan" and " now".
     */
    private void setSplitText(String content, String splitStr, TextView startTextView, TextView midleTextView, TextView endTextView) {
        // If there is no parameter or it is not found, the whole text goes to the start view and
        // the other two are cleared, so text from an earlier bind does not remain.
        if (TextUtils.isEmpty(splitStr) || !content.contains(splitStr)) {
            startTextView.setText(content);
            midleTextView.setText("");
            endTextView.setText("");
            return;
        }
        int index = content.indexOf(splitStr);
        int endIndex = index + splitStr.length();
        String content1 = content.substring(0, index);
        String content2 = content.substring(index, endIndex);
        String content3 = content.substring(endIndex);

        startTextView.setText(content1);
        midleTextView.setText(content2);
        endTextView.setText(content3);

    }

    /**
     * The dialog is built on the first click and reused afterwards. setData drops it, so the next
     * click builds it again with the latest alert info.
     */
    private void bindAllowanceClick() {
        ReClickHelper.setOnClickListener(bannerView, view -> {
            if (allowanceIntroDialog == null) {
                allowanceIntroDialog = new AllowanceIntroDialog(getContext());
                allowanceIntroDialog.setInfo(bannerInfo.xBuyAlertInfo);
            }
            // The cached dialog is shown again on later taps until setData resets it. Each tap
            // logs the click event with type=1.
            allowanceIntroDialog.show();
            Utils.getBiUtils().getUbUtils().trackUb("xbuy_orderconfirm_showclick", "type=1",
                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        });
    }

    /**
     * Returns null until a bind carries dialog info.
     */
    public XBuyBackInterceptOrderConfirmDialog getBackInterceptOrderConfirmDialog() {
        return backInterceptDialog;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing on detach keeps the intercept dialog from outliving the view's window.
        if (backInterceptDialog != null) {
            backInterceptDialog.dismiss();
        }
    }
}
