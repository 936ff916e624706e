/*
 * Builds a centered dialog that lists plain strings. The constructor lays out a 292 dp no-scroll
 * list, with a title row and divider above it when the title is non-empty. setList then attaches
 * an adapter over the given strings. Taps on the container, on a list item or outside the dialog
 * close it. The title always comes from a string resource, not from the constructor argument, and
 * the item-click listener argument is not stored.
 */
package com.melrovel.fu.view;

import com.melrovel.view.BYNoScrollListView;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class BYExtendInfoDialog extends Dialog {
	public static final String TAG = "BYPortraitDialog";
	private BYNoScrollListView lv;
	private TextView titleTv;
	private View divider;
	private String title;
	private Context context;
	private List<String> list;
	private AddressAdapter mAdapter;
	
	
	public BYExtendInfoDialog(Context context, String title, AdapterView.OnItemClickListener mListener) {
		super(context, R.style.CustomDialog);
		this.title = context.getResources().getString(R.string.shopcar_good_msg);
		initView(context);
		// context is set only after initView, which therefore uses its parameter; setList relies
		// on this field.
		this.context = context;
	}
	
	public void setList(List<String> list){
		this.list = list;
		initContent(context);
	}

	private void initView(Context context) {
		lv = new BYNoScrollListView(context);
		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(
				BYSystemHelper.dp2px(context, 292.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
		lv.setLayoutParams(params);
		
		// With a title, a 45 dp title row and a 1 dp divider with a 12 dp bottom margin sit above
		// the list in a vertical LinearLayout; otherwise the list alone is the content view.
		if(BYStringHelper.isNotEmpty(title)){
			titleTv = new TextView(context);
			titleTv.setText(title);
			titleTv.setTextColor(context.getResources().getColor(
					R.color.text_color_b766a5));
			titleTv.setTextSize(16.0f);
			titleTv.setGravity(Gravity.CENTER_VERTICAL);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 45.0f));
			params.setMargins(BYSystemHelper.dp2px(context, 22), 0, BYSystemHelper.dp2px(context, 22), 0);
			titleTv.setLayoutParams(params);
			
			divider = new View(context);
			divider.setBackgroundColor(context.getResources().getColor(
					R.color.text_color_b766a5));
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 1));
			params.setMargins(0, 0, 0, BYSystemHelper.dp2px(context, 12));
			divider.setLayoutParams(params);
        
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.addView(titleTv);
			ll.addView(divider);
			ll.addView(lv);
			setContentView(ll);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else{
        	setContentView(lv);
        	lv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
        }

		// Together with the container click handler, a tap outside the dialog dismisses it too.
		setCanceledOnTouchOutside(true);
	}
	
	private void initContent(Context context) {

		// Each call builds a new adapter over the given list and replaces the previous one; the
		// adapter keeps the same list reference.
		mAdapter = new AddressAdapter(context, list);
		lv.setAdapter(mAdapter);
		// A zero cache-hint color, no dividers and a transparent selector leave the rows without
		// list decoration.
		lv.setCacheColorHint(0);
		lv.setDividerHeight(0);
		lv.setSelector(R.drawable.transparent);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int index, long l) {
				// Item taps only close the dialog; the chosen index is not reported anywhere.
				NBSEventTraceEngine.onItemClickEnter(view, index, this);
				dismiss();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
	
	/**
	 * Sizes the window to the given content height plus 13 dp, adding 45 dp for the title row when
	 * there is one; e.g. 300 px of content with a title gives 300 px + 45 dp + 13 dp, at 292 dp
	 * wide.
	 */
	private void setWindowHeight(int height){
		if(BYStringHelper.isNotEmpty(title)){
			height += BYSystemHelper.dp2px(context, 45.0f);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setGravity(Gravity.CENTER);
		
	    lp.width = BYSystemHelper.dp2px(getContext(), 292); 
	    lp.height = height + BYSystemHelper.dp2px(context, 13);
	    getWindow().setAttributes(lp);
	}
	
	/**
	 * Measures every row and sums the heights; e.g. three 40 px rows with 0 px dividers give 120
	 * px. The large AT_MOST height spec lets each row report its whole wrapped height.
	 */
	private int getListViewHeight(ListView lv) { 
		int totalHeight = 0;
		
        ListAdapter adapter = lv.getAdapter();  
        int len = adapter.getCount();
        
        for (int i = 0; i < len; i++) {  
            View listItem = adapter.getView(i, null, lv);  
            listItem.measure(  
                    View.MeasureSpec.makeMeasureSpec(  
                    		BYSystemHelper.dp2px(getContext(), 292), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));  
            totalHeight += listItem.getMeasuredHeight();  
        }
        
        // There is one divider fewer than rows; with the divider height set to 0 in initContent
        // this adds nothing.
        totalHeight += (lv.getDividerHeight() * (lv.getCount() - 1));
        return totalHeight; 
    } 
	

	class AddressAdapter extends BaseAdapter {
		private List<String> list;
		private Context ct;

		public AddressAdapter(Context ct, List<String> list) {
			this.ct = ct;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the TextView cached in the tag, so findViewById runs once per
			// inflated row.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(ct,
						R.layout.layout_shopcar_extend_list_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_good_msg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String text = list.get(position);
			holder.tv.setText(text);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	} 
}
