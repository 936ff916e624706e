/*
 * Lists the suppliers of an order confirmation, one row per supplier. Each row shows the supplier
 * name taken from its first product and nests a non-scrolling list driven by a BYOneGoodAdapter2.
 * Shipping changes and keyboard-hide requests from the nested adapter are relayed to
 * OnExpressChangeListener. The picked shipping index and the note text are stored back on the
 * Supplier, so a rebuilt nested adapter starts from the stored note and total.
 */
package com.melrovel.fu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYExpressType;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.view.BYNoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Map;

public class BYShopCarAdapter2 extends BaseAdapter {
    private Activity context;
    private List<Supplier> supplierInfos;
    private Map<String, BYExpressType> expressMap;
    private OnExpressChangeListener listener;
    public interface OnExpressChangeListener {
        void onUpdate(BYExpressType.ExpressType oldExpress, BYExpressType.ExpressType newExpress);
        void onHideSoftInput();
    }
    public BYShopCarAdapter2(Activity context, List<Supplier> supplierInfos, Map<String, BYExpressType> expressMap, OnExpressChangeListener listener) {
        this.context = context;
        this.supplierInfos = supplierInfos;
        this.expressMap = expressMap;
        this.listener = listener;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setSupplier(List<Supplier> supplierInfos) {
        this.supplierInfos = supplierInfos;
    }

    /**
     * Only swaps the reference; adapters already built keep the map they were given.
     */
    public void setExpressMap(Map<String, BYExpressType> expressMap) {
        this.expressMap = expressMap;
    }

    @Override
    public int getCount() {
        return supplierInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return supplierInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, which the SuppressLint
        // annotation acknowledges.
        View view = View.inflate(context, R.layout.layout_shopcar_good, null);
        ViewHolder holder = new ViewHolder();
        holder.checkBox = (CheckBox) view.findViewById(R.id.cb_good_select);
        holder.titltTextView = (TextView) view
                .findViewById(R.id.tv_good_company_name);
        holder.editTextView = (TextView) view
                .findViewById(R.id.tv_good_all_select);
        holder.productListView = (BYNoScrollListView) view
                .findViewById(R.id.lv_good_details);
        final Supplier supplier = supplierInfos.get(position);
        holder.checkBox.setVisibility(View.GONE);
        holder.editTextView.setVisibility(View.GONE);
        // The supplier must have at least one product, or get(0) throws.
        holder.titltTextView.setText((supplier.products.get(0).supplierUserName));

        BYOneGoodAdapter2 goodAdapter = (BYOneGoodAdapter2) holder.productListView
                .getAdapter();
        // A freshly inflated list has no adapter set, so this branch builds the child adapter from
        // the Supplier's stored note, total and express map.
        if (goodAdapter == null) {
            goodAdapter = new BYOneGoodAdapter2(context, supplier.products, supplier.pExpress,expressMap, supplier.totalPrice, new BYOneGoodAdapter2.OnUpdateListener() {
                @Override
                public void onUpdate(BYExpressType.ExpressType oldExpress, BYExpressType.ExpressType newExpress, int currentIndex) {
                    // The index is dropped when relaying to the outer listener and kept on the
                    // Supplier instead.
                    listener.onUpdate(oldExpress, newExpress);
                    supplier.currentIndex = currentIndex;
                }

                @Override
                public void onWordChange(String string) {
                    // Keeping the note on the Supplier lets it survive the row being rebuilt.
                    supplier.pExpress = string;
                }

                @Override
                public void onHideSoftInput() {
                    listener.onHideSoftInput();
                }
            });
            holder.productListView.setAdapter(goodAdapter);
        } else {
            // Pushes the Supplier's current note into the existing child adapter and rebinds its
            // rows.
            goodAdapter.setPExpress(supplier.pExpress);
            goodAdapter.notifyDataSetChanged();
        }
        // A tap anywhere on the supplier row asks the outer listener to hide the soft keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onHideSoftInput();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    private static class ViewHolder {
        private CheckBox checkBox;
        private TextView titltTextView;
        private TextView editTextView;
        private BYNoScrollListView productListView;

    }
}
