package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.refundlist.RefundOrder;
import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Shows order items in a refund list. Each row has an image, a title, a size, an optional
 * custom-data link, a quantity and a price. A refund button is labelled by the order's refund
 * state. Rows reuse convertView with a tagged ViewHolder, and read RefundOrder objects from the
 * inherited items list. Clicks on the custom link and the refund button go to OnShowListener, and
 * the top and bottom dividers mark the first and last rows.
 */
public class RefundListAdapter extends BaseListAdapter<RefundOrder> {

    public class ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView sizeView;
        private TextView customView;
        private TextView countView;
        private TextView priceView;
        private Button refundButton;
        private View bottomDivider;
        private View topDivider;
    }

    private Context _context;
    private OnShowListener showListener;

    public RefundListAdapter(Context context, List<RefundOrder> dataList, OnShowListener showListener) {
        super(dataList);
        this._context = context;
        this.showListener = showListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only for a newly inflated row. Reused rows take the holder back from
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(_context, R.layout.refund_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.odp_imgvi_product);
            holder.nameView = (TextView) convertView.findViewById(R.id.odp_txt_product_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.odp_txt_product_size);
            holder.customView = (TextView) convertView.findViewById(R.id.odp_txt_product_custom);
            holder.countView = (TextView) convertView.findViewById(R.id.odp_txt_product_count);
            holder.priceView = (TextView) convertView.findViewById(R.id.odp_txt_product_price);
            holder.refundButton = (Button) convertView.findViewById(R.id.odp_btn_back_money);
            holder.bottomDivider = convertView.findViewById(R.id.divider_view2);
            holder.topDivider = convertView.findViewById(R.id.divider_view3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RefundOrder order = items.get(position);
        ImageLoaderUtil.displayStretched(order.imageUrl, holder.imageView);
        holder.nameView.setText(order.title);
        holder.sizeView.setText(order.getProductSize());
        // The custom-data link is shown only when the order reports custom data.
        holder.customView.setVisibility(order.hasCustomData() ? View.VISIBLE : View.GONE);
        // The listener is attached even while the link is hidden. It passes the order's customData
        // list and is skipped when showListener is null.
        holder.customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (showListener != null) {
                    showListener.onCustomClick(order.customData);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // For example, a quantity of 3 shows as "x 3".
        holder.countView.setText("x " + order.quantity);
        holder.priceView.setText("¥" + order.priceStr);

        // An acceptance in progress takes priority over isShowRefundV2. For example, an order with
        // hasAcceptanceInProgress true and isShowRefundV2 "2" shows the already-applied label, not
        // the refund label.
        if (order.hasAcceptanceInProgress) {
            holder.refundButton.setVisibility(View.VISIBLE);
            //已申请退款
            holder.refundButton.setText(" 已申请退款 ");
        } else if ("2".equals(order.isShowRefundV2)) {
            holder.refundButton.setVisibility(View.VISIBLE);
            // 退款
            holder.refundButton.setText(" 退款 ");
        } else if ("1".equals(order.isShowRefundV2)) {
            holder.refundButton.setVisibility(View.VISIBLE);
            // 退货/退款
            holder.refundButton.setText(" 退货/退款 ");
        } else {
            // Any isShowRefundV2 other than "1" or "2", including null, hides the button when no
            // acceptance is in progress.
            holder.refundButton.setVisibility(View.GONE);
        }

        // The whole order is passed on click, whatever label the button shows. Nothing is called
        // when showListener is null.
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (showListener != null) {
                    showListener.onRefundClick(order);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Only the first row draws the top divider and only the last row draws the bottom one. A
        // single-row list therefore shows both.
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }
        if (position == items.size() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Adds the refund and custom-data callbacks to OnCallBackListener. getView calls them only
     * when the listener given to the constructor is non-null.
     */
    public interface OnShowListener extends OnCallBackListener {

        void onRefundClick(RefundOrder order);

        void onCustomClick(List<CustomItem> customDatas);
    }

}
