/*
 * Shows the user's own designs for one tab and custom id in a two-column pull-to-refresh grid,
 * with a delete mode controlled by the host activity. initContent inflates the layout, sets up the
 * grid and asks for the first page. loadData sends a paged request only when no load is running
 * and the fragment is the visible tab, and renderData merges the pages, applies delete mode and
 * switches between the grid and an empty stub. onDelete posts a delete for one item and asks
 * MyDesignActivity to reload its tabs once the list is empty. isManaging starts from the activity
 * in onAttach; bus events then change it and turn pull-to-refresh on or off.
 */
package com.melrovel.design.mydesign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.design.R;
import com.melrovel.design.constants.API;
import com.melrovel.design.fragment.BaseFragment;
import com.melrovel.design.mydesign.activity.MyDesignActivity;
import com.melrovel.design.mydesign.adapter.MyDesignRecycleAdapter;
import com.melrovel.design.mydesign.model.DesignProductChannelEvent;
import com.melrovel.design.mydesign.model.MyDesignManageProductEvent;
import com.melrovel.design.mydesign.model.MyDesignProductModel;
import com.melrovel.design.util.GridDividerItemDecoration;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的设计列表
 */
public class MyDesignFragment extends BaseFragment implements MyDesignRecycleAdapter.OnProductDeleteClickListener{
    private PullRecyclerView recyclerView;
    private ViewStub emptyStub;
    private MyDesignRecycleAdapter adapter;
    /**
     * Read from the host activity in onAttach and updated by manage events; renderData reapplies
     * it so that newly loaded items appear in the same mode.
     */
    private boolean isManaging;
    /**
     * Handed to the adapter only when the adapter is first created, so it must be set before
     * initContent runs to have any effect.
     */
    private IPageContainer pageContainer;

    private boolean loading = false;
    private int pageIndex = 0;
    /**
     * Starts at "50" and is replaced by the server's pageSize on each render; loadData falls back
     * to "50" if it becomes empty.
     */
    private String pageSize = "50";
    private String tabId;
    private String customId;
    private MyDesignProductModel productModel;
    private List<MyDesignProductModel.MyDesignProductBean> products = new ArrayList<>();
    private boolean canRefresh = true;

