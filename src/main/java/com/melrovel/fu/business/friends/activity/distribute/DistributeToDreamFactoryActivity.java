/*
 * Lets the user pick dream factories from a paged list and distribute one goods item to them.
 * setLayout binds the views and the adapter, setEvent wires the listeners, and setGlobalData
 * starts the first page load. Both the full list and the keyword search share pageIndex, the
 * adapter and the refresh layout's load-more switch. The search box's text and focus changes reset
 * that state and choose which endpoint the next page comes from. The distribute button opens a
 * confirmation dialog, and its confirm posts the selection. The result dialog then either
 * resubmits or closes the page with RESULT_OK.
 */
package com.melrovel.fu.business.friends.activity.distribute;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.ProxyFriendDispatchAdapter;
import com.melrovel.fu.business.friends.bean.DistributeResultModel;
import com.melrovel.fu.business.friends.bean.DreamFactoryListModel;
import com.melrovel.fu.business.friends.dialog.DistributeFactoryListDialog;
import com.melrovel.fu.business.friends.dialog.DistributeResultDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * 分发商品给梦工厂Activity
 */
@Route(path = "/friend/moment/distributeFactorySelect")
@NBSInstrumented
public class DistributeToDreamFactoryActivity extends TitleBarActivity {
    /**
     * Sent to the distribute endpoint as the "goodsInfo" parameter, unchanged. It is protected so
     * the injector in the same package can assign it.
     */
    protected String goodsInfo;  // 商品信息

    private ViewGroup searchLayout;
    private EditText searchInput;
    private TextView cancelView;
    private RecyclerView recyclerView;
    private ProxyFriendDispatchAdapter adapter;
    private TextView distributeButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of pages already shown for the current list or query. Each request asks for pageIndex
     * + 1, so the server page numbers start at 1. Resetting it to 0 makes the next successful
     * response clear the adapter before adding rows.
     */
    private int pageIndex = 0;  // 当前分页页码
    /**
     * Created anew on each distribute click. submitDistribution's success path dismisses it, so a
     * submission must follow at least one click on the button.
     */
    private DistributeFactoryListDialog factoryDialog;

    @Override
    protected void setGlobalData() {
        goodsInfo = getIntent().getStringExtra("goodsInfo");

        // The response callback uses refreshLayout and adapter, so setLayout must already have set
        // them by the time it arrives.
        loadDreamFactories();
    }

