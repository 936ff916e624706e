package com.melrovel.fu.activity.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.iview.IMessageListView;
import com.melrovel.fu.activity.message.order.OrderMessageItemViewHolder;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.message.MessageItemModel;
import com.melrovel.fu.model.message.MessageListModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.BYListDialog;
import com.melrovel.helper.BYPageJumpHelper;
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

@Route(path = "/message/activity/list")
@NBSInstrumented
public class ActivityMessageActivity extends TitleBarActivity implements IMessageListView, XListView.IXListViewListener {

    private XListView listView;
    private View emptyView;

    private MessageAdapter adapter;

    private int pageIndex = 1;
    private int pageSize = 40;

    // 弹窗
    private BYListDialog dialog;
    // 消息
    private List<MessageItemModel> messageList = new ArrayList<MessageItemModel>();

    private String getCurrentTimeText() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private void refreshListState() {
        if (messageList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showLoading3() {
        super.showLoading3();
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5013 && resultCode == 6011) {
            BYPageJumpHelper.finishActivityNoAnim(ct);
        }
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        onRefresh();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ActivityMessageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onLoadMore() {
        loadMessages(false, String.valueOf(pageIndex + 1), String.valueOf(pageSize));
    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onRefresh() {
        loadMessages(true, String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
    }

    protected void showDeleteDialog(final int position) {
        final String[] items = {"删除"};
        dialog = new BYListDialog(ct, "请选择", Arrays.asList(items),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position2, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position2, this);
                        if (position2 == 0) {
                            deleteMessage(messageList.get(position));
                        }
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });
        dialog.show();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        setTitle("活动消息");

        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setRefreshTime(getCurrentTimeText());

        onRefresh();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_message);

        listView = findViewById(R.id.messageList);
        emptyView = findViewById(R.id.emptyView);
    }

    public void loadMessages(final boolean refresh, final String pageIndex, final String pageSize) {
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        Net.postWithTag(API.ACTIVITY_MESSAGE_LIST, params, new GsonCallback2<MessageListModel>(MessageListModel.class) {
            @Override
            public void onSuccess(MessageListModel messageListModel) {
                hideLoading();
                if (messageListModel != null) {
                    hideNetErrorView();
                    showMessageList(refresh, messageListModel);
                } else {
                    showNetErrorView();
                }
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                if (adapter == null || adapter.getCount() == 0) {
                    showNetErrorView();
                }
                showMessage(byError.getMessage());
            }

        }, getTag());
    }

    private void deleteMessage(final MessageItemModel item) {
        if (!LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID.equals(item.userID)) {
            BYMyToast.makeShortToast(this, item.deleteOrderToast).show();
            return;
        }
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("msgID", item.msgID);
        Net.postWithTag(API.DELETE_ACTIVITY_MESSAGE, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {
                hideLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                messageList.remove(item);
                refreshListState();
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                BYMyToast.makeShortToast(ActivityMessageActivity.this, byError.getMessage()).show();
            }

            @Override
            protected SuccessfulModel parseJson(String data) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), data, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

        }, this);
    }

    @Override
    public void showMessageList(boolean refresh, MessageListModel messageListModel) {
        if (adapter == null) {
            adapter = new MessageAdapter();
            listView.setAdapter(adapter);
        }
        if (messageListModel != null && messageListModel.messageList != null) {
            if (refresh) {
                messageList.clear();
            }
            messageList.addAll(messageListModel.messageList);
        }
        refreshListState();

        // 消息变成已读
        try {
            String messageJson = SharedPrefInfo.getInstance(BYApplication.getContext()).getMessageNumber();
            MessageNumberModel messageNumberModel = Utils.getJsonUtils().fromJson(messageJson, MessageNumberModel.class);
            messageNumberModel.activityMsgCount = 0;
            String resultJson = Utils.getJsonUtils().toJson(messageNumberModel);
            SharedPrefInfo.getInstance(BYApplication.getContext()).setMessageNumber(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ActivityMessageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ActivityMessageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ActivityMessageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ActivityMessageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ActivityMessageActivity.class.getName());
        super.onStop();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            OrderMessageItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ActivityMessageActivity.this).inflate(R.layout.message_item_view, null);
                viewHolder = new OrderMessageItemViewHolder(ActivityMessageActivity.this, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderMessageItemViewHolder) convertView.getTag();
            }

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    NBSActionInstrumentation.onLongClickEventEnter(view, this);
                    showDeleteDialog(position);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });

            viewHolder.bind(messageList.get(position));
            OrderMessageItemViewHolder finalViewHolder = viewHolder;
            convertView.setOnClickListener(v -> {
                finalViewHolder.markAsRead();
                if (!TextUtils.isEmpty(messageList.get(position).routerUrl)) {
                    Utils.getRouterUtils().openUrl(ActivityMessageActivity.this, messageList.get(position).routerUrl);
                }
            });
            return convertView;
        }

    }
}
