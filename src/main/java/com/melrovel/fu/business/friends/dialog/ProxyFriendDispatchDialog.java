/*
 * Lets the user pick dream factories from a paged vertical list and distribute a goods item to
 * them. initView wires the views and loads the first page. loadDreamFactories appends pages of 50
 * to dreamFactoryList, the list handed to the adapter, and the adapter's selection count enables
 * or disables the confirm button. On confirm an analytics event is tracked, and submitDistribution
 * posts the comma-joined ids of the selected entries with goodsInfo, then shows the outcome in a
 * DistributeResultDialog. goodsInfo is read at submit time, so setGoodsInfo must be called before
 * the user confirms, or an empty string is sent.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.ProxyFriendDispatchAdapter;
import com.melrovel.fu.business.friends.bean.DistributeResultModel;
import com.melrovel.fu.business.friends.bean.DreamFactoryListModel;
import com.melrovel.fu.business.friends.bean.EventMessage;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ProxyFriendDispatchDialog extends Dialog {

    private TextView titleView;
    private TextView confirmView;
    private PullRecyclerView recyclerView;
    private BYLoadingProgressBar loadingBar;

    private ProxyFriendDispatchAdapter adapter;
    private List<DreamFactoryListModel.ListBean> dreamFactoryList = new ArrayList<>();

    /**
     * Used for the analytics source check and to build the result dialog.
     */
    private Context context;
    // 商品的信息
    private String goodsInfo = "";
    // 加载更多的数据
    boolean isLoading;
    // 当前页码
    private int pageIndex = 0;
    // 分页长度
    private int pageSize = 50;

    public ProxyFriendDispatchDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        initView(context);
    }

    /**
     * Only submitDistribution reads this value, so it can be set at any time before confirm; if it
     * is never set it stays the empty string.
     */
    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_proxy_friend_dispatch_goods);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        setCanceledOnTouchOutside(false);

        // Closing cancels list requests tagged with this class; the distribution request is posted
        // without that tag.
        findViewById(R.id.close).setOnClickListener(v -> {
            Net.cancelRequests(ProxyFriendDispatchDialog.class);
            dismiss();
        });
        recyclerView = (PullRecyclerView) findViewById(R.id.list);
        recyclerView.setBackgroundResource(R.color.white);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading);
        titleView = (TextView) findViewById(R.id.title);
        confirmView = (TextView) findViewById(R.id.confirm);
        confirmView.setText("确定 (0/100)");
        // Starts disabled until the adapter reports at least one selection.
        confirmView.setEnabled(false);
        confirmView.setOnClickListener(v -> {
            // Taps that ReClickHelper rejects are ignored, which keeps repeated taps from
            // submitting again.
            if (!ReClickHelper.canClick(100L)) {
                return;
            }
            // The id string is rebuilt from the list on each tap, and nothing is submitted when it
            // is empty.
            if (!TextUtils.isEmpty(getSelectedAccounts())) {
                IBiParamSource trackerParamSource = null;
                // The tracking call gets the context as its parameter source only when it
                // implements IBiParamSource; otherwise it gets null.
                if (context instanceof IBiParamSource) {
                    trackerParamSource = (IBiParamSource) context;
                }
                Utils.getBiUtils().getUbUtils().trackUb("friend_personal_sureclick", "", trackerParamSource instanceof IBiParamSource ? (IBiParamSource) trackerParamSource : null);
                submitDistribution();
            }
        });

        adapter = new ProxyFriendDispatchAdapter(getContext(), dreamFactoryList);
        // Keeps the label and the enabled state in step with the selection: 0 gives "确定 (0/100)"
        // and disabled, 4 gives "确定 (4/100)" and enabled.
        adapter.setOnGoodsSelectedListener(selectedNum -> {
            if (selectedNum > 0) {
                confirmView.setText("确定 (" + selectedNum + "/100)");
                confirmView.setEnabled(true);
            } else {
                confirmView.setText("确定 (0/100)");
                confirmView.setEnabled(false);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(context));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadDreamFactories();
            }
        });
        recyclerView.setAdapter(adapter);

        loadDreamFactories();
    }

    /**
     * Joins getBigVId of each selected entry in list order: selected ids 11 and 22 build "11,22,"
     * and the trailing comma is cut to give "11,22". With no selection, or an empty list, it
     * returns an empty string, which the confirm handler treats as nothing to submit.
     */
    private String getSelectedAccounts() {
        if (dreamFactoryList == null || dreamFactoryList.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dreamFactoryList.size(); i++) {
            DreamFactoryListModel.ListBean bean = dreamFactoryList.get(i);
            if (bean.isSelected()) {
                builder.append(bean.getBigVId());
                builder.append(",");
            }
        }
        if (builder.toString().endsWith(",")) {
            return builder.subSequence(0, builder.length() - 1).toString();
        } else {
            return builder.toString();
        }
    }


    private void loadDreamFactories() {
        // Prevents overlapping page requests; both callbacks clear the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadingBar.setVisibility(View.VISIBLE);
        TextSignParams reqParams = new TextSignParams();
        // Sends a 1-based page number, because pageIndex is the count of pages already appended.
        reqParams.put("pageIndex", "" + (pageIndex + 1));
        reqParams.put("pageSize", String.valueOf(pageSize));

        Net.postWithTag(API.DREAM_FACTORY_LIST, reqParams, new GsonCallback2<DreamFactoryListModel>(DreamFactoryListModel.class) {

            @Override
            public void onSuccess(DreamFactoryListModel dreamFactoryListModel) throws Exception {
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
                recyclerView.finishLoading();
                if (dreamFactoryListModel == null) {
                    return;
                }
                // The title comes only from the first successful page.
                if (pageIndex == 0) {
                    titleView.setText(dreamFactoryListModel.getTitle());
                }
                // An empty page only stops load-more; unlike a short page, it does not call
                // showNoMoreData.
                if (dreamFactoryListModel.getList() == null || dreamFactoryListModel.getList().isEmpty()) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    dreamFactoryList.addAll(dreamFactoryListModel.getList());
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                    // With pageSize 50, a page of 30 items marks the end and disables load-more.
                    if (dreamFactoryListModel.getList().size() < pageSize) {
                        recyclerView.showNoMoreData();
                        recyclerView.setLoadMoreEnabled(false);
                    }
                }
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
                recyclerView.finishLoading();
                // A failed page disables load-more, so the list cannot grow again while this
                // dialog is open.
                recyclerView.setLoadMoreEnabled(false);
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }, ProxyFriendDispatchDialog.class);
    }

    private void submitDistribution() {
        // The isLoading flag does not guard this request, and it shares the loading bar with list
        // loading, so either callback can hide the bar.
        loadingBar.setVisibility(View.VISIBLE);
        TextSignParams reqParams = new TextSignParams();
        reqParams.put("account", getSelectedAccounts());
        reqParams.put("goodsInfo", goodsInfo);
        Net.post(API.DISTRIBUTE_GOODS, reqParams, new GsonCallback2<DistributeResultModel>(DistributeResultModel.class) {
            @Override
            public void onSuccess(DistributeResultModel model) throws Exception {
                loadingBar.setVisibility(View.GONE);
                // A result dialog is shown for each successful response; its confirm resubmits
                // with the current selection and goodsInfo, then closes itself.
                DistributeResultDialog dialog = new DistributeResultDialog(context);
                dialog.setResultModel(model);
                dialog.setConfirmListener(() -> {
                    submitDistribution();
                    dialog.dismiss();
                });
                dialog.show();
                // Status "1" closes this picker; any other status leaves it open under the result
                // dialog, so the selection can still be changed.
                if ("1".equals(model.status)) {
                    ProxyFriendDispatchDialog.this.dismiss();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisibility(View.GONE);
                // The server message is shown as a toast only when there is one.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
                }
                // For these two codes an EventMessage(1) is posted on the event bus and the picker
                // closes; other errors leave it open.
                if (error != null && (error.getCode() == 605048 || error.getCode() == 605049)) {
                    EventBusUtil.post(new EventMessage(1));
                    ProxyFriendDispatchDialog.this.dismiss();
                }
            }
        });
    }
}