    /**
     * 搜索梦工厂
     */
    private void searchDreamFactories(String keyword) {
        // Cancels earlier requests under this tag, so a slower reply for an old keyword cannot
        // append rows to the new results.
        Net.cancelRequests(getNetTag());
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", String.valueOf(50));
        params.put("key", keyword);
        Net.postWithTag(API.DREAM_FACTORY_SEARCH, params, new GsonCallback2<DreamFactoryListModel>(DreamFactoryListModel.class) {
            @Override
            public void onSuccess(DreamFactoryListModel result) throws Exception {
                refreshLayout.finishLoadMore(true);
                if (result == null) {
                    return;
                }
                // When pageIndex is 0 this is the first page of a new query, so the old rows are
                // replaced rather than extended.
                if (pageIndex == 0) {
                    adapter.clearItems();
                }
                if (result.getList() == null || result.getList().isEmpty()) {
                    refreshLayout.setEnableLoadMore(false);  // 数据取尽
                } else {
                    adapter.addItems(result.getList());
                    adapter.notifyDataSetChanged();

                    // Trace with page size 50: the first reply has 50 rows, so pageIndex becomes 1
                    // and load-more stays on. The next reply has 30 rows, so pageIndex becomes 2
                    // and load-more is switched off.
                    pageIndex++;
                    // A page shorter than the requested 50 means there is nothing after it.
                    if (result.getList().size() < 50) {
                        refreshLayout.setEnableLoadMore(false);  // 数据取尽
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
                refreshLayout.finishLoadMore(true);
            }
        }, getNetTag());
    }

    /**
     * 提交分发
     */
    private void submitDistribution() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        // Sends the ids of the currently selected adapter rows together with the goods info.
        params.put("account", adapter.getSelectedIds());
        params.put("goodsInfo", goodsInfo);
        Net.postWithTag(API.DISTRIBUTE_GOODS, params, new GsonCallback2<DistributeResultModel>(DistributeResultModel.class) {
            @Override
            public void onSuccess(DistributeResultModel result) throws Exception {
                hideLoading();
                factoryDialog.dismiss();  // 关闭梦工厂列表弹窗
                DistributeResultDialog resultDialog = new DistributeResultDialog(getContext());
                resultDialog.setResultModel(result);
                // Confirming in the result dialog posts the same selection and goods info again.
                // It then closes the result dialog, and a new result dialog is shown when the
                // reply arrives.
                resultDialog.setConfirmListener(() -> {
                    submitDistribution();
                    resultDialog.dismiss();
                });
                // Cancelling the result dialog, such as with back or an outside tap, always ends
                // the page with RESULT_OK, whatever the status.
                resultDialog.setOnCancelListener(dialogInterface -> {
                    setResult(RESULT_OK);
                    finish();
                });
                resultDialog.show();
                // The dismiss listener is attached after show(), which still works because
                // dismissal happens later. With status "1", any way of closing the dialog finishes
                // the page.
                if ("1".equals(result.status)) {  // 分发成功时，弹窗关闭后结束页面
                    resultDialog.setOnDismissListener(dialogInterface -> {
                        setResult(RESULT_OK);
                        finish();
                    });
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
                // For these two error codes the page closes with RESULT_OK. For any other code the
                // page stays open and the error is only shown.
                if (605036 == error.getCode() || 605048 == error.getCode()) {
                    // 以下错误码时关闭页面
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getNetTag());
    }

    /**
     * 加载梦工厂列表
     */
    private void loadDreamFactories() {
        // Unlike the search, this path shows the loading indicator, and its success hides it.
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", String.valueOf(50));
        Net.postWithTag(API.DREAM_FACTORY_LIST, params, new GsonCallback2<DreamFactoryListModel>(DreamFactoryListModel.class) {
            @Override
            public void onSuccess(DreamFactoryListModel result) throws Exception {
                hideLoading();
                refreshLayout.finishLoadMore(true);
                if (result == null) {
                    return;
                }
                if (pageIndex == 0) {
                    adapter.clearItems();
                }
                if (result.getList() == null || result.getList().isEmpty()) {
                    refreshLayout.setEnableLoadMore(false);  // 数据取尽
                } else {
                    adapter.addItems(result.getList());
                    adapter.notifyDataSetChanged();

                    pageIndex++;
                    if (result.getList().size() < 50) {
                        refreshLayout.setEnableLoadMore(false);  // 数据取尽
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
                refreshLayout.finishLoadMore(true);
            }
        }, getNetTag());
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_distribute_to_dream_factory);
        getTitleBar().setTitle("选择梦工厂");

        // 初始化搜索框布局
        searchLayout = findViewById(R.id.layout_search);
        searchInput = findViewById(R.id.et_search_dream_factory);
        searchInput.clearFocus();  // 默认没有焦点
        cancelView = findViewById(R.id.tv_cancel);
        // 初始化刷新布局
        refreshLayout = findViewById(R.id.layout_refresh);
        // Pull-to-refresh is off. New data comes only from load-more or from the search box
        // listeners, which reset pageIndex.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // 初始化列表布局
        recyclerView = findViewById(R.id.rv_dream_factory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProxyFriendDispatchAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // 初始化“分发”按钮
        distributeButton = findViewById(R.id.tv_distribute);
    }

    @Override
    protected void setEvent() {
        // 搜索框值监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    cancelView.setVisibility(View.VISIBLE);
                }

                // Each keyword change restarts paging from page 1. Load-more is turned back on
                // because the previous query may have switched it off.
                pageIndex = 0;
                refreshLayout.setEnableLoadMore(true);
                if (!TextUtils.isEmpty(keyword)) {
                    searchDreamFactories(keyword);
                } else {
                    // An emptied box cancels any pending search under this tag before reloading
                    // the full list, so an old search reply cannot overwrite it.
                    Net.cancelRequests(getNetTag());
                    loadDreamFactories();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        // 搜索框焦点变化监听
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            // The layout only changes with focus while the box is empty. With text present the
            // search bar always keeps zero side margins.
            if (TextUtils.isEmpty(searchInput.getText())) {
                cancelView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                // On focus the bar widens to full width and the list is emptied. The list then
                // waits for typed input, which triggers a search.
                if (hasFocus) {  // 获取焦点，清空列表数据
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
                    layoutParams.leftMargin = BYSystemHelper.dpToPx(0.0F);
                    layoutParams.rightMargin = BYSystemHelper.dpToPx(0.0F);
                    searchLayout.setLayoutParams(layoutParams);

                    adapter.clearItems();
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
                    layoutParams.leftMargin = BYSystemHelper.dpToPx(21.0F);
                    layoutParams.rightMargin = BYSystemHelper.dpToPx(21.0F);
                    searchLayout.setLayoutParams(layoutParams);

                    if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                        return;
                    }
                    // 失去焦点且关键字为空，加载全列表
                    pageIndex = 0;
                    loadDreamFactories();
                }
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
                layoutParams.leftMargin = BYSystemHelper.dpToPx(0.0F);
                layoutParams.rightMargin = BYSystemHelper.dpToPx(0.0F);
                searchLayout.setLayoutParams(layoutParams);
            }
        });
        // “取消”搜索点击监听
        cancelView.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged with an empty keyword, which resets paging
            // and reloads the full list.
            searchInput.setText("");
            searchInput.clearFocus();  // 清除焦点
            cancelView.setVisibility(View.GONE);
        });
        // 上拉加载监听
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            // Chooses the endpoint from the trimmed text in the box. This lets load-more continue
            // whichever listing is showing, at page pageIndex + 1.
            String keyword = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                searchDreamFactories(keyword);
            } else {
                loadDreamFactories();
            }
        });
        // 商品选择监听
        adapter.setOnGoodsSelectedListener(count -> {
            // The button is enabled only when something is selected. For example, 3 selected rows
            // show "分发商品(3/10)", while 0 rows show plain "分发商品".
            distributeButton.setEnabled(count > 0);
            distributeButton.setText(count == 0 ? "分发商品"
                    : String.format("分发商品(%1$d/%2$d)", count, 10));
        });
        // “分发”按钮点击监听
        distributeButton.setOnClickListener(v -> {
            // The dialog receives the names of the selected rows. Its confirm starts the
            // submission and closes the dialog right away, while the loading indicator covers the
            // wait.
            factoryDialog = new DistributeFactoryListDialog(getContext(), adapter.getSelectedWorksNames(), confirmView -> {
                submitDistribution();
                factoryDialog.dismiss();
            });
            factoryDialog.show();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override calls the tracing agent before and after super, so the measured
        // span covers the superclass work.
        NBSTraceEngine.startTracing(DistributeToDreamFactoryActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DistributeToDreamFactoryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DistributeToDreamFactoryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DistributeToDreamFactoryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DistributeToDreamFactoryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DistributeToDreamFactoryActivity.class.getName());
        super.onStop();
    }
}
