/*
 * Shows a two-column grid of recommended group-buy products for one product id, with a title-bar
 * menu for going to the main tabs or opening messages. The id arrives as the "suId" intent extra
 * and is read in setLayout along with the list view. setGlobalData then sets up the title bar,
 * turns off pull-to-refresh and load-more, and sends the one recommendation request. A successful
 * response refills the products list that the inner adapter reads, and a failure shows the error
 * view. Each time the more menu opens it refreshes a message red dot, and the messageLoading flag
 * keeps it to one count request at a time.
 */
package com.melrovel.fu.activity.product.groupGoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.mine.BaseView;
import com.melrovel.fu.activity.mine.CustomGridAdapter;
import com.melrovel.fu.activity.product.view.CommonProductItemView;
import com.melrovel.fu.activity.product.view.GroupProductRecommendHeaderView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.groupProduct.GroupProductRecommendModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.TitleMorePopUpWindow;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GroupProductRecommendActivity extends TitleBarActivity {
    private XListView listView;
    private ProductListAdapter productAdapter;
    private String suId;
    private GroupProductRecommendHeaderView headerView;
    /**
     * Backing list for ProductListAdapter. It is cleared and refilled in place so the adapter
     * always reads this same object.
     */
    private List<ProductItem> products = new ArrayList<>();
    private TitleMorePopUpWindow moreMenu;
    /**
     * True while a message-count request is outstanding. It is reset in updateMessageBadge, which
     * both callbacks of that request reach.
     */
    private boolean messageLoading;

    /**
     * The extra key must match the one setLayout reads.
     */
    public static void start(Activity context, String suId){
        Intent intent = new Intent(context, GroupProductRecommendActivity.class);
        intent.putExtra("suId", suId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls wrap super.onCreate, so all of the base class's creation work falls
        // inside the trace.
        NBSTraceEngine.startTracing(GroupProductRecommendActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        setTitle("拼团");
        setRightButton(getResources().getDrawable(R.drawable.btn_navbar_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showMoreMenu();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Only one page is ever loaded, so refresh, load-more and auto-load are all turned off
        // before the first request.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        // This request uses listView and suId, which setLayout assigns, so setLayout must have run
        // first.
        loadRecommendProducts();
    }

    @Override
    protected void setLayout() {
        suId = getIntent().getStringExtra("suId");
        inflateContent(R.layout.activity_list);
        listView = (XListView) findViewById(R.id.listView);
    }

    private void loadRecommendProducts(){
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        Net.postWithTag(API.GROUP_PRODUCT_RECOMMEND, params, new GsonCallback<GroupProductRecommendModel>(GroupProductRecommendModel.class) {
            @Override
            public void onSuccess(GroupProductRecommendModel model) {
                hideLoading();
                // A null model means parseJson swallowed an exception. It is handled like a
                // network failure: error view plus a toast.
                if (model != null) {
                    hideNetErrorView();
                    showRecommendProducts(model);
                }else{
                    showNetErrorView();
                    BYMyToast.makeShortToast(GroupProductRecommendActivity.this, StringUtil.getString(R.string.net_error_msg)).show();
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(GroupProductRecommendActivity.this, error.getMessage()).show();
            }

            @Override
            protected GroupProductRecommendModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    /**
     * The header and adapter are built only on the first successful response. Later responses,
     * such as after onNetRetry, only replace the list contents and notify the adapter.
     */
    private void showRecommendProducts(GroupProductRecommendModel model){
        if(productAdapter == null){
            if(headerView != null){
                listView.removeHeaderView(headerView);
            }
            headerView = new GroupProductRecommendHeaderView(this);
            // The header shows the response's overTips text, and only the first response's tips
            // are used.
            headerView.setData(model.overTips);
            listView.addHeaderView(headerView);
            productAdapter = new ProductListAdapter(this);
            listView.setAdapter(productAdapter);
        }

        // A response without a list keeps the products already shown instead of clearing them.
        if(model != null && model.recommendProductList != null){
            products.clear();
            products.addAll(model.recommendProductList);
        }

        productAdapter.notifyDataSetChanged();
    }

    /**
     * Grid adapter with two cells per row, each a CommonProductItemView, with 4dp outer and inner
     * margins. It reads the activity's products list directly, so it must be notified after every
     * change to that list.
     */
    private class ProductListAdapter extends CustomGridAdapter<ProductItem> {

        public ProductListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getTotalCount() {
            return products.size();
        }

        @Override
        public BaseView createCellView() {
            return new CommonProductItemView(GroupProductRecommendActivity.this);
        }

        @Override
        public int getOuterMargin() {
            return BYSystemHelper.dp2px(GroupProductRecommendActivity.this, 4.0F);
        }

        @Override
        public int getInnerMargin() {
            return BYSystemHelper.dp2px(GroupProductRecommendActivity.this, 4.0F);
        }

        @Override
        public ProductItem getRowItem(int position) {
            // Valid positions run from 0 to products.size() - 1, the range that getTotalCount
            // reports.
            return products.get(position);
        }

        @Override
        public int getItemsPerRow() {
            return 2;
        }
    }

    /**
     * Runs the recommendation request again after a failed load.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        showLoading3();
        loadRecommendProducts();
    }

    /**
     * 显示更多操作浮层
     */
    private void showMoreMenu() {
        // The popup is created once and reused. Later opens only place it again and refresh the
        // badge.
        if (moreMenu == null) {
            moreMenu = new GroupProductRecommendTitleMorePopWindow(this,new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Positions follow the item order in GroupProductRecommendTitleMorePopWindow:
                    // home, user center, messages. Any other position does nothing.
                    switch (position) {
                        case 0:// 首页
                            gotoMainTab(0);
                            break;
                        case 1:// 用户中心
                            gotoMainTab(3);
                            break;
                        case 2:// 消息列表
                            openMessages();
                            break;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        // The horizontal offset is half the screen width plus 7dp. On a 1080-pixel screen where
        // 7dp is 21 pixels, it is 540 + 21 = 561.
        int offSetX = BYSystemHelper.getScreenWidth(ct) / 2 + BYSystemHelper.dp2px(ct, 7.0F);
        moreMenu.showAsDropDown(getTitleBar(), offSetX, 0);
        // The badge is refreshed after the popup is shown, because updateMessageBadge only touches
        // the dot while the popup is showing.
        refreshMessageBadge();
    }

    private void gotoLogin(int requestCode) {
        LoginActivity.startLoginForResult(this, requestCode);
    }

    /**
     * 切换到指定tab
     *
     * @param position 需要切换的tab index
     */
    private void gotoMainTab(int position) {
        // The back stack is cleared and the tab switch announced first. Then ActivityMain is
        // started with CLEAR_TOP and this screen is finished.
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().notifyTabSwitch(position);
        Intent intent = new Intent();
        intent.setClass(ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(ct, intent);
        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * Logged-out users get no request; the dot is simply hidden.
     */
    private void refreshMessageBadge() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            // An outstanding request already covers this refresh, so no second one is started.
            if (messageLoading) {
                return;
            }
            messageLoading = true;
            NetApi.getMessageNumber2(new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {
                @Override
                public void onSuccess(MessageNumberModel response) throws Exception {
                    updateMessageBadge(response);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    updateMessageBadge(null);
                }
            }, getNetTag());
        } else {
            updateMessageBadge(null);
        }
    }

    private void updateMessageBadge(MessageNumberModel model) {
        messageLoading = false;
        // A null model comes from a failed request or a logged-out user, and both hide the dot.
        if (model == null) {
            if (moreMenu != null && moreMenu.isShowing()) {
                // Index 2 is the message item, the third entry in the recommendation menu's
                // arrays.
                moreMenu.setRedDotVisible(2, false);
            }
            return;
        } else {
            if (model.hasNewMessage()) {
                if (moreMenu != null && moreMenu.isShowing()) {
                    moreMenu
                            .setRedDotVisible(2, true);
                }
            } else {
                if (moreMenu != null && moreMenu.isShowing()) {
                    moreMenu
                            .setRedDotVisible(2, false);
                }
            }
        }
    }

    /**
     * Logged-out users go to login with request code 11, which onActivityResult checks to continue
     * to messages.
     */
    private void openMessages() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            MainMessageActivity.start(this);
        } else {
            gotoLogin(11);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupProductRecommendActivity.class.getName());
        super.onResume();
        // On returning to this screen, the badge is refreshed only if the popup is still open.
        if (moreMenu != null && moreMenu.isShowing()) {
            refreshMessageBadge();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Messages open only for request 11 with result code 6003, and only if the user is now
        // logged in.
        if (requestCode == 11) {
            if (resultCode == 6003
                    && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                // 跳转到消息列表
                MainMessageActivity.start(this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupProductRecommendActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupProductRecommendActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told about the start before super.onStart; the stop in onStop is
        // reported the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupProductRecommendActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupProductRecommendActivity.class.getName());
        super.onStop();
    }
}
