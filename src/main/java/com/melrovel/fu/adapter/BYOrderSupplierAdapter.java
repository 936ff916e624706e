/*
 * Shows an order's suppliers, one row per supplier, with the `supplierUserName` of the supplier's
 * first product above a nested non-scrolling list of that supplier's products. The selection
 * checkbox and all-select label of the shared cart row layout are hidden here. The nested product
 * adapter writes remark edits back into the supplier's `pExpress` field. Both product clicks and
 * row clicks notify the `OnExpressChangeListener`.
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
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.view.BYNoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class BYOrderSupplierAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference, so `getCount` and `getItem` read it live; callers that change it must
	 * call `notifyDataSetChanged`.
	 */
	private List<Supplier> suppliers;
	/**
	 * Called with no null check on row clicks and nested product clicks, so it must be non-null.
	 */
	private OnExpressChangeListener expressListener;

	public BYOrderSupplierAdapter(Activity activity, List<Supplier> suppliers, OnExpressChangeListener expressListener) {
		super();
		this.activity = activity;
		this.suppliers = suppliers;
		this.expressListener = expressListener;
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
	public View getView(int position, View convert, ViewGroup parent) {
		// A new row is inflated on every call, and the holder only groups the views found for this
		// call.
		View view = View.inflate(activity, R.layout.layout_shopcar_good, null);
		ViewHolder holder = new ViewHolder();

		holder.checkBox = (CheckBox) view.findViewById(R.id.cb_good_select);
		holder.companyName = (TextView) view
				.findViewById(R.id.tv_good_company_name);
		holder.allSelectText = (TextView) view
				.findViewById(R.id.tv_good_all_select);
		holder.detailsListView = (BYNoScrollListView) view
				.findViewById(R.id.lv_good_details);

		final Supplier supplier = suppliers.get(position);
		holder.checkBox.setVisibility(View.GONE);
		holder.allSelectText.setVisibility(View.GONE);
		// Requires every supplier to have at least one product; an empty products list makes
		// `get(0)` throw `IndexOutOfBoundsException`.
		holder.companyName.setText(supplier.products.get(0).supplierUserName);

		// A nested adapter is created with the supplier's products, its `pExpress` remark and the
		// total from `getTotalPriceStr`, which `Double.valueOf` must be able to parse or a
		// `NumberFormatException` is thrown.
		BYOrderProductAdapter adapter = (BYOrderProductAdapter) holder.detailsListView
				.getAdapter();
		if (adapter == null) {
			BYOrderProductAdapter productAdapter = new BYOrderProductAdapter(
					activity, supplier.products, supplier.pExpress,
					Double.valueOf(supplier.getTotalPriceStr()),
					new BYOrderProductAdapter.OnUpdateListener() {

						@Override
						public void onRemarkChanged(String remark) {
							// Storing the remark on the supplier keeps it for the next bind, where
							// it is pushed back into an existing nested adapter.
							supplier.pExpress = remark;
						}

						@Override
						public void onProductClick() {
							expressListener.onExpressChanged();
						}
					});
			holder.detailsListView.setAdapter(productAdapter);
		} else {
			adapter.setRemark(supplier.pExpress);
			adapter.notifyDataSetChanged();
		}
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				expressListener.onExpressChanged();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		return view;
	}

	/**
	 * Only groups the views looked up in `getView`; it is never attached to the row as a tag.
	 */
	private static class ViewHolder {
		private CheckBox checkBox;
		private TextView companyName;
		private TextView allSelectText;
		private BYNoScrollListView detailsListView;

	}
	
	public interface OnExpressChangeListener {
		void onExpressChanged();
	}

}
