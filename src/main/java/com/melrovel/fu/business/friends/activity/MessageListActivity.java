/*
 * Shows a scrolling list of friend news messages, fetched page by page from the server, and lets
 * the user open them, step back into history, or clear them all. setLayout wires the views, and
 * setGlobalData binds MessageAdapter to the shared newsList and calls loadMessageRange. When that
 * range request succeeds it stores maxMsgId and minMsgId and then calls loadMessages. loadMessages
 * appends each returned page to newsList and moves lastMsgId to that page's last element. A server
 * flag can instead append a type-1 tip row, and tapping it resets lastMsgId to minMsgId and loads
 * again. Taps on message rows go through actionListener to server check calls that may show a
 * toast and open a returned router URL.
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
import android.widget.ImageView;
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
import com.melrovel.fu.business.friends.bean.FriendIdentityCheckModel;
import com.melrovel.fu.business.friends.bean.MessageCheckModel;
import com.melrovel.fu.business.friends.bean.MessageListModel;
import com.melrovel.fu.business.friends.bean.MessageRangeModel;
import com.melrovel.fu.business.friends.view.CommonEmptyView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.HomeTabHost;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.ui.PromptManager;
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
 * ARouter registers this activity under the given path, so callers open it by route string rather
 * than by class.
 */
@Route(path = "/friend/moment/messageList")
@NBSInstrumented
public class MessageListActivity extends TitleBarActivity implements XListView.IXListViewListener {

    /**
     * Callbacks the adapter fires with the tapped row's position; the implementation indexes
     * newsList directly, so positions must match the list the adapter was built on.
     */
    interface ActionListener {
        void onAvatarClick(int position);
        void onItemClick(int position);
        void onHistoryClick(int position);
    }

    /**
     * Copied into signParams once, on the first page request, and not changed anywhere in this
     * class.
     */
    public String pageSize = "";
    /**
     * Cursor for the next page: set to the msgId of the last element of each loaded page, or to
     * minMsgId when the history tip is tapped.
     */
    public String lastMsgId = "";
    /**
     * Range bounds filled by loadMessageRange; they are sent with the first page request and again
     * by clearAllMessages.
     */
    public String maxMsgId;
    public String minMsgId;
    /**
     * The same list instance is held by MessageAdapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    List<MessageListModel.FriendNewsListBean> newsList = new ArrayList<>();
    private XListView listView;
    private CommonEmptyView emptyView;
    private MessageAdapter adapter;
    /**
     * Guards loadMessages against overlapping requests; both the success and failure callbacks
     * reset it.
     */
    private boolean isLoading;
    /**
     * Built on the first loadMessages call; later calls only overwrite lastMsgId, so maxMsgId,
     * minMsgId and pageSize keep the values they had at first use.
     */
    private TextSignParams signParams;
    private ActionListener actionListener = new ActionListener() {
        // Avatar and item taps on rows of these message types do nothing beyond the tracking
        // event.
        private String[] targetMsgTypes = {"2", "3", "5", "6"};
        // Returns true when msgType is not one of the listed types
        private boolean isTargetMsgType(String msgType) {
            boolean marker = true;
            for (int i = 0; i < targetMsgTypes.length; i++) {
                if (targetMsgTypes[i].equals(msgType)) {
                    marker = false;
                    break;
                }
            }
            return marker;
        }
        @Override
        public void onAvatarClick(int position) {
            // Only rows whose msgType is not 2, 3, 5 or 6 request the friend card; the tracking
            // event fires for every avatar tap regardless.
            if (isTargetMsgType(newsList.get(position).msgType)) {
                checkFriendIdentity(position);
            }
            Utils.getBiUtils().getUbUtils().trackUb("news_head", "", MessageListActivity.this instanceof IBiParamSource ? (IBiParamSource) MessageListActivity.this : null);
        }

        @Override
        public void onItemClick(int position) {
            if (isTargetMsgType(newsList.get(position).msgType)) {
                checkMessageRoute(position);
            }
            Utils.getBiUtils().getUbUtils().trackUb("news_area", "", MessageListActivity.this instanceof IBiParamSource ? (IBiParamSource) MessageListActivity.this : null);
        }

        @Override
        public void onHistoryClick(int position) {
            // Restarts paging from the lowest id of the range. For example, with minMsgId 80, the
            // next request sends lastMsgId 80 whatever the last loaded page ended with.
            lastMsgId = minMsgId;
            loadMessages();
            Utils.getBiUtils().getUbUtils().trackUb("news_history", "", MessageListActivity.this instanceof IBiParamSource ? (IBiParamSource) MessageListActivity.this : null);
        }
    };

