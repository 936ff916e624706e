/*
 * Shows one kind of order list, picked by the listType argument, as a paged pull-to-refresh list,
 * and turns each row action into a dialog, a network call or a jump to another screen. Loading
 * starts in onActivityCreated through reload. Every list request goes through requestOrderList,
 * whose success callback hands the reply to handleListResult for whole pages, or to
 * handleRefreshResult when the refreshing flag asks for one order to be fetched again. The fields
 * pageIndex, hasLoaded, refreshing, clearOnLoad and selectedIndex are state shared across these
 * calls, and row callbacks must set selectedIndex before any step that reads it. Screens are
 * started through the host activity, so their results reach this class only when
 * handleActivityResult is called with them.
 */
package com.melrovel.fu.activity.order.type_order_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseCallback;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.BYBuyerCommentActivity;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.RefundListActivity;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.activity.order.view.GroupOrderEnterTipsView;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.adapter.BYOrderListAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.orderlist.BYOrderListInfo;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.domain.orderlist.Order;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.service.business.BYOrderListServiceI;
import com.melrovel.fu.service.business.impl.BYOrderListServiceImpl;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the list's pull listener through onRefresh and onLoadMore, and as the click listener
 * for the go-shopping button.
 */
@NBSInstrumented
public class CommonOrderListFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Stays null until the first reply that has pages, when setupAdapter builds it over orderList.
     * After that, changes to orderList reach the screen only through refreshAdapter or an explicit
     * notify call.
     */
    private BYOrderListAdapter adapter;

    /**
     * Created in initViews and used for the list, buy-again, delete and confirm-receive requests.
     * Refund and pay-info requests go through NetApi instead.
     */
    private BYOrderListServiceI orderService;

    /**
     * 订单类型,默认全部
     */
    private int listType = 0;

    /**
     * 订单列表数据
     */
    private List<Order> orderList;

    /**
     * 页码,初始值为1
     */
    private long pageIndex = 1L;

    /**
     * 已加载过
     */
    private boolean hasLoaded;

    /**
     * 是否为刷新操作
     */
    private boolean refreshing;

    /**
     * 选中的索引
     */
    private int selectedIndex;

    /**
     * 是否清除上一次的数据
     */
    private boolean clearOnLoad;

    /**
     * 是否由个人中心(我)跳转进入
     */
    private boolean fromPersonCenter;

    /**
     * Its click is handled in onClick, which opens the main screen on tab 0.
     */
    private Button goShoppingButton;
    /**
     * setListeners configures it; load-more starts off and handleListResult turns it on or off
     * from the page count.
     */
    private XListView listView;

    //团购提示控件
    private GroupOrderEnterTipsView groupOrderTipsView;
    /**
     * Hidden whenever the list is empty or an error view replaces it. Its top margin is moved by
     * setGroupTipsVisible, which requires its layout params to be RelativeLayout params.
     */
    private FrameLayout orderListContainer;//容器

    /**
     * Its text is set once by showEmptyText and reset when handleActivityResult switches the list
     * back to type 0.
     */
    private TextView nullListTitle;

    /**
     * Shown when the first page has no data, when the last order is removed, or when
     * refreshAdapter finds no orders.
     */
    private LinearLayout emptyLayout;

    /**
     * Shared spinner for list loads and single-order actions; each success or failure callback
     * hides it again.
     */
    private BYLoadingProgressBar loadingBar;

    /**
     * Hidden before every list request and shown only by showNetError; its retry button calls
     * retryLoad.
     */
    private NetErrorView netErrorView;

    /**
     * 拉取订单列表
     *
     * @param pageIndex
     */
    private void loadPage(long pageIndex) {
        // hasLoaded stays false until a list callback finishes, so onLoadMore ignores pulls while
        // a page request is still running.
        hasLoaded = false;
        requestOrderList(pageIndex, 20L);//每页默认显示20条数据
    }

    /**
     * 请求订单列表
     *
     * @param pageIndex 当前页码
     * @param pageSize  每页条数
     */
    private void requestOrderList(long pageIndex, long pageSize) {
        // Clears any earlier error view before the request; onFail can show it again through
        // showNetError.
        netErrorView.setVisibility(View.GONE);

        // The arguments after the listener are listType, page number and page size. For a
        // single-order refresh the page number is the row position plus one and the size is 1, so
        // the reply's first order is the one at that row.
        orderService.getOrderList(getActivity(), new BYBaseService.OnServiceRespListener<BYOrderListInfo>() {
            @Override
            public void onFail(BYError error) {
                stopRefreshAndLoad();
                // Resetting clearOnLoad lets the next pull-to-refresh through onRefresh. Setting
                // hasLoaded lets load-more work again. refreshing is left as it was, so retryLoad
                // repeats a failed single-order refresh.
                hasLoaded = true;
                clearOnLoad = false;
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                loadingBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                // showNetError replaces the list only when nothing has loaded yet or a
                // single-order refresh failed; otherwise the loaded rows stay and only the toast
                // appears.
                showNetError();
            }

            @Override
            public void onSuccess(BYOrderListInfo orderListInfo) {
                loadingBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                // The container is shown before a handler is chosen; handleListResult may then
                // show the empty layout when the reply has no pages.
                orderListContainer.setVisibility(View.VISIBLE);

                if (orderListContainer.getVisibility() == View.GONE) {
                    orderListContainer.setVisibility(View.VISIBLE);
                }

                // The page number comes from the response, not from the request. It must be stored
                // before the handlers below run, because updateEmptyState and the pull-load checks
                // read this field. A single-order refresh keeps it, as its page is the position.
                if (!refreshing) {
                    CommonOrderListFragment.this.pageIndex = orderListInfo.pageIndex;
                }
                // Stops both the refresh and load-more indicators whatever kind of request this
                // was, and stamps the new refresh time.
                stopRefreshAndLoad();
                // The flag is read when the reply arrives, not when the request was sent, so the
                // routing follows the flag's state at that moment.
                if (refreshing) {
                    handleRefreshResult(orderListInfo);
                } else {
                    handleListResult(orderListInfo);
                }
            }
        }, listType, pageIndex, pageSize);
    }

    /**
     * 更新团购引导提示状态
     *
     * @param orderListInfo
     */
    private void updateEmptyState(BYOrderListInfo orderListInfo) {
        // Acts only on the first page and when the tips view exists. In the all list the tips show
        // when the server flag is "1" and the user still needs the guide for this app version;
        // other lists always hide them. hasOrder decides whether the list margin is adjusted.
        if (null != orderListInfo && pageIndex == 1 && groupOrderTipsView != null) {
            boolean guideTipsShown = "1".equals(orderListInfo.isShowGroupOrderTip);
            boolean userNeedsGuide = shouldShowGroupGuide();
            boolean hasOrder = orderListInfo.pageCount > 0;//是否有分页的数据
            //仅全部订单列表显示团购引导
            if (listType == 0) {
                setGroupTipsVisible(guideTipsShown && userNeedsGuide, hasOrder);
            } else {
                setGroupTipsVisible(false, hasOrder);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the go-shopping button is handled here; row buttons report through the adapter's
        // listener in setupAdapter.
        switch (v.getId()) {
            case R.id.btn_go_shopping:
                jumpToMainTab(0);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 显示确认收货对话框
     *
     * @param order     订单数据
     * @param orderId   订单号
     * @param isOrderId id类型 true为订单号，false为customer—id
     */
    private void showConfirmReceiveDialog(final Order order, final String orderId, final boolean isOrderId) {
        String msg = getResources().getString(R.string.order_list_confirm_receive_msg);

        // The Order object is passed through so that confirmReceive updates or removes that same
        // instance once the request succeeds.
        BYPromptManager.createTitleConfirmCancelDialog(getActivity(), null, msg,
                null, new BYPromptManager.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        confirmReceive(order, orderId, isOrderId);
                    }
                }, null, null).show();
    }

    /**
     * 申请退款
     *
     * @param orderId
     */
    private void showApplyRefundDialog(final String orderId) {
        String msg = getResources().getString(R.string.apply_refund_msg);

        // The submit button runs applyRefund with the order id passed to this method.
        BYPromptManager.createTitleConfirmCancelDialog(getActivity(), null, msg,
                "提交", new BYPromptManager.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        applyRefund(orderId);
                    }
                }, null, null).show();
    }

    /**
     * 处理评论动作
     *
     * @param orderId      订单号
     * @param commentState 评论状态
     * @param uid          用户id
     * @param isOldComment 是否是老版本评论
     * @param errMsg       错误消息
     */
    private void handleCommentAction(final String orderId, final int commentState, final long uid, final boolean isOldComment, final String errMsg) {
        // States other than 0, 10 and 20 do nothing. For 0 and 10, an errMsg from the adapter is
        // shown instead of opening a screen, and the phone-binding check must pass first. State 20
        // opens the add-comment screen directly, without either check.
        switch (commentState) {
            case 0://待评价
                if (errMsg != null) {
                    BYMyToast.makeShortToast(getActivity(), errMsg).show();
                } else {
                    new PhoneBindChecker(getContext()) {
                        @Override
                        public void onPhoneBound() {
                            Intent intent = new Intent(getActivity(), BYBuyerCommentActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("isOld", isOldComment);
                            intent.putExtra("origin_class", getActivity().getClass().getSimpleName());
                            // Request code 5011 is handled in handleActivityResult, which marks
                            // the order commentStatus 10 in the all list or reloads a filtered
                            // list.
                            BYPageJumpHelper.startActivityForResultWithSlide(getActivity(), intent, 5011);
                        }

                        @Override
                        public void onPhoneNotBound(String error) {
                            showMessage(error);
                        }
                    }.checkBindPhone(loadingBar);
                }

                break;
            case 10://追加评论
                if (errMsg != null) {
                    BYMyToast.makeShortToast(getActivity(), errMsg).show();
                } else {
                    new PhoneBindChecker(getContext()) {
                        @Override
                        public void onPhoneBound() {
                            // errMsg is null on this branch, so openAddComment leaves uid out of
                            // the intent.
                            openAddComment(orderId, commentState, uid, isOldComment, errMsg);
                        }

                        @Override
                        public void onPhoneNotBound(String error) {
                            showMessage(error);
                        }
                    }.checkBindPhone(loadingBar);
                }

                break;
            case 20://已追加评论
                openAddComment(orderId, commentState, uid, isOldComment, errMsg);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means no layout params from the container are applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_common_order_list, null);

        // initViews must run before setListeners, because setListeners uses the views that
        // initViews looks up.
        initViews(view);
        setListeners();

        NBSTraceEngine.exitMethod();

        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    /**
     * 跳转到订单详情页
     *
     * @param orderId    订单号
     * @param refundFlag 退款标志
     */
    private void openOrderDetail(String orderId, long refundFlag) {
        // Opens the detail screen with request code 5013. handleActivityResult maps its result
        // codes to a reload, a single-order refresh, removing the row, or closing the host.
        OrderDetailActivity.startForResult(getActivity(), orderId, 5013);
    }

    /**
     * 再次购买，成功后跳转到主页面tab 3
     *
     * @param orderId
     * @param isRequestCustomerId
     * @param customerId
     */
    private void cancelOrder(String orderId, boolean isRequestCustomerId, long customerId) {
        showLoading();

        // The customer id is sent only when isRequestCustomerId is false; otherwise null is
        // passed. Example: false with customerId 42 sends "42"; true sends null whatever
        // customerId holds.
        String cusID = !isRequestCustomerId ? String.valueOf(customerId) : null;
        orderService.buyAgain(getActivity(), new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }

            @Override
            public void onSuccess(Void aVoid) {
                hideLoading();
                // On success the main screen is opened on tab 3 through jumpToMainTab.
                jumpToMainTab(3);
            }
        }, orderId, cusID);

    }

    /**
     * 删除订单
     *
     * @param orderList
     * @param currentPosition
     */
    private void deleteOrder(final List<Order> orderList, int currentPosition) {
        // The list and position come from the adapter's delete callback. The Order is captured
        // here so the same instance is removed on success, even if rows have shifted in the
        // meantime.
        final Order order = orderList.get(currentPosition);
        if (order == null) {
            return;
        }
        showLoading();

        orderService.deleteOrder(getActivity(), new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onFail(BYError error) {

                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }

            @Override
            public void onSuccess(Void aVoid) {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), "订单删除成功").show();
                // remove(Object) drops the first entry equal to the order; refreshAdapter then
                // shows the empty layout if that was the last one.
                orderList.remove(order);
                refreshAdapter();
            }
        }, order.orderBase.customerId + "", order.orderBase.orderId);
    }

    /**
     * 设置团购提示的可见状态
     *
     * @param visible
     * @param hasOrder 是否有订单
     */
    private void setGroupTipsVisible(boolean visible, boolean hasOrder) {
        // The margin changes only when there are orders, so an empty list keeps its previous
        // margin. Example: visible true gives a 28dp top margin to make room for the tips, and
        // false sets it back to 0.
        if (groupOrderTipsView != null) {
            groupOrderTipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (hasOrder) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderListContainer.getLayoutParams();
                //根据是否显示团购提示调整列表的margin
                int topMargin = BYSystemHelper.dp2px(BYApplication.getAppContext(), visible ? 28.0F : 0.0F);
                layoutParams.topMargin = topMargin;
                orderListContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Called from onActivityCreated. Shows the spinner and restarts from page 1; the old rows
        // are replaced when the reply arrives.
        loadingBar.setVisibility(View.VISIBLE);
        refreshFromFirstPage();
    }

    /**
     * 跳转到tab
     *
     * @param tabIndex
     */
    public void jumpToMainTab(int tabIndex) {
        // Does nothing while the fragment is detached, since no activity is available to start
        // from.
        if (getActivity() == null) {
            return;
        }
        // 保存主页面tab的index
        BYTabSwitchHelper.getInstance().notifyTabSwitch(tabIndex);
        Intent i = new Intent();
        i.setClass(getActivity(), ActivityMain.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing main screen instance,
        // so that instance comes forward. The tab index is stored through BYTabSwitchHelper just
        // before.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityWithSlide(getActivity(), i);
    }

    /**
     * 处理刷新结果
     *
     * @param orderListInfo
     */
    private void handleRefreshResult(final BYOrderListInfo orderListInfo) {
        // A null reply leaves refreshing set; an empty order list clears it and leaves the current
        // row unchanged.
        if (orderListInfo == null) {
            return;
        }

        List<Order> orderList = orderListInfo.orderList;
        if (orderList == null || orderList.size() == 0) {
            refreshing = false;
            return;
        }
        // The row is replaced only when the fetched order has the same orderId as the order at
        // selectedIndex. Example: selectedIndex 3 fetched page 4 of size 1, and its order is
        // compared with orderList.get(3). On a mismatch, reloadFromTop also clears refreshing.
        if (this.orderList != null && this.orderList.size() != 0
                && this.orderList.get(selectedIndex).orderBase.orderId.equals(orderListInfo.orderList.get(0).orderBase.orderId)) {
            this.orderList.set(selectedIndex, orderListInfo.orderList.get(0));
            refreshAdapter();
            refreshing = false;
        } else {
            //订单不一致,从顶部重新加载
            reloadFromTop();
        }

    }

    /**
     * 确认收货
     *
     * @param order
     * @param orderId   订单号
     * @param isOrderId id类型 true为订单号，false为customer—id
     */
    private void confirmReceive(final Order order, String orderId, final boolean isOrderId) {
        // API.CONFIRM_RECEIVE_BY_ORDER is used when orderId holds an order number, and API.CONFIRM_RECEIVE_BY_CUSTOMER when it holds a customer
        // id.
        String url = isOrderId ? API.CONFIRM_RECEIVE_BY_ORDER : API.CONFIRM_RECEIVE_BY_CUSTOMER;
        // The spinner covers the request and is hidden in both callbacks.
        showLoading();

        orderService.confirmReceive(getActivity(), new BYBaseService.OnServiceRespListener<ConfirmReceive>() {
            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }

            @Override
            public void onSuccess(ConfirmReceive confirmReceive) {
                hideLoading();
                // Only state 1 changes the list; any other state shows the message from the
                // response.
                if (confirmReceive.state == 1) {
                    //确认收货，待收货列表需要移除该订单
                    if (listType == 4) {
                        // In list type 4 the confirmed order is removed. When none remain, the
                        // empty layout is shown and the status update below is skipped.
                        orderList.remove(order);

                        if (orderList.size() == 0) {
                            // Unlike the empty case in refreshAdapter, this leaves the container
                            // visible and shows the empty layout as well.
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        refreshAdapter();
                    }
                    // The row is updated locally, without fetching it again: status 5 and
                    // commentStatus 0, which handleCommentAction treats as awaiting a comment.
                    order.orderBase.orderStatus = 5;
                    order.orderBase.commentStatus = 0;
                    refreshAdapter();

                } else {
                    BYMyToast.makeShortToast(getActivity(), confirmReceive.msg).show();
                }
            }
        }, url, orderId);

    }

    /**
     * 申请退款
     *
     * @param orderId
     */
    private void applyRefund(String orderId) {
        showLoading();
        // Tagged with getTag(), the same tag that cancelAndFinish uses to cancel requests.
        NetApi.applyRefund(new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onFail(BYError error) {
                hideLoading();
                // Error code 300025 opens a confirm dialog whose button reloads the list from page
                // 1; any other error shows a toast.
                if (error.getCode() == 300025) {
                    BYPromptManager.createTitleConfirmDialog(getActivity(), null, error.getMessage(), null,
                            new BYPromptManager.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(Dialog dialog) {
                                    reloadFromTop();
                                }
                            }).show();
                } else {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
            }

            @Override
            public void onSuccess(SuccessfulModel model) throws Exception {
                hideLoading();
                BYMyToast.makeToastFromResource(getActivity(), R.string.refund_success).show();
                // Opens the refund detail for the refundID returned in the response.
                RefundDetailActivity.launchForResult(getActivity(), model.refundID, true);
            }
        }, orderId, getTag());
    }

    /**
     * 跳转至评论页面
     *
     * @param orderId      订单号
     * @param commentState 评论状态
     * @param uid          用户id
     * @param isOldComment 是否是老版本评论
     * @param errMsg       多品评论错误消息
     */
    private void openAddComment(String orderId, int commentState, long uid, boolean isOldComment, String errMsg) {
        // Request code 5012 makes handleActivityResult set commentStatus 20 on the selected order.
        // uid goes into the intent only when errMsg is not null.
        Intent intent = new Intent(getContext(), BYAddCommentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isOld", isOldComment);
        intent.putExtra("commentState", commentState);
        if (errMsg != null) {
            intent.putExtra("uid", uid);
        }
        BYPageJumpHelper.startActivityForResultWithSlide(getActivity(), intent, 5012);
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initViews(View view) {
        orderService = new BYOrderListServiceImpl();
        // Arguments are optional. Without them the list stays type 0 and fromPersonCenter stays
        // false; the boolean is read under the key "form_person_center".
        if (getArguments() != null) {
            listType = getArguments().getInt("listType", 0);
            fromPersonCenter = getArguments().getBoolean("form_person_center", false);
        }

        listView = (XListView) view.findViewById(R.id.lv_order_list);
        orderListContainer = (FrameLayout) view.findViewById(R.id.fl_order_list);
        netErrorView = (NetErrorView) view.findViewById(R.id.ll_order_list_net_err);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_orderlsit_null);
        goShoppingButton = (Button) view.findViewById(R.id.btn_go_shopping);
        nullListTitle = (TextView) view.findViewById(R.id.tv_null_list_title);
        loadingBar = (BYLoadingProgressBar) view.findViewById(R.id.pb_order_list);
        groupOrderTipsView = (GroupOrderEnterTipsView) view.findViewById(R.id.group_order_enter_tips_view);
        // bindTipsListeners and setGroupTipsVisible both skip their work when the tips view lookup
        // returned null.
        bindTipsListeners();

        showEmptyText();
    }

    /**
     * 处理动态加载数据结果
     *
     * @param orderListInfo
     */
    private void handleListResult(final BYOrderListInfo orderListInfo) {

        updateEmptyState(orderListInfo);
        // updateEmptyState runs first so the group tips are updated even when there are no pages.
        // This early return also resets clearOnLoad and hasLoaded, as the end of the method does.
        if (orderListInfo == null || orderListInfo.pageCount == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            clearOnLoad = false;
            hasLoaded = true;
            return;
        }

        List<Order> orders = orderListInfo.orderList;
        // orderList is created on the first reply that has pages, and after that it is only
        // cleared and appended to.
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        // refreshFromFirstPage sets clearOnLoad, so a page-1 reload replaces the rows while
        // load-more pages are appended.
        if (clearOnLoad) {
            orderList.clear();
        }
        orderList.addAll(orders);
        // Example: with pageCount 3, page 1 turns load-more on and page 3 turns it off, since 3 >=
        // 3. With pageCount 1 the first check never passes and the second turns it off.
        if (pageIndex == 1 && orderListInfo.pageCount > 1) {
            listView.setPullLoadEnable(true);
        }
        if (orderListInfo.pageCount == 0 || pageIndex >= orderListInfo.pageCount) {
            listView.setPullLoadEnable(false);
        }

        // clearOnLoad must still be set here: refreshAdapter reads it to choose between
        // invalidating and scrolling to the top, or a plain change notice. It is cleared only
        // afterwards.
        setupAdapter();

        clearOnLoad = false;
        hasLoaded = true;
    }

    /**
     * 支付操作
     *
     * @param orderId 订单号
     */
    private void payOrder(String orderId) {
        // Returns without feedback for an empty order id or when no user is logged in.
        if (!BYStringHelper.isNotEmpty(orderId) || !LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            return;
        }
        BYPreparePayActivity.startPayActivity(getActivity(), orderId);
    }

    /**
     * 取消网络请求并关闭宿主Activity
     */
    private void cancelAndFinish() {
        FragmentActivity activity = getActivity();
        // Acts only while attached. Requests tagged with getTag() are cancelled first, then the
        // host is finished.
        if (activity != null) {
            Net.cancelRequests(getTag());
            activity.finish();
        }

    }

    /**
     * 请求支付信息
     *
     * @param orderId
     */
    private void requestPayInfo(final String orderId) {
        showLoading();
        NetApi.getOrderPayInfo(new BaseCallback() {
            @Override
            protected Object parseJson(String rspJson) throws Exception {
                // Returns null, so onSuccess gets no data and only goes on to payOrder.
                return null;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                hideLoading();
                payOrder(orderId);
            }
        }, orderList.get(selectedIndex).orderBase.orderId, getTag());
    }

    /**
     * 跳转至H5页面
     *
     * @param url
     */
    private void openWebUrl(String url) {
        // checkNetwork runs first, so when offline a toast appears even for an empty url; an empty
        // url with a network returns silently.
        if (!checkNetwork() || BYStringHelper.isEmpty(url)) {
            return;
        }

        Intent i = new Intent(getActivity(), H5WebActivity.class);
        i.putExtra("mUrl", url);
        i.putExtra("fromOrderList", true);
        BYPageJumpHelper.startActivityForResultWithSlide(getActivity(), i, 1001);
    }

    /**
     * 是否显示团购引导提示
     *
     * @return
     */
    private boolean shouldShowGroupGuide() {
        Context context = BYApplication.getAppContext();
        int versionCode = SharedPrefInfo.getInstance(context).getGroupOrderGuideShownVersion();
        // The tips show while the installed version code is greater than the stored one.
        // onCloseTipsClick stores the current code, so a dismissal lasts until the version code
        // increases. Example: stored 119 and installed 120 shows them; after closing, stored 120
        // hides them.
        return BYSystemUtils.getVersionCode(context) > versionCode;
    }

    /**
     * 显示空列表文案
     */
    private void showEmptyText() {
        // The text is the same for every listType.
        nullListTitle.setText(R.string.order_list_null_totast);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        goShoppingButton.setOnClickListener(this);

        // Load-more starts off and is turned on by handleListResult only when there is more than
        // one page. Auto-load stays enabled.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getRefreshTimeText());

        // The click is wrapped between the click instrumentation's enter and exit calls, as in the
        // other listeners.
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                retryLoad();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * 重试加载
     */
    private void retryLoad() {
        // refreshing stays true after a failed single-order refresh, so the retry repeats that
        // request for selectedIndex. Otherwise it requests the page held in pageIndex, the last
        // page a successful reply stored.
        if (refreshing) {
            loadNextPage();
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            loadPage(pageIndex);
        }
    }

    private String getRefreshTimeText() {
        // Formats the current time as month-day hour:minute for the list's refresh-time label.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * 刷新list列表
     */
    private void refreshAdapter() {
        // With no orders, the container is hidden behind the empty layout and the adapter is not
        // notified.
        if (orderList == null || orderList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            orderListContainer.setVisibility(View.GONE);
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        orderListContainer.setVisibility(View.VISIBLE);
        // A fresh first page invalidates the adapter and scrolls to the top; appends and
        // single-row edits only send a change notice.
        if (clearOnLoad) {
            adapter.notifyDataSetInvalidated();
            listView.setSelection(0);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 检测网络
     *
     * @return
     */
    public boolean checkNetwork() {
        // Public; when offline it shows the net_err toast and returns false.
        if (!BYNetworkHelper.isNetworkAvailable(getActivity())) {
            BYMyToast.makeShortToast(getActivity(), getString(R.string.net_err)).show();
            return false;
        }
        return true;
    }


    /**
     * 显示网络错误信息
     */
    private void showNetError() {
        // The list is replaced by the error view only when nothing has loaded yet or a
        // single-order refresh failed. A failed next-page load keeps the current rows.
        if (orderList == null || refreshing) {
            emptyLayout.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            orderListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 重新加载列表
     */
    private void reloadFromTop() {
        // Scrolls to the top before the reload so the replaced rows start at the first item.
        listView.setSelection(0);
        loadingBar.setVisibility(View.VISIBLE);
        refreshFromFirstPage();
    }

    /**
     * 从第一页开始刷新
     */
    private void refreshFromFirstPage() {
        // Clearing refreshing sends the reply to handleListResult. clearOnLoad makes that reply
        // replace the rows, and it blocks onRefresh until a callback clears it.
        refreshing = false;
        clearOnLoad = true;
        loadPage(1);
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // The adapter's callbacks store the tapped position in selectedIndex before actions whose
        // later results read it.
        if (adapter == null) {
            adapter = new BYOrderListAdapter(getActivity(),
                    orderList, new BYOrderListAdapter.OnOperateListener() {
                @Override
                public void onCommentOrder(int position,
                                           String errMsg,
                                           long uid, String orderId, int commentState, boolean isOldComment) {
                    selectedIndex = position;
                    handleCommentAction(orderId, commentState, uid, isOldComment, errMsg);
                }

                @Override
                public void onRefundAction(int position,
                                           String orderId, boolean isBzPrompt,
                                           long refundFlag, int count) {
                    // Returns without opening the detail when ReClickHelper.canClick() is false.
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    selectedIndex = position;
                    openOrderDetail(orderId, refundFlag);
                }

                @Override
                public void onViewRefund(Order currentOrder, String errMsg, String orderId, boolean isOrderId) {
                    if (errMsg != null) {
                        BYMyToast.makeShortToast(getActivity(), errMsg).show();
                        return;
                    }
                    showConfirmReceiveDialog(currentOrder, orderId, isOrderId);
                }

                @Override
                public void onTrackLogistics(String url) {
                    openWebUrl(url);
                }

                @Override
                public void onOrderStatusClick(String orderId, int status) {
                    RefundListActivity.start(getActivity(), orderId, status);
                }

                @Override
                public void onProductClick(String orderId, int status, int orderStatus) {
                    // The value stored as selectedIndex is the parameter named status. Request
                    // code 5016 from the refund page leads handleActivityResult to refetch the
                    // order at selectedIndex.
                    selectedIndex = status;
                    //orderStatus为2时弹出申请退款确认框，否则跳转申请退款页
                    if (orderStatus == 2) {
                        showApplyRefundDialog(orderId);
                    } else {
                        ActivityApplyRefund.launch(getActivity(),
                                orderId, 5016);
                    }
                }

                @Override
                public void onPayOrder(String errMsg, String orderId,
                                       int currentPosition) {
                    if (errMsg != null) {
                        BYMyToast.makeShortToast(getActivity(), errMsg).show();
                        return;
                    }
                    selectedIndex = currentPosition;
                    // requestPayInfo reads selectedIndex, so it has to be assigned first.
                    requestPayInfo(orderId);
                }

                @Override
                public void onBuyAgain(String orderId, boolean isRequestCustomerId, long customerId) {
                    cancelOrder(orderId, isRequestCustomerId, customerId);
                }

                @Override
                public void onDeleteOrder(final List<Order> orderList, final int currentPosition, String errMsg) {
                    // Here errMsg is checked with TextUtils.isEmpty, so an empty string also
                    // blocks, while the other callbacks check only for null.
                    if (!TextUtils.isEmpty(errMsg)) {
                        BYMyToast.makeShortToast(getActivity(), errMsg).show();
                        return;
                    }
                    // deleteOrder runs from the listener given after the "确认" label; the "取消"
                    // label has no listener.
                    BYPromptManager.createLeftCancelRightConfirmDialog(getActivity(), null, "确认删除订单吗？", "取消", null,
                            "确认", new BYPromptManager.OnNegitiveButtonClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    deleteOrder(orderList, currentPosition);
                                }
                            }).show();


                }

                @Override
                public void onShopClick(String errMsg) {
                    // Only shows errMsg; no screen is opened.
                    BYMyToast.makeShortToast(getActivity(), errMsg).show();
                }

                @Override
                public void onRefundDetail(String orderId, int position) {
                    selectedIndex = position;
                    RefundDetailActivity.start(getActivity(), orderId);
                }

                @Override
                public void onSupplierClick(String supplierId) {
                    SupplierListPageActivity.start(getActivity(), supplierId);
                }
            });
            listView.setAdapter(adapter);
        } else {
            refreshAdapter();
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a first-page reload is pending, because clearOnLoad stays true until that
        // request succeeds or fails.
        if (!clearOnLoad) {
            refreshFromFirstPage();
        }
    }

    @Override
    public void onLoadMore() {
        // Blocked until the previous page request has finished. It asks for pageIndex + 1, and the
        // reply's pageIndex then becomes the current page.
        if (!hasLoaded) {
            return;
        }
        loadPage(pageIndex + 1);
    }

    /**
     * 停止加载和刷新操作
     */
    private void stopRefreshAndLoad() {
        // Runs on both success and failure, so neither indicator stays spinning.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getRefreshTimeText());
    }

    /**
     * 重新加载选中位置的单条订单
     */
    private void loadNextPage() {
        loadingBar.setVisibility(View.VISIBLE);
        // Asks for page selectedIndex + 1 with size 1, so the page number equals the row's 1-based
        // position. Example: selectedIndex 0 requests page 1 with size 1.
        requestOrderList(selectedIndex + 1, 1L);
    }

    /**
     * 刷新选中的订单
     */
    private void refreshCurrentPage() {
        // refreshing must be set before the request, so that onSuccess keeps pageIndex and routes
        // the reply to handleRefreshResult.
        refreshing = true;
        loadNextPage();
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onCreateView has looked up the views that reload uses.
        reload();
    }

    /**
     * 处理页面返回结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5013:
                //订单详情页回调
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        // Filtered lists, where listType is not 0, reload from page 1; the all
                        // list refetches only the order at selectedIndex.
                        if (listType != 0) {
                            reloadFromTop();
                        } else {
                            refreshCurrentPage();
                        }
                        break;
                    case 6009:
                        // 6009 removes the selected row through the adapter, 6016 refetches it,
                        // and 6011 closes the host activity.
                        adapter.removeItem(selectedIndex);
                        break;
                    case 6016:
                        refreshCurrentPage();
                        break;
                    case 6011:
                        BYPageJumpHelper.finishActivity(getActivity());
                        break;
                }
                break;
            case 5012:
                if (resultCode == Activity.RESULT_OK) {
                    // Marks the selected order commentStatus 20 locally, without sending a
                    // request.
                    orderList.get(selectedIndex).orderBase.commentStatus = 20;
                    refreshAdapter();
                }
                break;
            case 5011:
                if (resultCode == Activity.RESULT_OK) {
                    if (listType != 0) {
                        reloadFromTop();
                    } else {
                        // commentStatus 10 is the state handleCommentAction treats as ready for an
                        // added comment.
                        orderList.get(selectedIndex).orderBase.commentStatus = 10;
                        refreshAdapter();
                    }
                }
                break;
            // Results from both 5015 and 5016 refetch the selected order.
            case 5015:
            case 5016:
                if (resultCode == Activity.RESULT_OK) {
                    refreshCurrentPage();
                }
                break;
            case 4001:
                if (resultCode == Activity.RESULT_OK) {
                    // A filtered list switches to all orders (listType 0) and reloads from the
                    // top; the all list refetches only the selected order.
                    if (listType != 0) {
                        listType = 0;
                        showEmptyText();
                        reloadFromTop();
                    } else {
                        refreshCurrentPage();
                    }
                }
                break;
        }
    }

    /**
     * 团购提示框关闭按钮点击事件
     *
     * @param view
     */
    final void onCloseTipsClick(View view) {
        // Hides the tips; the list margin goes back to 0 only when orders are loaded.
        setGroupTipsVisible(false, orderList != null && !orderList.isEmpty());
        int versionCode = BYSystemUtils.getVersionCode(BYApplication.getAppContext());
        // A version code of 0 or less is not stored, so the earlier stored value stays.
        if (versionCode > 0) {
            SharedPrefInfo.getInstance(getContext()).setGroupOrderGuideShownVersion(versionCode);
        }
    }

    /**
     * 团购提示框去下单点击事件
     *
     * @param view
     */
    final void onJumpOrderTvClick(View view) {

        // Opens the product home with an empty argument, then closes the host through
        // cancelAndFinish.
        Utils.getRouterUtils().openProductHome(getActivity(), "");

        Activity costActivity = getActivity();

        // The event is recorded only when the host is OrderListActivity. Requests tagged
        // with this fragment's tag are then cancelled before the host closes.
        if (costActivity instanceof OrderListActivity) {
            Utils.getBiUtils().getUbUtils().trackUb("yqp_Group.order.guidance", null, (OrderListActivity) costActivity);
        }

        cancelAndFinish();
    }


    /**
     * 绑点击事件
     */
    private void bindTipsListeners() {
        // Does nothing when the layout lookup found no tips view. Each listener wraps its call
        // between the click instrumentation's enter and exit calls.
        if (groupOrderTipsView != null) {
            groupOrderTipsView.setOnJumpOrderTvClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onJumpOrderTvClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            groupOrderTipsView.setOnCloseTipsClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onCloseTipsClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
