/*
 * Shows a paged list of group orders for the status passed in the "groupStatus" argument, loading
 * 20 per page through NetApi.requestGroupOrderList into an XListView with pull-to-refresh and
 * automatic load-more. Row actions come from the adapter's listener: pay, confirm receipt, refund,
 * comment, delete and the detail pages. Each of them records the row in selectedPosition. After an
 * action succeeds or a launched screen returns OK, refreshAfterAction re-requests only that row as
 * a one-item page and swaps it in, or reloads from page one when the ids differ. The flags
 * isRefreshing, canLoadMore and reloadFromStart decide whether a response replaces, appends or
 * patches the rows, and which retry runs. Views are bound in onCreateView before onActivityCreated
 * sets context and starts the first load.
 */
package com.melrovel.fu.activity.order.group_order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.BYBuyerCommentActivity;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.adapter.GroupOrderListAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.domain.orderlist.GroupInfoBean;
import com.melrovel.fu.domain.orderlist.GroupOrderListInfo;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.yqp.GroupStatusResultModel;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.service.business.BYOrderListServiceI;
import com.melrovel.fu.service.business.impl.BYOrderListServiceImpl;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.ui.xlist.XListView;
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
 * Serves as both the XListView refresh/load-more listener and a click listener; the NBS calls in
 * the lifecycle methods only feed tracing and do not affect the list logic.
 */
