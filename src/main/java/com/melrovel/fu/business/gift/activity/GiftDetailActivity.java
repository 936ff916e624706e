/*
 * Shows one gift's detail screen. The screen takes a gift id from the launch intent, requests the
 * detail with NetApi.getGiftDetail, and fills four sections: sender, gift status, goods and bottom
 * button. It fills each section only when the response carries it. Tapping the goods area asks the
 * server for a router URL built from the goods' SKU fields and opens it. The bottom button, when
 * shown, logs a tracking event and opens the router URL that came with the detail. The lifecycle
 * overrides wrap each super call between NBS tracing calls.
 */
package com.melrovel.fu.business.gift.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftDetailBean;
import com.melrovel.fu.business.gift.bean.RouterUrlBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/market/gift/giftDetail")
@NBSInstrumented
public class GiftDetailActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Filled from the "giftId" extra by the router injector and again in setGlobalData. It stays
     * null when the extra is absent and is passed to the request unchanged.
     */
    @Autowired
    protected String giftId;

    private ImageView coverImage,senderAvatar,goodsImage;
    private TextView senderName,okuruKotoba,statusText,describeText,
            productTitle,productSubtitle,productNum,customizationText,bottomButton;
    private LinearLayout customizationLayout;

    /**
     * Null until the first successful detail response, so onClick must check it before reading
     * goodsInfo.
     */
    private GiftDetailBean giftDetail;

    @Override
    protected void setLayout() {
        // The content layout must be inflated before initViews, because initViews looks every view
        // up inside it.
        inflateContent(R.layout.activity_gift_detail);
        initViews();
    }

    private void initViews() {
        getTitleBar().setTitle("心选礼物");
        coverImage = findViewById(R.id.iv_gift_detail_cover);
        senderAvatar = findViewById(R.id.civ_gift_detail_sender_avatar);
        senderName = findViewById(R.id.tv_gift_detail_sender_name);
        okuruKotoba = findViewById(R.id.tv_gift_detail_okuru_kotoba);
        statusText = findViewById(R.id.tv_gift_detail_status);
        describeText = findViewById(R.id.tv_gift_detail_describe);
        goodsImage = findViewById(R.id.iv_gift_detail_good_img);
        productTitle = findViewById(R.id.tv_gift_detail_product_title);
        productSubtitle = findViewById(R.id.tv_gift_detail_product_subtitle);
        productNum = findViewById(R.id.tv_gift_detail_product_num);
        customizationLayout = findViewById(R.id.layout_gift_package_detail_product_customization);
        customizationText = findViewById(R.id.tv_gift_package_detail_product_customization);
        bottomButton = findViewById(R.id.tv_gift_detail_bottom_btn);
    }

    @Override
    protected void setEvent() {
        // Only the goods image area is wired here. The bottom button gets its listener in
        // bindGiftDetail, since whether it shows depends on loaded data.
        findViewById(R.id.layout_gift_detail_good_img).setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        giftId = getIntent().getStringExtra("giftId");
        // The detail request is sent with whatever giftId holds now, including null.
        loadGiftDetail();
    }

    private void loadGiftDetail() {
        // getTag() is passed as the request tag for this screen.
        NetApi.getGiftDetail(giftId, new GsonCallback2<GiftDetailBean>
                (GiftDetailBean.class) {
            @Override
            public void onSuccess(GiftDetailBean giftDetailBean) throws Exception {
                // A null body is ignored, which leaves every view as the layout defined it.
                if (giftDetailBean != null) {
                    bindGiftDetail(giftDetailBean);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
            }
        }, getTag());
    }

    /**
     * Keeps the response in giftDetail and binds each section only if its part is non-null. A
     * missing part leaves those views showing their earlier content.
     */
    private void bindGiftDetail(GiftDetailBean giftDetailBean) {
        this.giftDetail = giftDetailBean;
        if (giftDetail.presenterInfo != null) {
            GlideUtil.loadImageWithPlaceholder(
                    this,
                    giftDetail.presenterInfo.giftPackageCoverImgUrl,
                    coverImage,
                    R.mipmap.illustration
            );
            GlideUtil.loadImageWithPlaceholder(
                    this,
                    giftDetail.presenterInfo.presenterImg,
                    senderAvatar,
                    R.drawable.icon_user_image
            );
            senderName.setText(giftDetail.presenterInfo.presenterName);
            okuruKotoba.setText(giftDetail.presenterInfo.giftPackageOkuruKotoba);
        }
        if (giftDetail.giftInfo != null) {
            statusText.setText(giftDetail.giftInfo.giftStatusTitle);
            describeText.setText(giftDetail.giftInfo.giftStatusDesText);
        }
        if (giftDetail.goodsInfo != null) {
            GlideUtil.loadImageWithPlaceholder(
                    this,
                    giftDetail.goodsInfo.imageUrl,
                    goodsImage,
                    R.drawable.bg_failtoload_80
            );
            productTitle.setText(giftDetail.goodsInfo.name);
            productSubtitle.setText(giftDetail.goodsInfo.standards);
            // The count is shown with a multiplication sign prefix: a suNum of 2 displays as "×2".
            productNum.setText("×" + giftDetail.goodsInfo.suNum);
            // The customization row shows only when there is a tip. A null or empty tip hides it.
            if (!TextUtils.isEmpty(giftDetail.goodsInfo.customizationTip)) {
                customizationText.setText(giftDetail.goodsInfo.customizationTip);
                customizationLayout.setVisibility(View.VISIBLE);
            } else {
                customizationLayout.setVisibility(View.GONE);
            }
        }
        // The button needs both a non-null bottomButtonInfo and a non-empty title. Otherwise it is
        // hidden, even if an earlier response had shown it.
        if (giftDetail.bottomButtonInfo != null && !TextUtils.isEmpty(giftDetail.bottomButtonInfo.buttonTitle)) {
            bottomButton.setText(giftDetail.bottomButtonInfo.buttonTitle);
            bottomButton.setVisibility(View.VISIBLE);
            // Inside the lambda, this is the activity. giftDetail is read at tap time, so a later
            // response's router URL is used.
            bottomButton.setOnClickListener((View v) -> {
                Utils.getBiUtils().getUbUtils().trackUb("gift_details_vieworder", null, this);
                Utils.getRouterUtils().openUrl(this, giftDetail.bottomButtonInfo.routerUrl);
            });
        } else {
            bottomButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // ReClickHelper.canClick throttles repeated taps. onClickEventExit is called before
        // returning so that every onClickEventEnter stays paired with an exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The detail may not be loaded yet when the goods area is tapped
        if (v.getId() == R.id.layout_gift_detail_good_img && giftDetail != null && giftDetail.goodsInfo != null) {
            GiftDetailBean.GoodsInfo goodsInfo = giftDetail.goodsInfo;
            // Sends skuId, skuType and customedId from the current goods info. The returned URL
            // opens only if the response and its routerUrl are both non-empty.
            NetApi.requestGoodsRouterUrl(
                    goodsInfo.skuId,
                    goodsInfo.skuType,
                    goodsInfo.customedId,
                    new GsonCallback2<RouterUrlBean>
                            (RouterUrlBean.class) {
                        @Override
                        public void onSuccess(RouterUrlBean routerUrlBean) throws Exception {
                            if (routerUrlBean != null) {
                                if (!TextUtils.isEmpty(routerUrlBean.routerUrl)) {
                                    Utils.getRouterUtils().openUrl(
                                            GiftDetailActivity.this,
                                            routerUrlBean.routerUrl
                                    );
                                }
                            }
                        }

                        @Override
                        public void onFail(BYError byError) throws Exception {
                            showError(byError);
                        }
                    },
                    getTag());
        }
        // Reached on every path that passed the click throttle, including taps that sent no
        // request.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(GiftDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then lets the base class handle it and return the consumed flag.
        NBSActionInstrumentation.onKeyDownAction(keyCode, GiftDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GiftDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GiftDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told about the start before super.onStart, and the end mark comes
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(GiftDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GiftDetailActivity.class.getName());
        super.onStop();
    }

}
