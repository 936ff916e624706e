/*
 * Shows a paged list of channel products for one tab id inside a pull-to-refresh list.
 * onCreateView runs bindViews and then initView, which sets up the list and starts the first load.
 * loadData posts a request tagged with this instance. Its callback either hands an empty refresh
 * to the host activity, or stores the model and calls renderData, which merges pages and lets
 * updateListState decide visibility and whether load-more stays on. A shared loading flag blocks
 * overlapping requests, and pageIndex holds the last page the server returned. Bus events switch
 * pull-to-refresh on or off while the fragment is visible to the user.
 */
package com.melrovel.design.mydesign.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.design.R;
import com.melrovel.design.constants.API;
import com.melrovel.design.mydesign.activity.DesignProductChannelActivity;
import com.melrovel.design.mydesign.adapter.DesignProductChannelRecycleAdapter;
import com.melrovel.design.mydesign.model.DesignProductChannelEvent;
import com.melrovel.design.mydesign.model.DesignProductChannelModel;
import com.melrovel.design.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设计中心商品频道页
 */
@NBSInstrumented
public class DesignProductChannelFragment extends Fragment {

    /**
     * Created once in initView and reused if the view is created again, so it can outlive one
     * view.
     */
    private DesignProductChannelRecycleAdapter adapter;

    private String tabId;

    private NestedScrollView scrollView;
    private NetErrorView netErrorView;
    private BYLoadingProgressBar loadingBar;
    private PullRecyclerView recyclerView;

    /**
     * Set true in loadData before posting and reset on success, on failure and in onDestroyView;
     * while true, every further loadData call returns at once.
     */
    private boolean loading = false;
    /**
     * Last refresh permission taken from a bus event; it is reapplied whenever updateListState
     * shows a non-empty list.
     */
    private boolean canRefresh = true;
    /**
     * Last page number reported by the server; requests ask for pageIndex + 1, so the value 0
     * makes the next request ask for page 1.
     */
    private int pageIndex = 0;
    /**
     * Sent as text; loadData falls back to "15" if it is empty.
     */
    private String pageSize = "15";
    /**
     * Last non-null response; updateListState reads its pageIndex and pageCount to decide whether
     * more pages exist.
     */
    private DesignProductChannelModel productModel;
    /**
     * Accumulated items of every loaded page; the adapter is given this same list instance on each
     * render.
     */
    private List<DesignProductChannelModel.DesignChannelProductBean> products = new ArrayList<>();

    /**
     * The tab id travels in the arguments bundle, so it is still there when the system recreates
     * the fragment; initView reads it back.
     */
    public static DesignProductChannelFragment newInstance(String tabId) {
        Bundle args = new Bundle();
        args.putString("tabId",tabId);

        DesignProductChannelFragment fragment = new DesignProductChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DesignProductChannelFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and removal in onDestroy, so events arrive for the
        // whole fragment lifetime, including times when no view exists.
        EventBusUtil.register(this);
        NBSFragmentSession.fragmentOnCreateEnd(DesignProductChannelFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DesignProductChannelFragment.class.getName(),
                "com.melrovel.design.mydesign.fragment.DesignProductChannelFragment",container);
        // With a null parent, the layout attributes of the inflated root are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_design_product_channel, null);

        // bindViews must run before initView, because initView configures recyclerView, which is
        // only assigned here.
        bindViews(view);
        initView();

        NBSFragmentSession.fragmentOnCreateViewEnd(DesignProductChannelFragment.class.getName(),
                "com.melrovel.design.mydesign.fragment.DesignProductChannelFragment");
        return view;
    }

