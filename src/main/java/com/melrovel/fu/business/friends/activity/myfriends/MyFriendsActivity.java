package com.melrovel.fu.business.friends.activity.myfriends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsHeaderModel;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsListModel;
import com.melrovel.fu.business.friends.bean.myfriends.PullFriendModel;
import com.melrovel.fu.business.friends.view.CommonEmptyView;
import com.melrovel.fu.business.friends.view.GrabCoinView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友: the invite module, the snatch-coin bubbles and the paged, sortable list of friends. With
 * no friends the list gives way to the "no friends" guide footer.
 */
@Route(path = "/friend/moment/friendsList")
public class MyFriendsActivity extends TitleBarActivity implements XListView.IXListViewListener {

    /** Header of the page: invite module, snatch bubbles, title. */
    static final String MY_FRIENDS_HEADER = com.melrovel.constants.API.buildAppApiUrl("/friends/myFriendsHeader.do");
    /** One page of friends, in the chosen sort. */
    static final String MY_FRIENDS_LIST = com.melrovel.constants.API.buildAppApiUrl("/friends/myFriendsList.do");
    /** Takes (pulls) the friend's coins from a row's button. */
    static final String PULL_FRIEND = com.melrovel.constants.API.buildAppApiUrl("/friends/pullFriend.do");

    /** Request code the new invite module opens its page with; coming back reloads the header. */
    static final int REQUEST_INVITE = 127;
    static final String PAGE_SIZE = "20";

    /**
     * "1" hides the snatch-coin bubbles (pages that open this list from a bubble already show them).
     */
    @Autowired
    public String hiddenSnatchBubbles;

    private XListView listView;
    private CommonEmptyView emptyView;
    private InviteFriendsModuleNew newInviteModule;
    private InviteFriendsModule inviteModule;
    private GrabCoinView grabCoinView;
    private MelroVelFriendsHeaderNew friendsHeader;
    private MyFriendsFooter noFriendsFooter;
    private FriendsAdapter adapter;

