/*
 * Shows a paged list of people suggested as friends, each row with an add button.
 * loadRecommendFriends fetches pages of 20 keyed by the last friendId received and appends them to
 * the friends list that the inner adapter also renders. isLoading stops requests from overlapping.
 * Tapping add opens AddFriendsDialog; when the request succeeds or was already sent, removeFriend
 * drops that person and fetches again if the list becomes empty. XListView's load-more callback
 * drives paging, and pull-to-refresh is turned off.
 */
package com.melrovel.fu.business.friends.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.FriendInfoModel;
import com.melrovel.fu.business.friends.bean.RecommendFriendListModel;
import com.melrovel.fu.business.friends.dialog.AddFriendsDialog;
import com.melrovel.fu.business.friends.view.CommonEmptyView;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import com.melrovel.statistics.pv.IBiParamSource;
@NBSInstrumented
@Route(path = "/friend/moment/recommendFriends")
public class RecommendFriendsActivity extends TitleBarActivity	implements XListView.IXListViewListener {

	private XListView listView;
	private CommonEmptyView emptyView;
	private RecommendFrendsAdapter adapter;
	/**
	 * This same list instance is handed to the adapter, so changes here appear once
	 * notifyDataSetChanged is called.
	 */
	private List<FriendInfoModel> friends = new ArrayList<>();
	/**
	 * The onSuccess check for at least 20 rows matches this page size.
	 */
	private String pageSize = "20";
	/**
	 * True while a request is in flight. loadRecommendFriends returns early while it is set, so
	 * load-more, retry and removeFriend cannot start a second request.
	 */
	private boolean isLoading;
	/**
	 * Paging cursor: empty before the first page, then the friendId of the last item on the latest
	 * non-empty page.
	 */
	private String lastFriendId = "";

	@Override
	protected void onNetRetry() {
		loadRecommendFriends();
	}

	@Override
	protected void setGlobalData() {
		loadRecommendFriends();
	}

