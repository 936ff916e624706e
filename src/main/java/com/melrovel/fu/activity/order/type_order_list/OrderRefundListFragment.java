/*
 * Shows the user's refund orders as a paged list, building on BaseRefreshListFragment, which
 * fetches REFUND_LIST_URL and parses each page into a RefundOrderListModel. bindData fills the
 * rows and renderData passes the page count on to the load-more state. Each row is a
 * RefundOrderItemView that calls back into this fragment when the shop name, the shop, a return
 * type or the appeal is tapped. Each handler checks the row and records it in selectedModel and
 * selectedPosition before opening another screen. onPageLoaded later copies the first item of a
 * loaded page into that recorded model, so selectedModel must already be set when it runs.
 */
package com.melrovel.fu.activity.order.type_order_list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.order.ActivityRightsComplaint;
import com.melrovel.fu.activity.order.RefundOrderItemView;
import com.melrovel.fu.activity.order.mail.ActivityMailByDeBang;
import com.melrovel.fu.activity.order.mail.ActivityMailBySelf;
import com.melrovel.fu.activity.order.mail.ActivityMailByShunFeng;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.fragment.BaseRefreshListFragment;
import com.melrovel.fu.model.order.RefundOrderItemModel;
import com.melrovel.fu.model.order.RefundOrderListModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;

/**
 * @Description 业务：退款
 */
public class OrderRefundListFragment extends BaseRefreshListFragment<RefundOrderListModel, RefundOrderItemModel> implements RefundOrderItemView.RefundOrderItemViewListener {

    /**
     * Position and model of the last row whose tap opened another screen. They are written just
     * before each launch, and only when the launch goes ahead.
     */
    public int selectedPosition;   //当前选中项的position
    public RefundOrderItemModel selectedModel;    //当前选中项的数据

    @Override
    protected View getEmptyView() {
        // Inflated without a parent, so the layout params on the layout's root view are not
        // applied here.
        return LayoutInflater.from(getActivity()).inflate(R.layout.no_order_data_empty_view, null);
    }

    @Override
    protected Class getBeanClass() {
        return RefundOrderListModel.class;
    }

    @Override
    protected String getRequestUrl() {
        return API.REFUND_LIST_URL;
    }

    @Override
    protected void setupTitleBar(@Nullable TitleBar titleBar) {
        // The refund list is shown without a title bar of its own.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void renderData(RefundOrderListModel refundOrderListModel) {
        // Only the response's pageCount is used here; the rows themselves are bound in bindData.
        updateLoadMoreState(refundOrderListModel.pageCount);
    }

    @Override
    protected void bindData(boolean isLoadMore, RefundOrderListModel refundOrderListModel) {
        // The first page always clears the rows already shown, even when it is empty or null.
        if (!isLoadMore) {   //第一页
            clearData();
            if (refundOrderListModel.refundOrderList != null && refundOrderListModel.refundOrderList.size() > 0) {
                appendData(refundOrderListModel.refundOrderList);
            }
        } else {  //加载下一页
            // A later page only appends rows, so an empty or null list leaves the rows already
            // loaded unchanged.
            if (refundOrderListModel.refundOrderList != null && refundOrderListModel.refundOrderList.size() > 0) {
                appendData(refundOrderListModel.refundOrderList);
            }
        }
    }

    @Override
    protected View getItemView(int position, RefundOrderItemModel refundOrderItemModel, View convertView) {
        RefundOrderItemView itemView;
        // A recycled row view is reused. The cast holds because this method only ever returns
        // RefundOrderItemView instances.
        if (convertView == null) {
            itemView = new RefundOrderItemView(getActivity());
        } else {
            itemView = (RefundOrderItemView) convertView;
        }
        // The listener and position are set on every bind, so a recycled view reports taps for its
        // current row to this fragment.
        itemView.setListener(this);
        itemView.bindData(position, refundOrderItemModel);
        return itemView;
    }

    @Override
    protected void onPageLoaded(int next_page, RefundOrderListModel refundOrderListModel) {
        if (refundOrderListModel != null) {
            if (refundOrderListModel.refundOrderList != null && refundOrderListModel.refundOrderList.size() > 0) {
                // Copies the data into the object selectedModel already points to, which is the
                // row model a handler stored, instead of replacing the reference.
                selectedModel.copyData(refundOrderListModel.refundOrderList.get(0));
            }
        }
    }

    /**
     * 店铺名称点击
     *
     * @param position
     * @param refundOrderItemModel
     */
    @Override
    public void onShopNameClick(int position, RefundOrderItemModel refundOrderItemModel) {
        openSupplier(position, refundOrderItemModel);
    }

