/*
 * Shows a lottery product detail screen built from one detail request, and runs the draw and
 * purchase flow from it. setGlobalData injects the intent extras, then loadProductDetail posts
 * them and stores the response in productDetail, which refreshViews binds into the product module
 * and a newly built lottery status view. That view calls back through LotteryModuleClick:
 * onLotteryClick asks for a draw and, on status "4", opens a spec dialog whose selection goes to
 * immediatelyBuy. Both responses branch on a status string to show a toast, open a route, reload
 * the details or disable the button. Share actions pick an entry by shareType from
 * productDetail.shareInfoList.
 */
package com.melrovel.fu.business.lottery.activity.lotteryproductdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.business.cashback.model.ShareModel;
import com.melrovel.fu.business.lottery.model.LotterySpecSelectedModel;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.ImmediatelyBuyResultModel;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryProductDetailModel;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryFailureDialog;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotterySpecSelectedDialog;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatusView;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.ProductModuleView;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareLongImageView;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareWxMiniView;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@Deprecated
@Route(path = "/market/lottery/lotteryProductDetail")
@NBSInstrumented
public class LotteryProductDetailActivity extends TitleBarActivity implements LotteryModuleClick {

    /**
     * These three ids are filled by ARouter injection in setGlobalData. They are package-visible
     * because the generated injector assigns them directly.
     */
    String orderId;

    String suId;

    String activityId;

    /**
     * Holds a single LotteryStatusView, which is rebuilt on every bind.
     */
    private FrameLayout lotteryLayout;//抽奖状态布局
    private ProductModuleView productModuleView;
    private LotteryStatusView lotteryStatusView;

    //加载详情Model
    private LotteryProductDetailModel productDetail;

    /**
     * Both share views are created on first use and then reused for later shares.
     */
    private ShareWxMiniView wxMiniShareView;
    private ShareLongImageView longImageShareView;

    /**
     * Created when the draw response has status "4". immediatelyBuy's success path calls close on
     * it, so a purchase depends on this dialog already existing.
     */
    LotterySpecSelectedDialog specSelectedDialog;


