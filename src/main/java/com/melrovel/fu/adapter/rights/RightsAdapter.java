/*
 * Binds a list of rights entries into an Android ListView using two row kinds. Entries whose
 * rightsType is "4" become a fixed tip row. All others become a full product row with an action
 * button, an optional change-rights area and an optional countdown. Callers pass the list in with
 * setRightsList and may set a reference time with setCurrentTime; getView reads both on every
 * bind. Row taps, change taps and countdown completion all go to the single
 * RightsItemClickListener given at construction, which may be null.
 */
package com.melrovel.fu.adapter.rights;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.OnMultiClickListener;
import com.melrovel.fu.model.rights.RightsBean;
import com.melrovel.fu.view.RightsCountDownView;

import java.util.List;

public class RightsAdapter extends BaseAdapter{
	private Context context;
	private List<RightsBean.RightsListBean> rightsList;
	private RightsItemClickListener clickListener;
	/**
	 * Reference time passed to each row's countdown. Zero or a negative value means it is unset,
	 * and getView then uses SystemClock.elapsedRealtime() instead.
	 */
	public long currentTime;

	public RightsAdapter(Context context, RightsItemClickListener clickListener) {
		super();
		this.context = context;
		this.clickListener = clickListener;
	}
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	public void setRightsList(List<RightsBean.RightsListBean> rightsList) {
		this.rightsList = rightsList;
		// Makes the ListView ask for getCount again and rebind the visible rows against the new
		// list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty ListView instead of an exception, so the adapter can be
		// attached before data arrives.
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
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns (0 and 1), so the ListView keeps a
		// separate recycling pool for each row kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {//"rightsType": "4"
		// rightsType must be non-null here. "4" maps to the tip row (0), and any other value, e.g.
		// "1", maps to the product row (1).
		return rightsList.get(position).rightsType.equals("4")?0:1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		final RightsBean.RightsListBean bean = rightsList.get(position);
		switch (type) {
			case 0:
				// The tip row keeps no holder and is inflated anew on each bind, with its text
				// always taken from the same string resource.
				convertView = LayoutInflater.from(context).inflate(R.layout.rights_list_item_special,null);
				TextView tips = (TextView) convertView.findViewById(R.id.tv_rights_tips);
				tips.setText(context.getString(R.string.rights_list_special));
				break;
			case 1:
				ViewHolder holder;
				// Recycled views come from the matching type pool, so the tag is always a
				// ViewHolder built for rights_list_item.
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.rights_list_item, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Every view set in one branch is reset in the other, because a recycled row may
				// still show the previous entry's image, text or visibility.
				if(bean.product != null){
					ImageLoaderUtil.displayDefaultImage(bean.product.imageUrl,holder.imageView);
					holder.titleView.setText(bean.product.title);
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
				}else {
					holder.imageView.setImageDrawable(null);
					holder.titleView.setText("");
					holder.manufacturerView.setVisibility(View.GONE);
					holder.priceView.setVisibility(View.GONE);
					holder.sizeView.setVisibility(View.GONE);
				}
				holder.rightsTitleView.setText("权益："+bean.rightsTitle);
				// A null or empty label hides the view, but setText still runs so a shown label
				// never keeps stale text.
				holder.labelView.setVisibility(!TextUtils.isEmpty(bean.label) ? View.VISIBLE : View.GONE);
				holder.labelView.setText(bean.label);
				holder.btnView.setText(bean.btnTitle);

				// Only the exact value "1" shows the change-rights area. Otherwise the spacer
				// takes its place, so exactly one of the two is visible.
				if (!TextUtils.isEmpty(bean.showChangeRights) && bean.showChangeRights.equals("1")){
					holder.changeRightsLayout.setVisibility(View.VISIBLE);
					holder.spaceView.setVisibility(View.GONE);
				}else {
					holder.changeRightsLayout.setVisibility(View.GONE);
					holder.spaceView.setVisibility(View.VISIBLE);
				}
				// Only the final row hides its divider. With 3 entries, position 2 hides it and
				// positions 0 and 1 show it.
				if (position == rightsList.size()-1){
					holder.lineView.setVisibility(View.GONE);
				}else {
					holder.lineView.setVisibility(View.VISIBLE);
				}

				// statuses 0-2 get the active button style, 3-5 the inactive one
				if (bean.rightsStatus.equals("0") || bean.rightsStatus.equals("1") || bean.rightsStatus.equals("2")){
					holder.btnView.setTextColor(Color.WHITE);
					holder.btnView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_corner_1_solid_9d6ac1));
				}else if(bean.rightsStatus.equals("3") || bean.rightsStatus.equals("4") || bean.rightsStatus.equals("5")){
					holder.btnView.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
					holder.btnView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_corner_1_solid_dcdcdc));
				}

				// New listeners are created on each bind so the captured position matches the
				// entry this recycled row now shows.
				holder.itemLayout.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						if (clickListener != null){
							clickListener.onItemClick(position);
						}
					}
				});
				holder.changeLayout.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						if (clickListener != null){
							clickListener.onChangeClick(position);
						}
					}
				});

				// leftTime must be empty or a numeric string, since Long.valueOf throws
				// NumberFormatException on anything else. Empty, "0" or negative values hide the
				// countdown.
				if(TextUtils.isEmpty(bean.leftTime)){
					holder.countDownView.setVisibility(View.GONE);
				}else if(Long.valueOf(bean.leftTime) <= 0){
					holder.countDownView.setVisibility(View.GONE);
				}else {
					holder.countDownView.setListener(new RightsCountDownView.OnRightsCountDownFinishListener() {
						@Override
						public void onCountDownFinish() {
							if (clickListener != null){
								clickListener.onCountdownFinish();
							}
						}
					});
					holder.countDownView.setVisibility(View.VISIBLE);
					// The reference time is currentTime when the caller set a positive value,
					// otherwise the device's elapsed realtime at bind time.
					holder.countDownView.setTime(bean.leftTime, currentTime > 0 ? currentTime : SystemClock.elapsedRealtime());
					// start is called only when isRunning reports false, so a countdown already
					// running on a recycled view is not started a second time.
					if(!holder.countDownView.isRunning()){
						holder.countDownView.start();
					}
				}
				break;
			default:
				break;
		}

		return convertView;
	}

	/**
	 * The first two callbacks receive the adapter position of the tapped row; onCountdownFinish
	 * carries no position.
	 */
	public interface RightsItemClickListener{
		void onItemClick(int pos);
		void onChangeClick(int pos);
		void onCountdownFinish();
	}

	/**
	 * Caches the product row's child views, looked up once per inflated view and reused on every
	 * later bind.
	 */
	public class ViewHolder {
		private TextView labelView;
		private RelativeLayout itemLayout;
		private RightsCountDownView countDownView;
		private TextView titleView;
		private TextView manufacturerView;
		private TextView rightsTitleView;
		private ImageView imageView;
		private TextView priceView;
		private TextView sizeView;
		private TextView btnView;
		private LinearLayout changeLayout;
		private LinearLayout changeRightsLayout;
		private View lineView;
		private View spaceView;

		public ViewHolder(View convertView) {
			super();
			itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_rights_item);
			imageView = (ImageView) convertView.findViewById(R.id.iv_rights_img);
			labelView = (TextView) convertView.findViewById(R.id.tv_rights_label);
			titleView = (TextView) convertView.findViewById(R.id.tv_product_title);
			manufacturerView = (TextView) convertView.findViewById(R.id.tv_rights_manufacture);
			rightsTitleView = (TextView) convertView.findViewById(R.id.tv_rights_title);
			priceView = (TextView) convertView.findViewById(R.id.tv_rights_price);
			sizeView = (TextView) convertView.findViewById(R.id.tv_rights_number);
			btnView = (TextView) convertView.findViewById(R.id.tv_rights_btn);
			lineView = convertView.findViewById(R.id.viewLine);
			spaceView = convertView.findViewById(R.id.space);
			countDownView = (RightsCountDownView)convertView.findViewById(R.id.rights_countdown);
			changeLayout = (LinearLayout) convertView.findViewById(R.id.ll_change_rights);
			changeRightsLayout = (LinearLayout) convertView.findViewById(R.id.change_rights_layout);
		}
	}

}
