/*
 * Shows the user's optometry records as a list, or an empty view when there are none, and lets
 * each row be deleted or retitled through server calls. On start, setGlobalData reads the optional
 * "glass_info" extra and hands off to loadData. If the extra is non-empty, loadData first asks the
 * server to clear it, wipes the locally stored optometry info and then fetches the list; otherwise
 * it fetches straight away. Every request shows the loading bar and hides it in both its success
 * and failure callbacks. The activity and the adapter share the same items list, so each change to
 * it is followed by notifyDataSetChanged.
 */
package com.melrovel.fu.activity.optometry;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseCallback;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.OptometryBean;
import com.melrovel.fu.activity.optometry.view.OptometryItemView;
import com.melrovel.fu.adapter.BaseListAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  我的验光单
 */
public class OptometryListActivity extends OptometryTitleActivity {
	private ListView listView;
	private View emptyView;
	private OptometryAdapter adapter;
	private List<OptometryBean.OptometryItemBean> items;
	/**
	 * Read once from the intent and set back to null after a successful clear, so a later retry
	 * only refetches the list.
	 */
	private String glassInfo;//是否需要清除服镜单，不为空时清除

	public static void launch(Context context) {
		launch(context, null);
	}

	/**
	 * A null glassInfo, as the one-argument launch passes, is treated by loadData like an empty
	 * one and leads straight to fetchList.
	 */
	public static void launch(Context context, String glassInfo) {
		Intent intent = new Intent(context, OptometryListActivity.class);
		intent.putExtra("glass_info", glassInfo);
		context.startActivity(intent);
	}

	private void clearRecords(String glassInfo) {
		showLoadingBar();
		NetApi.clearGlassInfo(new GsonCallback<Void>(Void.class) {
			@Override
			public void onSuccess(Void data) throws Exception {
				hideNetError();
				hideLoadingBar();
				// Local optometry info is wiped only after the server confirms the clear, so a
				// failed call leaves both sides as they were.
				SharedPrefInfo.getInstance(ct).clearOptometryInfo();
				//清除完成，置空
				OptometryListActivity.this.glassInfo = null;
				//重新加载数据
				fetchList();
			}

			@Override
			public void onFail(BYError error) throws Exception {
				hideLoadingBar();
				showContent();
				BYMyToast.makeShortToast(OptometryListActivity.this, error.getMessage()).show();
			}
		}, getTag(), glassInfo);
	}

	/**
	 * The row is removed locally only after the server accepts the delete. When the last row goes,
	 * the empty view replaces the list.
	 */
	private void deleteItem(String recordId, final int position) {
		showLoadingBar();
		NetApi.deleteOptometry(new GsonCallback<Void>(Void.class) {
			@Override
			public void onSuccess(Void data) throws Exception {
				hideLoadingBar();
				//删除item
				items.remove(position);
				adapter.notifyDataSetChanged();
				if (items.size() <= 0) {
					showEmpty();
				}
			}

			@Override
			public void onFail(BYError error) throws Exception {
				hideLoadingBar();
				BYMyToast.makeShortToast(OptometryListActivity.this, error.getMessage()).show();
			}
		}, getTag(), recordId);
	}

	/**
	 * On success this dismisses the row's edit dialog and patches only the cached item's title,
	 * without refetching. On failure the dialog stays open and a toast shows the server message.
	 */
	private void updateTitle(String id, final String title, final int position, final OptometryItemView view) {
		showLoadingBar();
		NetApi.updateOptometryTitle(new GsonCallback<Void>(Void.class) {
			@Override
			public void onSuccess(Void data) throws Exception {
				hideLoadingBar();
				view.dismissDialog();
				items.get(position).title = title;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(BYError error) throws Exception {
				hideLoadingBar();
				BYMyToast.makeShortToast(OptometryListActivity.this, error.getMessage()).show();
			}
		}, getTag(), id, title);
	}

	/**
	 * A null or empty result shows the empty view and leaves the previous items untouched. The
	 * adapter is created once, on the first non-empty result, and holds this same items instance.
	 * Later loads refill that list in place and only notify the adapter.
	 */
	private void setItems(List<OptometryBean.OptometryItemBean> list) {
		if (list == null || list.size() == 0) {
			showEmpty();
		} else {
			showList();
			if (items == null) {
				items = new ArrayList<>();
			}
			items.clear();
			items.addAll(list);
			if (adapter == null) {
				adapter = new OptometryAdapter(items, ct);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void loadData() {
		if (TextUtils.isEmpty(glassInfo)) {
			fetchList();
		} else {
			clearRecords(glassInfo);
		}
	}

	private void fetchList() {
		showLoadingBar();
		NetApi.getOptometryList(new BaseCallback() {

			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object data) throws Exception {
				if (data != null) {
					// This unchecked cast matches parseJson below, which returns the bean's
					// optometryList.
					List<OptometryBean.OptometryItemBean> list = (List<OptometryBean.OptometryItemBean>) data;
					hideNetError();
					hideLoadingBar();
					setItems(list);
				} else {
					hideNetError();
					hideLoadingBar();
					setItems(null);
				}
			}

			@Override
			public void onFail(BYError error) throws Exception {
				hideLoadingBar();
				showContent();
				BYMyToast.makeShortToast(OptometryListActivity.this, error.getMessage()).show();
			}

			// The payload is the record with its history list under optometryList; the list's
			// items are what this page shows.
			@Override
			protected Object parseJson(String dataJson) throws Exception {
				OptometryBean bean = new Gson().fromJson(dataJson, OptometryBean.class);
				// A null bean gives null data, which onSuccess turns into the empty view.
				return bean == null ? null : bean.optometryList;
			}
		}, getTag());
	}

	private void showEmpty() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void showList() {
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onRetry() {
		// A retry repeats the start-up decision: it clears first while glassInfo is still set, and
		// otherwise only fetches.
		loadData();
	}

	@Override
	protected void setEvent() {

	}

	@Override
	protected void setGlobalData() {
		glassInfo = getIntent().getStringExtra("glass_info");

		loadData();
	}

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_optpmetry_list);
		titleBar.showHelpAndVersion();
		titleBar.setTitle("验光单");
		listView = findViewById(R.id.lv_optometry);
		emptyView = findViewById(R.id.rl_empty);
	}

	private class OptometryAdapter extends BaseListAdapter<OptometryBean.OptometryItemBean> {
		private OptometryAdapter(List<OptometryBean.OptometryItemBean> items, Context context) {
			super(items, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptometryItemView view;
			// Only a recycled OptometryItemView is reused. A new view gets its listener once, and
			// the listener acts on the id and position the view reports back, so setItem must pass
			// the current position on every bind.
			if (convertView != null && convertView instanceof OptometryItemView) {
				view = (OptometryItemView) convertView;
			} else {
				view = new OptometryItemView(context);
				view.setOnChangeListener(new OptometryItemView.OnOptometryListener() {
					@Override
					public void onDelete(String recordId, int position) {
						deleteItem(recordId, position);
					}

					@Override
					public void onModify(String id, String title, int position, OptometryItemView itemView) {
						updateTitle(id, title, position, itemView);
					}
				});
			}
			view.setItem(items.get(position), position);
			return view;
		}
	}
}
