/*
 * Binds one row per supplier on the order-confirmation screen, each row nesting an
 * OrderProductAdapter list for that supplier's products. getView builds a fresh row on every call
 * and shows the supplier name, the item count, and the price with any matching experience-fund
 * deduction. It also keeps the supplier's note text in step with its EditText. Events from the
 * nested product adapter and taps on the row are forwarded to OnExpressChangeListener as
 * onExpressChanged or onExpressUnsupported. Experiences can be swapped with setExperiences and are
 * read again on each bind.
 */
package com.melrovel.fu.activity.order.confirm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.fu.model.order.OrderConfirmInfoBean.ProductBean;
import com.melrovel.fu.model.order.OrderConfirmInfoBean.SupplierBean;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.view.BYNoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class OrderSupplierAdapter extends BaseAdapter {
	private Activity activity;
	private List<SupplierBean> suppliers;
	/**
	 * Experience-fund entries, matched to suppliers by supplierId in bindExperience; the list may
	 * be null or empty.
	 */
	private List<ExperienceInfo> experiences;
	private OnExpressChangeListener listener;
	public OrderSupplierAdapter(Activity activity, List<SupplierBean> suppliers,
								List<ExperienceInfo> experiences, OnExpressChangeListener listener) {
		this.activity = activity;
		this.suppliers = suppliers;
		this.experiences = experiences;
		this.listener = listener;
	}

	/**
	 * 计算商品总数<br>
	 * @param list 商品列表
	 * @return 商品总数
	 */
	private long sumProductNum(List<ProductBean> list){
		// Sums in a long. Any failure, such as a null list or a num that does not parse, ends the
		// loop and returns what was summed before it: nums "2", "3", "x", "4" give 5.
		long sum = 0;
		try {
		    for(ProductBean bean : list){
		        sum = sum + Integer.parseInt(bean.num);
		    }
		}catch (Exception e){}
		return sum;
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
		// A new view is inflated on every call and convertView is not reused, which is why the
		// ViewHolder lint warning is suppressed; per-row listeners therefore attach to fresh
		// views.
		convertView = View.inflate(activity, R.layout.layout_order_confirm_supplier, null);
		final ViewHolder holder = new ViewHolder(convertView);
		final SupplierBean supplier = suppliers.get(position);
		holder.selectCheckBox.setVisibility(View.GONE);
		holder.selectAllText.setVisibility(View.GONE);
		holder.supplierNameText.setText(supplier.supplierName);
		// When the product list has no adapter yet, one is created and wired to this adapter's
		// listener; if one exists, it is only refreshed.
		OrderProductAdapter adapter = (OrderProductAdapter) holder.productListView.getAdapter();
		if(adapter == null){
			// Forwards product row taps as onExpressChanged and the unsupported-shipping signal as
			// onExpressUnsupported; the second forward is skipped when no listener is set.
			adapter = new OrderProductAdapter(activity, supplier.productList, new OrderProductAdapter.OnUpdateListener() {
				@Override
				public void onProductUpdate() {
					listener.onExpressChanged();
				}

				@Override
				public void onUnsupportedExpress() {
					if(listener != null){
						listener.onExpressUnsupported();
					}

				}
			});
			holder.productListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
		// The count comes from sumProductNum; for example, nums "1" and "2" show 共计3件商品.
		holder.totalNumberText.setText("共计"+sumProductNum(supplier.productList)+"件商品");
		
		//绑定体验金信息
		bindExperience(holder.experienceLayout,holder.priceText,holder.experienceText,holder.totalText,supplier);
		String pexpress = supplier.pExpress;
		// Only non-blank notes are written into the box. Setting the text before the watcher is
		// attached keeps this initial setText from writing back.
		if(pexpress != null && pexpress.trim().length()!= 0){
			holder.messageEdit.setText(supplier.pExpress);
		}
		holder.messageEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable edit) {
				// Every edit is copied into supplier.pExpress, so the note survives the row being
				// rebuilt on the next getView and can be read from the bean.
				supplier.pExpress = edit.toString();
				supplier.pExpress = edit.toString();
			}
		});
		// Tapping anywhere on the supplier row reports onExpressChanged.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				listener.onExpressChanged();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		return convertView;
	}

	private static class ViewHolder{
		private CheckBox selectCheckBox;
		private TextView supplierNameText;
		private TextView selectAllText;
		private BYNoScrollListView productListView;
		public LinearLayout describeLayout;
		public EditText messageEdit;
		public TextView priceText;
		public TextView totalNumberText;
		public RelativeLayout experienceLayout;
		public TextView experienceText;
		public TextView totalText;
		public ViewHolder(View convertView) {
			selectCheckBox = (CheckBox) convertView.findViewById(R.id.cb_good_select);
			supplierNameText = (TextView) convertView.findViewById(R.id.tv_good_company_name);
			selectAllText = (TextView) convertView.findViewById(R.id.tv_good_all_select);
			productListView = (BYNoScrollListView) convertView.findViewById(R.id.lv_good_details);
			describeLayout = (LinearLayout) convertView.findViewById(R.id.layout_shopcar_describle);
			messageEdit = (EditText) convertView.findViewById(R.id.et_discrible);
			totalNumberText = (TextView) convertView.findViewById(R.id.tv_total_goods_number);
			priceText = (TextView) convertView.findViewById(R.id.tv_one_goods_price);

			experienceLayout = (RelativeLayout)convertView.findViewById(R.id.rl_show_experience);
			experienceText = (TextView) convertView.findViewById(R.id.tv_supplier_experience);
			totalText = (TextView) convertView.findViewById(R.id.tv_supplier_total);
		}
	}
	
	public interface OnExpressChangeListener{
		void onExpressChanged();
		void onExpressUnsupported();
	}

	private void bindExperience(RelativeLayout icon,TextView price,TextView type,TextView total,SupplierBean supplier){

		// Picks the first experience whose supplierId equals the supplier's, skipping entries
		// where either id is empty.
		if(experiences != null && experiences.size()>0){

			int index = -1;
			for(int i = 0; i < experiences.size(); i++){

				if(!TextUtils.isEmpty(supplier.supplierId) && !TextUtils.isEmpty(experiences.get(i).supplierId)){

					if(supplier.supplierId.equals(experiences.get(i).supplierId)){

						index = i;
						break;
					}
				}
			}
			// With a match, price shows allPriceCent minus the experience's cents (10000 minus
			// 2000 formats 8000 cents), type shows the deduction and total shows the undeducted
			// amount. Without one, only the full amount is shown and the experience layout is
			// hidden.
			if(index >= 0 && index < experiences.size()){

				icon.setVisibility(View.VISIBLE);
				price.setText("¥"+BYNumberHelper.formatCents(supplier.allPriceCent -experiences.get(index).getPriceCent(), BYNumberHelper.zeroPattern));
				type.setText("体验金减"+BYNumberHelper.formatCents(experiences.get(index).getPriceCent(), BYNumberHelper.zeroPattern));
				total.setText("总额 ¥ " + BYNumberHelper.formatCents(supplier.allPriceCent, BYNumberHelper.zeroPattern));
			} else {

				icon.setVisibility(View.GONE);
				price.setText("¥" + BYNumberHelper.formatCents(supplier.allPriceCent, BYNumberHelper.zeroPattern));
			}
		} else {

			icon.setVisibility(View.GONE);
			price.setText("¥" + BYNumberHelper.formatCents(supplier.allPriceCent, BYNumberHelper.zeroPattern));
		}
	}

	/**
	 * Replaces the list used by bindExperience; rows change only when getView runs again.
	 */
	public void setExperiences(List<ExperienceInfo> experiences) {
		this.experiences = experiences;
	}


}