    /**
     * 店铺点击
     *
     * @param position
     * @param refundOrderItemModel
     */
    @Override
    public void onShopClick(int position, RefundOrderItemModel refundOrderItemModel) {
        openRefundDetail(position, refundOrderItemModel);
    }

    /**
     * 退换货点击
     *
     * @param position
     * @param returnType
     * @param refundOrderItemModel
     */
    @Override
    public void onReturnTypeClick(int position, String returnType, RefundOrderItemModel refundOrderItemModel) {
        openMailPage(position, returnType, refundOrderItemModel);
    }

    /**
     * 申诉点击
     *
     * @param position
     * @param refundOrderItemModel
     */
    @Override
    public void onAppealClick(int position, RefundOrderItemModel refundOrderItemModel) {
        openRightsComplaint(position, refundOrderItemModel);
    }

    /**
     * 打开申诉界面
     *
     * @param position
     * @param refundOrderItemModel
     */
    private void openRightsComplaint(int position, RefundOrderItemModel refundOrderItemModel) {
        // There are three outcomes. With no refundID, a fixed toast is shown. For another
        // customer's order, the row's own toast text is shown. Otherwise the row is recorded and
        // the complaint screen opens with code 1003.
        if (refundOrderItemModel != null && !TextUtils.isEmpty(refundOrderItemModel.refundID)) {//申诉
            if (isCurrentUser(refundOrderItemModel.customerID)) {//当前用户
                selectedModel = refundOrderItemModel;
                selectedPosition = position;
                ActivityRightsComplaint.start((Activity) getContext(), refundOrderItemModel.refundID, 1003);
            } else {
                BYMyToast.makeShortToast(getActivity(), refundOrderItemModel.toast).show();
            }
        } else {
            BYMyToast.makeShortToast(getContext(), "退货id为空").show();
        }
    }

    /**
     * 打开详情界面
     *
     * @param position
     * @param refundOrderItemModel
     */
    private void openRefundDetail(int position, RefundOrderItemModel refundOrderItemModel) {
        if (refundOrderItemModel != null && !TextUtils.isEmpty(refundOrderItemModel.refundID)) {
            selectedModel = refundOrderItemModel;
            selectedPosition = position;
            RefundDetailActivity.start(getContext(), refundOrderItemModel.refundID);
        } else {
            BYMyToast.makeShortToast(getContext(), "退货id为空").show();
        }
    }

    /**
     * 打开退货退货页面
     *
     * @param position
     * @param returnType
     * @param refundOrderItemModel
     */
    private void openMailPage(int position, String returnType, RefundOrderItemModel refundOrderItemModel) {
        // This uses the same refundID and owner checks as the appeal path, and records the row
        // only when a mail screen opens.
        if (refundOrderItemModel != null && !TextUtils.isEmpty(refundOrderItemModel.refundID)) {
            if (isCurrentUser(refundOrderItemModel.customerID)) {//当前用户
                selectedModel = refundOrderItemModel;
                selectedPosition = position;
                // With "1" it opens ActivityMailByShunFeng and with "2" ActivityMailByDeBang. Any
                // other value, including null, opens ActivityMailBySelf with the extra "0",
                // because "1".equals(null) is false.
                if ("1".equals(returnType)) {   //邮寄
                    ActivityMailByShunFeng.launch((Activity) getContext(), refundOrderItemModel.refundID, 1001);
                } else if ("2".equals(returnType)) {
                    ActivityMailByDeBang.start((Activity) getContext(), refundOrderItemModel.refundID, 1004);
                } else {   //自寄
                    ActivityMailBySelf.start((Activity) getContext(), refundOrderItemModel.refundID, "0", 1002);
                }
            } else {
                BYMyToast.makeShortToast(getActivity(), refundOrderItemModel.toast).show();
            }
        } else {
            BYMyToast.makeShortToast(getContext(), "退货id为空").show();
        }
    }

    /**
     * 打开供应商界面
     *
     * @param position
     * @param refundOrderItemModel
     */
    private void openSupplier(int position, RefundOrderItemModel refundOrderItemModel) {
        // Unlike the other handlers, there is no refundID or owner check here. Only a null model
        // is ignored, and no toast is shown.
        if (refundOrderItemModel == null) return;
        selectedModel = refundOrderItemModel;
        selectedPosition = position;
        SupplierListPageActivity.start(getActivity(), refundOrderItemModel.supplierID);
    }

    private boolean isCurrentUser(String customerID) {
        // userID is turned into text with String.valueOf before it is compared, so a null or
        // differently formatted customerID gives false.
        return String.valueOf(LoginUser.getInstance(BYApplication.getAppContext())
                .getUserInfo().userID).equals(customerID);
    }
}
