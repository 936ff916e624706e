/*
 * Lets the user pick one customer from a paged list as the owner of a new dream factory, then
 * creates that factory on the server. The factory details arrive through a sticky RelatedEvent,
 * which is received once EventBus registration happens in onCreate. setLayout builds the list and
 * adapter over the shared customers list, and setGlobalData requests the first page; later pages
 * load when the list asks for more. Picking a row copies that customer into factoryInfo and
 * enables the confirm button. The confirm button opens a dialog whose confirm action calls
 * submitDreamFactory; on success the activity returns RESULT_OK and finishes.
 */
package com.melrovel.fu.business.friends.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.RelatedCustomersAdapter;
import com.melrovel.fu.business.friends.bean.CreateDreamFactoryBean;
import com.melrovel.fu.business.friends.bean.DreamFactoryInfoModel;
import com.melrovel.fu.business.friends.bean.EventMessage;
import com.melrovel.fu.business.friends.bean.RelatedCustomerModel;
import com.melrovel.fu.business.friends.dialog.DreamFactoryInfoConfirmDialog;
import com.melrovel.fu.business.friends.event.RelatedEvent;
import com.melrovel.fu.business.friends.view.ManageFactoryTabView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.NoDataView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理梦工厂-关联客户
 */
@Route(path = "/friend/moment/customerSelect")
@NBSInstrumented
public class RelatedCustomersActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * The adapter is built over this same list in setLayout, so loadCustomers appends pages here
     * and the positions from the adapter's listener index into it.
     */
    private List<RelatedCustomerModel.CustomerInfo> customers = new ArrayList<>();
    /**
     * True while a page request is in flight and cleared in both callbacks, so repeated load-more
     * triggers never overlap.
     */
    private boolean requesting;
    /**
     * Number of pages loaded so far. The request sends pageIndex + 1, so the first call asks for
     * page 1. It grows only when a non-empty page arrives, so an empty page or a failure does not
     * skip a page.
     */
    private int pageIndex = 0;
    /**
     * A page shorter than this ends paging: for example, with pages of 50 and then 12 rows, the
     * second page turns load-more off.
     */
    private int pageSize = 50;
    private TextView tipText;
    //展示关联客户列表
    private PullRecyclerView relatedList;
    //完成新建梦工厂
    private TextView confirmButton;
    private NoDataView noDataView;
    private RelatedCustomersAdapter adapter;
    /**
     * Set from the sticky RelatedEvent, changed in place by row selection, and read by both the
     * confirm dialog and submitDreamFactory.
     */
    private DreamFactoryInfoModel factoryInfo;
    /**
     * Created on first use and reused after that; each submit outcome dismisses it.
     */
    private DreamFactoryInfoConfirmDialog.Action confirmDialogAction;

    /**
     * Sends every field of factoryInfo, including bigVId, which the row selection in setEvent set
     * or cleared.
     */
    private void submitDreamFactory() {
        showLoading3();
        TextSignParams signParams = new TextSignParams();
        signParams.put("dreamWorksName", factoryInfo.getDreamWorksName());
        signParams.put("identity", factoryInfo.getIdentity());
        signParams.put("description", factoryInfo.getDescription());
        signParams.put("goodsInfo", factoryInfo.getGoodsInfo());
        signParams.put("headImgUrl", factoryInfo.getHeadImgUrl());
        signParams.put("coverImgUrl", factoryInfo.getCoverImgUrl());
        signParams.put("bigVId", factoryInfo.getBigVId());
        signParams.put("shopId", factoryInfo.getShopId());
        Net.postWithTag(API.CREATE_DREAM_FACTORY, signParams, new GsonCallback2<CreateDreamFactoryBean>(CreateDreamFactoryBean.class) {
            @Override
            public void onSuccess(CreateDreamFactoryBean createDreamFactoryBean) throws Exception {
                hideLoading();
                // With a null body only the loading indicator is hidden: the dialog stays open and
                // the activity stays.
                if (createDreamFactoryBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(createDreamFactoryBean.getToast())) {
                    BYMyToast.makeShortToast(getContext(), createDreamFactoryBean.getToast()).show();
                }
                if(confirmDialogAction!=null){
                    confirmDialogAction.dismissDialog();
                }
                // Tells subscribers that the factory list changed before this screen closes with
                // RESULT_OK.
                EventBusUtil.post(new ManageFactoryTabView.OnFactoryItemListChangedEvent());
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Every failure shows the error and closes the dialog; only code 605111 also
                // leaves this screen.
                showError(byError);
                if(confirmDialogAction!=null){
                    confirmDialogAction.dismissDialog();
                }
                // For code 605111 it opens the profile route with FLAG_ACTIVITY_CLEAR_TOP,
                // finishes this activity and posts EventMessage(1).
                if (byError!=null && byError.getCode() == 605111) {
                    //跳转至朋友圈个人信息界面
                    Postcard postcard = ARouter.getInstance().build("/friend/moment/profile");
                    postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    postcard.navigation(getContext());
                    finish();
                    EventBusUtil.post(new EventMessage(1));
                }
            }
        }, getNetTag());
    }

    private void loadCustomers() {
        // Returns at once while a request is pending, so a second onLoadMore during a load does
        // nothing.
        if (requesting) {
            return;
        }
        requesting = true;
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("pageIndex", String.valueOf(pageIndex + 1));
        textSignParams.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.RELATED_CUSTOMER_LIST, textSignParams, new GsonCallback2<RelatedCustomerModel>(RelatedCustomerModel.class) {
            @Override
            public void onSuccess(RelatedCustomerModel relatedCustomerModel) throws Exception {
                hideLoading();
                requesting = false;
                // Ends the list's load-more indicator before the result is applied.
                relatedList.finishLoading(true);
                // A null body shows the empty state and hides the list, then stops without
                // changing pageIndex.
                if (relatedCustomerModel == null) {
                    noDataView.setVisibility(View.VISIBLE);
                    tipText.setText("暂无可选择梦工厂所有者");
                    relatedList.setVisibility(View.GONE);
                    return;
                }
                // A non-empty page is appended and counted. A page shorter than pageSize marks the
                // end and disables load-more.
                if (relatedCustomerModel.getList() != null && !relatedCustomerModel.getList().isEmpty()) {
                    customers.addAll(relatedCustomerModel.getList());
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                    if (relatedCustomerModel.getList().size() < pageSize) {
                        relatedList.showNoMoreData();
                        relatedList.setLoadMoreEnabled(false);
                        relatedList.setLoadMoreState(0);
                    }
                } else {
                    // A null or empty list also marks the end of the data.
                    relatedList.showNoMoreData();
                    relatedList.setLoadMoreEnabled(false);
                    relatedList.setLoadMoreState(0);
                }
                // Empty or filled state is chosen from the adapter's total item count, not from
                // this page alone.
                if (adapter.getItemCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    tipText.setText("暂无可选择梦工厂所有者");
                    relatedList.setVisibility(View.GONE);
                } else {
                    relatedList.setVisibility(View.VISIBLE);
                    tipText.setText("请选择梦工厂所有者");
                    noDataView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                requesting = false;
                // After a failure load-more stays disabled, so no more pages are requested. The
                // empty state appears only if nothing was loaded before.
                relatedList.finishLoading(false);
                relatedList.setLoadMoreEnabled(false);
                if(adapter.getItemCount()==0){
                    noDataView.setVisibility(View.VISIBLE);
                    tipText.setText("暂无可选择梦工厂所有者");
                    relatedList.setVisibility(View.GONE);
                }
            }
        }, getNetTag());
    }

    /**
     * The same dialog is reused, but the model and listener are set again on each call, so it
     * always shows the current selection.
     */
    private void showConfirmDialog() {
        if(confirmDialogAction==null){
            confirmDialogAction = new DreamFactoryInfoConfirmDialog.Action(this);
        }
        confirmDialogAction.setModel(factoryInfo);
        confirmDialogAction.setConfirmListener(v->{
            // The throttle keeps quick repeated taps on confirm from sending duplicate create
            // requests.
            if (!ReClickHelper.canClick()) {
                return;
            }
            submitDreamFactory();
        });
        confirmDialogAction.execute();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit monitoring calls bracket both the early return and the normal path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Taps that come too soon after the last one are dropped before the view id is checked.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (v.getId() == R.id.tv_related_confirm) {
            showConfirmDialog();
        }
        
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(RelatedCustomersActivity.class.getName());
        super.onCreate(savedInstanceState);
        // If a RelatedEvent was posted sticky before this, registering delivers it to onRelated,
        // which sets factoryInfo.
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this destroyed activity.
        EventBusUtil.unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRelated(RelatedEvent event) {
        // Replaces factoryInfo; the selection listener then edits this same object.
        this.factoryInfo = event.getDreamFactoryInfo();
    }

    @Override
    protected void setEvent() {
        confirmButton.setOnClickListener(this);
        // The listener gets the chosen position, or -1 when nothing is selected. adapter and
        // confirmButton come from setLayout, so setLayout must run before this method.
        adapter.setListener(position -> {
            adapter.notifyDataSetChanged();
            // A real position copies that customer's user id, nickname and phone into factoryInfo
            // and enables confirm.
            if (position != -1) {
                RelatedCustomerModel.CustomerInfo customer = customers.get(position);
                factoryInfo.setBigVId(customer.getUserId());
                factoryInfo.setRelateCustomerName(customer.getNickname());
                factoryInfo.setRelateCustomerPhoneNum(customer.getPhone());
                confirmButton.setEnabled(true);
            } else {
                // Deselection clears the three fields to empty strings and disables confirm, so a
                // factory cannot be submitted without an owner.
                factoryInfo.setBigVId("");
                factoryInfo.setRelateCustomerName("");
                factoryInfo.setRelateCustomerPhoneNum("");
                confirmButton.setEnabled(false);
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Loading starts here; both loadCustomers callbacks hide it.
        showLoading3();
        loadCustomers();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_related_customer);
        getTitleBar().setTitle("关联客户");
        getTitleBar().setDividerShow(false);

        tipText = findViewById(R.id.tv_related_tip_text);
        relatedList = findViewById(R.id.rv_related_list);
        confirmButton = findViewById(R.id.tv_related_confirm);
        noDataView = findViewById(R.id.view_related_noData);

        LoadMoreView loadMoreView = new LoadMoreView(getContext());
        loadMoreView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        adapter = new RelatedCustomersAdapter(getContext(), customers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        relatedList.setLayoutManager(layoutManager);
        // Pull-to-refresh is off and onRefresh is empty, so only load-more calls loadCustomers
        // again.
        relatedList.setRefreshEnabled(false);
        relatedList.setLoadMoreEnabled(true);
        relatedList.setLoadMoreView(loadMoreView);
        relatedList.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadCustomers();
            }
        });
        relatedList.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This method and the lifecycle overrides below only wrap the base class calls with
        // performance-monitoring hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, RelatedCustomersActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RelatedCustomersActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RelatedCustomersActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RelatedCustomersActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RelatedCustomersActivity.class.getName());
        super.onStop();
    }
}
