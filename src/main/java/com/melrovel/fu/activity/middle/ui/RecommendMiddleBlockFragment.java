/*
 * Shows a paged, pull-to-refresh list of template blocks for one tab or topic, loaded through
 * RecommendMiddleBlockPresenter. initData builds the list and requests the first page. Pull
 * gestures, the retry button and reloadIfVisible all go through loadData, which requests page
 * pageIndex + 1. The presenter answers with showListData or onLoadFailed; both call
 * onLoadFinished, which clears the loading flag that blocks overlapping pulls. pageIndex counts
 * the pages loaded so far: it is zeroed before a full reload and raised only on success, and a
 * first page replaces the adapter's items while later pages append to them.
 */
package com.melrovel.fu.activity.middle.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.RecommendMiddleRecycleAdapter;
import com.melrovel.fu.activity.middle.view.RecommendMidLoadMoreView;
import com.melrovel.fu.adapter.home.HomeListHelper;
import com.melrovel.fu.domain.middlepage.RecommendMiddleListModel;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/product/browse/recommendMiddlePage/listFragment")
public class RecommendMiddleBlockFragment extends BaseFragment implements RecommendMiddleBlockContract.IView {
    @Autowired
    public String tabId; //tab页id
    @Autowired
    public String pageViewId;//自有埋点pv
    @Autowired
    public String topicId; //专题id
    /**
     * When false, pull-to-refresh stays disabled, because loadData and onLoadFinished read this
     * flag before enabling refresh.
     */
    @Autowired
    public boolean useRefresh;
    @Autowired
    public String fromPage; //来源页
    private PullRecyclerView recyclerView;
    private RecommendMiddleRecycleAdapter adapter;
    private RecommendMiddleBlockPresenter presenter;
    /**
     * Number of pages loaded successfully. loadData requests pageIndex + 1, so a value of 0 makes
     * the next request fetch page 1.
     */
    private int pageIndex = 0;
    private IPageContainer pageContainer;
    private ViewStub emptyViewStub; //空数据 视图
    private TextView retryButton;
    /**
     * Only the pull callbacks set these two flags. When both are false, loadData shows the
     * full-page loading view instead of relying on the pull indicators.
     */
    private boolean refreshAction; //本次请求是否为刷新动作
    private boolean loadMoreAction;//本次请求是否为加载更多动作
    /**
     * Set to true before a pull-triggered request and cleared in onLoadFinished. While it is true,
     * further refresh and load-more pulls return without sending a request.
     */
    private boolean loading = false;//是否正在请求接口

    /**
     * Scratch list rebuilt from each response before it is handed to the adapter. showEmptyState
     * also uses it, emptied, to clear the adapter.
     */
    private List<TemplateModel> templateList = new ArrayList<>();

    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    private OnRefreshListener refreshListener;

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initData, because initData reads useRefresh and passes tabId
        // and topicId into requests.
        ARouter.getInstance().inject(this);

