/*
 * Shows red-packet invoice applications in a ListView. Each row has a title, a total, a formatted
 * time, and a state label mapped from invoiceState. A pending row shows a cancel button that
 * reports the invoiceId and position to the listener. A refused row with a reason shows that
 * reason. The bottom area appears only when either of those is visible, and the last row's divider
 * is hidden.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.redpacket.RedPacketInvoiceApplyCancleListener;
import com.melrovel.fu.domain.redpacket.RedPacketInvoiceBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedPacketInvoiceListAdapter extends BaseAdapter {
    private Context context;
    private List<RedPacketInvoiceBean.InvoiceInfo> invoices;
    private RedPacketInvoiceApplyCancleListener applyCancelListener;
    /**
     * Shared by every instance. Used to turn invoiceTime, read as epoch milliseconds, into the
     * row's time text.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public RedPacketInvoiceListAdapter(Context context, List<RedPacketInvoiceBean.InvoiceInfo> invoices, RedPacketInvoiceApplyCancleListener applyCancelListener) {
        this.context = context;
        this.invoices = invoices;
        this.applyCancelListener = applyCancelListener;
    }

    @Override
    public int getCount() {
        // The invoices list must be non-null, since its size is read directly.
        return invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflated without a parent. The ViewHolder is built once per new row and stored as
            // the tag.
            convertView = View.inflate(context, R.layout.red_packet_invoice_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final RedPacketInvoiceBean.InvoiceInfo invoice = invoices.get(position);
        vh.titleView.setText(invoice.invoiceTitle);
        vh.totalView.setText("¥" + invoice.invoiceTotal);
        try {
            // A null or non-numeric invoiceTime makes Long.parseLong throw. The catch then leaves
            // the time blank.
            vh.timeView.setText(dateFormat.format(new Date(Long.parseLong(invoice.invoiceTime))));
        } catch (Exception e) {
            vh.timeView.setText("");
        }
        // Both optional views are hidden first because rows are reused, and only the matching
        // state case turns one back on.
        vh.cancelButton.setVisibility(View.GONE);
        vh.refuseReasonView.setVisibility(View.GONE);
        // invoiceState must be non-null, because a switch on a null String throws.
        switch (invoice.invoiceState) {
            case "0":
                vh.stateView.setText("申请中");
                vh.cancelButton.setVisibility(View.VISIBLE);
                vh.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Passes the captured invoiceId and position. applyCancelListener is
                        // called without a null check.
                        applyCancelListener.onApplyCancel(invoice.invoiceId, position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case "1":
                vh.stateView.setText("已开具");
                break;
            case "2":
                vh.stateView.setText("已拒绝");
                vh.refuseReasonView.setText(invoice.refuseReason);
                // The reason line appears only when refuseReason is non-empty.
                vh.refuseReasonView.setVisibility(TextUtils.isEmpty(invoice.refuseReason) ? View.GONE : View.VISIBLE);
                break;
            case "3":
                vh.stateView.setText("已取消");
                break;
        }

        // Runs after the switch, so it sees the visibility each state just chose. The bottom area
        // is shown only when the reason or the cancel button is visible.
        if (vh.refuseReasonView.getVisibility() == View.VISIBLE || vh.cancelButton.getVisibility() == View.VISIBLE) {
            vh.bottomView.setVisibility(View.VISIBLE);
        } else {
            vh.bottomView.setVisibility(View.GONE);
        }

        if (position == invoices.size() - 1) {
            // INVISIBLE rather than GONE, so the last row keeps the divider's space while not
            // drawing it.
            vh.dividerView.setVisibility(View.INVISIBLE);
        } else {
            vh.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView titleView;
        public TextView totalView;
        public TextView timeView;
        public TextView stateView;

        public TextView refuseReasonView;
        public Button cancelButton;

        public View bottomView;
        public View dividerView;

        public ViewHolder(View v) {
            titleView = v.findViewById(R.id.invoiceTitle);
            totalView = v.findViewById(R.id.invoiceTotal);
            timeView = v.findViewById(R.id.invoiceTime);
            stateView = v.findViewById(R.id.invoiceState);

            refuseReasonView = v.findViewById(R.id.refuseReason);
            cancelButton = v.findViewById(R.id.cancle);

            bottomView = v.findViewById(R.id.bottomView);
            dividerView = v.findViewById(R.id.line);
        }
    }
}
