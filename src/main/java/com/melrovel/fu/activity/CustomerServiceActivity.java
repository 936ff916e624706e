/*
 * Help and customer-service screen that lists service entries fetched from the server and opens
 * the one tapped. setLayout hides the list container, setGlobalData requests
 * API.customerServiceList, and showServices reveals the container and sets an adapter only when
 * the response has at least one entry; onNetRetry repeats the request. Each row's ViewHolder
 * handles its own click: it may record the chat origin by shop ID, uploads a tracking event with
 * the row index, sends a classification request and opens the entry's router URL. The static
 * openCustomerService helper goes through the router utilities instead of starting this class
 * directly.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.message.SetChatFromRequestManager;
import com.melrovel.fu.adapter.BaseListAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.CustomerServiceBean;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.utils.StatisticsUploadUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * desc    : 帮助与客服.
 */
@NBSInstrumented
public class CustomerServiceActivity extends TitleBarActivity implements TraceFieldInterface {
    
    public static void openCustomerService(Context context) {
        Utils.getRouterUtils().openCustomerServiceList(context);
    }
    
    private View customerContainer;
    private ListView serviceList;
    
    @Override
    protected void setLayout() {
        setContentRootView(R.layout.activity_customer_service);

        customerContainer = findViewById(R.id.customerContainer);
        serviceList = (ListView) findViewById(R.id.serviceList);
        
        // Kept hidden so a failed or empty load shows no blank list; showServices makes it visible
        // once entries exist.
        customerContainer.setVisibility(View.GONE);
        
        setTitleBarTitle("");
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        showLoadingView();
        MelrovelTextParams params = new MelrovelTextParams();
        Net.request(API.customerServiceList, params, new GsonCallback(CustomerServiceBean.class) {

            // onSuccess casts the parsed object and forwards it here; the error view left by an
            // earlier failure is hidden before the list is shown.
            public void handleBean(CustomerServiceBean bean) throws Exception {
                hideLoadingView();
                hideNetErrorView();
                showServices(bean);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoadingView();
                showNetErrorView();
                // The message is toasted without checking whether it is empty.
                showToast(error.getErrorMessage());
            }

            @Override
            public void onSuccess(Object data) throws Exception {
                handleBean((CustomerServiceBean) data);
            }
        }, getTag());
    }
    
    @Override
    protected void onNetRetry() {
        setGlobalData();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
    
    private void showServices(CustomerServiceBean bean) {
        if (bean == null) {
            return;
        }
        final List<CustomerServiceBean.CustomerServiceItemBean> services = bean.getServices();
        if (services == null || services.size() == 0) {
            return;
        }
        
        customerContainer.setVisibility(View.VISIBLE);

        // ct and items are inherited from BaseListAdapter; each successful load sets a new adapter
        // in place of the old one.
        serviceList.setAdapter(new BaseListAdapter<CustomerServiceBean.CustomerServiceItemBean>(services){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(ct, R.layout.view_customer_service_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                
                holder.bind(items.get(position), position);
                return convertView;
            }
        });
    }

    @NBSInstrumented
    private class ViewHolder implements View.OnClickListener{
        private int position;
        private CustomerServiceBean.CustomerServiceItemBean item;
        private TextView titleView;
        
        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.titleText);
            
            view.setOnClickListener(this);
        }
        
        /**
         * Item and position are overwritten on each bind so a recycled row's click acts on the
         * entry it now shows; a null item leaves the old title text in place.
         */
        public void bind(CustomerServiceBean.CustomerServiceItemBean item, int position) {
            this.item = item;
            this.position = position;
            if (item != null) {
                titleView.setText(item.getTitle());
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // A row not yet bound, or bound to a null item, ignores the tap but still closes the
            // trace hook before returning.
            if (item == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            
            String shopId = item.getShopId();
            // The chat origin 10 is recorded only for entries that carry a shop ID.
            if (!TextUtils.isEmpty(shopId)) {
                SetChatFromRequestManager.setChatFrom(10, shopId);
            }
            
            trackItemClick(item.getRouterUrl(), position);

            // Sent with a null callback, so its result and any failure are ignored and the
            // navigation below does not wait for it.
            requestClassification(item.getInletWireClassificationId());
            
            Utils.getRouterUtils().openUrl(CustomerServiceActivity.this, item.getRouterUrl());
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private void requestClassification(String inletWireClassificationId) {
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("inletWireClassificationId", inletWireClassificationId);
        Net.request(API.inletWireClassification, params, null, getTag());
    }

    private void trackItemClick(String routerUrl, int index) {
        // The event key is the fixed prefix plus the row index, so the third row (index 2) gives
        // "helpandserivce.2".
        StatisticsUploadUtil.upload(getApplicationContext(), getPageViewId(), "helpandserivce." + index, null, routerUrl, null);
    }
}