@NBSInstrumented
public class GroupOrderListFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Status filter sent with every list request; it stays 0 unless the fragment arguments carry
     * "groupStatus".
     */
    private int groupStatus = 0;
    /**
     * Rows shown by the adapter; null until the first response with a non-zero pageCount, then
     * changed in place by clear, addAll, set and remove.
     */
    private List<GroupOrderListInfo.GroupOrder> orders;
    private GroupOrderListInfo orderListInfo;
    /**
     * Last page index reported by the server, starting at 1; onLoadMore asks for pageIndex + 1.
     */
    private long pageIndex = 1;

    private XListView listView;
    private NetErrorView netErrorView;
    private FrameLayout orderListContainer;
    private LinearLayout emptyLayout;
    private TextView nullTitleView;
    private Button goShoppingButton;
    private BYLoadingProgressBar loadingProgressBar;
    /**
     * True while a page-one reload is pending; it makes the response clear the old rows and makes
     * onRefresh ignore further pulls.
     */
    private boolean isRefreshing;
    /**
     * Cleared by loadPage and set again when the response or failure arrives, so onLoadMore cannot
     * start a second page request while one is in flight.
     */
    private boolean canLoadMore;
    /**
     * True while a one-row refresh started by refreshAfterAction is pending or has failed;
     * requestOrderList then routes the response to refreshOrderList, and retryLoad repeats the
     * one-row request.
     */
    private boolean reloadFromStart;
    /**
     * Row index of the last acted-on order; the one-row refresh and the order-detail removal both
     * read it.
     */
    private int selectedPosition;
    private Dialog deleteDialog = null;
    private Dialog applyRefundDialog = null;
    private Dialog confirmReceiveDialog = null;
    private Dialog groupExpiredDialog = null;
    private Dialog refundErrorDialog = null;
    /**
     * Set from getActivity() in onActivityCreated, so it is null while only onCreateView has run.
     */
    private Context context;

    private GroupOrderListAdapter adapter;
    private BYOrderListServiceI orderListService;

    private static final int REQUEST_CODE_COMMENT = 5012;
    private static final int REQUEST_CODE_APPLY_REFUND = 5016;
    private static final int REQUEST_CODE_VIEW_ORDER_DETAIL = 5013;

    /**
     * Binds the views and reads the status argument; it must run before initListView, which uses
     * listView and netErrorView.
     */
    public void initViews(View container) {
        orderListService = new BYOrderListServiceImpl();
        if (getArguments() != null) {
            groupStatus = getArguments().getInt("groupStatus", groupStatus);
        }
        listView = container.findViewById(R.id.lv_order_list);
        orderListContainer = container.findViewById(R.id.fl_order_list);
        netErrorView = container.findViewById(R.id.ll_order_list_net_err);
        emptyLayout = container.findViewById(R.id.layout_orderlsit_null);
        goShoppingButton = container.findViewById(R.id.btn_go_shopping);
        // The go-shopping button is hidden here and is never made visible again in this class.
        goShoppingButton.setVisibility(View.GONE);
        nullTitleView = container.findViewById(R.id.tv_null_list_title);
        loadingProgressBar = container.findViewById(R.id.pb_order_list);

        showEmptyText();
    }

    private void initListView() {
        listView.setPullRefreshEnable(true);
        // Load-more stays off until appendOrderList learns that more than one page exists.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(formatNowTime());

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
     * When the one-row refresh failed, the same single row is requested again. Otherwise the page
     * at pageIndex is requested again, which is still 1 when nothing has loaded yet.
     */
    private void retryLoad() {
        if (reloadFromStart) {
            loadNextPage();
        } else {
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadPage(pageIndex);
        }
    }

    private String formatNowTime() {
        // Label for the XListView's last-refresh time, formatted as two-digit month-day and
        // hour:minute.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    public void showEmptyText() {
        nullTitleView.setText(R.string.order_list_null_totast2);
    }

    @Override
    public void onRefresh() {
        // A pull during a pending page-one reload is dropped rather than sending a second request.
        if (!isRefreshing) {
            reloadFirstPage();
        }
    }

    /**
     * Toggles between the empty layout and the list. A refresh invalidates the adapter and scrolls
     * to the top so the new first page starts at row 0, while appends and in-place edits only
     * notify a change and keep the scroll position.
     */
    private void updateOrderListView() {
        if (orders == null || orders.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            orderListContainer.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            orderListContainer.setVisibility(View.VISIBLE);
            if (isRefreshing) {
                adapter.notifyDataSetInvalidated();
                listView.setSelection(0);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the list with the retry view only when nothing has loaded yet or a one-row refresh
     * failed; a failed pull or load-more keeps the existing rows and just shows the toast.
     */
    private void showNetError() {
        if (orders == null || reloadFromStart) {
            emptyLayout.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            orderListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Full reload used when the one-row refresh cannot be matched; it scrolls first so the reset
     * list starts at the top.
     */
    private void reloadFromTop() {
        listView.setSelection(0);
        loadingProgressBar.setVisibility(View.VISIBLE);
        reloadFirstPage();
    }

    public void reloadData() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        reloadFirstPage();
    }

    /**
     * Does the one-row refresh of selectedPosition, but only while the fragment is visible.
     */
    public void refreshIfVisible() {
        if (isVisible()) {
            refreshAfterAction();
        }
    }

    private void reloadFirstPage() {
        // Clearing reloadFromStart makes the response append to a cleared list instead of being
        // patched into one row.
        reloadFromStart = false;
        isRefreshing = true;
        loadPage(1);
    }

    /**
     * The parameter shadows the field; the field is only updated from the server's reply in
     * requestOrderList.
     */
    private void loadPage(long pageIndex) {
        canLoadMore = false;
        requestOrderList(pageIndex, 20);
    }

    // Reloads only the order at the selected position
    private void loadNextPage() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // With a page size of 1, page n is exactly the n-th order, so page selectedPosition + 1
        // returns the row at index selectedPosition. For example, selectedPosition 3 asks for page
        // 4 of size 1.
        requestOrderList(selectedPosition + 1, 1);
    }

    private void refreshAfterAction() {
        reloadFromStart = true;
        loadNextPage();
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter only for the first non-empty page. Later pages and edits only go through
     * updateOrderListView, which notifies the existing adapter after orders was changed in place.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new GroupOrderListAdapter(getActivity(), orders, new GroupOrderListAdapter.OnOperateListener() {

                @Override
                public void onOrderOperate(final int position, final GroupOrderListInfo.GroupOrder groupOrder, final String groupId) {
                    // 确认收货
                    confirmReceiveDialog = PromptManager.showNoTitleTwoButtonDialog(context, getResources()
                                    .getString(R.string.order_list_confirm_receive_msg), null, null, null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    selectedPosition = position;
                                    confirmReceiveDialog.dismiss();
                                    confirmReceive(groupOrder, groupId);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                    confirmReceiveDialog.show();
                }

                // The refund detail screen is not started for a result, but the position is still
                // recorded for later refreshes.
                @Override
                public void onRefundDetail(int position, String refundId) {
                    selectedPosition = position;
                    RefundDetailActivity.start(context, refundId);
                }

                @Override
                public void onOrderDetail(int position, String orderId, String groupId) {
                    selectedPosition = position;
                    // The result of this screen is handled under REQUEST_CODE_VIEW_ORDER_DETAIL in
                    // handleActivityResult.
                    Utils.getRouterUtils().openOrderDetail(getActivity(), orderId, groupId, REQUEST_CODE_VIEW_ORDER_DETAIL);
                }

                @Override
                public void onInviteFriends(final int position, final String orderId, final String groupId, final GroupOrderListInfo.GroupOrder groupOrder) {
                    // 付款
                    selectedPosition = position;
                    // When groupState is "1", the server is asked about the order first. A reply
                    // with isYqpError "1", a non-empty routerUrl and an Activity context opens
                    // that URL; any other reply goes on to payment.
                    if ("1".equals(groupOrder.groupInfo.groupState)) {
                        // Without a network only a toast is shown, and an empty orderId does
                        // nothing at all.
                        if (!BYNetworkHelper.isNetworkAvailable(context)) {
                            BYMyToast.makeShortToast(context, "网络异常，请稍后重试").show();
                        } else if (!TextUtils.isEmpty(orderId)) {
                            TextSignParams params = new TextSignParams();
                            params.put("orderId", orderId);
                            loadingProgressBar.setVisibility(View.VISIBLE);
                            Net.postWithTag(API.GROUP_STATUS, params, new GsonCallback2<GroupStatusResultModel>(GroupStatusResultModel.class) {
                                @Override
                                public void onSuccess(GroupStatusResultModel model) throws Exception {
                                    loadingProgressBar.setVisibility(View.GONE);
                                    if (model != null && "1".equals(model.isYqpError)
                                            && !TextUtils.isEmpty(model.routerUrl)
                                            && context instanceof Activity) {
                                        Utils.getRouterUtils().openUrl((Activity) context, model.routerUrl);
                                    } else {
                                        payOrder(orderId);
                                    }
                                }

                                @Override
                                public void onFail(BYError error) throws Exception {
                                    loadingProgressBar.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(error.getMessage())) {
                                        BYMyToast.makeShortToast(context, error.getMessage()).show();
                                    }
                                }
                            }, getTag());
                        }
                    } else if (TextUtils.isEmpty(groupId)) {
                        payOrder(orderId);
                    } else {
                        // 拼团是否过期
                        checkGroupStatus(orderId, groupId);
                    }
                }

                @Override
                public void onOpenUrl(final String url) {
                    openUrl(url);
                }

                @Override
                public void onGroupStatusClick(final String orderId, GroupOrderListInfo.GroupOrder groupOrder) {
                    // groupState "1" opens the group order detail with the order's own id and
                    // joinGroupState. Other states open the group detail with the passed orderId
                    // and the groupId.
                    if ("1".equals(groupOrder.groupInfo.groupState)) {
                        Utils.getRouterUtils().openGroupOrderDetail(context, groupOrder.groupOrderInfo.orderId,
                                groupOrder.groupInfo.joinGroupState);
                    } else {
                        Utils.getRouterUtils().openGroupDetail(context, orderId, groupOrder.groupInfo.groupId);
                    }
                }

                @Override
                public void onSupplierShop(final String supplierName, final String supplierId) {
                    // 供应商店铺
                    Utils.getRouterUtils().openSupplierPage((Activity) context, supplierId);
                }

                @Override
                public void onDelete(final List<GroupOrderListInfo.GroupOrder> orders, final int position) {
                    // 删除
                    deleteDialog = PromptManager.showNoTitleTwoButtonDialog(context, "确认删除订单吗？", null, null,
                            "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    deleteDialog.dismiss();
                                    deleteOrder(orders, position);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                    deleteDialog.show();
                }

                @Override
                public void onComment(int position, final String orderID) {
                    // 去评论
                    selectedPosition = position;
                    // Commenting first checks the phone binding. When no phone is bound, the user
                    // is sent to the supplier list page for the returned supplierId instead.
                    new PhoneBindChecker(context) {
                        @Override
                        public void onPhoneBound() {
                            Intent commentIntent = new Intent(GroupOrderListFragment.this.context, BYBuyerCommentActivity.class);
                            commentIntent.putExtra("orderId", orderID);
                            commentIntent.putExtra("isOld", false);
                            commentIntent.putExtra("origin_class",
                                    GroupOrderListFragment.this.getActivity().getClass().getSimpleName());
                            // Request code 5011 is one of the codes handleActivityResult answers
                            // with a one-row refresh.
                            BYPageJumpHelper.startActivityForResultWithSlide(GroupOrderListFragment.this.context, commentIntent, 5011);
                        }

                        @Override
                        public void onPhoneNotBound(String supplierId) {
                            onSupplierClick(supplierId);
                        }
                    }.checkBindPhone(loadingProgressBar);
                }

                @Override
                public void onApplyRefund(int position, final String orderId, final String status) {
                    // 申请退款
                    selectedPosition = position;
                    // Status "2" submits the refund directly after a confirm dialog. Any other
                    // status opens the refund form, whose OK result refreshes the row.
                    if ("2".equals(status)) {
                        applyRefundDialog = PromptManager.showNoTitleTwoButtonDialog(context, getResources().getString(R.string.apply_refund_msg), null,
                                null, "提交", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        applyRefundDialog.dismiss();
                                        applyRefund(orderId);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                        applyRefundDialog.show();
                    } else {
                        ActivityApplyRefund.launch(getActivity(), orderId, REQUEST_CODE_APPLY_REFUND);
                    }
                }

                @Override
                public void onSupplierClick(final String supplierId) {
                    SupplierListPageActivity.start(context, supplierId);
                }

                @Override
                public void onAddComment(int position, final String orderID) {
                    // 追加评论
                    selectedPosition = position;
                    // Same phone-binding gate as onComment, but it opens the add-comment screen
                    // with commentState 10.
                    new PhoneBindChecker(context) {
                        @Override
                        public void onPhoneBound() {
                            Intent commentAddIntent = new Intent(GroupOrderListFragment.this.getContext(), BYAddCommentActivity.class);
                            commentAddIntent.putExtra("orderId", orderID);
                            commentAddIntent.putExtra("isOld", false);
                            commentAddIntent.putExtra("commentState", 10);
                            BYPageJumpHelper.startActivityForResultWithSlide(GroupOrderListFragment.this.context, commentAddIntent, REQUEST_CODE_COMMENT);
                        }

                        @Override
                        public void onPhoneNotBound(String supplierId) {
                            onSupplierClick(supplierId);
                        }
                    }.checkBindPhone(loadingProgressBar);
                }

                @Override
                public void onCommentDone(int position, final String orderID) {
                    selectedPosition = position;
                    // Opens the add-comment screen without the phone check, with commentState 20
                    // and the same request code as onAddComment.
                    Intent commentAddIntent = new Intent(context, BYAddCommentActivity.class);
                    commentAddIntent.putExtra("orderId", orderID);
                    commentAddIntent.putExtra("isOld", false);
                    commentAddIntent.putExtra("commentState", 20);
                    BYPageJumpHelper.startActivityForResultWithSlide(getActivity(), commentAddIntent, REQUEST_CODE_COMMENT);
                }

            });
            listView.setAdapter(adapter);
        } else {
            updateOrderListView();
        }
    }

    /**
     * Does nothing when the row is null. On success the row object is removed from the given list
     * and the list view is updated locally, with no new request.
     */
    private void deleteOrder(final List<GroupOrderListInfo.GroupOrder> orders, final int position) {
        final GroupOrderListInfo.GroupOrder order = orders.get(position);

        if (order != null) {
            showLoading();

            orderListService.deleteOrder(getActivity(), new BYBaseService.OnServiceRespListener<Void>() {

                @Override
                public void onFail(BYError error) {
                    hideLoading();
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }

                @Override
                public void onSuccess(Void v) {
                    hideLoading();
                    BYMyToast.makeShortToast(getActivity(), "订单删除成功").show();
                    orders.remove(order);
                    updateOrderListView();
                }
            }, LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID, order.groupOrderInfo.orderId);
        }
    }

    private void confirmReceive(final GroupOrderListInfo.GroupOrder groupOrder, final String groupId) {
        showLoading();

        // On success it re-requests only the selected row, or shows the server's msg when state is
        // not 1.
        orderListService.confirmReceive(getActivity(), new BYBaseService.OnServiceRespListener<ConfirmReceive>() {
            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }

            @Override
            public void onSuccess(ConfirmReceive confirmReceive) {
                hideLoading();
                if (confirmReceive.state == 1) {
                    refreshAfterAction();
                } else {
                    BYMyToast.makeShortToast(getActivity(), confirmReceive.msg).show();
                }
            }
        }, API.CONFIRM_RECEIVE, groupId);
    }

    private void applyRefund(final String orderId) {
        showLoading();
        NetApi.applyRefund(new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel successfulModel) {
                hideLoading();
                BYMyToast.makeToastFromResource(getActivity(), R.string.refund_success).show();
                // A successful refund opens its detail screen for a result, using the refundID
                // from the reply.
                RefundDetailActivity.launchForResult(getActivity(), successfulModel.refundID, true);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                // Only error code 300025 gets a confirm dialog, and dismissing it reloads the
                // whole list from the top; every other failure is just a toast.
                if (error.getCode() == 300025) {
                    refundErrorDialog = PromptManager.showOnlyConfirmDialog(context, error.getMessage(), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            refundErrorDialog.dismiss();
                            reloadFromTop();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    refundErrorDialog.show();
                } else {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
            }
        }, orderId, getTag());
    }

    /**
     * Patches one row from a one-item response. The row at selectedPosition is replaced only if
     * its orderId equals the returned order's id; an empty reply, an empty local list or a
     * different id falls back to a full reload. For example, if an earlier order was removed so
     * that page 4 now holds another order, the ids differ and page one is reloaded.
     */
    private void refreshOrderList(GroupOrderListInfo orderListInfo) {
        if (orderListInfo == null || orderListInfo.orderList == null
                || orderListInfo.orderList.size() == 0) {
            reloadFromTop();
        } else if (orders == null || orders.size() == 0) {
            reloadFromTop();
        } else if (orders.get(selectedPosition).groupOrderInfo.orderId.equals(orderListInfo.orderList.get(0).groupOrderInfo.orderId)) {
            orders.set(selectedPosition, orderListInfo.orderList.get(0));
            updateOrderListView();
            // Cleared only on the patch path; reloadFromTop also clears it through
            // reloadFirstPage.
            reloadFromStart = false;
        } else {
            reloadFromTop();
        }
    }

    /**
     * Checks the group before payment. groupStatus "3" shows a dialog that, when dismissed,
     * refreshes the selected row; any other status pays. A reply without groupInfo only hides the
     * progress bar.
     */
    private void checkGroupStatus(final String orderId, String groupId) {
        showLoading();
        NetApi.getGroupInfo(new GsonCallback<GroupInfoBean>(GroupInfoBean.class) {
            @Override
            public void onSuccess(GroupInfoBean groupInfoBean) throws Exception {
                hideLoading();
                if (groupInfoBean != null && groupInfoBean.groupInfo != null) {
                    // 拼团已过期
                    if ("3".equals(groupInfoBean.groupInfo.groupStatus)) {
                        groupExpiredDialog = PromptManager.showOnlyConfirmDialog(context, "拼团已过期，订单将关闭！", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                groupExpiredDialog.dismiss();
                                refreshAfterAction();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        groupExpiredDialog.show();
                    } else {
                        // 拼团没过期，去支付
                        payOrder(orderId);
                    }

                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error != null) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
            }
        }, groupId, getTag());
    }

    /**
     * The offline toast does not stop the page from opening; only an empty URL returns early.
     */
    private void openUrl(String url) {
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            BYMyToast.makeShortToast(getActivity(), getString(R.string.net_err)).show();
        }
        if (BYStringHelper.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(getActivity(), H5WebActivity.class);
        intent.putExtra("mUrl", url);
        intent.putExtra("fromOrderList", true);
        // Request code 1001 is not one of the codes handleActivityResult reacts to, so returning
        // from this page triggers no reload.
        BYPageJumpHelper.startActivityForResultWithSlide(getActivity(), intent, 1001);
    }

    private void payOrder(final String orderId) {
        // Payment opens only for a non-empty order id with a logged-in user; otherwise nothing
        // happens and no message is shown.
        if (BYStringHelper.isNotEmpty(orderId) && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            BYPreparePayActivity.startPayActivity(getActivity(), orderId);
        }
    }

    /**
     * Closes both XListView indicators whichever one started the request, and updates the refresh
     * time.
     */
    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(formatNowTime());
    }

    /**
     * Shared by full pages (size 20) and one-row refreshes (size 1). The callback decides between
     * patching and appending from reloadFromStart at the time the response arrives, not when the
     * request was sent.
     */
    public void requestOrderList(long pageIndex, long pageCount) {
        netErrorView.setVisibility(View.GONE);

        NetApi.requestGroupOrderList(new GsonCallback<GroupOrderListInfo>(GroupOrderListInfo.class) {
            @Override
            public void onSuccess(GroupOrderListInfo listInfo) throws Exception {
                orderListInfo = listInfo;
                if (listInfo != null && listInfo.orderList != null && !listInfo.orderList.isEmpty()) {
                    // Every row of one response gets the same local time at which the reply was
                    // received.
                    long nowTime = System.currentTimeMillis();
                    for (GroupOrderListInfo.GroupOrder groupOrder : listInfo.orderList) {
                        if (groupOrder.groupInfo != null) {
                            groupOrder.groupInfo.sysTimeOnCreate = nowTime;
                        }
                    }
                }

                loadingProgressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                orderListContainer.setVisibility(View.VISIBLE);

                if (orderListContainer.getVisibility() == View.GONE) {
                    orderListContainer.setVisibility(View.VISIBLE);
                }

                finishLoading();

                if (reloadFromStart) {
                    refreshOrderList(orderListInfo);
                } else {
                    // The server's page index is kept so the next onLoadMore asks for the page
                    // after it.
                    GroupOrderListFragment.this.pageIndex = orderListInfo.pageIndex;
                    appendOrderList(orderListInfo);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                finishLoading();

                // Re-enables load-more and ends the refresh state so the user can pull again after
                // a failure.
                canLoadMore = true;
                isRefreshing = false;
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                loadingProgressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                showNetError();
            }
        }, groupStatus, pageIndex, pageCount, getTag());
    }

    /**
     * Appends one page. On a refresh the old rows are cleared first. Load-more is enabled on page
     * one when there is more than one page, and disabled once pageIndex reaches pageCount. For
     * example, pageCount 3 enables load-more at page 1, and page 3 disables it again.
     */
    private void appendOrderList(GroupOrderListInfo orderListInfo) {
        // A pageCount of 0 shows the empty layout over the list, which stays pullable, drops old
        // rows on a refresh and ends the refresh.
        if (orderListInfo.pageCount == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (isRefreshing && orders != null) {
                orders.clear();
                adapter.notifyDataSetChanged();
            }
            listView.setPullLoadEnable(false);
            isRefreshing = false;
            canLoadMore = true;
        } else {
            if (orders == null) {
                orders = new ArrayList<>();
            }
            if (isRefreshing) {
                orders.clear();
            }
            orders.addAll(orderListInfo.orderList);
            if (pageIndex == 1 && orderListInfo.pageCount > 1) {
                listView.setPullLoadEnable(true);
            }
            if (orderListInfo.pageCount == 0 || pageIndex >= orderListInfo.pageCount) {
                listView.setPullLoadEnable(false);
            }
            setupAdapter();
            isRefreshing = false;
            canLoadMore = true;
        }
    }

    /**
     * Ignored while a page request is pending. For example, after page 2 has loaded this requests
     * page 3 with 20 rows.
     */
    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            loadPage(pageIndex + 1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before the first load, because later callbacks use it for toasts,
        // dialogs and navigation.
        context = getActivity();
        reloadData();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_go_shopping:
                jumpToHome(0);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Not a framework override; it still forwards to super.onActivityResult before dispatching on
     * the request code.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 4001:
            case 5011:
            case REQUEST_CODE_COMMENT:
            case 5015:
            case REQUEST_CODE_APPLY_REFUND:
                // These codes only refresh the selected row, and only when the screen returned
                // RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    refreshAfterAction();
                }
                break;
            case REQUEST_CODE_VIEW_ORDER_DETAIL:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                    case 6016:
                        refreshAfterAction();
                        break;

                    case 6009:
                        // Result 6009 removes the row through the adapter and then switches to the
                        // empty layout if no rows are left.
                        adapter.removeOrder(selectedPosition);
                        updateOrderListView();
                        break;

                    case 6011:
                        // Result 6011 finishes the hosting activity.
                        BYPageJumpHelper.finishActivity(getActivity());
                        break;

                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Notifies the tab switch before starting ActivityMain with CLEAR_TOP, then closes the current
     * activity.
     */
    public void jumpToHome(int index) {
        BYTabSwitchHelper.getInstance().notifyTabSwitch(index);

        Intent intent = new Intent();
        intent.setClass(getActivity(), ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityWithSlide(getActivity(), intent);
        BYPageJumpHelper.finishActivity(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the fragment container does not apply the root's layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_common_order_list, null);
        initViews(view);
        // initListView depends on the views that initViews has just bound, so the two must run in
        // this order.
        initListView();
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
}
