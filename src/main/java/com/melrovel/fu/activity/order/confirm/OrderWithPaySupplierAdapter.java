/*
 * Feeds a list view with one row per supplier on the order confirm screen, each row showing the
 * supplier name, a nested product list and an editable note field. getView binds a SupplierBean to
 * a newly inflated row. The nested OrderWithPayProductAdapter reports product changes back through
 * OnExpressChangeListener, and taps on the row go to the same listener. Text typed in the note
 * field is written straight into the bean's pExpress, so the supplier list itself holds the user's
 * input for whoever reads it later.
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
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.view.BYNoScrollListView;

import java.util.List;

public class OrderWithPaySupplierAdapter extends BaseAdapter {

    /**
     * Used as the inflation context and handed to each nested product adapter.
     */
    private Activity activity;
    /**
     * Backing list; getCount, getItem and getView index into it directly, so adapter positions are
     * list indexes.
     */
    private List<OrderConfirmInfoBean.SupplierBean> supplierList;
    /**
     * Receives callbacks from row taps and from the nested product adapters.
     */
    private OnExpressChangeListener expressChangeListener;

    /**
     * The experience list parameter is accepted but not stored.
     */
    public OrderWithPaySupplierAdapter(Activity activity, List<OrderConfirmInfoBean.SupplierBean> supplierList, List<ExperienceInfo> experienceInfos, OnExpressChangeListener expressChangeListener) {
        this.activity = activity;
        this.supplierList = supplierList;
        this.expressChangeListener = expressChangeListener;
    }

    @Override
    public int getCount() {
        return supplierList.size();
    }

    @Override
    public Object getItem(int position) {
        return supplierList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed; each row therefore gets its own holder and its
        // own text watcher.
        View contentView = View.inflate(this.activity, R.layout.layout_order_confirm_with_pay_supplier_item, null);

        ViewHolder viewHolder = new ViewHolder(contentView);
        final OrderConfirmInfoBean.SupplierBean supplierBean = supplierList.get(position);

        viewHolder.supplierNameView.setText(supplierBean.supplierName);

        // If the nested list already has an adapter it is refreshed; otherwise one is built over
        // this supplier's productList, with its callbacks forwarded to expressChangeListener.
        BaseAdapter detailAdapter = ((OrderWithPayProductAdapter) viewHolder.detailListView.getAdapter());
        if (detailAdapter == null) {
            detailAdapter = new OrderWithPayProductAdapter(activity, supplierBean.productList, new OrderWithPayProductAdapter.OnUpdateListener() {
                @Override
                public void onProductUpdate() {
                    // Product changes are forwarded as onItemClick.
                    expressChangeListener.onItemClick();
                }

                @Override
                public void onUnsupportedExpress() {
                    // Forwarded as onProductUpdated, and only when a listener is set.
                    if (expressChangeListener != null) {
                        expressChangeListener.onProductUpdated();
                    }
                }
            });
            viewHolder.detailListView.setAdapter(detailAdapter);
        } else {
            detailAdapter.notifyDataSetChanged();
        }

        // Null, empty or whitespace-only stored text is not written into the field, so the field
        // keeps whatever the layout gives it.
        if (supplierBean.pExpress != null && supplierBean.pExpress.trim().length() != 0) {
            viewHolder.remarkEdit.setText(supplierBean.pExpress);
        }
        viewHolder.remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit overwrites pExpress with the full current text, so clearing the field
                // stores an empty string.
                supplierBean.pExpress = editable.toString();
            }
        });

        // Tapping anywhere on the row calls onItemClick.
        contentView.setOnClickListener(v -> {
            expressChangeListener.onItemClick();
        });

        return contentView;
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    public void updateExperienceList(List<ExperienceInfo> experienceInfos) {
    }

    /**
     * Holds the three views looked up once in the row layout.
     */
    private static class ViewHolder {
        private TextView supplierNameView;
        private BYNoScrollListView detailListView;
        public EditText remarkEdit;

        public ViewHolder(View view) {
            supplierNameView = (TextView) view.findViewById(R.id.tv_good_company_name);
            detailListView = (BYNoScrollListView) view.findViewById(R.id.lv_good_details);
            remarkEdit = view.findViewById(R.id.et_discrible);
        }
    }

    public interface OnExpressChangeListener {

        void onProductUpdated();

        void onItemClick();
    }

}
