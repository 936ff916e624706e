/*
 * Lists BYAddress entries, each row showing receiver name, phone, a default-address marker and one
 * line built from province, city, area and street. Tapping a row's edit icon passes that row's
 * position to the OnEditAddressListener given at construction. setAddresses only swaps the list
 * reference, so the list view shows the new data only after notifyDataSetChanged is called.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.helper.BYStringHelper;

import java.util.List;

public class BYAddressListAdapter extends BaseAdapter {

	private Context context;
	private List<BYAddress> addresses;
	private OnEditAddressListener editListener;
	
	public BYAddressListAdapter(Context context, List<BYAddress> addresses, OnEditAddressListener editListener) {
		this.context = context;
		this.addresses = addresses;
		this.editListener = editListener;
	}

	@Override
	public int getCount() {
		// addresses must be non-null; individual entries may be null.
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewHolder holder;
		if (convertView == null) {
			holder = new ListViewHolder();
			// Views are inflated only when no recycled row is offered, and the holder is kept in
			// the row's tag for reuse.
			convertView = View.inflate(context, R.layout.layout_address_manage_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.priceView = (TextView) convertView.findViewById(R.id.default_selected_tip);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_detail_02);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_address_edit);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		
		BYAddress address = addresses.get(position);
		// A null entry is shown as a blank row without an edit action.
		if (address != null) {
			// The view held in priceView is the default-address marker, shown only for the default
			// address.
			holder.priceView.setVisibility(address.isDefault() ? View.VISIBLE : View.GONE);
			
			holder.titleView.setText(BYStringHelper.ToDBC(address.getReceiverName()));
			holder.subtitleView.setText(BYStringHelper.ToDBC(address.getReceiverPhone()));
			String area = "";
			StringBuilder operationStateTxtBuilder = new StringBuilder();
			operationStateTxtBuilder.append(address.getProvinceInfo().getProvinceName());
			operationStateTxtBuilder.append("　　");
			String cityName = address.getCityInfo().getCityName();
			if (!cityName.equals("市辖区") && !cityName.equals("县")) {
				operationStateTxtBuilder.append(cityName);
				operationStateTxtBuilder.append("  ");
			}
			operationStateTxtBuilder.append(address.getAreaInfo().getAreaName());
			area = operationStateTxtBuilder.toString();
			holder.tagView.setText(BYStringHelper.ToDBC(area + address.getAddress()));
			
			// A new listener is attached on each bind so it reports this bind's position, not one
			// left on a recycled row.
			holder.iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (editListener != null) {
						editListener.onEditAddress(position);
					}
				}
			});
		} else {
			// Clearing every field and the listener keeps a recycled row from showing a previous
			// address or opening its edit action.
			holder.priceView.setVisibility(View.GONE);
			holder.titleView.setText("");
			holder.subtitleView.setText("");
			holder.tagView.setText("");
			holder.iconView.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	public void setAddresses(List<BYAddress> addresses) {
		this.addresses = addresses;
	}
	
	public interface OnEditAddressListener {
		void onEditAddress(int position);
	}
}
