/*
 * Shows the entries of a lottery join list: each row has a round avatar, a nickname and a content
 * text. updateList either appends a new page to the current list or replaces it, and then redraws.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryJoinListResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class LotteryJoinAdapter extends BaseAdapter {

	private Context context;
	private List<LotteryJoinListResult.JoinListInfo> joinList;
	
	/**
	 * One set of options is shared by all rows: a rounded displayer with radius 200 and the same
	 * user icon while loading, for an empty URL and on failure.
	 */
	private DisplayImageOptions displayOptions = ImageLoaderUtil.newOptionsBuilder()
			.displayer(new RoundedBitmapDisplayer(200)).showImageOnLoading(R.drawable.icon_user_image)
			.showImageForEmptyUri(R.drawable.icon_user_image)
			.showImageOnFail(R.drawable.icon_user_image).build();

	public LotteryJoinAdapter(Context context, List<LotteryJoinListResult.JoinListInfo> joinList) {

		this.context = context;
		this.joinList = joinList;
	}
	
	/**
	 * 刷新数据
	 */
	public void updateList(List<LotteryJoinListResult.JoinListInfo> joinList,boolean isAll){
		// With isAll true, the entries are copied one by one onto the end of the held list. A null
		// or empty argument adds nothing but still triggers the redraw.
		if(isAll){
			if(joinList !=null && joinList.size() >0){
				for(int i=0;i<joinList.size();i++){
					this.joinList.add(joinList.get(i));
				}
			}
		}else{
			// The old list object is emptied before the field is switched to the new one. Any
			// other code still holding the old list sees it empty.
			this.joinList.clear();
			this.joinList = joinList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which covers replacing the list with null in
		// updateList.
		return null == joinList ? 0 : joinList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return no real data. Row data is read only inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			// The row is inflated without a parent and tagged with its holder so that recycled
			// rows skip the view lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lottery_join, null);
			holder = new ViewHolder();
			holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		LotteryJoinListResult.JoinListInfo joinInfo = joinList.get(position);
		ImageLoaderUtil.displayImage(joinInfo.headImage, holder.headerImage, displayOptions);
		holder.nicknameText.setText(joinInfo.nickname);
		holder.contentText.setText(joinInfo.contentStr);
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView headerImage;
		TextView nicknameText;
		TextView contentText;
	}

}