    /**
     * Fetches the id range before any page load; on failure the network error view is shown, and
     * its retry calls this method again through onNetRetry.
     */
    private void loadMessageRange() {
        Net.postWithTag(API.MESSAGE_RANGE, new TextSignParams(), new GsonCallback2<MessageRangeModel>(MessageRangeModel.class) {
            @Override
            public void onSuccess(MessageRangeModel model) {
                hideNetErrorView();
                maxMsgId = model.maxMsgId;
                minMsgId = model.minMsgId;
                // Messages are requested only after the range is known, because buildRequestParams
                // captures maxMsgId and minMsgId on its first use.
                loadMessages();
            }

            @Override
            public void onFail(BYError e) {
                showNetErrorView();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), e.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Removes rows of type 1 from newsList in place; loadMessages calls notifyDataSetChanged after
     * adding the new page, which also refreshes these removals.
     */
    private void removeHistoryTip() {
        if (newsList != null && newsList.size() > 0) {
            for (int i = 0; i < newsList.size(); i++) {
                if (newsList.get(i).type == 1) {
                    newsList.remove(i);
                }
            }
        }
    }

    private void checkFriendIdentity(int position) {
        MessageListModel.FriendNewsListBean model = newsList.get(position);
        // Posts the row's friendId, userIdentity and msgType together with fixed arguments; the
        // response is handled the same way as in checkMessageRoute.
        NetApi.getFriendCardWithMsgType(model.friendId, model.userIdentity, "3", "1",
                "", model.msgType, new GsonCallback2<FriendIdentityCheckModel>(FriendIdentityCheckModel.class) {

                    @Override
                    public void onSuccess(FriendIdentityCheckModel model) throws Exception {
                        // A toast and a route can both come back; the toast is shown first, then
                        // the URL is opened if one is present.
                        if (!TextUtils.isEmpty(model.toastStr)) {
                            BYMyToast.makeShortToast(getApplicationContext(), model.toastStr).show();
                        }
                        if (!TextUtils.isEmpty(model.routerUrl)) {
                            Utils.getRouterUtils().openUrl(MessageListActivity.this, model.routerUrl);
                        }
                    }

                    @Override
                    public void onFail(BYError e) throws Exception {
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            BYMyToast.makeShortToast(getApplicationContext(), e.getMessage()).show();
                        }
                    }
                }, getNetTag());
    }

    /**
     * Asks the server where an item tap should lead, sending the row's momentId, selectId and
     * msgType.
     */
    private void checkMessageRoute(int position) {
        TextSignParams params = new TextSignParams();
        params.put("momentId", newsList.get(position).momentId);
        params.put("selectId", newsList.get(position).selectId);
        params.put("msgType", newsList.get(position).msgType);
        Net.postWithTag(API.MESSAGE_CHECK, params, new GsonCallback2<MessageCheckModel>(MessageCheckModel.class) {
            @Override
            public void onSuccess(MessageCheckModel model) throws Exception {
                if (!TextUtils.isEmpty(model.toastStr)) {
                    BYMyToast.makeShortToast(getApplicationContext(), model.toastStr).show();
                }
                if (!TextUtils.isEmpty(model.routerUrl)) {
                    Utils.getRouterUtils().openUrl(MessageListActivity.this, model.routerUrl);
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), e.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Clears every message in the stored id range on the server, then empties the local list.
     */
    private void clearAllMessages() {
        showLoading3();
        Utils.getBiUtils().getUbUtils().trackUb("news_empty_all", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
        TextSignParams params = new TextSignParams();
        params.put("maxMsgId", maxMsgId);
        params.put("minMsgId", minMsgId);
        Net.postWithTag(API.MESSAGE_CLEAR_ALL, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                // Leaves the list, the empty view and the title bar in the same state as an empty
                // result in loadMessages: list hidden, empty view shown, right button hidden.
                newsList.clear();
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                getTitleBar().getTxtRight().setVisibility(View.GONE);
            }

            @Override
            public void onFail(BYError e) {
                hideLoading();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), e.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Loads one page after lastMsgId and updates the list contents, the paging flags and the view
     * visibility.
     */
    private void loadMessages() {
        // A tap or scroll that arrives while a request is in flight is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        showLoading3();
        Net.postWithTag(API.MESSAGE_LIST, buildRequestParams(), new GsonCallback2<MessageListModel>(MessageListModel.class) {
            @Override
            public void onSuccess(MessageListModel model) {
                isLoading = false;
                hideLoading();
                listView.stopLoadMore();
                if (model.friendNewsList != null && model.friendNewsList.size() > 0) {
                    // When history is offered, a placeholder bean of type 1 is added at the end of
                    // the page and paging stops, so older messages are reached only by tapping the
                    // tip.
                    if ("1".equals(model.isShowHistory)) {
                        MessageListModel.FriendNewsListBean tip = new MessageListModel.FriendNewsListBean();
                        tip.type = 1;
                        model.friendNewsList.add(tip);
                        listView.setPullLoadEnable(false);
                        listView.setAutoLoadEnable(false);
                    } else {
                        // Otherwise tip rows from earlier pages are dropped, and both pull and
                        // auto loading follow the isHasNext flag.
                        removeHistoryTip();
                        listView.setPullLoadEnable("1".equals(model.isHasNext));
                        listView.setAutoLoadEnable("1".equals(model.isHasNext));
                    }
                    newsList.addAll(model.friendNewsList);
                    // Takes the msgId of the last element added. When a tip was appended that
                    // element is the tip bean, and onHistoryClick replaces lastMsgId with minMsgId
                    // before the next load.
                    lastMsgId = model.friendNewsList.get(model.friendNewsList.size() - 1).msgId;
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                }
                // The no-more-data footer appears only when neither history nor a next page is
                // offered and at least 20 rows are loaded.
                if ("0".equals(model.isShowHistory) && "0".equals(model.isHasNext) && newsList.size() >= 20) {
                    listView.setNoMoreData("");
                }
                // The empty state depends on the adapter count, which includes tip rows as well as
                // message rows.
                if (adapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    getTitleBar().getTxtRight().setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    getTitleBar().getTxtRight().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError e) {
                isLoading = false;
                if (listView != null) {
                    listView.stopLoadMore();
                }
                hideLoading();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), e.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Returns the same TextSignParams object for every page request after the first.
     */
    private TextSignParams buildRequestParams() {
        if (signParams == null) {
            signParams = new TextSignParams();
            signParams.put("maxMsgId", maxMsgId);
            signParams.put("minMsgId", minMsgId);
            signParams.put("lastMsgId", lastMsgId);
            signParams.put("pageSize", pageSize);
        } else {
            signParams.put("lastMsgId", lastMsgId);
        }

        return signParams;
    }
    @Override
    public void finish() {
        super.finish();
        // Runs on every close, after super.finish, and posts FriendRedDotEvent for the home tab
        // host.
        EventBusUtil.post(new HomeTabHost.FriendRedDotEvent());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // A retry restarts from the range request, so maxMsgId and minMsgId are set before paging
        // begins.
        loadMessageRange();
    }

    @Override
    protected void setEvent() {
        // The right title button opens a bottom sheet with a single option; ReClickHelper
        // throttles repeated taps.
        getTitleBar().getTxtRight().setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            List<String> list = new ArrayList<>();
            list.add("清空所有消息");
            PromptManager.showBottomListDialog(getContext(), list, "", (v1) -> {
                // The dialog passes the chosen row index as the view's tag; index 0, the only
                // entry, triggers clearing.
                if ((int) v1.getTag() == 0) {
                    clearAllMessages();
                }
            }).show();
            Utils.getBiUtils().getUbUtils().trackUb("news_empty", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
        });
    }

    @Override
    protected void setGlobalData() {
        // The adapter shares newsList rather than copying it.
        adapter = new MessageAdapter(this, newsList, actionListener);
        listView.setAdapter(adapter);
        // Auto-load lets the list call onLoadMore when scrolled to the end; loadMessages later
        // switches it according to isHasNext and the history flag.
        listView.setAutoLoadEnable(true);
        loadMessageRange();
    }

    @Override
    protected void setLayout() {
        // The right button starts hidden and is shown only once a load leaves the adapter with
        // rows.
        inflateContent(R.layout.activity_message_list);
        setTitle("");
        getTitleBar().setDividerShow(false);
        getTitleBar().setRightBtnText("");
        getTitleBar().setRightBtnTextSize(getResources().getDimensionPixelSize(R.dimen.font26_2));
        getTitleBar().getTxtRight().setVisibility(View.GONE);
        listView = findViewById(R.id.list);
        // Pull-to-refresh is turned off, which matches the empty onRefresh.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        emptyView = findViewById(R.id.empty_layout);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Load-more continues from the current lastMsgId cursor.
        loadMessages();
    }


    /**
     * Renders two row types taken from each bean's type field: 0 for a message and 1 for the
     * history tip.
     */
    public class MessageAdapter extends BaseAdapter {

        List<MessageListModel.FriendNewsListBean> items;
        Context context;

        ActionListener listener;

        public MessageAdapter(Context context, List<MessageListModel.FriendNewsListBean> items, ActionListener listener) {
            this.items = items;
            this.context = context;
            this.listener = listener;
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

        /**
         * Declaring two view types keeps recycled views within rows of the same type, so the
         * ViewHolder tag lookup in case 0 stays valid.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The bean's type must be 0 or 1 to stay within getViewTypeCount.
            return items.get(position).type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    ViewHolder holder = null;
                    // Message rows are recycled through a ViewHolder stored as the view's tag.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_message, parent, false);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    MessageListModel.FriendNewsListBean model = items.get(position);
                    if (TextUtils.isEmpty(model.avatarUrl)) {
                        holder.avatarView.setImageResource(R.mipmap.icon_personal_center_avatar_default);
                    } else {
                        GlideUtil.loadImageWithPlaceholderAndError(context, model.avatarUrl, holder.avatarView,
                                R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
                    }
                    holder.nameView.setText(model.titleName);
                    holder.timeView.setText(model.dateDescribeStr);

                    // The four optional views are reset first, because a recycled view may still
                    // carry state from a row with another msgType.
                    holder.characterView.setVisibility(View.GONE);
                    holder.supportImageView.setVisibility(View.GONE);
                    holder.cardImageView.setVisibility(View.GONE);
                    holder.remarkAvatarView.setVisibility(View.GONE);
                    // msgType picks the thumbnail: 1 shows the support icon and the card image, 2
                    // a fixed invalid image, 3 the round remark avatar, and any other value the
                    // card image. An empty cardImg falls back to a placeholder.
                    if ("1".equals(model.msgType)) {
                        holder.supportImageView.setVisibility(View.VISIBLE);
                        holder.cardImageView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(model.cardImg)) {
                            holder.cardImageView.setImageResource(R.mipmap.icon_nopic);
                        } else {
                            GlideUtil.loadImageWithPlaceholderAndError(context, model.cardImg, holder.cardImageView, R.mipmap.icon_nopic, R.mipmap.icon_nopic);
                        }
                    } else if ("2".equals(model.msgType)) {
                        holder.cardImageView.setVisibility(View.VISIBLE);
                        holder.cardImageView.setImageResource(R.mipmap.image_friend_news_invalid);
                    } else if ("3".equals(model.msgType)) {
                        holder.remarkAvatarView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(model.cardImg)) {
                            holder.remarkAvatarView.setImageResource(R.mipmap.icon_friend_news_invalid);
                        } else {
                            GlideUtil.loadImageWithPlaceholderAndError(context, model.cardImg, holder.remarkAvatarView, R.mipmap.icon_friend_news_invalid, R.mipmap.icon_friend_news_invalid);
                        }
                    } else {
                        holder.cardImageView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(model.cardImg)) {
                            holder.cardImageView.setImageResource(R.mipmap.icon_nopic);
                        } else {
                            GlideUtil.loadImageWithPlaceholderAndError(context, model.cardImg, holder.cardImageView, R.mipmap.icon_nopic, R.mipmap.icon_nopic);
                        }
                    }
                    // For types 1 and 4 with characterVerified "1" and non-empty text, the
                    // character text replaces the card image.
                    if (("1".equals(model.msgType) || "4".equals(model.msgType)) && "1".equals(model.characterVerified) && !TextUtils.isEmpty(model.characterContentStr)) {
                        holder.cardImageView.setVisibility(View.GONE);
                        holder.characterView.setVisibility(View.VISIBLE);
                        holder.characterView.setText(model.characterContentStr);
                    }
                    holder.msgView.setText(model.msgInfoStr);
                    // The top divider is hidden on the first row, and the bottom divider is shown
                    // only on the last row.
                    holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    holder.bottomLineView.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);

                    // Listeners are reassigned on each bind so they capture the current position,
                    // not the one from when the view was first created.
                    holder.avatarView.setOnClickListener(v -> {
                        if (!ReClickHelper.canClick()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onAvatarClick(position);
                        }
                    });

                    // Names are tappable only for msgType 8 through 16, and tapping one goes to
                    // the same handler as the avatar.
                    if ("8".equals(model.msgType) || "9".equals(model.msgType) ||
                            "10".equals(model.msgType) || "11".equals(model.msgType) ||
                            "12".equals(model.msgType) || "13".equals(model.msgType) ||
                            "14".equals(model.msgType) || "15".equals(model.msgType) || "16".equals(model.msgType)) {
                        holder.nameView.setOnClickListener(v -> {
                            if (!ReClickHelper.canClick()) {
                                return;
                            }
                            if (listener != null) {
                                listener.onAvatarClick(position);
                            }
                        });
                    } else {
                        // Clearing the listener explicitly matters for recycled views that held a
                        // name listener from an earlier row.
                        holder.nameView.setOnClickListener(null);
                        holder.nameView.setClickable(false);
                    }

                    convertView.setOnClickListener(v -> {
                        if (!ReClickHelper.canClick()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    });
                    break;
                case 1:
                    // Tip rows are inflated fresh on each call without recycling convertView, and
                    // their tap goes to onHistoryClick.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_history_tip, null);
                    convertView.setOnClickListener(v -> {
                        if (!ReClickHelper.canClick()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onHistoryClick(position);
                        }
                    });
                    break;

            }

            return convertView;
        }

        /**
         * Caches the child views of item_friend_message so getView avoids repeated findViewById
         * lookups.
         */
        class ViewHolder {
            public CircleImageView avatarView;
            public ImageView cardImageView;
            public CircleImageView remarkAvatarView;
            public ImageView supportImageView;
            public TextView nameView;
            public TextView timeView;
            public TextView msgView;
            public TextView characterView;
            public View lineView;
            public View bottomLineView;

            public ViewHolder(View contentView) {
                avatarView = contentView.findViewById(R.id.avatar);
                cardImageView = contentView.findViewById(R.id.image);
                remarkAvatarView = contentView.findViewById(R.id.imageRemark);
                supportImageView = contentView.findViewById(R.id.imgSupport);
                nameView = contentView.findViewById(R.id.name);
                timeView = contentView.findViewById(R.id.time);
                msgView = contentView.findViewById(R.id.tvMsg);
                characterView = contentView.findViewById(R.id.tvCharacterContent);
                lineView = contentView.findViewById(R.id.line);
                bottomLineView = contentView.findViewById(R.id.bottom_line);

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides place NBS agent trace and state calls naming this class around
        // the super calls.
        NBSTraceEngine.startTracing(MessageListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MessageListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MessageListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MessageListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MessageListActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are reported to the NBS agent before normal handling, and the super result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MessageListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

}
