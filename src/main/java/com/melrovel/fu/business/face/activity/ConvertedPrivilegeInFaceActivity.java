/*
 * Screen that pages through server results of ExchangedPrivilegeListInfoBean and shows their items
 * in an XListView through ConvertedPrivilegeInFaceAdapter. setLayout must run before
 * setGlobalData, because setGlobalData gives the adapter to the listView found in setLayout and
 * then requests the first page. Later pages come from auto load-more through onLoadMore. The
 * loading flag is cleared by finishLoading in every callback and keeps at most one request in
 * flight. A failure shows a toast and, only while the list is empty, the network error view, whose
 * retry reloads through loadFirstPage.
 */
package com.melrovel.fu.business.face.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.adapter.ConvertedPrivilegeInFaceAdapter;
import com.melrovel.fu.business.face.bean.ExchangedPrivilegeListInfoBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Locale;

@Route(path = "/growth/face/convertedPrivilegeList")
@NBSInstrumented
public class ConvertedPrivilegeInFaceActivity extends TitleBarActivity implements XListView.IXListViewListener {
    private ConvertedPrivilegeInFaceAdapter adapter;
    private XListView listView;
    protected boolean loading = false;
    /**
     * Page number last received. loadFirstPage requests this number and loadNextPage requests one
     * more, then stores the server's pageIndex here.
     */
    protected int pageIndex = 1;
    /**
     * Requested page size. A response with fewer items than this turns load-more off.
     */
    protected int pageSize = 20;

    /**
     * Adds a blank 13 dp header row, so the first item starts that far down the list.
     */
    private void addHeaderSpacer(){
        View spacer = new View(ct);
        spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(ct,13.0F)));
        listView.addHeaderView(spacer);
    }

    /**
     * The caller must already have set loading to true, as onLoadMore does, because this method
     * does not check the flag.
     */
    private void loadNextPage(){
        showLoading3();
        NetApi.loadPageK5(new GsonCallback2<ExchangedPrivilegeListInfoBean>(ExchangedPrivilegeListInfoBean.class){
            @Override
            public void onSuccess(ExchangedPrivilegeListInfoBean t) throws Exception {
                hideNetErrorView();
                hideLoading();
                if (t != null && t.list != null) {
                    // Takes the server's page number instead of counting locally. For example,
                    // pageIndex 1 sends "2", and a reply carrying pageIndex 2 makes the following
                    // request send "3".
                    pageIndex = t.pageIndex;
                    // appendItems ignores this page if no earlier setItems has given the adapter a
                    // list.
                    adapter.appendItems(t.list);
                    // A full page (20 of 20) keeps load-more on. A short one (say 7 items) is
                    // taken as the last page and turns it off.
                    listView.setPullLoadEnable(t.list.size() >= pageSize);
                }
                finishLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                finishLoading();
                if(error != null && !TextUtils.isEmpty(error.getMessage())){
                    BYMyToast.makeShortToast(ConvertedPrivilegeInFaceActivity.this, error.getMessage()).show();
                }
            }
        }, String.format(Locale.getDefault(),"%d",pageIndex + 1), String.format(Locale.getDefault(),"%d", pageSize), this.tag);
    }

    private void loadFirstPage(){
        if(loading){
            return;
        }
        loading = true;
        showLoading3();
        NetApi.loadPageK5(new GsonCallback2<ExchangedPrivilegeListInfoBean>(ExchangedPrivilegeListInfoBean.class){
            @Override
            public void onSuccess(ExchangedPrivilegeListInfoBean t) throws Exception {
                hideNetErrorView();
                hideLoading();
                if(t!=null && t.list!=null){
                    // Replaces all rows with this response. The adapter keeps this list object,
                    // and later pages are added into it.
                    adapter.setItems(t.list);
                    listView.setPullLoadEnable(t.list.size() >= pageSize);
                }
                finishLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                finishLoading();
                if(error != null && !TextUtils.isEmpty(error.getMessage())){
                    BYMyToast.makeShortToast(ConvertedPrivilegeInFaceActivity.this, error.getMessage()).show();
                }
            }
        }, String.format(Locale.getDefault(),"%d",pageIndex), String.format(Locale.getDefault(),"%d",pageSize),this.tag);
    }

    /**
     * Ends both the refresh and load-more indicators and frees the loading flag. Every success and
     * failure callback runs it.
     */
    private void finishLoading(){
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retry goes through loadFirstPage, which replaces the rows instead of appending to them.
        loadFirstPage();
    }

    @Override
    protected void setEvent() {
        listView.setXListViewListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("累计兑换");
        adapter = new ConvertedPrivilegeInFaceAdapter(this);
        listView.setAdapter(adapter);
        loadFirstPage();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_converted_privilege_in_face);
        listView = findViewById(R.id.xListView);
        // Pull-to-refresh is off, so onRefresh is left empty. Paging is driven by auto load-more
        // through onLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(true);
        addHeaderSpacer();
    }

    @Override
    public void showNetErrorView() {
        // Keeps already loaded rows visible when a later page fails. The full error view appears
        // only for an empty list.
        if(adapter.getCount()>0){
            return;
        }
        super.showNetErrorView();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Drops a load-more that arrives while any request, first page or next page, is still
        // running.
        if(loading){
            return;
        }
        loading = true;
        loadNextPage();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This override and the lifecycle overrides after it report to the NBS monitoring agent
        // around the super calls and otherwise only delegate.
        NBSTraceEngine.startTracing(ConvertedPrivilegeInFaceActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ConvertedPrivilegeInFaceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ConvertedPrivilegeInFaceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ConvertedPrivilegeInFaceActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ConvertedPrivilegeInFaceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ConvertedPrivilegeInFaceActivity.class.getName());
        super.onStop();
    }
}
