/*
 * Centred choice dialog that lists strings and hands the tapped row to a caller's listener after
 * closing itself. Each constructor stores the title, items and listener, then calls initViews to
 * build the list, with a title and divider above it only when the title is non-empty. It then
 * calls setupContent, which attaches the adapter and click handler and sizes the window from the
 * measured rows. setupContent depends on the list and title set up before it. createUploadDialog
 * is the shortcut for the two-option picture-upload menu.
 */
package com.melrovel.fu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class BYPortraitDialog extends Dialog {
	private TextView titleView;
	private View divider;
	private AddressAdapter adapter;
	private ListView listView;

	private String title;
	private List<String> items;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Older form with the title first and fixed items: the take-photo and choose-from-album
	 * entries.
	 */
	@Deprecated
	public BYPortraitDialog(Context context, String title, AdapterView.OnItemClickListener itemClickListener) {
		super(context, R.style.CustomDialog);
		this.title = title;
		this.items = new ArrayList<>();
		items.add("拍照");
		items.add("从相册选择");
		this.itemClickListener = itemClickListener;
		initViews(context);
		setupContent(context);
	}

	public BYPortraitDialog(Context context, AdapterView.OnItemClickListener itemClickListener, String title, List<String> items) {
		super(context, R.style.CustomDialog);
		this.title = title;
		// The list is stored as given, so the adapter shares the caller's instance.
		this.items = items;
		this.itemClickListener = itemClickListener;
		initViews(context);
		setupContent(context);
	}

	/**
	 * The 43dp title and 1dp divider built here are why setupContent adds 44dp to the window
	 * height when a title is present.
	 */
	private void initViews(Context context) {
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		int padding = BYSystemHelper.dp2px(context, 6);
		listView.setPadding(padding, 0, padding, 0);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));

		if (BYStringHelper.isNotEmpty(title)) {
			titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextColor(context.getResources().getColor(R.color.text_color_b767a5));
			titleView.setTextSize(16);
			titleView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 43));
			params.setMargins(BYSystemHelper.dp2px(context, 18), 0, BYSystemHelper.dp2px(context, 18), 0);
			titleView.setLayoutParams(params);

			divider = new View(context);
			divider.setBackgroundColor(context.getResources().getColor(R.color.text_color_b767a5));
			divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 1)));

			LinearLayout contentContainer = new LinearLayout(context);
			contentContainer.setOrientation(LinearLayout.VERTICAL);
			contentContainer.addView(titleView);
			contentContainer.addView(divider);
			contentContainer.addView(listView);
			setContentView(contentContainer);
		} else {
			setContentView(listView);
		}

		setCanceledOnTouchOutside(true);
	}

	/**
	 * 创建上传图片时的选择对话框
	 * @param context
	 * @param clickListener
	 */
	public static BYPortraitDialog createUploadDialog(Context context, AdapterView.OnItemClickListener clickListener) {
		List<String> items = new ArrayList<>();
		items.add("拍照");
		items.add("从相册选择");
		return new BYPortraitDialog(context, clickListener, "上传图片", items);
	}

	private void setupContent(Context context) {
		adapter = new AddressAdapter(context, items);
		listView.setAdapter(adapter);
		// The dialog is dismissed before the caller's listener runs, and a null listener is
		// allowed. The NBS enter and exit calls bracket the handler for action instrumentation.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				BYPortraitDialog.this.dismiss();
				if (BYPortraitDialog.this.itemClickListener != null) {
					BYPortraitDialog.this.itemClickListener.onItemClick(parent, view, position, id);
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});

		// For example, two rows of 48px with a 1px divider measure 97px; with a title, the window
		// becomes 97px plus 44dp. The width is fixed at 274dp.
		int listHeight = measureListHeight(listView);
		int dialogHeight = BYStringHelper.isNotEmpty(title) ? listHeight + BYSystemHelper.dp2px(context, 44) : listHeight;
		WindowManager.LayoutParams p = getWindow().getAttributes();
		getWindow().setGravity(Gravity.CENTER);
		p.width = BYSystemHelper.dp2px(getContext(), 274);
		p.height = dialogHeight;
		getWindow().setAttributes(p);
	}

	/**
	 * Each row is built through the adapter and measured with unspecified width and height. The
	 * result is the rows' natural height plus one divider between each pair of rows. It must run
	 * after the adapter is set.
	 */
	private int measureListHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		totalHeight += listView.getDividerHeight() * (listView.getCount() - 1);
		return totalHeight;
	}

	/**
	 * Adapter over the caller's list that reuses recycled rows through a ViewHolder stored in the
	 * row's tag, so layout_head_img is inflated and searched only for new rows.
	 */
	class AddressAdapter extends BaseAdapter {
		private Context context;
		private List<String> items;

		public AddressAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.layout_head_img, null);
				viewHolder = new ViewHolder();
				viewHolder.text = (TextView) convertView.findViewById(R.id.text1);
				viewHolder.text.setGravity(Gravity.CENTER);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.text.setText( items.get(position));

			return convertView;
		}

		class ViewHolder {
			TextView text;
		}
	}
}
