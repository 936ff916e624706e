/*
 * Shows a group-buy detail page. setLayout reads suId and groupId from the Intent and inflates a
 * list, and setGlobalData sets up the title bar and calls requestGroupDetail. That request posts
 * both ids; on success bindGroupDetail stores the model, builds a header view from it and shows a
 * two-column grid of recommended products backed by the shared recommendProducts list. Header
 * buttons and the title-bar more menu lead to a share dialog, a notice dialog, a main tab or the
 * message center. The menu's message red dot is refreshed by requestMessageNumber, which the
 * messageRequesting flag keeps to one request at a time. Lifecycle overrides wrap their super
 * calls in NBS instrumentation calls.
 */
package com.melrovel.fu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.mine.BaseView;
import com.melrovel.fu.activity.mine.CustomGridAdapter;
import com.melrovel.fu.activity.product.groupGoods.GroupProductTitleMorePopWindow;
import com.melrovel.fu.activity.product.groupGoods.NotSupportWXMomentssShareDialog;
import com.melrovel.fu.activity.product.view.CommonProductItemView;
import com.melrovel.fu.activity.product.view.SupplierPolicyView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.groupProduct.GroupDetailModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.TitleMorePopUpWindow;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.pay.GroupPayAvatarLayoutView;
import com.melrovel.fu.view.pay.GroupPayCountDownView;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareWrapper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.ui.ShareDialog;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:拼团详情页
 */

@Route(path = "/product/group/detail")
@NBSInstrumented
public class GroupDetailActivity extends TitleBarActivity {

    /**
     * The generated injector copies the "suId" extra here, and setLayout reads the same extra
     * again, so the field is set even if inject is never called; it is posted as the "suId"
     * request parameter.
     */
    @Autowired
    String suId;

    /**
     * Filled from the "groupId" extra in the same two places as suId and posted as the "groupId"
     * parameter.
     */
    @Autowired
    String groupId;

    private XListView listView;
    /**
     * Created only on the first bind, while productAdapter is still null; it reads the activity's
     * groupDetailModel rather than a copy of its own.
     */
    private GroupDetailHeaderView headerView;
    //推荐商品列表
    private List<ProductItem> recommendProducts = new ArrayList<>();

    //标题栏更多弹窗
    private TitleMorePopUpWindow titleMorePopUpWindow;
    /**
     * Acts as the marker that the first bind has happened: once it is non-null, bindGroupDetail
     * only refreshes recommendProducts.
     */
    private ProductListAdapter productAdapter;
    /**
     * Null until the first non-null response. The share methods and showNoticeDialog check for
     * null, and header clicks only exist after this is set, because the header is built right
     * after the assignment in bindGroupDetail.
     */
    private GroupDetailModel groupDetailModel;
    /**
     * Created on the first showShareDialog and reused after that.
     */
    private ShareDialog shareDialog;//拼团分享弹窗
    private ShareWrapper shareWrapper;
    /**
     * Built from the notice list on the first showNoticeDialog and shown again on later calls.
     */
    private Dialog noticeDialog;//拼团须知弹窗

    /**
     * True while a message-count request is in flight; updateMessageBadge clears it on both
     * success and failure so the next call can send again.
     */
    private boolean messageRequesting = false;

