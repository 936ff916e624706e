/*
 * Shows the earnings message list. onRefresh fetches one page through NetApi.getNb, and
 * showMessageList merges that page into messageItems and clears the stored unread earnings count.
 * MessageAdapter draws the rows through IncomeMessageItemViewHolder. A long press on a row opens a
 * one-option dialog that deletes the message on the server and then from the local list. Fetch
 * failures show the net error view, and its retry calls onRefresh again.
 */
package com.melrovel.fu.activity.message.income;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.iview.IMessageListView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.message.MessageItemModel;
import com.melrovel.fu.model.message.MessageListModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.BYListDialog;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description:收益消息列表
 */
@Route(path = "/message/income/list")
@NBSInstrumented
public class IncomeMessageActivity extends TitleBarActivity implements IMessageListView, XListView.IXListViewListener {

    private XListView listView;

    private View footerView;

    private View emptyView;

    private MessageAdapter adapter;

    /**
     * Page number and size are sent as strings and never change in this class, so every fetch asks
     * for page 1 with 40 items.
     */
    private String page = "1";
    private String pageSize = "40";

    private List<MessageItemModel> messageItems = new ArrayList<>();

    /**
     * Replaced on every long press, so only the most recent dialog is referenced.
     */
    private BYListDialog dialog;

    private String formatCurrentTime() {
        // Produces a two-digit month-day and hour:minute label from the current clock, used only
        // as the list's last-refresh time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return dateFormat.format(new Date());
    }

    private void refreshList() {
        if (messageItems.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // The footer is added only when exactly one footer is present. After it is added the count
        // is two, so later refreshes skip this step and the footer is never duplicated.
        if (listView.getFooterViewsCount() == 1) {
            listView.addFooterView(footerView);
        }

        // adapter must already exist here. showMessageList creates it before its first call, and a
        // deletion can only start from a row the adapter drew.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        showLoading3();
        NetApi.getNb(page, pageSize, new GsonCallback<MessageListModel>(MessageListModel.class) {
            @Override
            public void onSuccess(MessageListModel messageListModel) {
                hideLoading();
                // A null model on the success path is treated like a failure and shows the error
                // view instead of an empty list.
                if (messageListModel != null) {
                    hideNetErrorView();
                    showMessageList(true, messageListModel);
                } else {
                    showNetErrorView();
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                showMessage(error.getMessage());
            }
        }, getTag());
    }

    /**
     * Paging is not used: load-more is disabled in setGlobalData and page never advances, so this
     * stays empty.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void showMessageList(boolean isRefresh, MessageListModel messageListModel) {
        if (adapter == null) {
            adapter = new MessageAdapter();
            listView.setAdapter(adapter);
        }
        if (messageListModel != null && messageListModel.messageList != null) {
            // A refresh replaces the rows; otherwise the page is appended. A null model or null
            // list changes nothing but still refreshes the views.
            if (isRefresh) {
                messageItems.clear();
            }
            messageItems.addAll(messageListModel.messageList);
        }
        refreshList();
        // After the list is shown, the stored unread counts are read as JSON, earningsMsgCount is
        // set to zero, and the JSON is written back. Any failure while reading, parsing or writing
        // is caught and printed, so it does not affect the list.
        try {
            String messageNumber = SharedPrefInfo.getInstance(BYApplication.getContext()).getMessageNumber();
            MessageNumberModel messageNumberModel = Utils.getJsonUtils().fromJson(messageNumber, MessageNumberModel.class);
            messageNumberModel.earningsMsgCount = 0;

            String jsonStr = Utils.getJsonUtils().toJson(messageNumberModel);

            SharedPrefInfo.getInstance(BYApplication.getContext()).setMessageNumber(jsonStr);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(IncomeMessageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void deleteMessage(final MessageItemModel item) {
        // Only messages owned by the logged-in user are deleted. For any other userID the item's
        // own deleteOrderToast text is shown and no request is sent.
        String lastUserId = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID;
        if (!lastUserId.equals(item.userID)) {
            BYMyToast.makeShortToast(IncomeMessageActivity.this, item.deleteOrderToast).show();
            return;
        }

        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("msgID", item.msgID);
        Net.postWithTag(API.DELETE_MESSAGE, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel successfulModel) {
                hideLoading();
                // The item is removed locally only after the server confirms. On failure the row
                // stays and only a toast appears.
                messageItems.remove(item);
                refreshList();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(IncomeMessageActivity.this, error.getMessage()).show();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                // An unparseable reply becomes null instead of throwing.
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    protected void showDeleteDialog(final int position) {
        final String des[] = {"删除"};

        // position is resolved when the option is tapped, so it indexes messageItems as the list
        // stands at that moment.
        dialog = new BYListDialog(ct, "请选择", Arrays.asList(des), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, which, this);
                switch (which) {
                    case 0:
                        deleteMessage(messageItems.get(position));
                        break;
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        dialog.show();
    }

    @Override
    protected void setGlobalData() {
        setTitle("收益消息");
        // Pull gestures are disabled, yet the listener and refresh time are still set. The first
        // load is started directly through onRefresh.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime(formatCurrentTime());
        onRefresh();
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_message);
        listView = (XListView) findViewById(R.id.messageList);
        footerView = LayoutInflater.from(this).inflate(R.layout.message_footer_view, null);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(IncomeMessageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, IncomeMessageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(IncomeMessageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(IncomeMessageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(IncomeMessageActivity.class.getName());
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            IncomeMessageItemViewHolder viewHolder = null;

            if (convertView == null) {
                // The view is inflated with no parent and tagged with its holder, so a recycled
                // view is rebound through getTag without looking up its children again.
                convertView = LayoutInflater.from(IncomeMessageActivity.this).inflate(R.layout.message_income_item_view, null);
                viewHolder = new IncomeMessageItemViewHolder(IncomeMessageActivity.this, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (IncomeMessageItemViewHolder) convertView.getTag();
            }

            // The listener is replaced on each bind so that the captured position matches the row
            // now shown, not the row the view held before recycling.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    showDeleteDialog(position);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });

            // The second argument is true only for the last row. For example, with 3 items,
            // position 2 passes true while positions 0 and 1 pass false.
            viewHolder.bind(messageItems.get(position), position == messageItems.size() - 1);
            return convertView;
        }

    }


}
