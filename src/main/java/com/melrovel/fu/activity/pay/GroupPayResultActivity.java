/*
 * Shows the result of a group-buy payment. setGlobalData reads the order ids and tab index from
 * the intent, and loadResult fetches a GroupPayResultBean. On success, showResult adds the result
 * header once, fills a two-column grid of recommended products, and opens the share dialog if the
 * group was started. resultBean is the shared state that the dialogs, the QR code, the goods link
 * and the exit logic read. Back and title-bar back both go to confirmExit. It asks the user to
 * invite friends first unless the group failed or sharing already happened, then opens the order
 * list and finishes.
 */
package com.melrovel.fu.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.mine.BaseView;
import com.melrovel.fu.activity.mine.CustomGridAdapter;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.activity.product.view.CommonProductItemView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.pay.GroupPayResultBean;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.fu.view.pay.GroupPayQRDialog;
import com.melrovel.fu.view.pay.GroupPayResultView;
import com.melrovel.fu.view.pay.GroupPayShareDialog;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/pay/groupPayResult")
@NBSInstrumented
public class GroupPayResultActivity extends TitleBarActivity implements GroupPayShareDialog.OnShareButtonClickListener {
    /**
     * Package-private so the generated ARouter injector can write it. setGlobalData also assigns
     * it, from the "orderIDs" extra.
     */
    String orderIds;
    private ListView listView;
    /**
     * Order-list tab to return to, as text. It is parsed in exitToOrderList, and when empty tab 0
     * is used.
     */
    private String tabIndex;
    private List<ProductItem> productList;
    private GroupPayResultView resultView;
    private ProductListAdapter productAdapter;
    /**
     * Set by onShared, which runs after a share or a QR open. Once true, leaving no longer shows
     * the invite dialog.
     */
    private boolean inviteSkipped;

    private GroupPayResultBean resultBean;
    private Dialog noticeDialog;
    private Dialog inviteDialog;

