/*
 * Shows the user's message list and switches between a progress view, a network-error view with a
 * retry button, an empty state and the list itself. setGlobalData creates the message service and
 * starts the first load through loadPageData, whose callbacks decide which of those views is
 * shown. Scrolling requests further pages through loadMore, with the isLoading flag letting only
 * one request run at a time. Tapping a row marks that message read, and the set-all-read button
 * marks every message read; both then redraw the rows. The fields messageList and adapter are set
 * by the first successful load and used by these later callbacks.
 */
package com.melrovel.fu.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.adapter.BYMessageAdapter;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYMessage;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.service.business.BYMessageServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYMessageServiceImpl;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * BYMessageCenterActivity 【消息中心】
 */
public class BYMessageCenterActivity extends BYBaseActivity implements View.OnClickListener {
    private ImageButton backBtn;
    private TextView titleTv;
    private LinearLayout msgView;
    private Button setAllReadBtn;
    private ListView mMsgListView;
    private RelativeLayout netErrView;
    private Button retryBtn;
    private RelativeLayout progressView;
    private BYMessageServiceI msgService;
    private BYMessageAdapter adapter;
    /**
     * Rows come from the service's result: showMsgView first sets it, and each successful
     * load-more replaces it with the returned list rather than appending to it. Item clicks index
     * into this list.
     */
    private List<BYMessage> messageList;
    /**
     * Set before loadMore is called and cleared in every one of its four callbacks, so onScroll
     * cannot start a second request while one is pending.
     */
    private boolean isLoading = false;// 是否正在加载
    
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_message_center);
        
        backBtn = (ImageButton) findViewById(R.id.bt_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.message_center));

        msgView = (LinearLayout) findViewById(R.id.ll_msg);
        setAllReadBtn = (Button) findViewById(R.id.btn_set_all_read);
        mMsgListView = (ListView) findViewById(R.id.lv_message);

        netErrView = (RelativeLayout) findViewById(R.id.ll_net_error);
        retryBtn = (Button) findViewById(R.id.btn_retry);
        progressView = (RelativeLayout) findViewById(R.id.view_progressbar);
        // The empty header and footer shift adapter positions: a click on the first message
        // arrives as position 1, and isFillScreenItem subtracts the footer count from its totals.
        mMsgListView.addHeaderView(new View(ct));
        mMsgListView.addFooterView(new View(ct));
    }

    @Override
    protected void setGlobalData() {
        msgService = new BYMessageServiceImpl();
        // The service must exist before loadPageData runs, because it calls loadMessageList at
        // once; the retry button reuses the same method.
        loadPageData();
    }
    
    /**
     * 加载页面数据
     */
    private void loadPageData() {
        showProgressView();
        msgService.loadMessageList(this, new BYMessageServiceImpl.OnMessageListLoadListener() {
            
            @Override
            public void onNoMore() {
                hideProgressView();
                // An empty result hides the progress, error and list views alike, leaving nothing
                // of them on screen.
                showEmptyView();
            }
            
            @Override
            public void onNetError(BYError error) {
                hideProgressView();
                showNetErrView();
            }
            
            @Override
            public void onLoadSuccess(List<BYMessage> data) {
                hideProgressView();
                showMsgView(data);
            }
            
            @Override
            public void onLoadFail(BYError error) {
                hideProgressView();
                // Unlike onNetError, a failed load also shows the error text as a toast.
                showNetErrView();// 网络错误，仍显示
                showToast(error.getMessage());
            }
        });
    }

    @Override
    protected void setEvent() {
        backBtn.setOnClickListener(this);
        setAllReadBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        mMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // 列表带有头部视图，position 需减去头部数量
                int index = position - mMsgListView.getHeaderViewsCount();
                // This rejects taps on the header and footer and taps before any list has loaded.
                // For example, with 3 messages the footer sits at position 4, giving index 3,
                // which fails the size check.
                if (messageList != null && index >= 0 && index < messageList.size()) {
                    msgService.setMessageRead(BYMessageCenterActivity.this, messageList.get(index),
                            new BYBaseService.OnServiceRespListener<Void>() {
                                @Override
                                public void onSuccess(Void data) {
                                    // On success the rows are redrawn so the read state shows. A
                                    // failed mark-read is ignored.
                                    if (null != adapter) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFail(com.melrovel.fu.domain.BYError error) {

                                }
                            });
                }
                NBSEventTraceEngine.onItemClickExit();
            }

        });
        mMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This runs on every scroll callback and asks for the next page whenever no
                // request is pending and the rows do not all fit on screen.
                if (!isLoading && isFillScreenItem(mMsgListView)) {
                    isLoading = true;
                    msgService.loadMore(BYMessageCenterActivity.this, new BYMessageServiceImpl.OnMessageListLoadListener() {
                        @Override
                        public void onNoMore() {
                            isLoading = false;
                            showToast(R.string.no_more_message);
                        }

                        @Override
                        public void onNetError(BYError error) {
                            isLoading = false;
                            showToast(error.getMessage());
                        }

                        @Override
                        public void onLoadSuccess(List<BYMessage> data) {
                            isLoading = false;
                            // The list handed back replaces the current one, and the existing
                            // adapter is only told to redraw.
                            messageList = data;
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onLoadFail(BYError error) {
                            isLoading = false;
                            showToast(error.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.bt_back:
            BYPageJumpHelper.finishActivity(ct);
            break;
        case R.id.btn_retry:
            loadPageData();
            break;
        case R.id.btn_set_all_read:
            // On success the rows are redrawn. On failure the service's error text is shown as a
            // toast.
            msgService.setAllMessageRead(BYMessageCenterActivity.this, new BYBaseService.OnServiceRespListener<Void>() {

                @Override
                public void onSuccess(Void data) {
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(com.melrovel.fu.domain.BYError error) {
                    showToast(error.getErrMsg());
                }
            });
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * 显示动画
     */
    private void showProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 不显示动画
     */
    private void hideProgressView() {
        // INVISIBLE hides the spinner but keeps its space in the layout, whereas showEmptyView
        // uses GONE.
        progressView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 判断是否已经加载满了页面的 item
     * @param listView ListView
     * @return true if it is fill screen item; otherwise false.
     */
    private boolean isFillScreenItem(ListView listView) {
        boolean isFillScreenItems = false;
        int firstVisibleItemPosition = listView.getFirstVisiblePosition();
        // The footer count is subtracted even when the footer is off screen. Example: header, 10
        // messages and footer (count 12), with positions 0 to 6 visible: last becomes 5, visible
        // 6, total 11, and 6 < 11 returns true. With everything visible, last is 10, visible 11,
        // total 11, so it returns false.
        int lastVisibleItemPosition = listView.getLastVisiblePosition() - listView.getFooterViewsCount();
        int onScreenVisibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
        int totalItemCount = listView.getCount() - listView.getFooterViewsCount();
        if (onScreenVisibleItemCount < totalItemCount) {
            isFillScreenItems = true;
        }
        return isFillScreenItems;
    }
    
    /**
     * 显示网络异常提示
     */
    private void showNetErrView() {
        progressView.setVisibility(View.INVISIBLE);
        // The error view stays visible until a later load succeeds or reports no messages;
        // loadPageData itself does not hide it.
        netErrView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示消息
     * @param msgList
     */
    private void showMsgView(List<BYMessage> msgList) {
        messageList = msgList;
        // Each successful first-page load builds a fresh adapter over the returned list and
        // attaches it, dropping the previous one.
        adapter = new BYMessageAdapter(ct, msgList);
        mMsgListView.setAdapter(adapter);
        netErrView.setVisibility(View.GONE);
        msgView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 无消息内容
     */
    private void showEmptyView() {
        progressView.setVisibility(View.GONE);
        netErrView.setVisibility(View.GONE);
        msgView.setVisibility(View.GONE);
    }
}