    private boolean isLoading(){
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Copies both the page number and the page size from the last response. A first page clears
     * earlier items and scrolls to the top with animation, then the new page is appended.
     */
    private void renderData(boolean isFirstPage){
        if (productModel!=null) {
            pageIndex = productModel.pageIndex;
            pageSize = productModel.pageSize;
        }
        if(isFirstPage){
            products.clear();
            recyclerView.smoothScrollToPosition(0);
        }

        if (productModel!=null && productModel.list!=null && productModel.list.size() > 0) {
            products.addAll(productModel.list);
        }

        adapter.setProducts(products);
        adapter.setDeleteMode(isManaging);
        if(products.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyStub.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyStub.setVisibility(View.GONE);
            // On the last page the footer shows that there is no more data; otherwise the footer
            // is reset so load-more can show again.
            if ( BYArithmeticHelper.compare("" + productModel.pageIndex, productModel.pageCount) >= 0) {
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.showNoMoreData();
            }else{
                recyclerView.resetFooter();
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    private void loadData(final boolean isFirstPage) {
        // Loads are skipped for tabs that are not visible; setUserVisibleHint starts a refresh
        // once the tab becomes visible while resumed.
        if(isLoading() || !getUserVisibleHint()) {
            return;
        }

        setLoading(true);
        showLoading3();
        TextSignParams params = new TextSignParams();
        if (isFirstPage) {
           pageIndex = 0;
        }
        params.put("pageIndex", "" + (pageIndex + 1));
        params.put("pageSize", TextUtils.isEmpty(pageSize) ? "50" : pageSize);
        params.put("tabId", tabId);
        params.put("customId", customId);
        Net.postWithTag(API.myCustomProductListUrl, params, new GsonCallback2<MyDesignProductModel>(MyDesignProductModel.class){
            @Override
            public void onSuccess(MyDesignProductModel result) throws Exception {
               recyclerView.finishLoading(true);
               setLoading(false);
               hideLoading();
               hideNetErrorView();
               // A null result keeps the previous model, so renderData reapplies that last page's
               // list and paging values.
               if (result != null) {
                   productModel = result;
               }
               renderData(isFirstPage);
           }

            @Override
            public void onFail(BYError error) throws Exception {
               hideLoading();
               recyclerView.finishLoading(true);
               setLoading(false);
               // The empty stub replaces the grid only when nothing has been loaded; items already
               // shown stay on failure.
               if (products.size() == 0) {
                   recyclerView.setVisibility(View.GONE);
                   emptyStub.setVisibility(View.VISIBLE);
               }
               if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                   showMessage(error.getMessage());
               }

           }
        }, getRequestTag());

    }

    /**
     * The arguments survive recreation; initContent reads tabId and customId back with an empty
     * default.
     */
    public static MyDesignFragment newInstance(String tabId, String customId, int index) {
        Bundle args = new Bundle();
        args.putString("tabId",tabId);
        args.putString("customId",customId);
        args.putInt("index",index);
        MyDesignFragment fragment = new MyDesignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent() {
        inflateContent(R.layout.fragment_my_design);

        tabId = getArguments().getString("tabId","");
        customId = getArguments().getString("customId","");

        // Views are looked up in contentLayout after inflateContent has run.
        recyclerView = contentLayout.findViewById(R.id.recycler_view);
        emptyStub = contentLayout.findViewById(R.id.view_stub_layout);

        if (adapter == null) {
            adapter = new MyDesignRecycleAdapter(getActivity());
            adapter.setPageContainer(pageContainer);
        }
        // Set on every initContent, so delete taps always call back into this fragment.
        adapter.setDeleteListener(this);

        //recycler
        recyclerView.setRefreshHeadView(new SimpleRefreshHeadView(getActivity()));
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(getActivity()));
        recyclerView.setRefreshEnabled(canRefresh);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setAdapter(adapter);
        // Adds a 1 dp divider converted to pixels for the two-column grid.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(getActivity(), BYSystemHelper.dp2px(getActivity(),1.0F), 0));
        loadData(true);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void onDelete(final int position) {
        Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_delete",null,
                getActivity() instanceof IBiParamSource?(IBiParamSource)getActivity():null);
        if(!BYNetworkHelper.isNetworkAvailable(getActivity())) {
            BYMyToast.makeShortToast(getActivity(), getString(R.string.net_error_check_msg)).show();
            return;
        }
        showLoading3();
        TextSignParams params = new TextSignParams();
        // The item is captured as an object and later removed by object, not by position, so it
        // still removes the right entry if the list shifts while the request is pending.
        final MyDesignProductModel.MyDesignProductBean product = products.get(position);
        params.put("suId", product.suId);
        params.put("designSuId", product.designSuId);
        // Sent without the fragment's tag, so onDestroyView does not cancel it.
        Net.post(API.deleteCustomizationDesignUrl, params, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void result) {
                hideLoading();
                products.remove(product);
                if (products.size() > 0) {
                    adapter.setProducts(products);
                } else {// 列表已空，交由Activity处理
                    // An empty list is handed to the host, which must be a MyDesignActivity.
                    if (getActivity() != null) {
                        ((MyDesignActivity) getActivity()).loadTabInfo();
                    }
                }
            }

            @Override
            public void onFail(BYError e) {
                hideLoading();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    showMessage(e.getMessage());
                }
            }
        });

    }

    public String getRequestTag() {
        return this.hashCode() + "_tag";
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MyDesignActivity; delete mode starts from its current
        // state.
        isManaging = ((MyDesignActivity)context).isManaging();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when the tab becomes visible after the fragment is resumed; loadData
        // itself also checks the hint.
        if (isResumed() && isVisibleToUser) {
            loadData(true);
        }
    }

    @Subscribe
    public void onDesignProductChannelEvent(DesignProductChannelEvent event) {
        // Only the visible tab applies the event, so hidden tabs keep their own refresh setting.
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
        // Only the tagged list requests are cancelled; the loaded items and the flag stay as they
        // are.
        Net.cancelRequests(getRequestTag());
    }

    @Subscribe
    public void onManageProductEvent(MyDesignManageProductEvent event) {
        if (event != null) {
            isManaging = event.isManaging;
        }
        if (event != null && event.isManaging) {
            if (adapter!=null) {
                adapter.setDeleteMode(true);
            }
        }else if (event != null && !event.isManaging) {
            if (adapter!=null) {
                adapter.setDeleteMode(false);
            }
        }
    }
}