    private void loadResult() {
        showLoading3();
        NetApi.getOrderJ2(new GsonCallback<GroupPayResultBean>(GroupPayResultBean.class) {

            @Override
            public void onSuccess(GroupPayResultBean resultBean) throws Exception {
                // The field is assigned before the null check, so a null response also clears the
                // previous result.
                GroupPayResultActivity.this.resultBean = resultBean;
                hideLoading();
                if (resultBean != null) {
                    hideNetErrorView();
                    showResult(resultBean);
                } else {
                    showNetErrorView();
                    showToast2(R.string.net_error_msg);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                // On failure the previous resultBean is kept and the error view is shown.
                showMessage(error.getMessage());
            }
        }, orderIds, getTag());
    }

    private void showInviteDialog() {
        // The dialog is built once and reused. "暂时放弃" leaves for the order list, "去邀请好友" opens the
        // share dialog, and both buttons dismiss it.
        if (inviteDialog == null) {
            inviteDialog = PromptManager.showNoTitleTwoButtonDialog(ct,
                    "您还没有邀请好友拼团，不邀请好友会拼团失败哦~", "暂时放弃", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            NBSActionInstrumentation.onClickEventEnter(arg0, this);
                            // 点击 暂时放弃
                            exitToOrderList();
                            inviteDialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, "去邀请好友", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            NBSActionInstrumentation.onClickEventEnter(arg0, this);
                            showShareDialog();
                            inviteDialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
        }
        inviteDialog.show();
    }

    private void showNoticeDialog() {
        if (resultBean == null) {
            return;
        }
        List<PolicyItemModel> policyItemModelList = resultBean.notice;
        List<String> policyUrlList = new ArrayList<String>();
        for (int i = 0; i < policyItemModelList.size(); i++) {
            policyUrlList.add(policyItemModelList.get(i).policyDescription);
        }
        // The dialog is built from the notice list on first open only, so a later reload doesn't
        // change its content.
        if (noticeDialog == null) {
            noticeDialog = PromptManager.showListDialogWithCancel(GroupPayResultActivity.this, "拼团须知",
                    policyUrlList, null);
            noticeDialog.setCancelable(true);
            noticeDialog.setCanceledOnTouchOutside(true);
        }
        noticeDialog.show();
    }

    private void showShareDialog() {
        if (resultView != null) {
            // The countdown is hidden while sharing, and onDismiss makes it visible again when the
            // share dialog closes.
            resultView.setCountDownVisibility(View.INVISIBLE);
        }
        if (resultBean != null) {
            // Passing this as the listener routes onShared, onQrClicked and onDismiss back to this
            // activity.
            GroupPayShareDialog.create(this, resultBean.getLeavePerson(),
                    resultBean.endTime, resultBean.shareInfo, this);
        }
    }

    private void jumpToMain(int tabIndex) {
        // The tab switch is announced first. CLEAR_TOP then brings back an existing ActivityMain,
        // closing the activities above it, and this page finishes.
        BYTabSwitchHelper.getInstance().notifyTabSwitch(tabIndex);

        Intent intent = new Intent();
        intent.setClass(ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(ct,intent);
        BYPageJumpHelper.finishActivity(ct);
    }

    private void confirmExit() {
        // For example, with no result or with a group that did not start, the user leaves at once.
        // With a started group it leaves only after sharing; otherwise the invite dialog appears.
        if (resultBean == null || !resultBean.isStartGroupSuccess()) {
            exitToOrderList();
            return;
        }

        if (inviteSkipped) {
            exitToOrderList();
        } else {
            showInviteDialog();
        }
    }

    private void exitToOrderList() {
        BYTabSwitchHelper.getInstance().notifyTabSwitch(3);
        // orderIds is sent to loadResult as it is, but is passed through Util.decodeBase64 for the
        // refresh event.
        String newStr = Util.decodeBase64(orderIds);
        if (!TextUtils.isEmpty(tabIndex)) {
            // tabIndex must be numeric text here, or Integer.parseInt throws. With a tab index the
            // event carries 1; without one it opens tab 0 and the event carries 3.
            Utils.getRouterUtils().openOrderList(this, Integer.parseInt(tabIndex), false);
            EventBusUtil.post(new OrderRefreshModel(newStr,1));
        } else {
            Utils.getRouterUtils().openOrderList(this, 0, false);
            EventBusUtil.post(new OrderRefreshModel(newStr,3));
        }

        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    public void onShared() {
        inviteSkipped = true;
    }

    @Override
    public void onQrClicked() {
        if (resultBean == null) {
            return;
        }
        GroupPayQRDialog.create(this, resultBean.QRCode);
        // Opening the QR code counts as sharing, so leaving afterwards skips the invite dialog.
        onShared();
    }

    @Override
    public void onBackPressed() {
        // 优先关闭可能弹出的内容
        if (GroupPayShareDialog.isDialogShowing(this)) {
            GroupPayShareDialog.dismissIfShowing(this);
            return;
        }

        if (GroupPayQRDialog.isDialogShowing(this)) {
            GroupPayQRDialog.dismissIfShowing(this);
            return;
        }

        confirmExit();
    }

    @Override
    protected void onNetRetry() {
        // Retrying from the error view repeats the whole load, including showing the loading
        // state.
        loadResult();
    }

    @Override
    protected void setEvent() {
        // Title-bar back uses the same exit check as the back key, so both paths agree.
        this.getTitleBar().setOnBackListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                confirmExit();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    @Override
    protected void setGlobalData() {
        this.setTitle("拼团结果");
        // The intent key here is "orderIDs", and the tab index comes from
        // "orderListCurrentTabIndex".
        orderIds = getIntent().getStringExtra("orderIDs");
        tabIndex = getIntent().getStringExtra("orderListCurrentTabIndex");
        loadResult();
    }

    @Override
    protected void setLayout() {
        // The list is built in code. Its divider drawable is removed but the height is kept,
        // leaving a 4dp gap between rows.
        listView = new ListView(ct);
        listView.setBackgroundResource(R.color.transparent);
        listView.setDivider(null);
        listView.setDividerHeight(BYSystemHelper.dp2px(ct, 4.0F));
        listView.setSelector(R.color.transparent);
        listView.setVerticalScrollBarEnabled(false);
        addContentView(listView);
    }

    public void openGoodsUrl(){
        if(resultBean != null){
            // Does nothing until a result has loaded.
            Utils.getRouterUtils().openUrl(this,resultBean.goodsRouterUrl);
        }
    }

    @Override
    public void onDismiss() {
        if (null != resultView) {
            resultView.setCountDownVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry points that hand the url, and optionally a nav code, to the router.
     */
    public static void navigateTo(Context context, String url) {
        Utils.getRouterUtils().openGroupPayResult(context, url);
    }

    public static void navigateTo(Context context, String url, String navCode) {
        Utils.getRouterUtils().openGroupPayResultTab(context, url, navCode);
    }

    private void showResult(GroupPayResultBean resultBean) {
        // The header is added only once, so a reload just calls setData without stacking headers.
        // It is also added before the first setAdapter call below.
        if (resultView == null) {
            resultView = new GroupPayResultView(this);
            resultView.setOnResultClickListener(new GroupResultClickListener());
            listView.addHeaderView(resultView);
        }
        resultView.setData(resultBean);

        if (productList == null) {
            productList = new ArrayList<ProductItem>();
        }
        // A null recommendation list keeps the products already shown, while an empty list clears
        // them.
        if (resultBean.recommendProductList != null) {
            productList.clear();
            productList.addAll(resultBean.recommendProductList);
        }
        // The recommendation title is hidden when no products remain.
        resultView.setRecommendTitleVisibility(productList.size() == 0 ? View.GONE : View.VISIBLE);

        // The adapter reads productList directly, so after clear and addAll a notifyDataSetChanged
        // is enough.
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(this);
            listView.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }

        // This runs on every successful load, including retries, so the share dialog can open
        // again after a retry.
        if (resultBean.isStartGroupSuccess()) {
            showShareDialog();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that it covers the base class's setup.
        NBSTraceEngine.startTracing(GroupPayResultActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupPayResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupPayResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupPayResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupPayResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupPayResultActivity.class.getName());
        super.onStop();
    }

    /**
     * A grid adapter with two cells per row and 4dp margins outside and between cells. It reads
     * productList live, so it reflects its current contents.
     */
    private class ProductListAdapter extends CustomGridAdapter<ProductItem> {

        private ProductListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemsPerRow() {
            return 2;
        }

        @Override
        public ProductItem getRowItem(int position) {
            return productList.get(position);
        }

        @Override
        public BaseView createCellView() {
            return new CommonProductItemView(GroupPayResultActivity.this);
        }

        @Override
        public int getTotalCount() {
            return productList.size();
        }

        @Override
        public int getOuterMargin() {
            return BYSystemHelper.dp2px(GroupPayResultActivity.this, 4.0F);
        }

        @Override
        public int getInnerMargin() {
            return BYSystemHelper.dp2px(GroupPayResultActivity.this, 4.0F);
        }
    }

    /**
     * Maps the taps on the result header to the QR, share, home, goods-page and notice actions.
     */
    private class GroupResultClickListener implements GroupPayResultView.OnResultClickListener {


        @Override
        public void onScanQrClick() {
            //分享二维码界面
            onQrClicked();
        }

        @Override
        public void onInviteFriendClick() {
            //分享好友界面
            showShareDialog();
        }

        @Override
        public void onGotoHomeClick() {
            //跳转首页
            jumpToMain(0);
        }

        @Override
        public void onBackGroupProductClick() {
            // 返回商品页
            openGoodsUrl();
        }

        @Override
        public void onGroupPolicyClick() {
            //拼团须知
            showNoticeDialog();
        }
    }
}
