/*
 * Lists lottery orders with a supplier, an order summary, a group status line with remaining time,
 * and an operation button bar, and sends taps to the shop, order-detail or supplier pages. The
 * backing list is never null: it starts empty, setLotteryOrders swaps in an empty list for null,
 * and appendLotteryOrders adds pages to it. getView fills a recycled ViewHolder, then sets the
 * visibility of the group status block and the bottom block from what it has just shown. Tapping
 * the shop or goods area reads the order from the view tag. It then either shows the order's
 * toast, or opens the detail page and posts an event carrying the row position.
 */
package com.melrovel.fu.business.lottery.adapter.mylottery;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryOrderListModel;
import com.melrovel.fu.business.lottery.view.LotteryOrderListButtonView;
import com.melrovel.fu.business.lottery.view.LotteryOrderListCountDownView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LotteryOrderListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Public and replaced by reference in setLotteryOrders, so callers holding the old list will
     * no longer see what the adapter displays.
     */
    public List<LotteryOrderListModel.LotteryOrderInfo> lotteryOrders = new ArrayList<>();


    public LotteryOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list when it is non-null and falls back to a new empty list, which lets
     * getCount and getItem skip null checks.
     */
    public void setLotteryOrders(List<LotteryOrderListModel.LotteryOrderInfo> lotteryOrders) {
        if (lotteryOrders != null) {
            this.lotteryOrders = lotteryOrders;
        } else {
            this.lotteryOrders = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.lotteryOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.lotteryOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the AdapterView attaches the returned row itself.
            convertView = View.inflate(context, R.layout.layout_lottery_order_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LotteryOrderListModel.LotteryOrderInfo model = lotteryOrders.get(position);
        if(model == null){
            return null;
        }
        // The spacer is hidden only above the first row, so the list starts flush and later rows
        // are separated.
        holder.topSpaceView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (model.supplierInfo != null && !TextUtils.isEmpty(model.supplierInfo.supplierName)) {
            holder.supplierName.setText(model.supplierInfo.supplierName);
            // The tag holds the supplier's router URL for the supplierName click. It is reset to
            // "" when missing so that a recycled row cannot open the previous supplier.
            holder.supplierName.setTag(model.supplierInfo.routerUrl);
        } else {
            holder.supplierName.setText("");
            holder.supplierName.setTag("");
        }
        // Each text falls back to "" so values from a recycled row are overwritten rather than
        // left behind.
        if (model.orderInfo != null) {
            ImageLoaderUtil.displayStretched(model.orderInfo.iconImgUrl, holder.orderImage);
            holder.orderId.setText(!TextUtils.isEmpty(model.orderInfo.orderId) ? model.orderInfo.orderId :"");
            holder.orderPrice.setText(!TextUtils.isEmpty(model.orderInfo.orderPriceStr) ? model.orderInfo.orderPriceStr : "");
            holder.orderDate.setText(!TextUtils.isEmpty(model.orderInfo.createTime) ? model.orderInfo.createTime : "");
            holder.orderStatus.setText(!TextUtils.isEmpty(model.orderInfo.orderStatusName) ? model.orderInfo.orderStatusName : "");
        } else {
            ImageLoaderUtil.displayStretched("", holder.orderImage);
            holder.orderId.setText("");
            holder.orderPrice.setText("");
            holder.orderDate.setText("");
            holder.orderStatus.setText("");
        }
        if (model.lotteryInfo != null) {
            if (!TextUtils.isEmpty(model.lotteryInfo.groupStatusName)) {
                holder.groupStatusText.setText(model.lotteryInfo.groupStatusName);
                holder.groupStatusText.setVisibility(View.VISIBLE);
            } else {
                holder.groupStatusText.setVisibility(View.GONE);
            }
            // Remaining time equals countDown minus the time passed since getDataTime, on the
            // elapsedRealtime clock. For example, countDown 60000 read 15000 ms ago leaves 45000,
            // so the timer is shown. getDataTime must come from the same clock for the difference
            // to mean anything.
            long realTimeNow = SystemClock.elapsedRealtime();
            if (model.lotteryInfo.countDown - (realTimeNow - model.lotteryInfo.getDataTime) > 0) {
                holder.countDown.setVisibility(View.VISIBLE);
                holder.residualCount.setVisibility(View.VISIBLE);
                holder.countDown.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.countDown.setTextSize(10.0F);
                holder.countDown.setTextStyle(R.style.RegularStyle);
                // The remaining value is recomputed from the clock on every bind and passed as a
                // string, so scrolling away and back shows the current value.
                holder.countDown.setTime(model.lotteryInfo.countDown - (realTimeNow - model.lotteryInfo.getDataTime) + "");
                holder.countDown.stopCountDown();
            } else {
                // Once the time has run out, both views are hidden and any timer left running on
                // this reused view is cancelled.
                holder.countDown.setVisibility(View.GONE);
                holder.residualCount.setVisibility(View.GONE);
                if(holder.countDown.getCountDown() != null){
                    holder.countDown.getCountDown().cancel();
                }
            }

            // Must run after both branches above, because it reads the visibility they just set:
            // the status block is hidden only when both the text and the countdown are hidden.
            if (holder.groupStatusText.getVisibility() == View.GONE && holder.countDown.getVisibility() == View.GONE) {
                holder.groupStatusLayout.setVisibility(View.GONE);
            }else{
                holder.groupStatusLayout.setVisibility(View.VISIBLE);
            }

        }else {
            holder.groupStatusLayout.setVisibility(View.GONE);
        }

        // Buttons are bound before the bottom-area check below, since that check asks hasButtons.
        holder.operateContainer.bindOrder(model, position);


        // The shop and goods views carry the model in their tags for onClick. position is written
        // on every bind, so the posted event carries the row's current index.
        holder.shopView.setTag(model);
        model.position=position;
        holder.goodsContainer.setTag(model);
        // The bottom area and its divider are hidden only when there is no group status and no
        // operation button.
        if ( holder.groupStatusLayout.getVisibility() == View.GONE && !holder.operateContainer.hasButtons()) {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.lineTwoView.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.lineTwoView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @NBSInstrumented
    public class ViewHolder implements View.OnClickListener {
        private TextView supplierName;
        private ImageView orderImage;
        private TextView orderId;
        private TextView orderPrice;
        private TextView orderStatus;
        private TextView orderDate;
        private LotteryOrderListCountDownView countDown;
        private TextView residualCount;
        private TextView groupStatusText;
        private View lineTwoView;
        private LotteryOrderListButtonView operateContainer;
        private View topSpaceView;

        private View shopView;
        private View goodsContainer;//跳转到详情

        private View groupStatusLayout;
        private View bottomLayout;

        public ViewHolder(View convertView) {
            shopView = convertView.findViewById(R.id.shopView);
            goodsContainer = convertView.findViewById(R.id.goodsContainer);
            supplierName = convertView.findViewById(R.id.supplierName);
            orderImage = convertView.findViewById(R.id.orderImg);
            orderId = convertView.findViewById(R.id.orderId);
            orderPrice = convertView.findViewById(R.id.orderPrice);
            orderStatus = convertView.findViewById(R.id.orderStatus);
            orderDate = convertView.findViewById(R.id.orderDate);
            countDown = convertView.findViewById(R.id.countDown);
            residualCount = convertView.findViewById(R.id.residualCount);
            groupStatusText = convertView.findViewById(R.id.groupStatusText);
            lineTwoView = convertView.findViewById(R.id.lineTwoView);
            topSpaceView = convertView.findViewById(R.id.topSpaceView);
            operateContainer = convertView.findViewById(R.id.operateContainer);
            groupStatusLayout = convertView.findViewById(R.id.groupStatusLay);
            bottomLayout = convertView.findViewById(R.id.bottomLay);

            supplierName.setOnClickListener(this);

            shopView.setOnClickListener(this);
            goodsContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Object object = v.getTag();
            switch (v.getId()) {
                case R.id.shopView:
                case R.id.goodsContainer:
                    if (object instanceof LotteryOrderListModel.LotteryOrderInfo) {
                        LotteryOrderListModel.LotteryOrderInfo lotteryOrderInfo = (LotteryOrderListModel.LotteryOrderInfo) object;
                        if (lotteryOrderInfo != null) {
                            // A non-empty gotoDetailToast takes priority: the toast is shown and
                            // no navigation happens.
                            if (!TextUtils.isEmpty(lotteryOrderInfo.gotoDetailToast)) {
                                BYMyToast.makeShortToast(BYApplication.getContext(), lotteryOrderInfo.gotoDetailToast)
                                        .show();
                            } else if (lotteryOrderInfo.orderInfo != null && !TextUtils.isEmpty(lotteryOrderInfo.orderInfo.orderDetailRouterUrl)) {
                                // Needs an Activity context for the cast. After opening the detail
                                // page for a result, it posts an "orderPosition" event with the
                                // order info and stored position, so subscribers know which row
                                // was opened.
                                Utils.getRouterUtils().openUrlForResult((Activity) context, lotteryOrderInfo.orderInfo.orderDetailRouterUrl, 5013);
                                EventBus.getDefault().post(new LotteryOrderListButtonView.LotteryOrderEvent("orderPosition", lotteryOrderInfo.orderInfo, lotteryOrderInfo.position));
                            }
                        }
                    }
                    break;
                case R.id.supplierName:
                    // A supplier without a name gets an empty tag, so the click does nothing.
                    if (object instanceof String) {
                        String routerUrl = (String) object;
                        if (!TextUtils.isEmpty(routerUrl)) {
                            Utils.getRouterUtils().openUrl((Activity) context, routerUrl);
                        }
                    }
                    break;

                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();

        }

    }

    /**
     * Null input is ignored. Otherwise the orders are added to the end of the current list, which
     * may be the caller's own list from setLotteryOrders.
     */
    public void appendLotteryOrders(List<LotteryOrderListModel.LotteryOrderInfo> orders){
        if(orders == null){
            return;
        }
        if(lotteryOrders == null){
            lotteryOrders = new ArrayList<>();
        }
        lotteryOrders.addAll(orders);
        notifyDataSetChanged();
    }

}
