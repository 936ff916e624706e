/*
 * Keeps the invoice entries for a RecyclerView list. addInvoiceInfos appends a batch, while
 * setInvoiceInfos replaces the contents; both redraw the whole list with notifyDataSetChanged.
 * Each row inflates itemview_gift_invoice_list and leaves binding to GiftInvoiceInfoViewHolder.
 * Taps on a row's action button pass a ReClickHelper check and then go to the registered
 * OnActionListener with the entry and its position.
 */
package com.melrovel.fu.business.gift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftInvoiceInfoListBean;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票信息列表适配器
 */
public class GiftInvoiceInfoListAdapter extends RecyclerView.Adapter<GiftInvoiceInfoViewHolder> {

    /**
     * Owned list: incoming entries are copied into it with addAll, so the caller's list object is
     * never kept.
     */
    private ArrayList<GiftInvoiceInfoListBean.GiftInvoiceInfoBean> invoiceInfos = new ArrayList<>();
    private OnActionListener onActionListener;

    public void addInvoiceInfos(List<GiftInvoiceInfoListBean.GiftInvoiceInfoBean> invoiceInfos) {
        // Null or empty input returns early, without a refresh.
        if (invoiceInfos == null || invoiceInfos.size() <= 0) {
            return;
        }
        this.invoiceInfos.addAll(invoiceInfos);
        notifyDataSetChanged();
    }

    /**
     * Unlike addInvoiceInfos, null or empty input still clears the list and refreshes, leaving it
     * empty.
     */
    public void setInvoiceInfos(List<GiftInvoiceInfoListBean.GiftInvoiceInfoBean> invoiceInfos) {
        if (this.invoiceInfos.size() > 0) {
            this.invoiceInfos.clear();
        }
        if (invoiceInfos != null && invoiceInfos.size() > 0) {
            this.invoiceInfos.addAll(invoiceInfos);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return invoiceInfos == null ? 0 : invoiceInfos.size();
    }

    @NonNull
    @Override
    public GiftInvoiceInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_gift_invoice_list, parent, false);
        return new GiftInvoiceInfoViewHolder(view);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull GiftInvoiceInfoViewHolder holder, int position) {
        GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean = invoiceInfos.get(position);
        holder.bindInvoiceInfo(invoiceInfoBean);
        // Each bind replaces the button's listener, so a recycled holder reports the entry it is
        // now showing, with the position it held at bind time.
        holder.actionButton.setOnClickListener(v -> {
            // Taps that ReClickHelper.canClick rejects are dropped.
            if (!ReClickHelper.canClick()) {
                return;
            }
            // The listener is optional; without one, taps do nothing.
            if (onActionListener != null) {
                onActionListener.onInvoiceAction(invoiceInfoBean, position);
            }
        });
    }

    public interface OnActionListener {
        void onInvoiceAction(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean, int position);
    }
}
