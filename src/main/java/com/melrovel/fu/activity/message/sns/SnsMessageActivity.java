/*
 * Shows the signed-in user's social messages in a single list loaded from the server and lets the
 * user delete their own messages with a long press. The flow starts in setGlobalData: onRefresh
 * fetches page 1, and showMessageList replaces messageList and refreshes the adapter. Each row's
 * long press opens a one-item dialog whose choice calls deleteMessage, which removes the item
 * locally once the server call succeeds. messageList is the shared state that the adapter, the
 * dialog and the delete callback all index into. Lifecycle and input overrides wrap the superclass
 * calls in NBS instrumentation calls.
 */
package com.melrovel.fu.activity.message.sns;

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

@NBSInstrumented
@Route(path = "/message/sns/list")
public class SnsMessageActivity extends TitleBarActivity implements
        IMessageListView, XListView.IXListViewListener {

    private XListView listView;
    private View emptyView;
    private View footerView;
    private MessageAdapter adapter;
    private BYListDialog listDialog;

    /**
     * Passed as strings to the list request; nothing here reassigns them, so every request asks
     * for page 1 with 40 items.
     */
    private String page = "1";
    private String pageSize = "40";

    /**
     * Rows are built from this list, and dialog positions index into it, so it must change only on
     * the main thread, followed by notifyDataSetChanged.
     */
    private List<MessageItemModel> messageList = new ArrayList<>();

    /**
     * Builds the label for the list's refresh time, for example 14:07 on 5 March gives "03-05
     * 14:07".
     */
    private String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Reads messageList directly, so getCount and getView always match whatever the activity last
     * put into it.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view;
            SnsMessageItemViewHolder holder;
            // A recycled row already carries its holder as a tag, so inflation and view lookups
            // run only for new rows.
            if (convertView == null) {
                view = LayoutInflater.from(SnsMessageActivity.this).inflate(
                        R.layout.message_item_view, null);
                holder = new SnsMessageItemViewHolder(SnsMessageActivity.this, view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SnsMessageItemViewHolder) view.getTag();
            }

            // The listener is set again on every bind because a recycled row would otherwise keep
            // the position of the item it showed before.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    showDeleteDialog(position);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });

            // The list element itself is passed, so read-state changes made by the holder stay on
            // that item when the row is rebound.
            holder.bind(messageList.get(position));

            return view;
        }
    }

    /**
     * Switches between the list and the empty view based on messageList size, then redraws the
     * rows. The adapter must already exist, which showMessageList ensures before it calls this.
     */
    private void updateListView() {
        if (messageList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        if (listView.getFooterViewsCount() == 1) {
            listView.addFooterView(footerView);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the whole list. hideLoading runs on both paths so the loading overlay never stays
     * up.
     */
    @Override
    public void onRefresh() {
        showLoading3();
        NetApi.getSnsMessageList(page,pageSize,new GsonCallback<MessageListModel>(MessageListModel.class){

            @Override
            public void onSuccess(MessageListModel result) {
                SnsMessageActivity.this.hideLoading();
                // A null result is treated like a network failure and shows the error view instead
                // of an empty list.
                if(result!=null){
                    hideNetErrorView();
                    showMessageList(true,result);
                }else{
                    showNetErrorView();
                }
            }

            @Override
            public void onFail(BYError error) {
                SnsMessageActivity.this.hideLoading();
                showNetErrorView();
                showMessage(error.getMessage());
            }
        },getTag());
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The retry button on the error view simply runs the same full reload.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        onRefresh();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SnsMessageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The row position is captured when the dialog opens, so the item is looked up in messageList
     * only when the user picks the option.
     */
    protected void showDeleteDialog(final int position) {
        String[] items = {"删除"};
        listDialog = new BYListDialog(ct, "请选择",
                Arrays.asList(items), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position2, this);
                // The dialog has only one entry, so index 0 is the delete action.
                if (position2 == 0) {
                    //判断是否是同一个用户，若不是，弹出提示，若是，发起删除接口，若成功，删除，若失败，提示
                    SnsMessageActivity.this.deleteMessage(messageList.get(position));

                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        listDialog.show();
    }

    @Override
    protected void setGlobalData() {
        setTitle("社交消息");
        // Pull-to-refresh, pull-load and auto-load are all turned off, so the list loads only from
        // here and from the retry button.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getCurrentTime());
        onRefresh();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_message);

        listView = (XListView) findViewById(R.id.messageList);
        // Inflated once with no parent; updateListView attaches it to the list later.
        footerView = LayoutInflater.from(this).inflate(
                R.layout.message_footer_view, null);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void showMessageList(boolean hadChecked, MessageListModel list) {
        // Created on the first result so that updateListView, which calls notifyDataSetChanged,
        // always has an adapter.
        if (adapter == null) {
            adapter = new MessageAdapter();
            listView.setAdapter(adapter);
        }

        if (list != null && list.messageList != null) {
            // When true, the new items replace the old ones instead of being appended; onRefresh
            // always passes true.
            if (hadChecked) {
                messageList.clear();
            }
            messageList.addAll(list.messageList);
        }

        updateListView();

        // Opening this list clears the stored unread social-message count by rewriting the saved
        // JSON. Any exception, for example when the stored JSON can't be parsed, is only printed
        // and the list stays shown.
        try {
            String json = SharedPrefInfo.getInstance(BYApplication.getContext()).getMessageNumber();
            MessageNumberModel messageNumber = Utils.getJsonUtils().fromJson(json,MessageNumberModel.class);
            messageNumber.socialMsgCount = 0;
            String jsonChanged = Utils.getJsonUtils().toJson(messageNumber);
            SharedPrefInfo.getInstance(BYApplication.getContext()).setMessageNumber(jsonChanged);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setEvent() {

    }

    /**
     * Deletes one message on the server and then drops it from the list. The request is tagged
     * with this activity.
     */
    private void deleteMessage(final MessageItemModel item){
        String userID = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID;
        // Messages from another user are not deleted: their deleteOrderToast text is shown and no
        // request is sent.
        if(!userID.equals(item.userID)){

            BYMyToast.makeShortToast(this, item.deleteOrderToast).show();
            return;
        }

        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("msgID",item.msgID);
        Net.postWithTag(API.deleteMessage, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel result) {
                SnsMessageActivity.this.hideLoading();
                // Removes by object, not by position, so the right item goes even if the list
                // changed while the request was pending.
                messageList.remove(item);
                updateListView();

            }

            @Override
            public void onFail(BYError error) {
                SnsMessageActivity.this.hideLoading();
                BYMyToast.makeShortToast(SnsMessageActivity.this,error.getMessage()).show();
            }

            // Parsing failures return null instead of throwing an exception out of the callback.
            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        },this);
    }

    /**
     * Like the other lifecycle overrides below, this wraps the superclass call between NBS begin
     * and end hooks without changing its behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SnsMessageActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SnsMessageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SnsMessageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SnsMessageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SnsMessageActivity.class.getName());
        super.onStop();
    }

}
