/*
 * Binds a list of rights entries into a single-type ListView used to pick a replacement right.
 * Each row shows the product's image, title and rights title, an optional manufacturer, price and
 * size, and a selection marker driven by the entry's selected flag. The list arrives through
 * setRightsList. A tap on any row is reported by position to the ChangeRightsItemClickListener
 * given at construction, which may be null.
 */
package com.melrovel.fu.adapter.rights;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.OnMultiClickListener;
import com.melrovel.fu.model.rights.RightsBean;

import java.util.List;

public class RightsChangeAdapter extends BaseAdapter{
	private Context context;
	private List<RightsBean.RightsListBean> rightsList;
	private ChangeRightsItemClickListener clickListener;

	public RightsChangeAdapter(Context context, ChangeRightsItemClickListener clickListener) {
		super();
		this.context = context;
		this.clickListener = clickListener;
	}
	public void setRightsList(List<RightsBean.RightsListBean> rightsList) {
		this.rightsList = rightsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before setRightsList is
		// called.
		return rightsList == null ? 0 : rightsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Unlike the product rows in RightsAdapter, product is used here without a null check, so
		// every entry must carry a product.
		final RightsBean.RightsListBean bean = rightsList.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.rights_change_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderUtil.displayDefaultImage(bean.product.imageUrl,holder.imageView);
		holder.titleView.setText(bean.product.title);
		holder.rightsView.setText("权益："+ bean.rightsTitle);
		// Each optional field is hidden when empty and shown otherwise. This resets any visibility
		// left over from the recycled row's previous entry.
		if(!TextUtils.isEmpty(bean.product.manufacturer)){
			holder.manufacturerView.setText(bean.product.manufacturer);
			holder.manufacturerView.setVisibility(View.VISIBLE);
		}else{
			holder.manufacturerView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.product.priceStr)){
			holder.priceView.setText("原价："+bean.product.priceStr+"元");
			holder.priceView.setVisibility(View.VISIBLE);
		}else {
			holder.priceView.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.product.sizeDes)){
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.sizeView.setText("规格："+bean.product.sizeDes);
		}else {
			holder.sizeView.setVisibility(View.GONE);
		}
		// The marker's selected state follows bean.selected. To change the selection, update the
		// flags and then call setRightsList or notifyDataSetChanged so the rows rebind.
		holder.changeImageView.setSelected(bean.selected);
		// Only the last row hides its divider, e.g. position 4 in a list of 5.
		if (position == rightsList.size()-1){
			holder.lineView.setVisibility(View.GONE);
		}else {
			holder.lineView.setVisibility(View.VISIBLE);
		}

			// A new listener on each bind keeps the captured position in step with the entry this
			// recycled view now shows.
			convertView.setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View v) {
					if (clickListener != null){
						clickListener.onItemClick(position);
					}
				}
			});
		return convertView;
	}

	public interface ChangeRightsItemClickListener{
		void onItemClick(int pos);
	}

	public class ViewHolder {
		private TextView titleView;
		private TextView manufacturerView;
		private TextView rightsView;
		private ImageView imageView;
		private TextView priceView;
		private TextView sizeView;
		private View lineView;
		private ImageView changeImageView;

		public ViewHolder(View convertView) {
			super();
			imageView = (ImageView) convertView.findViewById(R.id.image);
			titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			manufacturerView = (TextView) convertView.findViewById(R.id.tvManufacturer);
			rightsView = (TextView) convertView.findViewById(R.id.tvRights);
			priceView = (TextView) convertView.findViewById(R.id.tvPrice);
			sizeView = (TextView) convertView.findViewById(R.id.tvSize);
			lineView = convertView.findViewById(R.id.line);
			changeImageView = (ImageView) convertView.findViewById(R.id.iv_change_rights);
		}
	}

}
