/*
 * Fills each row of a group-buy order list from a GroupOrder: supplier, image, order id, price and
 * date, then a status area chosen from groupState, groupStatus, joinGroupState and orderStatus.
 * getView first resets the status views, because recycled rows still carry the previous order's
 * settings. GroupOrderListButtonView.bindButtons builds the action buttons from the shared order
 * list and the OnOperateListener, and the button count sets the bottom area's orientation. The
 * ViewHolder reads the order back from view tags set in getView to report taps on the supplier
 * name, shop area or goods area.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.OrderUtils;
import com.melrovel.fu.domain.orderlist.GroupOrderListInfo.GroupOrder;
import com.melrovel.fu.view.GroupOrderCountDownView;
import com.melrovel.fu.view.GroupOrderListButtonView;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class GroupOrderListAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list itself, not a copy, so removeOrder changes the
     * caller's list and bindButtons sees the same list.
     */
    private Context context;
    private List<GroupOrder> orders;
    private OnOperateListener listener;

    public GroupOrderListAdapter(Context context, List<GroupOrder> orders, OnOperateListener listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
    }

    /**
     * The span runs from index 2 to length - 3, which covers the spaces around the count. For
     * countStr "5" the text is 8 characters long and indices 2 to 5 (" 5 ") are coloured.
     */
    public SpannableString buildResidualText(String countStr) {
        String result = "还剩 " + countStr + " 人成团";
        SpannableString ss = new SpannableString(result);
        // 高亮显示剩余人数
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f7a701)), 2, ss.length() - 3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void removeOrder(int position) {
        // Only positions below the current count are removed. A removal is followed by a refresh
        // so the list redraws without that row.
        if (position < getCount()) {
            orders.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so after removeOrder every later row's id moves down by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A row view is inflated only when no recycled view is given. Its holder is stored in the
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_group_order_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupOrder group = orders.get(position);

        viewHolder.supplierName.setText(group.supplierInfo.supplierName);
        ImageLoaderUtil.displayDefaultImage(group.groupOrderInfo.iconImgUrl, viewHolder.orderImage);
        viewHolder.orderId.setText(group.groupOrderInfo.orderId);
        // The price is shown with a yen sign in front of the string returned by getOrderPriceStr.
        viewHolder.orderPrice.setText("¥" + group.groupOrderInfo.getOrderPriceStr());
        // Only the text before the first space of createTime is shown. A value of the form "X Y"
        // displays "X".
        viewHolder.orderDate.setText(group.groupOrderInfo.createTime.split(" ")[0]);
        viewHolder.orderStatus.setText(group.groupOrderInfo.orderStatusName);

        // Every status view is reset here so that a branch which shows nothing leaves the recycled
        // row blank. The bottom-area check further down relies on INVISIBLE being the "nothing
        // shown" state.
        viewHolder.groupStatusLayout.setVisibility(View.INVISIBLE);
        viewHolder.titleImage.setVisibility(View.GONE);
        viewHolder.residualCount.setText("");
        viewHolder.countDown.setTextWithoutTimer("");
        // The groupState "1" path has its own rules for each groupStatus. Any other groupState
        // falls to the shorter set of checks in the else branch.
        if ("1".equals(group.groupInfo.groupState)) {
            // joinGroupState "1" shows the leader badge and "0" shows the member badge. Any other
            // value hides the badge.
            if ("1".equals(group.groupInfo.joinGroupState)) {
                viewHolder.titleImage.setImageResource(R.drawable.group_title_leader);
                viewHolder.titleImage.setVisibility(View.VISIBLE);
            } else if ("0".equals(group.groupInfo.joinGroupState)) {
                viewHolder.titleImage.setImageResource(R.drawable.group_title_member);
                viewHolder.titleImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleImage.setVisibility(View.GONE);
            }
            // 成团状态
            String groupStatus = group.groupInfo.groupStatus;
            // 订单状态
            String orderStatus = group.groupOrderInfo.orderStatus;
            String content = "";
            // 未达到成团标准
            if ("0".equals(groupStatus)) {
                // If orderStatus is neither "1" nor "6", content stays empty, yet the status area
                // is still made visible with that empty text.
                if ("1".equals(orderStatus)) {
                    content = "未成团";
                } else if ("6".equals(orderStatus)) {
                    content = "已结束，未成团";
                }
                viewHolder.groupStatusLayout.setVisibility(View.VISIBLE);
                viewHolder.countDown.setTextWithoutTimer(content);
                viewHolder.countDown.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                viewHolder.countDown.setTextSize(14);
                viewHolder.residualCount.setText("");
                viewHolder.residualCount.setVisibility(View.GONE);
            }
            // 拼团中
            else if ("1".equals(groupStatus)) {
                // The timer starts only for orderStatus "1", "2" or "6". For any other status the
                // area stays invisible from the reset above.
                if ("1".equals(orderStatus) || "2".equals(orderStatus) || "6".equals(orderStatus)) {
                    viewHolder.groupStatusLayout.setVisibility(View.VISIBLE);
                    viewHolder.countDown.startCountDown(group.groupInfo.countDown, group.groupInfo.sysTimeOnCreate);
                    viewHolder.countDown.setTextSize(12);
                    viewHolder.residualCount.setText(buildResidualText(group.groupInfo.residualCount));
                    viewHolder.residualCount.setTextSize(12);
                    viewHolder.residualCount.setVisibility(View.VISIBLE);
                }
            }
            // 成团
            else if ("2".equals(groupStatus)) {
                // joinGroupState "0" or "1" gets the highlight colour with "已成团". Any other value
                // gets grey text "团已满".
                if ("0".equals(group.groupInfo.joinGroupState) || "1".equals(group.groupInfo.joinGroupState)) {
                    content = "已成团";
                    viewHolder.countDown.setTextColor(context.getResources().getColor(R.color.color_f7a701));
                } else {
                    content = "团已满";
                    viewHolder.countDown.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                }
                viewHolder.groupStatusLayout.setVisibility(View.VISIBLE);
                viewHolder.countDown.setTextWithoutTimer(content);
                viewHolder.countDown.setTextSize(14);
                viewHolder.residualCount.setText("");
                viewHolder.residualCount.setVisibility(View.GONE);
            }
            // 未成团
            else if ("3".equals(groupStatus)) {
                // This branch uses the same three order statuses as groupStatus "1". Here it shows
                // fixed grey text in place of a timer.
                if ("1".equals(orderStatus) || "2".equals(orderStatus) || "6".equals(orderStatus)) {
                    viewHolder.residualCount.setText("");
                    viewHolder.groupStatusLayout.setVisibility(View.VISIBLE);
                    viewHolder.countDown.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                    viewHolder.countDown.setTextWithoutTimer("已结束，未成团");
                    viewHolder.countDown.setTextSize(14);
                    viewHolder.residualCount.setVisibility(View.GONE);
                }
            }
        }
        else {

            // These three checks test different groupStatus values, so at most one of them runs
            // for a row. The countdown accepts orderStatus "1" or "2", while the other two accept
            // only "1".
            if ("1".equals(group.groupInfo.groupStatus)
                    && ("1".equals(group.groupOrderInfo.orderStatus) || "2".equals(group.groupOrderInfo.orderStatus))) {
                viewHolder.groupStatusLayout.setVisibility(View.VISIBLE);
                viewHolder.countDown.startCountDown(group.groupInfo.countDown, group.groupInfo.sysTimeOnCreate);
                viewHolder.countDown.setTextSize(12);
                viewHolder.residualCount.setText(buildResidualText(group.groupInfo.residualCount));
                viewHolder.residualCount.setTextSize(12);
                viewHolder.residualCount.setVisibility(View.VISIBLE);
            }
            if ("2".equals(group.groupInfo.groupStatus) && "1".equals(group.groupOrderInfo.orderStatus)) {
                viewHolder.groupStatusLayout.setVisibility(View.VISIBLE);
                viewHolder.countDown.setTextColor(context.getResources().getColor(R.color.color_f7a701));
                viewHolder.countDown.setTextWithoutTimer("已成团");
                viewHolder.countDown.setTextSize(14);
                viewHolder.residualCount.setText("");

            }
            // Unlike the groupState "1" path, this case keeps the residual-count text visible
            // beside the ended message, at 12sp.
            if ("3".equals(group.groupInfo.groupStatus) && "1".equals(group.groupOrderInfo.orderStatus)) {
                viewHolder.groupStatusLayout.setVisibility(View.VISIBLE);
                viewHolder.countDown.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                viewHolder.countDown.setTextWithoutTimer("已结束，未成团");
                viewHolder.countDown.setTextSize(12);
                viewHolder.residualCount.setText(buildResidualText(group.groupInfo.residualCount));
                viewHolder.residualCount.setTextSize(12);
                viewHolder.residualCount.setVisibility(View.VISIBLE);
            }
        }

        // bindButtons receives the whole order list together with this row's order and the
        // listener.
        viewHolder.operateContainer.bindButtons(orders, group, listener);
        // With more than three buttons, the bottom area stacks vertically and the buttons take the
        // full width, aligned right, with 8dp bottom padding. With three or fewer, they sit in a
        // horizontal row at wrap width, aligned left, with 8dp top and bottom padding. Both cases
        // cast the layout params to LinearLayout.LayoutParams.
        if (viewHolder.operateContainer.getChildCount() > 3) {
            ((LinearLayout) viewHolder.bottomLayout).setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) viewHolder.operateContainer.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            viewHolder.operateContainer.setLayoutParams(layoutParams);
            viewHolder.operateContainer.setGravity(Gravity.RIGHT);
            viewHolder.operateContainer.setPadding(0, 0, 0, BYSystemHelper.dp2px(context, 8.0F));
        } else {
            ((LinearLayout) viewHolder.bottomLayout).setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) viewHolder.operateContainer.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            viewHolder.operateContainer.setLayoutParams(layoutParams);
            viewHolder.operateContainer.setGravity(Gravity.LEFT);
            viewHolder.operateContainer.setPadding(0, BYSystemHelper.dp2px(context, 8.0F), 0, BYSystemHelper.dp2px(context, 8.0F));
        }
        // The position is written back on every bind so that ViewHolder.onClick reports the row's
        // current index, which changes after removeOrder.
        group.position = position;
        // These tags are what onClick reads back. The supplier name carries the supplier id
        // String, and the shop and goods areas carry the GroupOrder.
        viewHolder.supplierName.setTag(group.supplierInfo.supplierId);
        viewHolder.shopView.setTag(group);
        viewHolder.goodsContainer.setTag(group);
        // The bottom area and its divider are hidden only when no status was shown and the button
        // container has no buttons.
        if ((viewHolder.groupStatusLayout.getVisibility() == View.INVISIBLE) && (!viewHolder.operateContainer.hasButtons())) {
            viewHolder.bottomLayout.setVisibility(View.GONE);
            viewHolder.lineTwo.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.lineTwo.setVisibility(View.VISIBLE);
        }
        // OrderUtils binds its part of the row last, after all the adapter-specific fields are
        // set.
        OrderUtils.getInstance().bindOrderView(convertView, group);
        return convertView;
    }

    /**
     * Callback set for row actions. The adapter itself calls onSupplierClick and onOrderDetail,
     * and it also hands the listener to bindButtons.
     */
    public interface OnOperateListener {
        // 确认收货
        void onOrderOperate(int position, GroupOrder order, String groupId);

        // 退款详情
        void onRefundDetail(int position, String refundId);

        // 订单详情拼团
        void onOrderDetail(int position, String orderId, String groupId);

        // 去邀请好友
        void onInviteFriends(int position, String orderId, String groupId, GroupOrder order);

        // 打开链接
        void onOpenUrl(String url);

        // 点击状态文案
        void onGroupStatusClick(String orderId, GroupOrder groupOrder);

        // 点击店铺
        void onSupplierShop(String supplierName, String supplierId);

        // 删除订单，并更新订单列表数据
        void onDelete(List<GroupOrder> orders, int position);

        // 评价
        void onComment(int position, String orderId);

        // 申请退款
        void onApplyRefund(int position, String orderId, String status);

        // 点击供应商
        void onSupplierClick(String supplierId);

        // 追加评论
        void onAddComment(int position, String orderId);

        // 已评价
        void onCommentDone(int position, String orderId);
    }

    /**
     * Holds the row's child views, looked up once per inflated row, and handles taps on the
     * supplier name, shop area and goods area.
     */
    @NBSInstrumented
    public class ViewHolder implements OnClickListener {

        private View shopView;
        private View goodsContainer;
        private TextView supplierName;
        private ImageView orderImage;
        private ImageView titleImage;
        private TextView orderId;
        private TextView orderDate;
        private TextView orderPrice;
        private TextView orderStatus;
        private GroupOrderCountDownView countDown;
        private TextView residualCount;
        private View lineTwo;
        private GroupOrderListButtonView operateContainer;
        private View groupStatusLayout;
        private View bottomLayout;

        public ViewHolder(View convertView) {
            shopView = convertView.findViewById(R.id.shopView);
            goodsContainer = convertView.findViewById(R.id.goodsContainer);
            supplierName = ((TextView) convertView.findViewById(R.id.supplierName));
            orderImage = ((ImageView) convertView.findViewById(R.id.orderImg));
            titleImage = ((ImageView) convertView.findViewById(R.id.titleImg));
            orderId = ((TextView) convertView.findViewById(R.id.orderId));
            orderPrice = ((TextView) convertView.findViewById(R.id.orderPrice));
            orderStatus = ((TextView) convertView.findViewById(R.id.orderStatus));
            orderDate = ((TextView) convertView.findViewById(R.id.orderDate));
            countDown = ((GroupOrderCountDownView) convertView.findViewById(R.id.countDown));
            residualCount = ((TextView) convertView.findViewById(R.id.residualCount));
            lineTwo = convertView.findViewById(R.id.lineTwoView);
            operateContainer = ((GroupOrderListButtonView) convertView.findViewById(R.id.operateContainer));
            groupStatusLayout = convertView.findViewById(R.id.groupStatusLay);
            bottomLayout = convertView.findViewById(R.id.bottomLay);

            supplierName.setOnClickListener(this);
            shopView.setOnClickListener(this);
            goodsContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the whole dispatch, so every path through the
            // switch reaches onClickEventExit.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Object tag = v.getTag();
            // Dispatch is by view id. The instanceof checks skip a tap whose tag does not have the
            // type getView stores.
            switch (v.getId()) {
                case R.id.supplierName:
                    if (tag instanceof String) {
                        listener.onSupplierClick((String) tag);
                    }
                    break;
                case R.id.shopView:
                case R.id.goodsContainer:
                    if (tag instanceof GroupOrder) {
                        GroupOrder order = (GroupOrder) tag;
                        listener.onOrderDetail(order.position, order.groupOrderInfo.orderId, order.groupInfo.groupId);
                    }
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
