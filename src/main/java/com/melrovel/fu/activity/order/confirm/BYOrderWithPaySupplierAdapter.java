/*
 * Binds a list of suppliers, one row each, holding the supplier's name, a nested non-scrolling
 * list of its products and a note field. Each row gets a BYOrderWithPayProductAdapter whose
 * callbacks are forwarded to the OnExpressChangeListener. Edits in the note field are written
 * straight into the supplier's pExpress, which the row puts back into the field when it is bound
 * again.
 */
package com.melrovel.fu.activity.order.confirm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.view.BYNoScrollListView;

import java.util.List;

/**
 * 主店铺列表
 */
public class BYOrderWithPaySupplierAdapter extends BaseAdapter {

    private List<Supplier> suppliers;
    private Activity activity;
    private OnExpressChangeListener expressChangeListener;

    public BYOrderWithPaySupplierAdapter(Activity context, List<Supplier> suppliers, OnExpressChangeListener expressChangeListener) {
        this.activity = context;
        this.suppliers = suppliers;
        this.expressChangeListener = expressChangeListener;
    }

    @Override
    public int getCount() {
        return suppliers.size();
    }

    @Override
    public Object getItem(int position) {
        return suppliers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call rather than reusing convertView; the annotation above
        // suppresses the lint check for this.
        convertView = View.inflate(activity, R.layout.layout_order_confirm_with_pay_yqp_supplier_item, null);
        ViewHolder holder = new ViewHolder();
        holder.supplierNameView = convertView.findViewById(R.id.tv_good_company_name);
        holder.detailsListView = convertView.findViewById(R.id.lv_good_details);
        holder.descriptionEditText = (EditText) convertView.findViewById(R.id.et_discrible);

        // The shop name is read from the first product, so each supplier needs at least one
        // product.
        final Supplier supplier = suppliers.get(position);

        // 店铺名称
        holder.supplierNameView.setText(supplier.products.get(0).supplierUserName);

        BYOrderWithPayProductAdapter productAdapter = (BYOrderWithPayProductAdapter) holder.detailsListView.getAdapter();
        if (productAdapter == null) {
            // The supplier's total price string must parse as a double, since Double.valueOf
            // throws NumberFormatException otherwise.
            productAdapter = new BYOrderWithPayProductAdapter(activity, supplier.products, supplier.pExpress, Double.valueOf(supplier.getTotalPriceStr()), new BYOrderWithPayProductAdapter.OnUpdateListener() {

                @Override
                public void onItemClick() {
                    expressChangeListener.onSupplierClick();
                }

                @Override
                public void onPriceUpdate() {
                    // Price updates reach onExpressUpdate only when a listener was given.
                    if (expressChangeListener != null) {
                        expressChangeListener.onExpressUpdate();
                    }
                }

            });
            holder.detailsListView.setAdapter(productAdapter);
        } else {
            ((BYOrderWithPayProductAdapter)holder.detailsListView.getAdapter()).setExpress(supplier.pExpress);
            ((BYOrderWithPayProductAdapter)holder.detailsListView.getAdapter()).notifyDataSetChanged();
        }

        // A note that is null, empty or only whitespace is not restored, so the field stays as
        // inflated.
        if (null != supplier.pExpress && supplier.pExpress.trim().length() != 0) {
            holder.descriptionEditText.setText(supplier.pExpress);
        }

        // Added after the note is restored, so putting it back does not run the watcher; from here
        // on, every edit replaces pExpress with the full field text.
        holder.descriptionEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                supplier.pExpress = s.toString();
            }
        });

        // Taps on the row itself go to the same onSupplierClick as taps on its products.
        convertView.setOnClickListener(view -> expressChangeListener.onSupplierClick());

        return convertView;
    }

    private static class ViewHolder {
        private TextView supplierNameView;
        private BYNoScrollListView detailsListView;
        public EditText descriptionEditText;
    }

    public interface OnExpressChangeListener {
        void onExpressUpdate();

        void onSupplierClick();
    }

}
