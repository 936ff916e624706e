/*
 * Shows the customer-service message list. It posts an empty request for the chat list, copies the
 * returned items into messageItems, and lets MessageAdapter render each item as a
 * ChatMessageItemView. A network failure swaps in the error view, and its retry re-runs the same
 * request. Tapping a row opens live chat for that message and, half a second later, drops the row
 * from the local list without asking the server again.
 */
package com.melrovel.fu.activity.message.chat;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.message.ChatMessageItemModel;
import com.melrovel.fu.model.message.ChatMessageListModel;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:客服消息
 */
@Route(path = "/message/chat/list")
@NBSInstrumented
public class ChatMessageActivity extends TitleBarActivity implements ChatMessageItemView.ChatMessageItemViewListener {

    /**
     * Created on the first successful load, not in setLayout. refreshList dereferences it, so
     * refreshList must only run after applyChatList has built it.
     */
    private MessageAdapter adapter;

    private XListView listView;

    private View emptyView;

    /**
     * Backing list shared by the adapter, applyChatList and the delayed removal in onItemClick. It
     * is cleared and refilled on each load rather than replaced, so the adapter always reads the
     * same instance.
     */
    private List<ChatMessageItemModel> messageItems = new ArrayList<>();

    private void loadChatList() {
        showLoading3();
        MelrovelTextParams params = new MelrovelTextParams();

        // The request carries no parameters beyond whatever MelrovelTextParams adds on its own.
        Net.postWithTag(API.CHAT_MESSAGE_LIST, params, new GsonCallback<ChatMessageListModel>(ChatMessageListModel.class) {
            @Override
            public void onSuccess(ChatMessageListModel model) {
                hideNetErrorView();
                hideLoading();
                applyChatList(model);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(ChatMessageActivity.this, error.getMessage()).show();
            }

            @Override
            protected ChatMessageListModel parseJson(String json) {
                // Any parse failure is swallowed and yields null. If a null model reaches
                // applyChatList, it keeps the current rows and only refreshes the views.
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);

    }

    @Override
    protected void onNetRetry() {
        // Retry reloads the whole list along the same path as the first load.
        super.onNetRetry();
        loadChatList();
    }

    @Override
    protected void setGlobalData() {
        setTitle("客服消息");
        // Pull-to-refresh, load-more and auto-load are all off, so the call below and the one in
        // onNetRetry are the only fetches.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        loadChatList();
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_chat_message);
        listView = (XListView) findViewById(R.id.messageList);
        emptyView = findViewById(R.id.emptyView);
    }

    private void applyChatList(ChatMessageListModel data) {
        // Because the adapter is created lazily, the list has no adapter until the first
        // successful response.
        if (adapter == null) {
            adapter = new MessageAdapter();
            listView.setAdapter(adapter);
        }

        // A null model or null chatList leaves the previous items untouched. An empty chatList
        // clears them, which then shows the empty view.
        if (data != null && data.chatList != null) {
            messageItems.clear();
            messageItems.addAll(data.chatList);
        }

        refreshList();
    }

    private void refreshList() {
        // Exactly one of the list and the empty view is visible: size 0 shows emptyView, and any
        // other size shows the list.
        if (messageItems.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ChatMessageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChatMessageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChatMessageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChatMessageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChatMessageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChatMessageActivity.class.getName());
        super.onStop();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessageItemView itemView = null;

            // Rows are only ever created here as ChatMessageItemView, so a recycled convertView
            // can be cast back without a type check.
            if (convertView == null) {
                itemView = new ChatMessageItemView(ChatMessageActivity.this, ChatMessageActivity.this);
            } else {
                itemView = (ChatMessageItemView) convertView;
            }

            itemView.setData(messageItems.get(position));
            return itemView;
        }

    }


    @Override
    public void onItemClick(final ChatMessageItemModel item) {
        // msgExt is non-null here because ChatMessageItemView only calls back when msgExt is set.
        ChatMessageItemModel.MsgExt msgExt = item.msgExt;
        Live800IMHelper.startLiveChat(this, msgExt.routerUrl, msgExt.chatUrl, 6, item.shopID);


        // 跳转后稍后从列表中移除该消息
        emptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the chat is launched. remove matches by equals and drops only
                // the first match, and refreshList then switches to the empty view if this was the
                // last row.
                messageItems.remove(item);
                refreshList();
            }
        }, 500);

    }
}