	@Override
	protected void setEvent() {
	}

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_recommend_friends);
		setTitle("\u53ef\u80fd\u8ba4\u8bc6\u7684\u4eba");
		getTitleBar().setDividerShow(false);

		listView     = (XListView) findViewById(R.id.list);
		emptyView    = (CommonEmptyView) findViewById(R.id.empty_view);
		// addClickListener is a field initialiser, so it is already set when setLayout builds the
		// adapter.
		adapter      = new RecommendFrendsAdapter(this, friends, addClickListener);

		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}

	/**
	 * Renders the shared friends list, reusing convertView with a ViewHolder kept in its tag, and
	 * reports add taps by row position to the ActionListener.
	 */
	public class RecommendFrendsAdapter extends BaseAdapter {
		private Context context;
		private List<FriendInfoModel> friends;
		private ActionListener listener;
		public RecommendFrendsAdapter(Context context, List<FriendInfoModel> friends, ActionListener listener) {
			this.context = context;
			this.friends = friends;
			this.listener = listener;
			// A null list is replaced by a new empty one that the activity does not hold.
			if (this.friends == null) {
				this.friends = new ArrayList<>();
			}
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int i) {
			return friends.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_friends, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			FriendInfoModel friendInfo = friends.get(position);
			// The top divider is hidden on the first row, and the bottom divider shows only on the
			// last row. For example, with 3 rows, row 0 hides the top line and only row 2 shows
			// the bottom line.
			viewHolder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			viewHolder.bottomLine.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
			// An empty URL shows the default avatar directly; otherwise the same default serves as
			// both placeholder and error image.
			if (TextUtils.isEmpty(friendInfo.avatarUrl)) {
				viewHolder.avatar.setImageResource(R.mipmap.icon_personal_center_avatar_default);
			} else {
				GlideUtil.loadImageWithPlaceholderAndError(context, friendInfo.avatarUrl, viewHolder.avatar,
						R.mipmap.icon_personal_center_avatar_default,
						R.mipmap.icon_personal_center_avatar_default);
			}
			viewHolder.name.setText(TextUtils.isEmpty(friendInfo.nickname) ? "" : friendInfo.nickname);
			viewHolder.message.setText(TextUtils.isEmpty(friendInfo.contactName) ? "" : friendInfo.contactName);

			// A new listener is set on every bind, so a recycled view reports the position it
			// shows now, not the one it was first built for.
			viewHolder.statusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Taps that ReClickHelper.canClick rejects are ignored.
					if (!ReClickHelper.canClick()) {
						return;
					}
					if (listener != null) {
						listener.onAddClick(position);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			public View line;
			public View bottomLine;
			public CircleImageView avatar;
			public TextView name;
			public TextView message;
			public TextView statusBtn;

			public ViewHolder (View v) {
				this.line        =	v.findViewById(R.id.line);
				this.bottomLine  = 	v.findViewById(R.id.bottom_line);
				this.avatar      = 	(CircleImageView)v.findViewById(R.id.avatar);
				this.name        =	(TextView)v.findViewById(R.id.name);
				this.message     =	(TextView)v.findViewById(R.id.message);
				this.statusBtn   =	(TextView)v.findViewById(R.id.status_btn);
			}
		}
	}

	/**
	 * Tracks the tap, builds a request reason from a fixed prefix plus the logged-in user's
	 * nickname, and opens the dialog for the friend at that position.
	 */
	ActionListener addClickListener = new ActionListener() {
		@Override
		public void onAddClick(final int position) {
			Utils.getBiUtils().getUbUtils().trackUb("know_friend_add", "", RecommendFriendsActivity.this instanceof IBiParamSource ? (IBiParamSource) RecommendFriendsActivity.this : null);
			String nickname = LoginUser.getInstance(getApplicationContext()).getUserInfo().nickname;
			String reason = "\u6211\u662f" + nickname;
			AddFriendsDialog addFriendsDialog = new AddFriendsDialog(RecommendFriendsActivity.this,
					reason, friends.get(position).friendId, getNetTag());
			addFriendsDialog.setAddFriendsListener(new AddFriendsDialog.AddFriendsListener() {
				@Override
				public void onAddSuccess(String applyToUserId) {
					removeFriend(applyToUserId);
				}

				@Override
				public void onAlreadyRequested(String applyToUserId) {
					removeFriend(applyToUserId);
				}
			});
			addFriendsDialog.show();
		}
	};

	interface ActionListener {
		void onAddClick(int position);
	}

	/**
	 * Ignores an empty id and removes only the first entry whose friendId matches. If the list is
	 * then empty, it fetches again using the current lastFriendId cursor.
	 */
	final void removeFriend(String applyToUserId) {
		if (TextUtils.isEmpty(applyToUserId)) {
			return;
		}
		for (int i = 0; i < friends.size(); i++) {
			if (applyToUserId.equals(friends.get(i).friendId)) {
				friends.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		//如果删除之后，页面已经没有数据，那么就需要重新走下接口，拿最新数据。
		if (friends.size() == 0) {
			loadRecommendFriends();
		}
	}

	private void loadRecommendFriends() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		// The full loading overlay shows only for the first page, when the cursor is empty; later
		// pages use the list footer.
		if (TextUtils.isEmpty(lastFriendId))
			showLoading3();
		TextSignParams params = new TextSignParams();
		params.put("lastFriendId", lastFriendId);
		params.put("pageSize", pageSize);
		Net.postWithTag(API.RECOMMEND_FRIEND_LIST, params, new GsonCallback2<RecommendFriendListModel>(
				RecommendFriendListModel.class) {
			@Override
			public void onSuccess(RecommendFriendListModel model) throws Exception {
				isLoading = false;
				hideLoading();
				hideNetErrorView();
				listView.stopLoadMore();
				// A null or empty page ends paging: load-more and auto-load are switched off. The
				// no-more-data footer appears only when at least 20 rows are already shown, so a
				// shorter list ends without it.
				if (model == null || model.recommendFriends == null || model.recommendFriends.size() <= 0 ) {
					listView.setPullLoadEnable(false);
					listView.setAutoLoadEnable(false);
					if (adapter.getCount() >= 20) {
						listView.setNoMoreData("\u6ca1\u6709\u66f4\u591a\u4e86");
					}
				} else {
					friends.addAll(model.recommendFriends);
					// The cursor moves to this page's last friendId; for example, a page ending
					// with friendId "f40" makes the next request send lastFriendId=f40.
					lastFriendId = model.recommendFriends.get(model.recommendFriends.size()-1).friendId;
					adapter.notifyDataSetChanged();
					listView.setPullLoadEnable(true);
					listView.setAutoLoadEnable(true);
				}
				//如果数据为空，户则显示空状态的页面
				showEmptyState(friends.size() == 0);
			}

			@Override
			public void onFail(BYError error) throws Exception {
				isLoading = false;
				listView.stopLoadMore();
				// With no rows, the full error view replaces the list; otherwise only the loading
				// indicator is hidden and the existing rows stay.
				if (friends.size() == 0) {
					showNetErrorView();
				} else {
					hideLoading();
				}
				if (error!= null && !TextUtils.isEmpty(error.getMessage())) {
					BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
				}
			}
		}, getNetTag());
	}

	/**
	 * Switches between the list and CommonEmptyView so that exactly one of them is visible.
	 */
	private void showEmptyState(boolean isEmpty) {
		listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	/**
	 * Left empty because pull refresh is disabled in setLayout.
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Runs through the isLoading guard, so repeated scroll triggers during a request are dropped.
	 */
	@Override
	public void onLoadMore() {
		loadRecommendFriends();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Starts the performance agent's trace before creation, and the end hook marks when
		// onCreate finishes.
		NBSTraceEngine.startTracing(RecommendFriendsActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,RecommendFriendsActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(RecommendFriendsActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(RecommendFriendsActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(RecommendFriendsActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RecommendFriendsActivity.class.getName());
		super.onStop();
	}
}
