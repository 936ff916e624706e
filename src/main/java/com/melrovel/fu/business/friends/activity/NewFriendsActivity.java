/*
 * Shows a paged list of incoming friend requests and lets the user accept the pending ones.
 * setLayout finds the list and empty views, setGlobalData binds the adapter to the shared friends
 * list and starts the first load, and onLoadMore and onNetRetry fetch further pages keyed by the
 * last messageId received. An accept tap goes from a row button through actionListener to
 * acceptFriend, which rewrites the row's status and redraws the list. finish posts a
 * FriendRedDotEvent on the event bus, and the lifecycle overrides wrap their super calls in NBS
 * tracing hooks.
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
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.NewFriendModel;
import com.melrovel.fu.business.friends.view.CommonEmptyView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.HomeTabHost;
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
/**
 * @Description 新的朋友
 */
@Route(path = "/friend/moment/newFriends")
@NBSInstrumented
public class NewFriendsActivity extends TitleBarActivity implements XListView.IXListViewListener {

    private XListView listView;
    private CommonEmptyView emptyView;
    private NewFrendsAdapter adapter;
    private boolean loading;
    /**
     * Sent to the server as a string; the "no more" check in onSuccess compares against a literal
     * 20, not this field.
     */
    private String pageSize = "20";
    /**
     * Paging cursor: empty means the first page, which also selects the full-screen loader in
     * loadFriends.
     */
    private String lastMessageId = "";
    /**
     * The adapter keeps this same list instance, so addAll followed by notifyDataSetChanged is
     * enough to show new rows; assigning a new list here would leave the adapter on the old one.
     */
    private List<NewFriendModel.FriendModel> friends = new ArrayList<>();
    /**
     * Receives the row position captured at bind time; the size check skips a position that no
     * longer exists in the list.
     */
    ActionListener actionListener = position -> {
        // Passes the activity as the BI parameter source only if it implements IBiParamSource,
        // otherwise null.
        Utils.getBiUtils().getUbUtils().trackUb("new_friend_adopt", "", NewFriendsActivity.this instanceof IBiParamSource ? (IBiParamSource) NewFriendsActivity.this : null);
        if (friends.size() > position) {
            acceptFriend(friends.get(position));
        }
    };

    /**
     * 更新新添加的朋友的状态
     */
    private void updateFriendStatus(String friendId, String status) {
        if (TextUtils.isEmpty(friendId)) {
            return;
        }
        if (this.friends == null || this.friends.size() <= 0) {
            return;
        }
        // Every entry with a matching friendId is updated, not just the first, and null entries
        // are skipped.
        for (int index = 0; index < this.friends.size(); index++) {
            if (this.friends.get(index) != null && friendId.equals(this.friends.get(index).friendId)) {
                this.friends.get(index).status = status;
            }
        }
    }

    /**
     * 获取好友申请列表
     */
    private void loadFriends() {
        // Stops a second request from starting while one is in flight; both callbacks clear the
        // flag.
        if (loading) {
            return;
        }
        loading = true;
        // Only the first page blocks the screen; later pages rely on the list's own load-more
        // footer.
        if (TextUtils.isEmpty(lastMessageId)) {
            showLoading3();
        }
        TextSignParams params = new TextSignParams();
        params.put("pageSize", pageSize);
        params.put("lastMessageId", lastMessageId);
        Net.postWithTag(API.NEW_FRIENDS_LIST, params, new GsonCallback2<NewFriendModel>(NewFriendModel.class) {
            @Override
            public void onSuccess(NewFriendModel result) throws Exception {
                loading = false;
                hideLoading();
                hideNetErrorView();
                listView.stopLoadMore();
                if (result != null && result.newFriendsList != null && result.newFriendsList.size() > 0) {
                    // The next request continues after the last item of this page, e.g. a page
                    // ending with messageId "m20" makes the next call send lastMessageId "m20".
                    lastMessageId = result.newFriendsList.get(result.newFriendsList.size() - 1).messageId;
                    friends.addAll(result.newFriendsList);
                    adapter.notifyDataSetChanged();
                    listView.setPullLoadEnable(true);
                    listView.setAutoLoadEnable(true);
                } else {
                    // An empty or missing page ends paging; the "no more" footer appears only once
                    // at least 20 rows are loaded, so a short single page shows no footer.
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                    if (adapter.getCount() >= 20) {
                        listView.setNoMoreData("没有更多了");
                    }
                }
                // adapter.getCount() equals friends.size(), so the empty view appears only when
                // nothing has been loaded at all.
                if (adapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loading = false;
                listView.stopLoadMore();
                // With no rows yet, the network error view replaces the content and onNetRetry can
                // reload; with rows already shown, they stay and only the loader is hidden.
                if (friends.size() == 0) {
                    showNetErrorView();
                } else {
                    hideLoading();
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
            }
        },getNetTag());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the event is posted each time this screen is closed through
        // finish.
        EventBusUtil.post(new HomeTabHost.FriendRedDotEvent());
    }

    @Override
    protected void onNetRetry() {
        loadFriends();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        // Relies on listView having been looked up in setLayout; the adapter gets the activity's
        // own friends list and the shared actionListener.
        adapter = new NewFrendsAdapter(this, friends, actionListener);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Pull-to-refresh is turned off, which is why onRefresh does nothing; only load-more pages
        // are fetched.
        listView.setPullRefreshEnable(false);
        loadFriends();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_new_friends);
        setTitle("新的朋友");
        getTitleBar().setDividerShow(false);
        listView = (XListView) findViewById(R.id.list);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
    }

    @Override
    public void onLoadMore() {
        loadFriends();
    }

    @Override
    public void onRefresh() {

    }


    /**
     * 接受好友邀请
     */
    private void acceptFriend(NewFriendModel.FriendModel friend) {
        // No loading flag guards this call, so the blocking loader is what keeps the user from
        // firing another action.
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("friendId", friend.friendId);
        Net.postWithTag(API.ACCEPT_FRIEND, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) throws Exception {
                hideLoading();
                //成功则改变该item的状态，并通知刷新
                friend.status = "3";
                updateFriendStatus(friend.friendId, "3");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
                // Only this error code turns the row to "4" (shown as accept failed); any other
                // failure leaves status "2", so the accept button stays available.
                if (error != null && error.getCode() == 605014) {
                    friend.status = "4";
                    adapter.notifyDataSetChanged();
                }
            }
        }, getNetTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that setLayout and setGlobalData work run inside
        // the traced span.
        NBSTraceEngine.startTracing(NewFriendsActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NewFriendsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewFriendsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewFriendsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewFriendsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewFriendsActivity.class.getName());
        super.onStop();
    }