    /**
     * Sends the injected ids as they are, so they may be null when an extra was missing. Every
     * success replaces productDetail and rebinds both modules.
     */
    private void loadProductDetail() {
        showLoading3();
        TextSignParams signParams = new TextSignParams();
        signParams.put("orderId", orderId);
        signParams.put("suId", suId);
        signParams.put("activityId", activityId);
        Net.postWithTag(API.lotteryProductDetail,signParams,
                new GsonCallback2<LotteryProductDetailModel>(LotteryProductDetailModel.class){
                    @Override
                    public void onSuccess(LotteryProductDetailModel result) throws Exception {
                        hideLoading();
                        // Clears an error view left by an earlier failure, e.g. when the user
                        // retries and the request then succeeds.
                        if (netErrorView.getVisibility() == View.VISIBLE) {
                            hideNetErrorView();
                        }
                        productDetail = result;
                        refreshViews();
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        showNetErrorView();
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            showMessage(error.getMessage());
                        }
                    }
                },getNetTag());

    }

    /**
     * 刷新所有模块数据
     */
    private void refreshViews() {
        // A null response leaves the views as they were.
        if (productDetail == null)
            return;

        bindProductModule();
        bindLotteryStatus();
    }

    private void bindProductModule() {
        if (productDetail.productInfo != null) {
            productModuleView.setVisibility(View.VISIBLE);
            productModuleView.setData(productDetail.productInfo);
        } else {
            productModuleView.setVisibility(View.GONE);
        }
    }

    private void bindLotteryStatus() {
        if (productDetail.lotteryInfo != null) {
            lotteryLayout.setVisibility(View.VISIBLE);
            // Removes the old status view first so that a reload, e.g. after draw status "2", does
            // not stack a second view. The field then points at the newest view, which the status
            // "3" branch disables.
            lotteryLayout.removeAllViewsInLayout();
            lotteryStatusView = new LotteryStatusView(this);
            lotteryStatusView.setData(productDetail.lotteryInfo);
            lotteryStatusView.setLotteryClickListener(this);
            lotteryLayout.addView(lotteryStatusView);
        } else
            lotteryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLotteryClick(View view, LotteryInfoModel lotteryInfoModel) {
        // When not logged in, this opens the model's routerUrl and sends no draw request.
        if(!LoginUser.getInstance(ct).isLoggedIn() ){//如果未登录则先登录
            Utils.getRouterUtils().openUrl(this,lotteryInfoModel.routerUrl);
            return;
        }
        showLoading3();
        TextSignParams signParams = new TextSignParams();
        // Empty extras fall back to the ids in productInfo, so this requires the details, with
        // productInfo, to have loaded already.
        signParams.put("suId", TextUtils.isEmpty(suId) ? productDetail.productInfo.suId : suId);
        signParams.put("activityId",TextUtils.isEmpty(activityId) ? productDetail.productInfo.activityId:activityId);

        signParams.put("lotteryPriceMe",productDetail.lotteryInfo.lotteryPriceMe);
        Net.postWithTag(API.lotterySpecSelect,signParams,new GsonCallback2<LotterySpecSelectedModel>(LotterySpecSelectedModel.class) {
            @Override
            public void onSuccess(LotterySpecSelectedModel model) throws Exception {
                hideLoading();
                // Status "1" shows a toast and opens routerUrl, "2" shows a toast and reloads the
                // details, "3" shows a toast and disables the bottom button, and "4" builds the
                // spec dialog; any other value only hides the loading view.
                if("1".equals(model.lotteryStatus)){
                    BYMyToast.makeShortToast(LotteryProductDetailActivity.this,model.lotteryStatusText).show();
                    Utils.getRouterUtils().openUrl(LotteryProductDetailActivity.this,model.routerUrl);
                }else if("2".equals(model.lotteryStatus)){
                    BYMyToast.makeShortToast(LotteryProductDetailActivity.this,model.lotteryStatusText).show();
                    loadProductDetail();
                }else if("3".equals((model.lotteryStatus))){
                    BYMyToast.makeShortToast(LotteryProductDetailActivity.this,model.lotteryStatusText).show();
                    lotteryStatusView.setBottomButtonEnable(false);
                }else if("4".equals(model.lotteryStatus)){
                    List<String> imgList = model.imgList;
                    // The thumbnail is the first image, or null when imgList is null or empty.
                    String thumbUrl = null;
                    if(imgList != null && !imgList.isEmpty()){
                        thumbUrl = model.imgList.get(0);
                    }

                    // The preselected spec key comes from three steps: build it from
                    // suData.specKey and specList, pass it through findAvailableSpecKey with
                    // modelType and suMap, then sort it.
                    String availabelSpecKey = FilterSpecKeyUtil.buildSpecKey(model.suData.specKey, model.specList);
                    availabelSpecKey = FilterSpecKeyUtil.findAvailableSpecKey(availabelSpecKey, model.modelType, model.specList, model.suMap);
                    String sortedSpecKey = SortSpecKeyUtil.sortSpecKey(availabelSpecKey);

                    // Quantity is passed as 1, activityId follows the same fallback as the
                    // request, and the price comes from the lottery model that was clicked.
                    specSelectedDialog = LotterySpecSelectedDialog.create(LotteryProductDetailActivity.this, thumbUrl,
                            sortedSpecKey, model.specList, model.suMap, 1,
                            model.limitNum,
                            TextUtils.isEmpty(activityId)?productDetail.productInfo.activityId:activityId,
                            model.lotteryButtonText,
                            lotteryInfoModel.lotteryPrice);

                    specSelectedDialog.setOnLotteryChange(new LotterySpecSelectedDialog.OnLotteryChange() {
                        @Override
                        public void onLotterySelected(String suId) {
                            // The suId chosen in the dialog is bought together with the same
                            // lottery model, and then a tracking event is recorded.
                            immediatelyBuy(lotteryInfoModel, suId);
                            Utils.getBiUtils().getUbUtils().trackUb("cj_flg_details_page.event_paynow_button", null, LotteryProductDetailActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // Code 206011 opens LotteryFailureDialog; every other error goes to the generic
                // showError.
                if(error.getCode() == 206011){
                    new LotteryFailureDialog(LotteryProductDetailActivity.this).show();
                }else {
                    showError(error);
                }
            }
        },getNetTag());
    }

    /**
     * 立即购买所选规格
     */
    public void immediatelyBuy(LotteryInfoModel lotteryInfo, String suId) {
        // The suId parameter shadows the field, so the purchase uses the spec chosen in the
        // dialog. Quantity is fixed at "1", and cashBackOrderId ties the purchase to this lottery
        // entry.
        TextSignParams signParams = new TextSignParams();
        signParams.put("suId",suId);
        signParams.put("num","1");
        signParams.put("cashBackOrderId",lotteryInfo.cashBackOrderId);

        showLoading3();

        Net.postWithTag(
                API.lotteryImmediatelyBuy,

                signParams,

                new GsonCallback2<ImmediatelyBuyResultModel>(ImmediatelyBuyResultModel.class) {
                    @Override
                    public void onSuccess(ImmediatelyBuyResultModel immediatelyBuyResultModel) throws Exception {
                        hideLoading();
                        // The dialog closes on every successful response, before the status branch
                        // runs.
                        specSelectedDialog.close();
                        // Status "1" shows a toast and opens the route, "2" shows a toast and
                        // reloads the details, "3" opens the route without a toast, and other
                        // values do nothing more.
                        if("1".equals(immediatelyBuyResultModel.lotteryStatus)){
                            BYMyToast.makeShortToast(LotteryProductDetailActivity.this,immediatelyBuyResultModel.lotteryStatusText).show();
                            Utils.getRouterUtils().openUrl(LotteryProductDetailActivity.this,immediatelyBuyResultModel.routerUrl);
                        }else if("2".equals(immediatelyBuyResultModel.lotteryStatus)){
                            BYMyToast.makeShortToast(LotteryProductDetailActivity.this,immediatelyBuyResultModel.lotteryStatusText).show();
                            loadProductDetail();
                        }else if("3".equals((immediatelyBuyResultModel.lotteryStatus))){
                            Utils.getRouterUtils().openUrl(LotteryProductDetailActivity.this,immediatelyBuyResultModel.routerUrl);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        // Code 206012 shows the server's message as a toast, 206011 opens the
                        // failure dialog, and anything else goes to showError.
                        if(error.getCode() == 206012){
                            BYMyToast.makeShortToast(LotteryProductDetailActivity.this,error.getMessage()).show();
                        }else if(error.getCode() == 206011){
                            new LotteryFailureDialog(LotteryProductDetailActivity.this).show();
                        }else {
                            showError(error);
                        }
                    }

                },getNetTag());
    }

    @Override
    public void onReload() {
        loadProductDetail();
    }


    @Override
    public void onShareClick(int type) {

        // Type 2 selects the entry with shareType "3" for the long image, and type 1 selects
        // shareType "2". Other types are ignored. Both read productDetail, so the details must
        // already be loaded.
        switch (type) {
            case 2:
                shareLongImage(productDetail.shareInfoList);
                break;
            case 1:
                shareWxMini(productDetail.shareInfoList);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Net.cancelRequests(getNetTag());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadProductDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: otherwise the injection in setGlobalData would read the old
        // intent's extras before the reload.
        setIntent(intent);
        setGlobalData();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryProductDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        // The title bar share button always uses the shareType "2" view. It does nothing before
        // the details load or when the response carried no share list.
        getTitleBar().setRightBtnOnClickListener(v -> {
            if (productDetail != null) {
                List<ShareModel> shareList = productDetail.shareInfoList;
                if (shareList != null) {
                    shareWxMini(shareList);
                    Utils.getBiUtils().getUbUtils().trackUb("cj_flg_details_page.event_share_button", null, this);
                }
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Must run before loadProductDetail, which reads the injected ids.
        ARouter.getInstance().inject(this);
        setTitle("抽奖详情");
        getTitleBar().setRightBtnImageResource(R.drawable.icon_lottery_detail_share);
        loadProductDetail();
    }

    @Override
    protected void setLayout() {
        // Only the product module and the status container come from the layout; the status view
        // itself is built in bindLotteryStatus.
        inflateContent(R.layout.activity_lottery_product_detail);
        productModuleView = findViewById(R.id.productModuleView);
        lotteryLayout = findViewById(R.id.layoutLottery);
    }


    /**
     * 弹出长按保存图片弹框
     */
    private void shareLongImage(List<ShareModel> shareList) {
        if (shareList == null || shareList.isEmpty()) {
            return;
        }

        // Only the first entry whose shareType is "3" is used; the method returns after binding
        // it. If no entry matches, nothing is shown.
        for (int i = 0; i < shareList.size(); i++) {
            ShareModel shareModel = shareList.get(i);

            if (String.valueOf(3).equals(shareModel.shareType)) {
                if (longImageShareView == null) {
                    longImageShareView = new ShareLongImageView(ct);
                }
                longImageShareView.bindWithActivity(this,shareModel);
                return;
            }

        }
    }

    /**
     * 弹出分享到小程序界面
     */
    private void shareWxMini(List<ShareModel> shareList) {

        if (shareList == null || shareList.isEmpty()) {
            return;
        }

        // Same search as shareLongImage, but it matches shareType "2".
        for (int i = 0; i < shareList.size(); i++) {
            ShareModel shareModel = shareList.get(i);

            if(String.valueOf(2).equals(shareModel.shareType)){
                if(wxMiniShareView == null) {
                    wxMiniShareView = new ShareWxMiniView(ct);
                }
                wxMiniShareView.bindWithActivity(this, shareModel);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below only wrap the super call with tracing hooks that
        // bracket it.
        NBSTraceEngine.startTracing(LotteryProductDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryProductDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotteryProductDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryProductDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryProductDetailActivity.class.getName());
        super.onStop();
    }
}