        presenter = new RecommendMiddleBlockPresenter();
        presenter.attachView(this);
    }

    /**
     * 是否正在请求接口
     */
    private boolean isRequesting() {
        return loading;
    }

    private void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected void initData() {
        // attachView stores a view only when none is attached, so this call re-attaches the
        // fragment after onDestroyView has detached it and the view is created again.
        presenter.attachView(this);
        inflateContent(R.layout.fragment_recommend_middle_list);

        recyclerView = (PullRecyclerView) contentLayout.findViewById(R.id.recycler_view);
        emptyViewStub = (ViewStub) contentLayout.findViewById(R.id.view_stub_layout);
        // The adapter lives on across view recreation, so it and its delete listener are created
        // only once. The page container is applied again each time the view is created.
        if (adapter == null) {
            adapter = new RecommendMiddleRecycleAdapter(getActivity());
            adapter.setOnDeleteToZeroListener(new RecommendMiddleRecycleAdapter.OnDeleteToZeroListener() {
                // When items removed through the adapter leave it empty, a refresh starts to
                // refill the list.
                @Override
                public void onDeleteToZero() {

                    if (recyclerView != null) {
                        recyclerView.startRefresh();
                    }
                }
            });
        }
        adapter.setPageContainer(pageContainer);

        recyclerView.setRefreshHeadView(new SimpleRefreshHeadView(getActivity()));
        recyclerView.setLoadMoreView(new RecommendMidLoadMoreView(getActivity()));

        recyclerView.setRefreshEnabled(useRefresh);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullListener(new PullListener() {
            // Refresh zeroes pageIndex, so loadData requests page 1 and showListData replaces the
            // list instead of appending to it.
            @Override
            public void onRefresh() {
                refreshAction = true;
                loadMoreAction = false;
                if (isRequesting()) {
                    return;
                }
                if (refreshAction) {
                    recyclerView.setLoadMoreEnabled(false);
                }
                setLoading(true);
                pageIndex = 0;
                loadData();
            }

            // Load-more keeps pageIndex unchanged, so loadData asks for the page after the last
            // one loaded.
            @Override
            public void onLoadMore() {
                refreshAction = false;
                loadMoreAction = true;
                if (isRequesting()) {
                    return;
                }
                if (loadMoreAction) {
                    recyclerView.setRefreshEnabled(false);
                }
                setLoading(true);
                loadData();
            }
        });
        // Removing the item animator keeps whole-list notifyDataSetChanged updates from animating
        // individual items.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setAdapter(adapter);

        recyclerView.setScrollOffsetListener(new PullRecyclerView.ScrollOffsetListener() {

            // lastScrollOffset is updated only after the listener runs, so during the call it
            // still holds the offset from the previous callback.
            @Override
            public void onScrollOffsetTo(float offset) {
                scrollOffset = offset;
                if (scrollListener != null) {
                    scrollListener.onScroll(scrollOffset, lastScrollOffset);
                }
                lastScrollOffset = scrollOffset;
            }
        });
        // Requests page 1 each time the view is created.
        pageIndex = 0;
        loadData();
    }

    /**
     * Total scroll offset last reported by the list, exposed through getScrollOffset.
     */
    private float scrollOffset;
    private float lastScrollOffset;

    public float getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Without a network no request is sent. A toast appears if items are already listed, otherwise
     * the empty view is shown. onLoadFinished still runs so the pull indicator stops and loading
     * is cleared.
     */
    private void loadData() {

        if (!BYNetworkHelper.isNetworkAvailable(getActivity())) {
            if (adapter.getItems().size() > 0) {
                Toast.makeText(getActivity(), StringUtil.getString(R.string.net_error_check_msg), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState();
            }
            onLoadFinished();
            return;
        }
        // Hides the empty view and restores both pull modes to their configured state before the
        // request goes out.
        recyclerView.setVisibility(View.VISIBLE);
        emptyViewStub.setVisibility(View.GONE);

        recyclerView.setRefreshEnabled(useRefresh);
        recyclerView.setLoadMoreEnabled(true);
        if (!loadMoreAction && !refreshAction) {
            showLoading3();
        }

        // The ctp value is taken only when fromPage equals the personal center page id and the
        // parent fragment implements IBiParamSource. Otherwise it stays empty and the presenter
        // adds no ctp header.
        String biCtp = "";
        if (PageIdUtils.getPageId(BYPersonalCenterFragment.class).equals(fromPage)
                || PageIdUtils.getPageId(BYPersonalCenterFragment.class).equals(fromPage)) {
            if (getParentFragment() instanceof IBiParamSource) {
                biCtp = ((IBiParamSource) getParentFragment()).getBiCtp();
            }
        }
        // getNetTag() is the request tag. onDestroyView cancels by the same tag.
        presenter.loadBlockList(pageIndex + 1, tabId, topicId, pageViewId, getNetTag(), fromPage, biCtp);
    }

    @Override
    public void showListData(RecommendMiddleListModel data) {
        // Cancels any touch gesture in progress on the list before its contents change.
        cancelTouchEvent(recyclerView);

        // Example: after a refresh pageIndex is 0, so it becomes 1 here and the items replace the
        // list. The next load-more asks for page 2, and when that succeeds pageIndex becomes 2 and
        // the items are appended.
        pageIndex = pageIndex + 1; //请求成功后才增加页码1


        recyclerView.setVisibility(View.VISIBLE);
        emptyViewStub.setVisibility(View.GONE);

        hideLoading();
        onLoadFinished();

        //=============保存数据

        templateList.clear();
        // Only templates that pass HomeListHelper.isTemplateValid are kept, flattened across all
        // blocks in response order.
        if (data.getBlockList() != null) {
            List<RecommendMiddleListModel.BlockListBean> blockList = data.getBlockList();
            for (RecommendMiddleListModel.BlockListBean block : blockList) {
                for (TemplateModel blockModel : block.getBlock()) {
                    if (HomeListHelper.isTemplateValid(blockModel)) {
                        templateList.add(blockModel);
                    }
                }
            }

        }
        // A first page also notifies the refresh listener that a refresh has completed.
        if (pageIndex == 1) {
            adapter.replaceItems(templateList);
            if (refreshListener != null) {
                refreshListener.onRefresh();//通知刷新完成
            }
        } else {
            adapter.appendItems(templateList);
        }
        adapter.notifyDataSetChanged();
        updateListState(data);

        // If updateListState found no blocks while items were listed, it has already reset
        // pageIndex to 0, so this check does not fire.
        if (pageIndex > 1 && (data.getBlockList() == null || data.getBlockList().isEmpty())) {
            recyclerView.showNoMoreData();
        }
    }

    /**
     * A failed request leaves existing items in place. The empty view appears only when the
     * adapter holds no items, and the error message is shown only when it has text.
     */
    @Override
    public void onLoadFailed(BYError error) {
        hideLoading();
        onLoadFinished();
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            showEmptyState();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    /**
     * Stops the pull indicators and clears loading. After a load that was not a refresh, refresh
     * is re-enabled only if useRefresh allows it.
     */
    public void onLoadFinished() {
        recyclerView.finishLoading(true);
        if (!refreshAction && useRefresh) {
            recyclerView.setRefreshEnabled(true);
        }
        setLoading(false);
    }


    /**
     * Sets the list state from the response. If there are blocks, a first page or a refresh pins
     * pageIndex at 1 and scrolls to the top, and load-more stays on. If there are no blocks but
     * items are listed, no-more-data is shown, load-more is turned off and pageIndex returns to 0,
     * so the next request asks for page 1. If nothing is listed, the empty view replaces the list
     * and both pulls are turned off.
     */
    private void updateListState(RecommendMiddleListModel data) {

        if (data != null) {
            if (data.getBlockList() != null && data.getBlockList().size() > 0) {
                if (refreshAction || pageIndex == 1) { //刷新之后要将页码 设置为1
                    pageIndex = 1;
                    recyclerView.scrollToPosition(0);
                }

                recyclerView.finishLoading(true);
                recyclerView.setLoadMoreEnabled(true);
            } else {
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    recyclerView.showNoMoreData();
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setLoadMoreState(0);
                    pageIndex = 0;
                } else {
                    showEmptyState();
                    recyclerView.setRefreshEnabled(false);
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        } else {
            // A null response keeps a non-empty list as it is; with an empty list it shows the
            // empty view.
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                recyclerView.finishLoading(true);
            } else {
                showEmptyState();
                recyclerView.setRefreshEnabled(false);
                recyclerView.setLoadMoreEnabled(false);
            }
        }
    }


    /**
     * Does nothing until initData has created the list view.
     */
    public void setRefreshEnabled(boolean isEnable) {

        if (recyclerView != null) {
            recyclerView.setRefreshEnabled(isEnable);
        }
    }

    @Override
    public void hideNetErrorView() {

        recyclerView.setVisibility(View.VISIBLE);
        emptyViewStub.setVisibility(View.GONE);
    }

    /**
     * Network errors reuse the empty view and its retry button.
     */
    @Override
    public void showNetErrorView() {

        showEmptyState();
    }


    /**
     * Clears any listed items, swaps the list for the empty view and binds the retry button. The
     * button is looked up only after the stub is made visible, because a ViewStub inflates its
     * layout at that point.
     */
    private void showEmptyState() {

        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            templateList.clear();
            adapter.replaceItems(templateList);
            adapter.notifyDataSetChanged();
        }

        recyclerView.setVisibility(View.GONE);
        emptyViewStub.setVisibility(View.VISIBLE);
        retryButton = (TextView) contentLayout.findViewById(R.id.tv_retry_btn);
        // A tap does nothing when ReClickHelper.canClick() returns false. Without a network it
        // only shows a toast; otherwise it reloads from page 1.
        retryButton.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (!BYNetworkHelper.isNetworkAvailable(getActivity())) {
                BYMyToast.makeShortToast(getActivity(), StringUtil.getString(R.string.net_error_check_msg)).show();
                return;
            }
            pageIndex = 0;
            loadData();
        });
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while the empty view is showing triggers a reload.
        if (emptyViewStub != null && emptyViewStub.getVisibility() == View.VISIBLE
                && isVisibleToUser) {
            reloadIfVisible();
        }
    }

    /**
     * Reloads from page 1 only when the fragment is visible to the user and viewCreated is true.
     */
    public void reloadIfVisible() {
        if (getUserVisibleHint() && viewCreated) {
            pageIndex = 0;
            loadData();
        }
    }


    public interface OnScrollListener {
        /**
         * callback when recyclerView is scrolled
         *
         * @param scrollOffset  总位移
         * @param lastOffset 上一次回调时的总位移
         */
        void onScroll(float scrollOffset, float lastOffset);
    }

    /**
     * 通知刷新成功
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the scratch list is cleared here; the adapter and its items stay with the fragment.
        if (templateList != null) {
            templateList.clear();
        }

        // Cancels requests tagged with getNetTag() and detaches the view, so late responses are
        // ignored.
        presenter.detachView(getNetTag());
    }


    /**
     * 创建fragment实例
     */
    public static RecommendMiddleBlockFragment newInstance(String topicId,String pvid,String tabId,boolean useRefresh,String fromPage){
        // Uses the same route path and argument keys that inject reads. For a fragment route,
        // navigation() returns a new instance with these extras set as its arguments.
        Postcard postcard = ARouter.getInstance().build("/product/browse/recommendMiddlePage/listFragment");
        postcard.withString("topicId",topicId);
        postcard.withString("pageViewId",pvid);
        postcard.withString("tabId",tabId);
        postcard.withString("fromPage",fromPage);
        postcard.withBoolean("useRefresh",useRefresh);
        return (RecommendMiddleBlockFragment)postcard.navigation();
    }


    /**
     * 取消当前的touch事件
     */
    public static void cancelTouchEvent(RecyclerView view) {
        {
            // Sends an ACTION_CANCEL event stamped with the current uptime, so any gesture in
            // progress on the view, such as a pull, ends.
            long now = SystemClock.uptimeMillis();

            MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            view.dispatchTouchEvent(event);
        }
    }
}