    /**
     * Non-static inner class; it draws rows from the list passed in, which here is always the
     * activity's initialized friends field.
     */
    public class NewFrendsAdapter extends BaseAdapter {

        private List<NewFriendModel.FriendModel> friends;
        private Context context;
        private ActionListener listener;

        public NewFrendsAdapter(Context context, List<NewFriendModel.FriendModel> friends, ActionListener listener) {
            this.context = context;
            this.friends = friends;
            this.listener = listener;
            // A null list is replaced so getCount and getItem never dereference null.
            if (this.friends == null) {
                this.friends = new ArrayList<NewFriendModel.FriendModel>();
            }
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they are not stable across inserts.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_friends, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The top divider is hidden for the first row and the bottom line shown only for the
            // last; with 3 rows, row 0 has no top line and only row 2 shows the bottom line.
            holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.bottomLine.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            NewFriendModel.FriendModel friend = friends.get(position);
            // An empty avatar URL shows the default image directly; otherwise Glide loads with
            // that image as both placeholder and error fallback.
            if (TextUtils.isEmpty(friend.avatarUrl)) {//头像
                holder.avatar.setImageResource(R.mipmap.icon_personal_center_avatar_default);
            } else {
                GlideUtil.loadImageWithPlaceholderAndError(context, friend.avatarUrl, holder.avatar, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
            }
            holder.name.setText(friend.nickname);//昵称
            holder.message.setText(friend.message);//描述信息
            // Status "2" is pending: only these rows show the accept button, and the listener is
            // set again on every bind so a recycled view reports the current position.
            if ("2".equals(friend.status)) {//待接受
                holder.statusButton.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.statusButton.setOnClickListener(v -> {
                    // Returns early when ReClickHelper.canClick reports false, so repeated quick
                    // taps do not send repeated accept requests.
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAcceptClick(position);
                    }
                });
            } else {
                // Every status other than "2" is shown as text instead of the button.
                holder.statusText.setText(getStatusText(friend.status));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusButton.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * 获取状态描述
         */
        private String getStatusText(String status) {
            String msg = "";
            // "1" and "3" share the accepted label; any code not listed, including "2", yields the
            // empty string.
            switch (status) {
                case "0":
                    msg = "等待验证";
                    break;
                case "1":
                case "3":
                    msg = "已接受";
                    break;
                case "4":
                    msg = "接受失败";
                    break;
            }
            return msg;
        }

        /**
         * Holds the row's child views, looked up once per inflated view and reused through the
         * view tag.
         */
        class ViewHolder {
            View line;
            View statusLayout;
            CircleImageView avatar;
            TextView name;
            TextView message;
            TextView statusText;
            TextView statusButton;
            View bottomLine;

            public ViewHolder(View view) {
                line = view.findViewById(R.id.line);
                statusLayout = view.findViewById(R.id.status_layout);
                avatar = view.findViewById(R.id.avatar);
                name = view.findViewById(R.id.name);
                message = view.findViewById(R.id.message);
                statusText = view.findViewById(R.id.status_text);
                statusButton = view.findViewById(R.id.status_btn);
                bottomLine = view.findViewById(R.id.bottom_line);
            }
        }
    }

    /**
     * Lets the adapter report an accept tap by position without calling acceptFriend itself; the
     * activity supplies it as a lambda.
     */
    interface ActionListener {
        void onAcceptClick(int position);
    }
}
