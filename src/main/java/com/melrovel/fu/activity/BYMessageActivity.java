/*
 * Shows a list of messages in an XListView whose inner adapter reads the shared messages list.
 * setLayout must run before setGlobalData, because setGlobalData configures the listView that
 * setLayout looks up. setGlobalData builds the message service with this activity and starts the
 * first load through onRefresh. onMessagesLoaded merges each result into messages, switches
 * between the list and the empty view, attaches the footer once and redraws. The lifecycle
 * overrides report start, stop, post-create and post-resume events to the NBS agent before
 * delegating to the base class.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.view.MessageListView;
import com.melrovel.fu.domain.message.MessageItemModel;
import com.melrovel.fu.domain.message.MessageListModel;
import com.melrovel.fu.helper.MessageHelper;
import com.melrovel.fu.service.message.MessageService;
import com.melrovel.fu.service.message.MessageServiceImpl;
import com.melrovel.fu.view.MessageItemHolder;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class BYMessageActivity extends TitleBarActivity implements
        MessageListView, XListView.IXListViewListener, TraceFieldInterface {

    private XListView listView;

    private View footerView;

    private View emptyView;

    private MessageAdapter adapter;

    /**
     * Nothing shown ever changes pageNum, so every request asks for page 1.
     */
    private int pageNum = 1;

    private int pageSize = 40;

    /**
     * Filled only by onMessagesLoaded and read by position in MessageAdapter, so the adapter must
     * be notified after every change to it.
     */
    private List<MessageItemModel> messages = new ArrayList<MessageItemModel>();

    private MessageService messageService;

    public static void start(Activity ct) {
        ct.startActivity(new Intent(ct, BYMessageActivity.class));
    }

    /**
     * 获取当前刷新时间
     */
    private String getRefreshTime() {
        // Formats the current time as month-day and 24-hour time for the list's "last refreshed"
        // label.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    @Override
    public void onRefresh() {
        // Passing true makes onMessagesLoaded clear old items before adding new ones; the paging
        // values go out as the strings "1" and "40".
        messageService.loadMessageList(true, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    public void onMessagesLoaded(boolean isRefresh, MessageListModel messageListModel) {
        // The adapter is created lazily, so the list has no adapter until the first result
        // arrives.
        if (adapter == null) {
            adapter = new MessageAdapter();
            listView.setAdapter(adapter);
        }

        // A null model or null messageList leaves messages untouched, even on a refresh, but
        // visibility and redraw below still run.
        if (messageListModel != null && messageListModel.messageList != null) {
            if (isRefresh) {
                messages.clear();
            }
            messages.addAll(messageListModel.messageList);
        }
        // With no messages the list is hidden and emptyView shown, so an empty result never shows
        // a blank list.
        if (messages.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // 仅在尚未添加自定义底部视图时添加
        if (listView.getFooterViewsCount() == 1) {
            listView.addFooterView(footerView);
        }
        // Needed because messages is changed in place; without it the list keeps drawing the old
        // rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 5013 request with result 6011 triggers MessageHelper; any other result is
        // handled only by the base class.
        switch (requestCode) {
            case 5013:
                if (resultCode == 6011){
                    MessageHelper.handleActivityResult(ct);
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
    }


    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
    }

    @Override
    protected void onNetRetry() {
        // The base class handles its retry first; the retry then reloads page 1 from scratch.
        super.onNetRetry();
        onRefresh();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
        // The service receives this activity, which implements MessageListView.
        messageService = new MessageServiceImpl(this);

        setTitleBarTitle(getResources().getString(R.string.message_title));

        // Pull-to-refresh, load-more and auto-load are all off, so in the shown code only
        // setGlobalData and onNetRetry trigger a load.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);

        listView.setXListViewListener(this);
        // The refresh label is set once, at setup time.
        listView.setRefreshTime(getRefreshTime());
        onRefresh();
    }

    @Override
    protected void setLayout() {
        setContentRootView(R.layout.activity_message);

        // The list, footer and empty views are fetched here, before setGlobalData and
        // onMessagesLoaded use them.
        listView = (XListView) this.findViewById(R.id.messageList);

        // Inflated with no parent and kept until onMessagesLoaded adds it as a footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.message_footer_view, null);

        emptyView = this.findViewById(R.id.emptyTips);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
    }

    @Override
    public void updateUi() {

    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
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
            MessageItemHolder holder;
            // Each new row stores its holder in the view tag, so recycled rows skip inflation and
            // the holder constructor.
            if (convertView == null) {
                convertView = LayoutInflater.from(BYMessageActivity.this).inflate(R.layout.message_item_view, null);
                holder = new MessageItemHolder(BYMessageActivity.this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (MessageItemHolder) convertView.getTag();
            }
            // Rebinding on every call is needed because a recycled row still shows the data of its
            // old position.
            holder.bindData(messages.get(position));
            return convertView;
        }
    }
}