    /**
     * When the user is logged out, the dot is hidden at once and no request is sent. A call made
     * while a request is still pending is dropped.
     */
    private void requestMessageNumber() {
        if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            updateMessageBadge(null);
            return;
        }
        if (messageRequesting) {
            return;
        }
        messageRequesting = true;
        // Both callbacks route through updateMessageBadge, which also resets messageRequesting.
        NetApi.getMessageNumber2(new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {
            @Override
            public void onSuccess(MessageNumberModel data) throws Exception {
                updateMessageBadge(data);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                updateMessageBadge(null);
            }
        }, getNetTag());
    }

    /**
     * When the user is logged out, login starts with request code 11, and onActivityResult opens
     * the message center after a successful login with that code.
     */
    private void openMessageCenter() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            MainMessageActivity.start(this);
        } else {
            loginForResult(11);
        }
    }

    /**
     * Builds the popup only once. Items 0 and 1 jump to main tabs 0 and 3, item 2 opens the share
     * dialog and item 3 the message center. Each showing triggers a fresh message-count request.
     */
    private void showMoreMenu() {
        if (titleMorePopUpWindow == null) {
            titleMorePopUpWindow = new GroupProductTitleMorePopWindow(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    switch (position) {
                        case 0:
                            jumpToMainTab(0);
                            break;
                        case 1:
                            jumpToMainTab(3);
                            break;
                        case 2:
                            showShareDialog();
                            break;
                        case 3:
                            openMessageCenter();
                            break;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

        }
        //x偏移量 = 屏幕宽度/2 + 7dp
        int x = BYSystemHelper.getScreenWidth(ct) / 2 + BYSystemHelper.dp2px(ct, 7.0F);
        // Worked example: on a 1080 px wide screen, where 7dp converts to 21 px, x = 540 + 21 =
        // 561 px to the right of the title bar's left edge.
        titleMorePopUpWindow.showAsDropDown(getTitleBar(), x , 0);
        // Sent after the popup is shown, because updateMessageBadge only touches the red dot while
        // the popup is showing.
        requestMessageNumber();
    }


    /**
     * Posts suId and groupId to API.GROUP_DETAIL with this activity as the tag. A null model,
     * including one produced by a parse error in parseJson, shows the net error view and a generic
     * toast, the same as a failed request.
     */
    private void requestGroupDetail() {
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        params.put("groupId", groupId);
        Net.postWithTag(API.GROUP_DETAIL, params, new GsonCallback<GroupDetailModel>(GroupDetailModel.class) {
            @Override
            public void onSuccess(GroupDetailModel groupDetailModel) {

                // Loading is hidden on every outcome before the result is checked.
                hideLoading();
                if (groupDetailModel != null) {
                    hideNetErrorView();
                    bindGroupDetail(groupDetailModel);
                } else {
                    showNetErrorView();
                    BYMyToast.makeShortToast(GroupDetailActivity.this, StringUtil.getString(R.string.net_error_msg)).show();
                }
            }

            // Shows the error view and the error's own message; the retry path runs through
            // onNetRetry.
            @Override
            public void onFail(BYError byError) {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(GroupDetailActivity.this, byError.getMessage()).show();
            }

            // Any exception while parsing is caught and turned into null, which onSuccess handles
            // as a failed load instead of letting the exception escape.
            @Override
            protected GroupDetailModel parseJson(String s) {
                try {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson(gson,s, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

        }, this);
    }

    /**
     * Collects each notice's policyDescription in order. It does nothing until the detail has
     * loaded, or when the model carries no notice list.
     */
    private void showNoticeDialog() {
        if (groupDetailModel != null && groupDetailModel.notice != null) {
            List<String> noticeList = new ArrayList<>();
            for (int i = 0; i < groupDetailModel.notice.size(); i++) {
                noticeList.add(groupDetailModel.notice.get(i).policyDescription);
            }
            // The title "拼团须知" and the list are fixed at first creation. Later calls reshow the
            // same dialog, which the user can close with the back key or by tapping outside.
            if (noticeDialog == null) {
                noticeDialog = PromptManager.showListDialogWithCancel(this, "拼团须知", noticeList, null);
                noticeDialog.setCancelable(true);
                noticeDialog.setCanceledOnTouchOutside(true);
            }
            noticeDialog.show();
        }
    }

    /**
     * Request code 11 is the only code onActivityResult handles.
     */
    private void loginForResult(int requestCode) {
        LoginActivity.startLoginForResult(this, requestCode);
    }

    /**
     * Clears the tracked activities and tells the tab helper which tab to select before
     * ActivityMain starts with CLEAR_TOP and no animation. It then finishes this page, so back
     * does not return here.
     */
    private void jumpToMainTab(int index) {
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().notifyTabSwitch(index);
        Intent intent = new Intent();
        intent.setClass(ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(ct, intent);
        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * Only request code 11 with RESULT_CODE_LOGIN_SUC is handled, and the login state is checked
     * again before the message center opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_CODE_LOGIN_SUC) {
            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                MainMessageActivity.start(this);
            }
        }
    }

    /**
     * Runs when the base class retries after the net error view, and reloads the whole detail.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        showLoading3();
        requestGroupDetail();
    }

    /**
     * Refreshes the message dot only if the more popup is still open, such as on return from
     * another page while it stayed open.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupDetailActivity.class.getName());
        super.onResume();
        if (titleMorePopUpWindow != null && titleMorePopUpWindow.isShowing()) {
            requestMessageNumber();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Relies on listView already being set by setLayout. Pull-to-refresh, load-more and auto-load
     * are turned off, so the list changes only through requestGroupDetail.
     */
    @Override
    protected void setGlobalData() {
        shareWrapper = new ShareWrapper(this);
        setTitle("拼团");
        setRightButton(getResources().getDrawable(R.drawable.btn_navbar_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showMoreMenu();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        requestGroupDetail();
    }

    /**
     * Reads the extras directly so the ids are set even without ARouter injection. It must find
     * listView before setGlobalData uses it.
     */
    @Override
    protected void setLayout() {
        suId = getIntent().getStringExtra("suId");
        groupId = getIntent().getStringExtra("groupId");

        inflateContent(R.layout.activity_list);
        listView = findViewById(R.id.listView);
    }

    /**
     * No listeners are set here; the clicks are wired in setGlobalData and in the header view.
     */
    @Override
    protected void setEvent() {

    }

    /**
     * Does nothing until the detail has loaded; otherwise it passes the model's shareInfo to
     * shareWeiboLegacy.
     */
    public void shareToSession() {
        if (groupDetailModel == null) return;
        shareWrapper.shareWeiboLegacy(groupDetailModel.shareInfo);
    }

    /**
     * Does nothing until the detail has loaded; otherwise it passes shareInfo to shareToWeiXin.
     */
    public void shareToMoments() {
        if (groupDetailModel == null) return;
        shareWrapper.shareToWeiXin(groupDetailModel.shareInfo);
    }

    /**
     * Builds the dialog once. Position 0 calls shareToMoments, position 1 calls shareToSession,
     * and any other position is ignored.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new NotSupportWXMomentssShareDialog(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    switch (position) {
                        case 0:
                            shareToMoments();
                            break;
                        case 1:
                            shareToSession();
                            break;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Header row above the recommended grid. Being an inner class, it reads the enclosing
     * activity's groupDetailModel, so bindData must run after that field is set, and it shows that
     * model's values as they were at bind time.
     */
    @NBSInstrumented
    public class GroupDetailHeaderView extends FrameLayout implements View.OnClickListener {

        private ImageView productImage;
        private TextView productName;
        private TextView productPrice;
        private TextView groupNumber;
        private SupplierPolicyView supplierPolicyView;
        private GroupPayCountDownView countDownView;
        private GroupPayAvatarLayoutView avatarView;
        private TextView groupStatusTip;
        private TextView operateBtn;
        private View policyView;
        private View productInfoView;

        public GroupDetailHeaderView(@NonNull Context context) {
            super(context);
            initViews(context);
        }

        /**
         * Inflates the layout into this view with attach set to true. Three views get clicks:
         * productInfoView, policyView and operateBtn, all sent to onClick.
         */
        private void initViews(Context context) {
            LayoutInflater.from(context).inflate(R.layout.group_detail_header_view, this, true);
            productInfoView = this.findViewById(R.id.productInfoView);
            productImage = this.findViewById(R.id.productImage);
            productName = this.findViewById(R.id.productName);
            productPrice = this.findViewById(R.id.productPrice);
            groupNumber = this.findViewById(R.id.groupNumber);
            policyView = this.findViewById(R.id.policyView);
            supplierPolicyView = this.findViewById(R.id.supplierPolicyView);
            countDownView = this.findViewById(R.id.groupPayCountDownView);
            avatarView = this.findViewById(R.id.avatarView);
            groupStatusTip = this.findViewById(R.id.groupStatusTip);
            operateBtn = this.findViewById(R.id.operateBtn);
            productInfoView.setOnClickListener(this);
            policyView.setOnClickListener(this);
            operateBtn.setOnClickListener(this);
        }

        /**
         * For operateBtn the action follows groupStatus: "1" opens the share dialog, "2" jumps to
         * main tab 0, and any other value opens routerUrl if it is present, the same as tapping
         * the product info.
         */
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.productInfoView:
                    if (!TextUtils.isEmpty(groupDetailModel.routerUrl)) {
                        Utils.getRouterUtils().openUrl(GroupDetailActivity.this, groupDetailModel.routerUrl);
                    }
                    break;
                case R.id.policyView:
                    showNoticeDialog();
                    break;
                case R.id.operateBtn:
                    if ("1".equals(groupDetailModel.groupStatus)) {
                        //分享给好友
                        showShareDialog();
                    } else if ("2".equals(groupDetailModel.groupStatus)) {
                        //去逛逛
                        jumpToMainTab(0);
                    } else {
                        if (!TextUtils.isEmpty(groupDetailModel.routerUrl)) {
                            Utils.getRouterUtils().openUrl(GroupDetailActivity.this, groupDetailModel.routerUrl);
                        }
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Fills the product fields, where an empty name or price becomes "". It then switches on
         * groupStatus: "1" shows the countdown and the invite text, "2" shows the success tip, and
         * any other value, including null, shows the ended state.
         */
        public void bindData() {
            if (groupDetailModel == null) {
                return;
            }
            ImageLoaderUtil.displayStretched(groupDetailModel.imageUrl, productImage);
            if (!TextUtils.isEmpty(groupDetailModel.productName)) {
                productName.setText(groupDetailModel.productName);
            } else {
                productName.setText("");
            }

            if (!TextUtils.isEmpty(groupDetailModel.price)) {
                // The price string is shown as given, prefixed with the yuan sign, for example
                // "99" becomes "¥99".
                productPrice.setText("¥" + groupDetailModel.price);
            } else {
                productPrice.setText("");
            }
            groupNumber.setText(groupDetailModel.groupNumber + "人团");
            supplierPolicyView.setData(groupDetailModel.notice);

            if ("1".equals(groupDetailModel.groupStatus)) {
                //拼团中
                countDownView.setVisibility(VISIBLE);
                groupStatusTip.setVisibility(GONE);
                long endTime;
                try {
                    // endTime must be a numeric string; a missing or malformed value makes the
                    // countdown start from 0.
                    endTime = Long.valueOf(groupDetailModel.endTime);
                } catch (Exception e) {
                    endTime = 0;
                }
                countDownView.startCountDown(endTime);
                // The avatar row gets the group size and joined customers in all three states.
                avatarView.setAvatars(groupDetailModel.groupNumber, groupDetailModel.customerList);

                SpannableStringBuilder builder = new SpannableStringBuilder();

                // Produces text such as "还差3人，赶紧邀请好友来拼团吧" from overPerson.
                builder.append("还差" + groupDetailModel.overPerson + "人，赶紧邀请好友来拼团吧");
                // countEnd marks the end of the count digits, which follow the two-character
                // prefix 还差. With overPerson 3, countEnd = 2 + 1 = 3, so only index 2, the "3", is
                // red, while 0–2 and 3 to the end are white. With 12 it is 4, covering both
                // digits.
                int countEnd = 2 + String.valueOf(groupDetailModel.overPerson).length();
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red)), 2, countEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), countEnd, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                operateBtn.setText(builder);

            } else if ("2".equals(groupDetailModel.groupStatus)) {
                //拼团结束、成功参团
                countDownView.setVisibility(GONE);
                groupStatusTip.setVisibility(VISIBLE);
                avatarView.setAvatars(groupDetailModel.groupNumber, groupDetailModel.customerList);
                groupStatusTip.setText("拼团成功");
                operateBtn.setText("去首页逛逛");
            } else {
                //失败
                countDownView.setVisibility(GONE);
                groupStatusTip.setVisibility(VISIBLE);
                avatarView.setAvatars(groupDetailModel.groupNumber, groupDetailModel.customerList);
                groupStatusTip.setText("拼团已结束");
                operateBtn.setText("本团已结束，重新发起新团");
            }
        }


        /**
         * Repeats the activity's jumpToMainTab steps, using the activity's ct explicitly for the
         * Intent, the start and the finish.
         */
        private void jumpToMainTab(int index) {
            ActivityBackStack.clearActivities();
            BYTabSwitchHelper.getInstance().notifyTabSwitch(index);
            Intent intent = new Intent();
            intent.setClass(GroupDetailActivity.this.ct, ActivityMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BYPageJumpHelper.startActivityNoAnim(GroupDetailActivity.this.ct, intent);
            BYPageJumpHelper.finishActivity(GroupDetailActivity.this.ct);
        }

    }


    /**
     * Always clears messageRequesting first. The red dot at index 3, the message-center item's
     * position, is shown only when the data reports a new message and hidden for null data or no
     * new messages. A closed or not-yet-built popup is left unchanged.
     */
    private void updateMessageBadge(MessageNumberModel data) {
        messageRequesting = false;
        if (data == null) {
            if (titleMorePopUpWindow != null && titleMorePopUpWindow.isShowing()) {
                titleMorePopUpWindow.setRedDotVisible(3, false);
            }
            return;
        }
        if (data.hasNewMessage()) {
            if (titleMorePopUpWindow != null && titleMorePopUpWindow.isShowing()) {
                titleMorePopUpWindow.setRedDotVisible(3, true);
            }
        } else {
            if (titleMorePopUpWindow != null && titleMorePopUpWindow.isShowing()) {
                titleMorePopUpWindow.setRedDotVisible(3, false);
            }
        }
    }


    /**
     * The first call stores the model, builds, binds and adds the header, and creates the adapter.
     * Later calls store the model and refresh the products but do not rebind the header.
     */
    private void bindGroupDetail(GroupDetailModel data) {
        this.groupDetailModel = data;
        if (productAdapter == null) {
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
            headerView = new GroupDetailHeaderView(this);
            headerView.bindData();
            listView.addHeaderView(headerView);

            productAdapter = new ProductListAdapter(this);
            listView.setAdapter(productAdapter);
        }

        // A null response or list leaves the previous products in place; otherwise the list is
        // replaced in full.
        if (data != null && data.recommendProductList != null) {
            recommendProducts.clear();
            recommendProducts.addAll(data.recommendProductList);
        }

        // The adapter reads recommendProducts directly, so notifying is enough to show the new
        // items.
        productAdapter.notifyDataSetChanged();

    }


    /**
     * Lays out recommendProducts as a grid of CommonProductItemView cells, two per row, with 4dp
     * outer and inner margins. It reads the activity's list directly and keeps no copy.
     */
    private class ProductListAdapter extends CustomGridAdapter<ProductItem> {

        public ProductListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getTotalCount() {
            // The count of products, not of rows; with 5 products and 2 per row, the grid's last
            // row has one cell.
            return recommendProducts.size();
        }

        @Override
        public BaseView createCellView() {
            return new CommonProductItemView(GroupDetailActivity.this);
        }

        @Override
        public int getOuterMargin() {
            return BYSystemHelper.dp2px(GroupDetailActivity.this, 4.0F);
        }

        @Override
        public int getInnerMargin() {
            return BYSystemHelper.dp2px(GroupDetailActivity.this, 4.0F);
        }

        /**
         * Indexes recommendProducts directly with the value CustomGridAdapter passes in.
         */
        @Override
        public ProductItem getRowItem(int row) {
            return recommendProducts.get(row);
        }

        @Override
        public int getItemsPerRow() {
            return 2;
        }

    }

    /**
     * Tracing starts before super.onCreate and the create measurement ends after it, so the base
     * class's setup falls inside the traced span.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GroupDetailActivity.class.getName());
         super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Records the key press, then leaves handling to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The restart measurement brackets super.onRestart.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The monitor is told of the start before super.onStart, and the start measurement ends after
     * it.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The monitor is told of the stop before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupDetailActivity.class.getName());
        super.onStop();
    }
}