    private final List<MyFriendsListModel.FriendListNewModel> friends = new ArrayList<>();
    /** sortId of the chosen order; empty for the server's default. */
    private String sortId = "";
    /** sortId of the last row, the paging cursor; empty for the first page. */
    private String lastSortId = "";
    private boolean isLoading;
    /** Bumped on every reload so replies to an older list request are dropped. */
    private int listGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_recommend_friends);
        setTitle("\u6211\u7684\u597d\u53cb");
        getTitleBar().setDividerShow(false);

        listView = (XListView) findViewById(R.id.list);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        newInviteModule = new InviteFriendsModuleNew(this);
        inviteModule = new InviteFriendsModule(this);
        grabCoinView = new GrabCoinView(this);
        friendsHeader = new MelroVelFriendsHeaderNew(this);
        noFriendsFooter = new MyFriendsFooter(this);
        newInviteModule.setVisibility(View.GONE);
        inviteModule.setVisibility(View.GONE);
        grabCoinView.setVisibility(View.GONE);
        friendsHeader.setVisibility(View.GONE);
        noFriendsFooter.setVisibility(View.GONE);
        header.addView(newInviteModule);
        header.addView(inviteModule);
        header.addView(grabCoinView);
        header.addView(friendsHeader);
        header.addView(noFriendsFooter);
        listView.addHeaderView(header, null, false);

        adapter = new FriendsAdapter(this, friends);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    protected void setEvent() {
        friendsHeader.setOnSortClickListener(bean -> {
            sortId = bean.sortId == null ? "" : bean.sortId;
            reloadList();
        });
        grabCoinView.setOnCoinReceiveListener(uid -> reloadList());
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof MyFriendsListModel.FriendListNewModel && ReClickHelper.canClick()) {
                String routerUrl = ((MyFriendsListModel.FriendListNewModel) item).routerUrl;
                if (!TextUtils.isEmpty(routerUrl)) {
                    Utils.getRouterUtils().openUrl(MyFriendsActivity.this, routerUrl);
                }
            }
        });
    }

    @Override
    protected void setGlobalData() {
        showLoading3();
        loadHeader();
        reloadList();
    }

    @Override
    protected void onNetRetry() {
        setGlobalData();
    }

    @Override
    public void onRefresh() {
        loadHeader();
        reloadList();
    }

    @Override
    public void onLoadMore() {
        loadFriends();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INVITE) {
            loadHeader();
        }
    }

    private void loadHeader() {
        Net.postWithTag(MY_FRIENDS_HEADER, new TextSignParams(), new GsonCallback2<MyFriendsHeaderModel>(MyFriendsHeaderModel.class) {
            @Override
            public void onSuccess(MyFriendsHeaderModel model) throws Exception {
                bindHeader(model);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The list still shows without its header.
                bindHeader(null);
            }
        }, getNetTag());
    }

    void bindHeader(MyFriendsHeaderModel model) {
        if (model == null) {
            newInviteModule.setVisibility(View.GONE);
            inviteModule.setVisibility(View.GONE);
            grabCoinView.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(model.title)) {
            setTitle(model.title);
        }
        // The new invite module replaces the old one when the server turns it on.
        if ("1".equals(model.isShowNewInviteFriendsModule) && model.newInviteFriendsModule != null) {
            newInviteModule.setVisibility(View.VISIBLE);
            newInviteModule.bind(model.newInviteFriendsModule, 2);
            inviteModule.setVisibility(View.GONE);
        } else if ("1".equals(model.isInviteFriendsOpen) && model.inviteFriendsModule != null) {
            newInviteModule.setVisibility(View.GONE);
            inviteModule.setVisibility(View.VISIBLE);
            inviteModule.setModuleData(model.inviteFriendsModule, 2);
        } else {
            newInviteModule.setVisibility(View.GONE);
            inviteModule.setVisibility(View.GONE);
        }
        if ("1".equals(model.isShowSnatchBubbles) && !"1".equals(hiddenSnatchBubbles) && model.snatchBubbles != null) {
            grabCoinView.setVisibility(View.VISIBLE);
            grabCoinView.showBubbles(model.snatchBubbles);
        } else {
            grabCoinView.setVisibility(View.GONE);
        }
    }

    private void reloadList() {
        lastSortId = "";
        isLoading = false;
        listGeneration++;
        loadFriends();
    }

    private void loadFriends() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        final boolean firstPage = TextUtils.isEmpty(lastSortId);
        final int generation = listGeneration;
        TextSignParams params = new TextSignParams();
        params.put("sortId", sortId);
        params.put("lastSortId", lastSortId);
        params.put("pageSize", PAGE_SIZE);
        Net.postWithTag(MY_FRIENDS_LIST, params, new GsonCallback2<MyFriendsListModel>(MyFriendsListModel.class) {
            @Override
            public void onSuccess(MyFriendsListModel model) throws Exception {
                if (generation != listGeneration) {
                    return;
                }
                isLoading = false;
                hideLoading();
                hideNetErrorView();
                listView.stopRefresh();
                listView.stopLoadMore();
                bindList(model, firstPage);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (generation != listGeneration) {
                    return;
                }
                isLoading = false;
                listView.stopRefresh();
                listView.stopLoadMore();
                if (friends.isEmpty() && firstPage) {
                    showNetErrorView();
                } else {
                    hideLoading();
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    void bindList(MyFriendsListModel model, boolean firstPage) {
        if (firstPage) {
            friends.clear();
        }
        boolean hasFriends = model != null && "1".equals(model.isHasFriends);
        if (firstPage) {
            if (hasFriends && model.hasFriendModuleNew != null) {
                friendsHeader.setVisibility(View.VISIBLE);
                friendsHeader.setData(model.hasFriendModuleNew);
            } else {
                friendsHeader.setVisibility(View.GONE);
            }
            if (!hasFriends && model != null && model.noFriendModule != null) {
                noFriendsFooter.setVisibility(View.VISIBLE);
                noFriendsFooter.setData(model.noFriendModule);
            } else {
                noFriendsFooter.setVisibility(View.GONE);
            }
        }
        List<MyFriendsListModel.FriendListNewModel> page = model == null ? null : model.friendListNew;
        if (page == null || page.isEmpty()) {
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
            if (friends.size() >= Integer.parseInt(PAGE_SIZE)) {
                listView.setNoMoreData("\u6ca1\u6709\u66f4\u591a\u4e86");
            }
        } else {
            friends.addAll(page);
            lastSortId = page.get(page.size() - 1).sortId;
            listView.setPullLoadEnable(true);
            listView.setAutoLoadEnable(true);
        }
        adapter.notifyDataSetChanged();
        boolean empty = friends.isEmpty() && noFriendsFooter.getVisibility() != View.VISIBLE;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Row button: "1" takes the friend's coins (the row then shows the server's new button), "2"
     * opens the friend's page, "0" is greyed out and does nothing.
     */
    void onFriendButtonClick(final MyFriendsListModel.FriendListNewModel friend) {
        if ("2".equals(friend.btnStatus)) {
            if (!TextUtils.isEmpty(friend.routerUrl)) {
                Utils.getRouterUtils().openUrl(this, friend.routerUrl);
            }
            return;
        }
        if (!"1".equals(friend.btnStatus)) {
            return;
        }
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("friendId", friend.friendId);
        Net.postWithTag(PULL_FRIEND, params, new GsonCallback2<PullFriendModel>(PullFriendModel.class) {
            @Override
            public void onSuccess(PullFriendModel result) throws Exception {
                hideLoading();
                if (result == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.toast)) {
                    BYMyToast.makeShortToast(getApplicationContext(), result.toast).show();
                }
                if (!TextUtils.isEmpty(result.btnStr)) {
                    friend.btnStr = result.btnStr;
                }
                // After a take the button stays clickable only when the server says so.
                friend.btnStatus = "1".equals(result.btnIsCanClick) ? "1" : "0";
                if (!TextUtils.isEmpty(result.coinNum)) {
                    friend.grabAssetsGold = result.coinNum;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
            }
        }, getNetTag());
    }

    class FriendsAdapter extends BaseAdapter {
        private final Context context;
        private final List<MyFriendsListModel.FriendListNewModel> items;

        FriendsAdapter(Context context, List<MyFriendsListModel.FriendListNewModel> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MyFriendsListModel.FriendListNewModel getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_friends, parent, false);
            }
            final MyFriendsListModel.FriendListNewModel friend = getItem(position);
            View line = convertView.findViewById(R.id.line);
            View bottomLine = convertView.findViewById(R.id.bottom_line);
            CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView message = (TextView) convertView.findViewById(R.id.message);
            TextView button = (TextView) convertView.findViewById(R.id.status_btn);
            line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            bottomLine.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(friend.avatarUrl)) {
                avatar.setImageResource(R.mipmap.icon_personal_center_avatar_default);
            } else {
                GlideUtil.loadImageWithPlaceholderAndError(context, friend.avatarUrl, avatar,
                        R.mipmap.icon_personal_center_avatar_default,
                        R.mipmap.icon_personal_center_avatar_default);
            }
            name.setText(friend.name == null ? "" : friend.name);
            message.setText(friend.descriptionStr == null ? "" : friend.descriptionStr);
            if (TextUtils.isEmpty(friend.btnStr)) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText(friend.btnStr);
                button.setEnabled(!"0".equals(friend.btnStatus));
            }
            button.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    onFriendButtonClick(friend);
                }
            });
            return convertView;
        }
    }
}
