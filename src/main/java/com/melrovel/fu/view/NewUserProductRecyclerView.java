/*
 * Shows a paged product list filtered by a keyword, using PullRecyclerView and
 * NewUserDiscountMiddleAdapter. setData starts a new request sequence and reloads from page 1.
 * Reaching the end of the list calls requestData(false) for the next page, and the adapter's retry
 * button reloads page 1. A single loading flag allows one request at a time, and requestSeq lets
 * callbacks from an older keyword be dropped. Each successful response flattens all of its blocks
 * into templateModels, replacing the list on refresh and appending otherwise, then turns load-more
 * on or off.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.NewUserDiscountMiddleAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.middlepage.NewUserDiscountMiddleModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewUserProductRecyclerView extends FrameLayout{

    private PullRecyclerView recyclerView;

    /**
     * The last successful response; renderPage copies its pageIndex and block list from it.
     */
    private NewUserDiscountMiddleModel pageModel;
    /**
     * The last page loaded. Requests ask for pageIndex + 1, and a refresh resets it to 0 so that
     * page 1 is fetched.
     */
    private int pageIndex = 0;
    /**
     * Sent to the server as a string.
     */
    private String pageSize = "10";//每次获取10条


    /**
     * Set in requestData and cleared by each current callback or by setData.
     */
    private boolean loading = false;//是否正在loading中

    /**
     * Only setData increments it. Each request captures the current value, and a callback whose
     * value no longer matches returns without touching the list or the loading state.
     */
    private int requestSeq = 0;

    //展示的数据
    private List<TemplateModel> templateModels = new ArrayList<>();

    private NewUserDiscountMiddleAdapter adapter;

    private String keyword;

    private BYLoadingProgressBar loadingBar;

    public NewUserProductRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public NewUserProductRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A tag for this instance, built from hashCode and passed with every request.
     */
    public String getMyTag() {
        return hashCode() + "_tag";
    }

    public List<TemplateModel> getTemplateModelList(){
        return templateModels;
    }

    /**
     * Clearing the flag first means a pending request for the old keyword cannot block the new
     * one; that older callback is then ignored by the seq check.
     */
    public void setData(String keyword){
        this.keyword = keyword;

        requestSeq++;
        setLoadingData(false);
        requestData(true);
    }

    public void setLoadingProgressBar(BYLoadingProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }




    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_new_user_recycler_view, this);

        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);

        if(adapter == null){
            adapter = new NewUserDiscountMiddleAdapter(getContext());
        }
        // The adapter must exist before this, which holds because initView runs from the
        // constructor.
        adapter.setScene("3");
        adapter.setOnRetryClickListener(new NewUserDiscountMiddleAdapter.onRetryClickListener() {
            @Override
            public void onRetry() {
                if(!ReClickHelper.canClick()){
                    return;
                }
                // With no network, retry only shows a toast and sends nothing.
                if(!BYNetworkHelper.isNetworkAvailable(getContext())){
                    BYMyToast.makeShortToast(getContext(),StringUtil.getString(R.string.net_error_check_msg)).show();
                    return;
                }
                // Retry always reloads from page 1.
                requestData(true);
            }
        });

        recyclerView.setRefreshHeadView(new SimpleRefreshHeadView(getContext()));//下拉刷新不处理
        recyclerView.setLoadMoreView(new LoadMoreView(getContext()));
        // Pull-to-refresh is off, so the empty onRefresh below is never needed; only load-more
        // drives paging.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                //加载下一页
                requestData(false);
            }
        });
        // Disables item animations when the adapter's data changes.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);//去掉动画效果

        recyclerView.setAdapter(adapter);
    }

    public void setPageContainer(IPageContainer pageContainer) {
        if(adapter != null){
            adapter.setPageContainer(pageContainer);
        }
    }

    public void showToast(String message){
        BYMyToast.makeShortToast(getContext(),message).show();
    }

    private boolean isLoading(){
        return loading;
    }

    private void setLoadingData(boolean loading){
        this.loading = loading;
    }

    /**
     * 请求api
     * @param isRefresh 是否从第一页重新加载
     */
    private void requestData(final boolean isRefresh){
        // Returns at once while a request is pending, so repeated load-more triggers during one
        // fetch do not send duplicate pages.
        if(isLoading()){
            return;
        }
        setLoadingData(true);
        showLoading();
        if (isRefresh) {
            pageIndex = 0;
        }
        // Captured so the callbacks can tell whether setData started a newer sequence in the
        // meantime.
        final int seq = requestSeq;

        // Sends the page number as pageIndex + 1; after a refresh that is "1".
        NetApi.loadFilteredOrders(keyword, "3", ((pageIndex + 1)) + "", pageSize, new GsonCallback2<NewUserDiscountMiddleModel>(
                NewUserDiscountMiddleModel.class){

            @Override
            public void onSuccess(NewUserDiscountMiddleModel model) throws Exception{
                // A stale response is dropped. Its loading flag was already cleared by the setData
                // call that made it stale.
                if(seq != requestSeq){
                    return;
                }
                recyclerView.finishLoading(true);
                setLoadingData(false);
                hideLoading();

                // renderPage receives isRefresh so it knows whether to replace or append.
                pageModel = model;
                renderPage(isRefresh);
            }

            @Override
            public void onFail(BYError error) throws Exception{
                if(seq != requestSeq){
                    return;
                }
                hideLoading();

                // finishLoading(false) ends the load-more indicator as a failure.
                recyclerView.finishLoading(false);
                setLoadingData(false);

                // The empty state shows only when nothing is loaded yet; when a later page fails,
                // the items already shown stay.
                if(templateModels.size() == 0){
                    // 页面为空的时候
                    showEmptyState();
                }

                if(error != null && !TextUtils.isEmpty(error.getMessage())){
                    showToast(error.getMessage());
                }
            }
        }, getMyTag());
    }

    private void renderPage(boolean ifRefresh) {
        // Uses the server's page number, so the next request asks for the page after it. If the
        // model is null, pageIndex is unchanged.
        if(pageModel != null)
            pageIndex = pageModel.pageIndex;

        if(ifRefresh){
            // Clears the list in place because the adapter holds this same list.
            templateModels.clear();
        }


        // Collects the items of every block in order. For example, blocks of 3 and 4 items give 7
        // new items.
        List<TemplateModel> filterList = new ArrayList<>();
        if (null != pageModel && null != pageModel.blockList && !pageModel.blockList.isEmpty()) {
            Iterator blockIterator = pageModel.blockList.iterator();

            while (blockIterator.hasNext()) {
                NewUserDiscountMiddleModel.BlockListBean hBlock = (NewUserDiscountMiddleModel.BlockListBean) blockIterator.next();
                List<TemplateModel> blockModels = hBlock.block;

                Iterator iterator = blockModels.iterator();
                while (iterator.hasNext()) {
                    TemplateModel model = (TemplateModel) iterator.next();
                    filterList.add(model);
                }
            }
        }

        templateModels.addAll(filterList);

        // 展示数据
        adapter.setItems(templateModels);
        recyclerView.setVisibility(VISIBLE);

        // Shows the empty state when nothing is loaded even after this response.
        if(templateModels.size() == 0){
            // 页面为空的时候
            showEmptyState();
            return;
        }else{


            // An empty page after earlier pages marks the end: the no-more footer shows and
            // load-more stops.
            if(filterList.isEmpty()){
                //没有下一页
                recyclerView.showNoMoreData();
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.setLoadMoreState(0);
            }else {
                recyclerView.setRefreshEnabled(false);
                recyclerView.setLoadMoreEnabled(true);
                // For example, a first page of 5 items shows no-more right away, while a first
                // page of 8 or more keeps load-more on.
                if(pageIndex == 1 && filterList.size() < 8){
                    //第一页小于8个，不显示分页加载更多
                    recyclerView.showNoMoreData();
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setLoadMoreState(0);
                }else {
                    recyclerView.setLoadMoreEnabled(true);
                }
            }
        }
        // A refresh jumps back to the top so the new first page is in view.
        if(ifRefresh){
            // 数据为第一页的时候滚动到recyclerView第一个item
            scrollToPosition(0);
        }
    }

    private void scrollToPosition(int pos) {
        // Besides scrollToPosition, scrollToPositionWithOffset with offset 0 puts the item's top
        // at the list's top edge.
        if (pos != -1 && recyclerView != null) {
            recyclerView.scrollToPosition(pos);
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        }
    }

    private void showEmptyState() {
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // The adapter shows its error or empty item, which carries the retry button handled in
        // initView.
        adapter.setErrorVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless a bar was given through setLoadingProgressBar.
     */
    private void showLoading(){
        if(loadingBar != null){
            loadingBar.setVisibility(VISIBLE);
        }
    }

    private void hideLoading(){
        if(loadingBar != null){
            loadingBar.setVisibility(GONE);
        }
    }
}