    @Subscribe
    public void onDesignProductChannelEvent(DesignProductChannelEvent event) {
        // Events are ignored when there is no view or the fragment is not the visible tab, so
        // hidden pages keep their own refresh setting.
        if (recyclerView != null && event != null && getUserVisibleHint()) {
            canRefresh = event.isCanRefresh;
            recyclerView.setRefreshEnabled(canRefresh);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the list, cancelling tagged requests and resetting the flag lets a later
        // initView start a fresh load that is not blocked by a request cancelled here.
        if (products!=null) {
            products.clear();
        }
        Net.cancelRequests(getRequestTag());
        setLoading(false);
    }

    public String getRequestTag() {
        // Built from the instance hash, so every request of this fragment shares one tag that
        // onDestroyView can cancel in a single call.
        return this.hashCode() + "_tag";
    }

    protected void initView() {
        // A missing key yields an empty tab id, which is still sent as the tabId parameter.
        tabId = getArguments().getString("tabId","");

        if (adapter == null) {
            adapter = new DesignProductChannelRecycleAdapter(getActivity());
        }

        //recycler
        recyclerView.setRefreshHeadView(new SimpleRefreshHeadView(getActivity()));
        recyclerView.setLoadMoreView(new LoadMoreView(getActivity()));
        recyclerView.setRefreshEnabled(canRefresh);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                // Refresh is switched off while a next page loads, and load-more while refreshing,
                // so the two gestures cannot start together; updateListState turns them back on
                // after a response.
                recyclerView.setRefreshEnabled(false);
                loadData(false);
            }

            @Override
            public void onRefresh() {
                recyclerView.setLoadMoreEnabled(false);
                loadData(true);
            }
        });

        // Without an item animator, replacing the product list does not animate the changes.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setAdapter(adapter);
        // The first page is requested as soon as the view is set up.
        loadData(true);
    }

    private boolean isLoading(){
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scrollView);
        loadingBar = view.findViewById(R.id.loadingBar);
        recyclerView = view.findViewById(R.id.recycler_view);
        netErrorView = view.findViewById(R.id.netErrorView);
        netErrorView.setRetryClickListener(v -> retryLoad());
    }

    private void retryLoad() {
        // Retries only when ReClickHelper.canClick allows it; without a network it shows a toast
        // instead of sending a request.
        if (ReClickHelper.canClick())
        {
            if (BYNetworkHelper.isNetworkAvailable(getActivity())) {
                loadData(true);
            } else {
                 BYMyToast.makeShortToast(getActivity(),
                        getString(R.string.net_error_check_msg)).show();
            }
        }
    }

    /**
     * Copies the server page number so the next load-more asks for the page after it; for example,
     * after a page 2 response the next request sends pageIndex 3. A first page clears earlier
     * items and scrolls to the top before the new items are appended.
     */
    private void renderData(boolean isFirstPage){
        if (productModel!=null) {
            pageIndex = productModel.pageIndex;
        }
        if(isFirstPage){
            products.clear();
            recyclerView.scrollToPosition(0);
        }

        if (productModel!=null && productModel.list!=null && productModel.list.size() > 0) {
            products.addAll(productModel.list);
        }

        adapter.setProducts(products);
        updateListState();
    }

    /**
     * 刷新recycler状态
     */
    private void updateListState() {
        // An empty list is shown through the network error view and its scroll container, not
        // through a separate empty state.
        if(products.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            showNetErrorView();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setRefreshEnabled(canRefresh);
            // Load-more is turned off once the returned page is not below pageCount, as when page
            // 3 of 3 has arrived.
            if ( BYArithmeticHelper.compare("" + productModel.pageIndex, productModel.pageCount) >= 0) {
                recyclerView.setLoadMoreEnabled(false);
            }else{
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    private void showLoading(){
        loadingBar.setVisible(true);
    }

    private void hideLoading(){
        loadingBar.setVisible(false);
    }

    private void hideNetErrorView(){
        netErrorView.setVisible(false);
        // The scroll container is hidden and shown together with the error view, mirroring
        // showNetErrorView.
        scrollView.setVisibility(View.GONE);
    }

    private void showNetErrorView(){
        netErrorView.setVisible(true);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void loadData(final boolean isFirstPage) {
        if (isLoading()) {
            return;
        }

        setLoading(true);
        showLoading();
        TextSignParams params = new TextSignParams();
        if (isFirstPage) {
            // A refresh restarts paging, so it requests page 1.
            pageIndex = 0;
        }
        params.put("pageIndex", "" + (pageIndex + 1));
        params.put("pageSize", TextUtils.isEmpty(pageSize) ? "15" : pageSize);
        params.put("tabId", tabId);
        Net.postWithTag(API.channelProductInfoUrl, params, new GsonCallback2<DesignProductChannelModel>(DesignProductChannelModel.class){
            @Override
            public void onSuccess(DesignProductChannelModel designProductChannelModel) throws Exception {
                // The list's loading indicator is finished before any branch, including the early
                // return below, so it never stays in its loading state.
                recyclerView.finishLoading(true);
                setLoading(false);
                hideLoading();
                hideNetErrorView();

                // 刷新后列表为空且已有数据时，交由Activity处理
                if (isFirstPage && designProductChannelModel != null &&
                        (designProductChannelModel.list == null || designProductChannelModel.list.isEmpty())) {
                    // The cast requires the host to be a DesignProductChannelActivity; the current
                    // items stay on screen and renderData is skipped. If nothing was loaded yet,
                    // the code falls through and renderData shows the error view.
                    if (products.size() > 0 && getActivity() != null) {
                        ((DesignProductChannelActivity) getActivity()).requestChannelData();
                        return;
                    }
                }

                if (designProductChannelModel != null) {
                    productModel = designProductChannelModel;
                    renderData(isFirstPage);
                }else{
                    // A null response keeps the old model and list, so only visibility and the
                    // load-more state are recomputed.
                    updateListState();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure keeps the items already loaded; updateListState shows the error view
                // only when the list is empty, and a toast appears only for a non-empty message.
                hideLoading();
                recyclerView.finishLoading(true);
                setLoading(false);
                updateListState();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(),
                            error.getMessage()).show();
                }
            }
        }, getRequestTag());
    }

    @Override
    public void onPause() {
        // These lifecycle overrides wrap the super calls with tracing session calls keyed by the
        // class name, and add no behaviour of their own.
        NBSFragmentSession.getInstance().fragmentSessionPause(DesignProductChannelFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DesignProductChannelFragment.class.getName(),
                "com.melrovel.design.mydesign.fragment.DesignProductChannelFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(DesignProductChannelFragment.class.getName(),
                "com.melrovel.design.mydesign.fragment.DesignProductChannelFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DesignProductChannelFragment.class.getName(),
                "com.melrovel.design.mydesign.fragment.DesignProductChannelFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(DesignProductChannelFragment.class.getName(),
                "com.melrovel.design.mydesign.fragment.DesignProductChannelFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,DesignProductChannelFragment.class.getName());
        // The visibility hint read by onDesignProductChannelEvent is the one stored by this super
        // call.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
