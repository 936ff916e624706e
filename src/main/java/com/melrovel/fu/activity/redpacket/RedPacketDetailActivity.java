/*
 * Shows one red packet gift, identified by the "redPacketGiftId" intent extra, as a list with a
 * header built in code and a footer view. setLayout builds the list, the header holding the gift
 * number and a divider, and the footer. setEvent reads the id and starts loadData. loadData
 * fetches the gift through NetApi, hands the whole response to the footer and the packet list to
 * refreshView. refreshView creates the adapter on its first call and afterwards only notifies it
 * of changes. Responses rely on footerView and numberText already existing, and the failure toast
 * uses the context saved in setGlobalData.
 */
package com.melrovel.fu.activity.redpacket;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.redpacket.RedPacketDetailBean;
import com.melrovel.fu.view.redpacket.RedPacketDetailFooterView;
import com.melrovel.fu.view.redpacket.RedPacketDetailItemView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/redPacket/browse/detail")
@NBSInstrumented
public class RedPacketDetailActivity extends TitleBarActivity {
    /**
     * Navigation goes through the router helper instead of an explicit Intent, so callers need
     * only the gift id.
     */
    public static void start(Context context, String giftId) {
        Utils.getRouterUtils().openRedPacketDetail(context, giftId);
    }

    private ListView listView;
    private BaseListAdapter adapter;
    /**
     * Each successful response replaces this list. The adapter's getView reads this field directly
     * rather than a list of its own.
     */
    private List<RedPacketDetailBean.RedPacketInfo> packetList;
    private TextView numberText;
    private String giftId;
    private RedPacketDetailFooterView footerView;
    /**
     * Saved in setGlobalData; only the failure toast uses it.
     */
    private Context context;


    /**
     * Clears any earlier error view and shows the loading state before the request goes out, so a
     * retry starts from a clean screen.
     */
    private void loadData() {
        hideNetErrorView();
        showLoading3();
        NetApi.getRedPacketGift(giftId, new GsonCallback<RedPacketDetailBean>(RedPacketDetailBean.class) {
            @Override
            public void onSuccess(RedPacketDetailBean t) throws Exception {
                hideLoading();

                if(packetList == null) {
                    packetList = new ArrayList<>();
                }
                packetList.clear();
                packetList = t.redPacketList;
                footerView.bindData(t, giftId);

                refreshView();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(context, error.getMessage()).show();
            }
        }, getTag());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();

        showLoading3();
        loadData();
    }

    @Override
    protected void setEvent() {
        // The extra key here is "redPacketGiftId". If the extra is missing, giftId stays null and
        // is passed to the request unchanged.
        giftId = getIntent().getStringExtra("redPacketGiftId");
        loadData();
    }

    @Override
    protected void setGlobalData() {
        context = this;

        getTitleBar().setTitle("红包详情");
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_redpacket_detail);
        listView = (ListView) findViewById(R.id.list);

        // The header is built in code: a white vertical container padded 10dp on the left, top and
        // right, holding the number text and a divider.
        LinearLayout headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        headerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        headerLayout.setPadding(BYSystemHelper.dp2px(this, 10.0F), BYSystemHelper.dp2px(this, 10.0F), BYSystemHelper.dp2px(this, 10.0F), 0);
        numberText = new TextView(this);
        numberText.setTextColor(getResources().getColor(R.color.color_333333));
        numberText.setTextSize(12f);
        // divider line below the number text
        LinearLayout lineLayout = new LinearLayout(this);
        // The divider height of 2 is in raw pixels, unlike the margin and padding, which are
        // converted with dp2px.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lineParams.setMargins(0, BYSystemHelper.dp2px(this, 10.0F), 0, 0);
        lineLayout.setLayoutParams(lineParams);
        lineLayout.setBackgroundColor(getResources().getColor(R.color.cccccc));
        headerLayout.addView(numberText);
        headerLayout.addView(lineLayout);
        // Header and footer are added here, before refreshView calls setAdapter, because older
        // Android versions require this order for ListView.
        listView.addHeaderView(headerLayout);

        footerView = new RedPacketDetailFooterView(this);
        listView.addFooterView(footerView);
    }

    /**
     * Rewrites the header number on every call. The first call builds and attaches the adapter;
     * later calls only notify it that the data changed.
     */
    public void refreshView() {
        numberText.setText("编号：" + giftId);
        if(adapter == null) {
            adapter = new BaseListAdapter<RedPacketDetailBean.RedPacketInfo>(packetList) {
                @Override
                public View getView(int position, View view, ViewGroup parent) {
                    RedPacketDetailItemView itemView = null;
                    // Reuses the recycled row only when it is already an item view; otherwise a
                    // new item view is created.
                    if(view != null && view instanceof RedPacketDetailItemView) {
                        itemView = (RedPacketDetailItemView) view;
                    }else {
                        itemView = new RedPacketDetailItemView(RedPacketDetailActivity.this.ct);
                    }

                    // Reads from the packetList field, so the rows follow whichever list loadData
                    // assigned last.
                    itemView.setData(packetList.get(position));
                    return itemView;
                }
            };
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Each lifecycle override below only brackets its super call with the performance agent's
	 * trace hooks.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(RedPacketDetailActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,RedPacketDetailActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(RedPacketDetailActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(RedPacketDetailActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketDetailActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketDetailActivity.class.getName());
		super.onStop();
	}
}
