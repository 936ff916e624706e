/*
 * Lists order messages in an XListView, loads them through MessageListPresenter and lets the user
 * delete one with a long press. setLayout finds the views, and setGlobalData wires the presenter
 * and list and then starts the first load. Results come back through showMessageList, which fills
 * the messageList that MessageAdapter renders. Pull refresh, load more and auto load are switched
 * off, so loads start only from setup and network retry. A deletion posts the message ID and, on
 * success, removes the item locally instead of reloading.
 */
package com.melrovel.fu.activity.message.order;

import android.content.Intent;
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

@Route(path = "/message/order/list")
@NBSInstrumented
public class OrderMessageActivity extends TitleBarActivity implements IMessageListView, XListView.IXListViewListener {

    private XListView listView;
    private View footerView;
    private View emptyView;
	/**
	 * Never changed in this class, so every load asks for page 1 with 40 items.
	 */
	private int pageNum = 1;
    private int pageSize = 40;

    private MessageAdapter adapter;
    /**
     * Backing data for MessageAdapter; showMessageList fills it and a successful deleteMessage
     * shrinks it.
     */
    private List<MessageItemModel> messageList;

    private IMessageListPresenter presenter;

	public OrderMessageActivity() {
		this.messageList = new ArrayList<>();
	}

	private String formatCurrentTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * Shows the list or the empty view depending on whether any messages remain, then redraws the
	 * rows; called after both loading and deletion.
	 */
	private void refreshListView() {
		if (this.messageList.size() > 0) {
			this.listView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
        } else {
			this.listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
        }
        // The footer is added only when exactly one footer is already counted; once added the
        // count is at least two, so later refreshes do not add it again.
        if (this.listView.getFooterViewsCount() == 1) {
            this.listView.addFooterView(this.footerView);
        }

		this.adapter.notifyDataSetChanged();
    }

    /**
     * These four overrides let the presenter reach the base activity's loading and error views
     * through IMessageListView; each delegates unchanged.
     */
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
    public void showNetErrorView() {
        super.showNetErrorView();
    }

    /**
     * Renders messageList rows with OrderMessageItemViewHolder, reusing each row's holder through
     * the view tag.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
            OrderMessageItemViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderMessageActivity.this).inflate(R.layout.message_item_view, null);
                holder = new OrderMessageItemViewHolder(OrderMessageActivity.this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderMessageItemViewHolder)convertView.getTag();
            }

            // Set again on every bind because recycled rows change position; the listener captures
            // this call's position for the delete dialog.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    showDeleteDialog(position);
                    NBSActionInstrumentation.onLongClickEventExit();
                    // Returning true consumes the long press, so the row's click handler does not
                    // also fire.
                    return true;
                }
            });

            holder.bind(messageList.get(position));

			return convertView;
		}
	};

    private BYListDialog listDialog;

	@Override
	public void onLoadMore() {
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes this screen without animation only when both the request code and the result
        // code match.
        if (requestCode == 5013 && resultCode == 6011) {
            BYPageJumpHelper.finishActivityNoAnim(ct);
        }
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // A retry after a network error reloads from the first page and replaces the list.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Passes refresh=true, so showMessageList clears the existing rows before adding the
        // result.
        presenter.loadMessages(true, String.valueOf(this.pageNum), String.valueOf(this.pageSize));
    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OrderMessageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Builds a new dialog on each long press and replaces listDialog; the dialog offers one
     * option, so only item index 0 deletes.
     */
    protected void showDeleteDialog(final int position) {
        String[] operation = {"删除"};
        listDialog = new BYListDialog(ct, "请选择", Arrays.asList(operation), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, itemPosition, this);
                if (itemPosition == 0) {
                    // Reads messageList at click time, using the position captured when the row
                    // was bound.
                    deleteMessage(messageList.get(position));
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        listDialog.show();
    }

    @Override
    protected void setGlobalData() {
        // The presenter is created here, before onRefresh uses it; setLayout must already have
        // assigned listView, or the calls below would fail.
        presenter = new MessageListPresenter(this);

		setTitle("订单消息");

        this.listView.setPullRefreshEnable(false);
        this.listView.setPullLoadEnable(false);
        this.listView.setAutoLoadEnable(false);

        this.listView.setXListViewListener(this);
		// Shows the current time in month-day hour:minute form as the list's refresh time.
		this.listView.setRefreshTime(formatCurrentTime());

        onRefresh();
    }

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_message);

		this.listView = (XListView)findViewById(R.id.messageList);
		this.footerView = LayoutInflater.from(this).inflate(R.layout.message_footer_view, null);
		this.emptyView = findViewById(R.id.emptyView);
	}

    @Override
    protected void setEvent() {
    }

    private void deleteMessage(final MessageItemModel item) {
        // Only messages whose userID matches the logged-in user are sent for deletion; otherwise
        // the item's own deleteOrderToast text is shown and nothing is posted.
        if (!LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID.equals(item.userID)) {
            BYMyToast.makeShortToast(this, item.deleteOrderToast).show();
            return;
        }

        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("msgID", item.msgID);
        Net.postWithTag(API.DELETE_MESSAGE, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class){

            @Override
            public void onSuccess(SuccessfulModel result) {
                hideLoading();

                // Removes the item from the local list by equality instead of reloading, then
                // updates the empty state.
                messageList.remove(item);
                refreshListView();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(OrderMessageActivity.this, error.getMessage()).show();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                // Any parse exception yields null instead of propagating.
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, OrderMessageActivity.this);
    }

    @Override
    public void showMessageList(boolean refresh, MessageListModel result) {
        // The adapter is created and attached on the first result only, so later results reuse it.
        if (this.adapter == null) {
            this.adapter = new MessageAdapter();
            this.listView.setAdapter(adapter);
        }

        // A null result or null list leaves the current rows untouched but still updates
        // visibility. Otherwise refresh replaces the rows and a non-refresh call appends; for
        // example, 40 existing rows plus 40 new rows gives 80.
        if (result != null && result.messageList != null) {
            if (refresh) {
                this.messageList.clear();
            }
            this.messageList.addAll(result.messageList);
        }
        refreshListView();

        //更新缓存中的消息总数
        try {
            // Resets the cached order message count to zero and keeps the other counts in the
            // stored JSON; any exception while reading, parsing or saving is only printed, so the
            // list stays shown.
            String messageNumberStr = SharedPrefInfo.getInstance(BYApplication.getContext()).getMessageNumber();
            MessageNumberModel messageNumberModel = Utils.getJsonUtils().fromJson(messageNumberStr, MessageNumberModel.class);
            messageNumberModel.orderMsgCount = 0;
            String messageNumberModelStr = Utils.getJsonUtils().toJson(messageNumberModel);
            SharedPrefInfo.getInstance(BYApplication.getContext()).setMessageNumber(messageNumberModelStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each lifecycle and key override wraps the super call in NBS instrumentation calls and
     * otherwise behaves as the base activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OrderMessageActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,OrderMessageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OrderMessageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OrderMessageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OrderMessageActivity.class.getName());
        super.onStop();
    }
}
