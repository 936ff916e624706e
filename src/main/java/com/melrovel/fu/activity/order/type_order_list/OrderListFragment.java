/*
 * Shows one tab of the user's orders in a pull-to-refresh XListView, and can append recommendation
 * template blocks below them in a DoubleAdapter. A refresh runs onRefresh, then requestOrderList,
 * the presenter's showOrderList and handleOrderListResult. When the final order page arrives for a
 * non-zero listType, or when no orders exist at all, it goes on to requestRecommend, showPreview,
 * requestRecommendTemplates, showBlocks, appendTemplates and refreshTemplateAdapter. pageIndex,
 * refreshCount and the loading and loadingMore flags are shared by these steps, and onLoadMore
 * picks orders or templates by whether templateList is empty. EventBus events and presenter
 * callbacks refresh, replace or remove single orders, and share clicks lead to cashback or
 * configured share dialogs.
 */
package com.melrovel.fu.activity.order.type_order_list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockContractV2;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockPresenterV2;
import com.melrovel.fu.activity.order.OrderListContract;
import com.melrovel.fu.activity.order.OrderListPresenter;
import com.melrovel.fu.activity.order.OrderListShareUtils;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.adapter.OrderListAdapter;
import com.melrovel.fu.adapter.OrderListProductsAdapter;
import com.melrovel.fu.adapter.recommend.CommonRecommedAdapter;
import com.melrovel.fu.adapter.recommend.DoubleAdapter;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.business.cashback.model.ShareModel;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareLongImageView;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareWxMiniView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.orderlist.OrderListModel;
import com.melrovel.fu.domain.orderlist.OrderListShareCheckModel;
import com.melrovel.fu.domain.orderlist.OrderType4OrderListEnum;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.template.TemplateDataProcessor;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseFragment implements XListView.IXListViewListener, RecommendMiddleBlockContractV2.IView, OrderListProductsAdapter.shareClickListener, OrderListContract.IOrderListView {

    private XListView listView;
    private RelativeLayout emptyLayout;
    private View noMoreDataView;
    /**
     * Guards requestOrderList against overlapping loads; set by requestOrderList and
     * requestRecommend, and cleared in showOrderList, finishLoading and the error callbacks.
     */
    private boolean loading = false;
    /**
     * Page index last reported by the server; 0 means nothing is loaded yet, and requests send
     * pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Sent with each order request and replaced by the server's pageSize after every response.
     */
    private String pageSize = "20";
    /**
     * Number of template pages appended since the last refresh; requests send refreshCount + 1,
     * and a value of 0 makes the next append discard the old templates.
     */
    private int refreshCount = 0;
    private List<OrderListModel.OrderListBean> orderList = new ArrayList<>();
    private List<TemplateModel> templateList = new ArrayList<>();
    /**
     * Read from the "listType" argument and sent to the server as listType + 1; type 0 never shows
     * recommendations after its final order page.
     */
    private int listType = 0;
    private OrderListAdapter orderListAdapter;
    private CommonRecommedAdapter recommendAdapter;
    private DoubleAdapter<OrderListAdapter, CommonRecommedAdapter> doubleAdapter;
    /**
     * Blocks a second onLoadMore until a response or error resets it.
     */
    private boolean loadingMore = false;
    private TextView emptyTextView;
    /**
     * Most recent full order-list response, read by handleOrderListResult for paging.
     */
    private OrderListModel orderListModel;
    /**
     * pageId and topicId come from the preview response and are passed to every template page
     * request.
     */
    private String pageId;
    private String topicId;
    private RecommendMiddleBlockPresenterV2 recommendPresenter;
    private OrderListPresenter orderPresenter;
    /**
     * Header placed above the recommendations when no orders remain, so the empty message and the
     * templates show together.
     */
    private View emptyHeaderView;
    private IPageContainer pageContainer;
    /**
     * Created on first use by showCashbackShare and reused on later calls.
     */
    private ShareWxMiniView shareWxMiniView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets orderRefreshModelEvent receive OrderRefreshModel events; onDestroy
        // unregisters.
        EventBusUtil.register(this);
    }

    private void requestRecommend() {
        // Marks the fragment busy so requestOrderList ignores calls until the preview answer
        // arrives and a later step clears the flag.
        setLoading(true);
        recommendPresenter.loadPreview("16", getNetTag2());
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and cancels order requests made under this fragment's tag.
        super.onDestroy();
        EventBusUtil.unregister(this);
        recommendPresenter.loadBlocks(getNetTag2());
        orderPresenter.cancelRequests(getNetTag2());
    }

    //加载订单列表
    private void requestOrderList() {
        // A hidden tab does nothing here, so the onRefresh from initData only resets state, and
        // setUserVisibleHint refreshes again once the tab is shown.
        if (isLoadingList() || !getUserVisibleHint()) {
            return;
        }
        setLoading(true);
        // Server pages start at 1: with listType 2 and pageIndex 0, the request sends type "3",
        // page "1" and size "20".
        orderPresenter.loadOrderList((listType + 1) + "", (pageIndex + 1) + "", pageSize);
    }

    //加载商品推荐
    private void requestRecommendTemplates() {
        // After one template page has been appended, refreshCount is 1, so the next request asks
        // for page "2".
        recommendPresenter.loadBlockPage((refreshCount + 1) + "", pageId, "3", topicId, getNetTag2());
    }

    /**
     * Orders come first in the DoubleAdapter, then a middle separator, then recommendations, with
     * noMoreDataView as the footer. Deleting a recommendation item is routed to
     * removeTemplateItem. This must run after listView is found, and pageContainer must already be
     * set, because its current value is handed to the recommend adapter here.
     */
    private void initAdapters() {
        orderListAdapter = new OrderListAdapter(getActivity(), orderList);
        orderListAdapter.setMode(listType);
        recommendAdapter = new CommonRecommedAdapter(getActivity());
        recommendAdapter.setPageContainer(pageContainer);
        recommendAdapter.setDeleteListener((model, position) -> removeTemplateItem(model, position));
        doubleAdapter = new DoubleAdapter<>(orderListAdapter, recommendAdapter);
        doubleAdapter.setFooterView(noMoreDataView);
        doubleAdapter.setMiddleView(LayoutInflater.from(getActivity()).inflate(R.layout.view_home_list_no_more_data, null));
        listView.setAdapter(doubleAdapter);
    }

    /**
     * Both presenters report back to this fragment; the order presenter gets the loading bar and
     * this fragment's tag. This must run before setAdapterListeners, which hands orderPresenter to
     * the order adapter.
     */
    private void initPresenters() {
        recommendPresenter = new RecommendMiddleBlockPresenterV2();
        recommendPresenter.attachView(this);
        orderPresenter = new OrderListPresenter();
        orderPresenter.attachView(this);
        orderPresenter.setProgressBar(loadingBar);
        orderPresenter.setFromSource(getNetTag2());
    }

    private void initViews() {
        listView = (XListView) contentLayout.findViewById(R.id.lv_order_list);
        emptyLayout = (RelativeLayout) contentLayout.findViewById(R.id.layout_orderlsit_null);
        emptyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_small_order_empty, null);
        noMoreDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_list_no_more_data, null);
        emptyTextView = emptyHeaderView.findViewById(R.id.tv_empty_order_list);
        emptyTextView.setText("暂无订单");

        // With this fragment as the listener, pulling down calls onRefresh and reaching the end
        // calls onLoadMore.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        // Called last because initAdapters needs listView and noMoreDataView, which are built
        // above.
        initAdapters();
    }

    private boolean isLoadingList() {
        return loading;
    }

    /**
     * Reached when the preview says not to show recommendations, and through showLoadError2; it
     * stops both indicators and clears both flags.
     */
    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingMore = false;
        setLoading(false);
        hideLoading();
        hideNetErrorView();
        // For type 0 the empty layout replaces the list. Other types show it only when no orders
        // exist. With orders present, paging stops, the footer shows, the middle separator hides
        // and any templates are discarded.
        if (listType == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (orderList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
            doubleAdapter.setShowFooter(true);
            doubleAdapter.setShowMiddle(false);
            templateList.clear();
            doubleAdapter.getSecondAdapter().clearData();
            doubleAdapter.notifyDataSetChanged();
        }
    }

    //设置适配器的监听器
    private void setAdapterListeners() {
        // The order presenter handles order button clicks, and share clicks come back to onShare.
        orderListAdapter.setOnOrderBtnClickListener(orderPresenter);
        orderListAdapter.setShareClickListener(this);
    }

    private void handleOrderListResult(){
        //首次加载情况下需区分是全部加载完成还是部分加载完成
        if (pageIndex == 0) {
            orderList.clear();
            // The values are compared as strings by BYArithmeticHelper. Example: first page 1 of 3
            // gives a result below 0, so old templates are dropped because more order pages
            // follow.
            if (BYArithmeticHelper.compare(String.valueOf(orderListModel.pageIndex),
                    String.valueOf(orderListModel.pageCount)) < 0) {
                templateList.clear();
            }
        }
        if (orderListModel != null) {
            // Taking the server's page index makes the next load-more ask for the following page.
            pageIndex = orderListModel.pageIndex;
            pageSize = orderListModel.pageSize + "";
        }
        if (orderListModel != null && orderListModel.orderList != null && orderListModel.orderList.size() > 0) {
            orderList.addAll(orderListModel.orderList);
        }
        // Any order at all makes the list visible and hides the empty layout.
        if (orderList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            if (emptyLayout.getVisibility() != View.GONE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        listView.stopLoadMore();
        loadingMore = false;
        if (orderList != null && orderList.size() > 0) {
            // Orders exist, so the empty header must not show above them.
            listView.removeHeaderView(emptyHeaderView);
            // The last page is reached when pageIndex >= pageCount, for example 3 of 3. Type 0
            // then stops paging and shows the footer; other types show the middle separator and
            // start loading recommendations.
            if (BYArithmeticHelper.compare(String.valueOf(orderListModel.pageIndex),
                    String.valueOf(orderListModel.pageCount)) >= 0) {
                if (listType == 0) {
                    hideLoading();
                    listView.stopRefresh();
                    listView.setAutoLoadEnable(false);
                    listView.setPullLoadEnable(false);
                    doubleAdapter.setShowFooter(true);
                } else {
                    doubleAdapter.setShowMiddle(true);
                    requestRecommend();
                }
            } else {
                // More order pages remain, so load-more is re-enabled and the footer hidden.
                hideLoading();
                listView.stopRefresh();
                listView.setAutoLoadEnable(true);
                listView.setPullLoadEnable(true);
                doubleAdapter.setShowFooter(false);
            }
            doubleAdapter.getFirstAdapter().notifyDataSetChanged();
            doubleAdapter.notifyDataSetChanged();
        } else {
            // No orders at all, for any listType: ask for recommendations to fill the page.
            requestRecommend();
        }
    }

    /**
     * Pushes templateList into the second adapter and sets the header and middle separator.
     * Load-more is re-enabled here, and because templateList is then non-empty, later onLoadMore
     * calls fetch more template pages rather than orders.
     */
    private void refreshTemplateAdapter() {
        if (templateList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            if (emptyLayout.getVisibility() != View.GONE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        if (orderList.isEmpty()) {
            if (emptyHeaderView != null) {
                // The header is removed before it is added so it never appears twice.
                listView.removeHeaderView(emptyHeaderView);
                listView.addHeaderView(emptyHeaderView);
            }
            doubleAdapter.setShowMiddle(false);
        } else {
            listView.removeHeaderView(emptyHeaderView);
            doubleAdapter.setShowMiddle(true);
        }
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        doubleAdapter.setShowFooter(false);
        doubleAdapter.getSecondAdapter().setData(templateList);
        doubleAdapter.notifyDataSetChanged();
    }

    private void appendTemplates(List<TemplateModel> newTemplates) {
        // refreshCount is 0 only on the first template page after a refresh, so earlier templates
        // are discarded before appending.
        if (refreshCount == 0) {
            templateList.clear();
        }
        refreshCount++;
        // When the last template block holds fewer than 2 items, the whole list goes through
        // processAsync and is replaced by the result once processed; the adapter is told of the
        // appended templates at once. Otherwise the new templates are appended as they are.
        if (templateList.size() > 0 && templateList.get(templateList.size() - 1).data.size() < 2) {
            templateList.addAll(newTemplates);
            doubleAdapter.notifyDataSetChanged();
            // If processing fails the error is only printed, and the unprocessed list stays in the
            // adapter.
            TemplateDataProcessor.processAsync(templateList)
                    .subscribe((templates) -> {
                        templateList.clear();
                        templateList.addAll(templates);
                        refreshTemplateAdapter();
                    }, Throwable::printStackTrace);
        } else {
            templateList.addAll(newTemplates);
            refreshTemplateAdapter();
        }
    }

    /**
     * Stores the type under the "listType" key that initData reads back.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment unFinish = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", type);
        unFinish.setArguments(bundle);
        return unFinish;
    }


    /**
     * Called when nothing more can be loaded, so both paging modes are switched off.
     */
    @Override
    public void onDataComplete() {
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        // For non-zero types the empty layout appears only when both orders and templates are
        // empty; otherwise the footer shows, and the middle separator is hidden when no templates
        // exist. For type 0 only the template list decides.
        if (listType != 0) {
            if (orderList.isEmpty() && templateList.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else if (!orderList.isEmpty() && templateList.isEmpty()) {
                doubleAdapter.setShowFooter(true);
                doubleAdapter.setShowMiddle(false);
            } else if (orderList.isEmpty() && !templateList.isEmpty()) {
                doubleAdapter.setShowFooter(true);
            } else {
                doubleAdapter.setShowFooter(true);
            }
        } else {
            if (templateList.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                doubleAdapter.setShowFooter(true);
            }
        }
    }

    /**
     * The presenter asks for a full reload, handled exactly like a pull-to-refresh.
     */
    @Override
    public void refreshOrderList() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting both counters makes the next order response count as the first page and the
        // next template page replace the old templates. The middle separator and footer stay
        // hidden until the result decides them.
        pageIndex = 0;
        refreshCount = 0;
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        doubleAdapter.setShowMiddle(false);
        doubleAdapter.setShowFooter(false);
        requestOrderList();
    }

    @Override
    public void onLoadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // Templates only exist once orders are exhausted or absent, so a non-empty templateList
        // means the next page is a template page.
        if (templateList != null && templateList.size() > 0) {
            requestRecommendTemplates();
        } else {
            requestOrderList();
        }
    }

    //订单刷新事件
    @Subscribe
    public void orderRefreshModelEvent(OrderRefreshModel orderRefreshModel) {
        String order_id = "";
        if (orderRefreshModel != null)
            order_id = orderRefreshModel.orderId;
        // refreshType 3 reloads everything, and 2 removes the matching local order. Any other
        // value reloads just that order for the current list type. If no id matches, removeOrder
        // receives null.
        if (3 == orderRefreshModel.refreshType) {
            onRefresh();
        } else if (2 == orderRefreshModel.refreshType) {
            OrderListModel.OrderListBean OrderListBean = null;
            for (int i = 0; i < orderList.size(); i++) {
                OrderListModel.OrderListBean orderBean = orderList.get(i);
                if (orderBean.orderBase.orderId.equals(order_id)) {
                    OrderListBean = orderBean;
                    break;
                }
            }
            removeOrder(OrderListBean);
        } else {
            orderPresenter.loadOrdersByType((listType + 1) + "", order_id);
        }
    }

    @Override
    public void showLoadError(BYError error) {
        // Stops both indicators and clears the flags so a later refresh or load-more can run.
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingMore = false;
        setLoading(false);
        hideLoading();
        if (error != null) {
            BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
        }
        // The network error view replaces the list only when no orders are shown, so an error
        // during load-more keeps the existing list.
        if (orderList.size() <= 0) {
            showNetErrorView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes when the tab becomes visible after the fragment is resumed; this is the path
        // where requestOrderList's visibility check passes.
        if (isResumed() && isVisibleToUser) {
            showLoading3();
            onRefresh();
        }
    }

    @Override
    public void showRefreshError(BYError error) {

    }

    @Override
    public void showRefreshError2(BYError error) {
        // Resets the loading state like showLoadError, but shows no message and hides the network
        // error view.
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingMore = false;
        setLoading(false);
        hideLoading();
        hideNetErrorView();
    }

    @Override
    protected void onRetry() {
        // The retry action of the network error view starts a full refresh.
        onRefresh();
    }

    @Override
    protected void initData() {
        // Order matters: content is inflated, listType read, views and adapters built, presenters
        // created, and then adapter listeners set, because they need orderPresenter. After that
        // the loading indicator shows and the first refresh runs.
        inflateContent(R.layout.fragment_order_list);
        //此处的getArguments()可能为空
        if (getArguments() != null) {
            listType = getArguments().getInt("listType", 0);
        }
        initViews();
        initPresenters();
        setAdapterListeners();
        showLoading3();
        onRefresh();
    }

    /**
     * Built from hashCode, so each fragment instance has its own tag for grouping and cancelling
     * its requests.
     */
    public String getNetTag2() {
        return hashCode() + "_tag";
    }

    private void removeTemplateItem(TemplateModel templateModel, int pos) {
        // Removes the item only when pos is within the block's data, then reprocesses the whole
        // list asynchronously and replaces it.
        if (templateModel.data.size() > pos) {
            templateModel.data.remove(pos);
        }
        TemplateDataProcessor.processAsync(templateList)
                .subscribe(templateModels1 -> {
                    templateList.clear();
                    templateList.addAll(templateModels1);
                    doubleAdapter.getSecondAdapter().setData(templateList);
                    doubleAdapter.notifyDataSetChanged();
                    // Tops the list up when few blocks remain. For example, dropping to 4 blocks
                    // calls onLoadMore, which loads the next template page unless loadingMore is
                    // already set.
                    if (templateList.size() <= 5 && listView != null) {
                        onLoadMore();
                    }
                }, Throwable::printStackTrace);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }


    @Override
    public void refreshOrder(String order_id) {
        // Reloads just this order for the current list type; the result arrives in
        // showOrderListForType.
        orderPresenter.loadOrdersByType((listType + 1) + "", order_id);
    }

    @Override
    public void showCancelError(BYError error) {
        hideLoading();
        // Shows the message only when it is not empty.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    @Override
    public void showOrderList(OrderListModel listModel) {
        // Clears the busy flag before handling, so handleOrderListResult can call
        // requestRecommend, which sets it again.
        setLoading(false);
        hideNetErrorView();
        this.orderListModel = listModel;
        updateOrderTimes(listModel);
        handleOrderListResult();
    }

    /**
     * Writes the current time into each order's base, group and cashback parts as they arrive;
     * parts that are null are skipped.
     */
    private void updateOrderTimes(OrderListModel orderListModel){
        if (orderListModel == null || orderListModel.orderList == null || orderListModel.orderList.size() == 0) {
            return;
        }
        for (int i = 0; i < orderListModel.orderList.size(); i++) {
            OrderListModel.OrderListBean.OrderBaseBean tempOrderBase = orderListModel.orderList.get(i).orderBase;
            OrderListModel.OrderListBean.GroupInfoBean tempGroupInfo = orderListModel.orderList.get(i).groupInfo;
            OrderListModel.OrderListBean.CashbackBean cashbackBean = orderListModel.orderList.get(i).cashInfo;
            if (tempOrderBase != null) {
                tempOrderBase.getPayDataTime = System.currentTimeMillis();
            }
            if (tempGroupInfo != null) {
                tempGroupInfo.getGroupDataTime = System.currentTimeMillis();
            }
            if (cashbackBean != null) {
                cashbackBean.leftTimeR = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void showOrderListForType(OrderListModel listModel, String orderId) {
        // A null model for a single-order reload removes the matching local order; otherwise the
        // order is replaced in place.
        if (listModel == null) {
            OrderListModel.OrderListBean OrderListBean = null;
            for (int i = 0; i < orderList.size(); i++) {
                OrderListModel.OrderListBean orderBean = orderList.get(i);
                if (orderId.equals(orderBean.orderBase.orderId)) {
                    OrderListBean = orderBean;
                    break;
                }
            }
            removeOrder(OrderListBean);
            return;
        }
        updateOrder(listModel, orderId);
    }

    @Override
    public void showLoadError2(BYError error) {
        // Handled like a missing recommendation: loading state is reset and the empty or footer
        // view is chosen.
        finishLoading();
    }

    //为了通知更新订单所采用
    private void updateOrder(OrderListModel orderListModel, String orderId) {
        // Does nothing when the id is not in the list. Otherwise the first order in the response
        // replaces it, with fresh pay and group times.
        if (orderList.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < orderList.size(); i++) {
            if (orderId.equals(orderList.get(i).orderBase.orderId)) {
                index = i;
                break;
            }
        }
        if (index != -1 && orderListModel != null && orderListModel.orderList != null && orderListModel.orderList.size() > 0) {
            OrderListModel.OrderListBean newOrderBean = orderListModel.orderList.get(0);
            newOrderBean.orderBase.getPayDataTime = System.currentTimeMillis();
            OrderListModel.OrderListBean.GroupInfoBean tempGroupInfo = newOrderBean.groupInfo;
            if (tempGroupInfo != null) {
                tempGroupInfo.getGroupDataTime = System.currentTimeMillis();
            }
            if (orderList.size() > index) {
                orderList.set(index, newOrderBean);
            }
            //目前对于这可能要角标位修改的做法是全部更新
            orderListAdapter.notifyDataSetChanged();
            doubleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPreview(PersonalCenterRecommendPreBean model) {
        // Keeps pageId and topicId for template requests. If recommendations are on, the first
        // template page is fetched with refreshCount + 1; if not, finishLoading settles the view.
        if (model != null) {
            pageId = model.pageId;
            topicId = model.topicId;
        }
        if (model != null && model.isShowRecommend()) {
            requestRecommendTemplates();
        } else {
            finishLoading();
        }
    }

    @Override
    public void showBlocks(List<TemplateModel> templateList) {
        // Filtering runs asynchronously before appending. A null list still appends an empty list,
        // which advances refreshCount and refreshes the adapter.
        if (templateList != null) {
            TemplateDataProcessor.deleteFilterAsync(templateList)
                    .subscribe((list) -> {
                        appendTemplates(list);
                    }, (e) -> e.printStackTrace());
        } else {
            appendTemplates(new ArrayList<>());
        }
    }

    @Override
    public void onShare(String type, String orderId, String status, String shareType, String shareId, String designId) {
        // Cashback orders use their own share request, with designId as the cashback id. Other
        // orders go through the presenter's share check, with status "8" sent as "7" and any other
        // status sent unchanged.
        if (OrderType4OrderListEnum.CASHBACK.equalsCode(type)) {
            requestCashbackShare(orderId, designId);
        } else {
            String shareStatus = "8".equals(status) ? "7" : status;
            orderPresenter.checkOrderShare(orderId, shareStatus, shareType, shareId);
        }
    }

    /**
     * The order is removed by equality; a null or absent order changes nothing, but the adapters
     * are still notified.
     */
    private void removeOrder(OrderListModel.OrderListBean orderBean) {
        if (orderList.isEmpty()) {
            return;
        }
        orderList.remove(orderBean);
        if (orderList.size() <= 0) {
            // When the list becomes empty, non-zero types show the empty header above the
            // recommendations and hide the separator, while type 0 swaps the list for the empty
            // layout.
            if (listType != 0) {
                if (emptyHeaderView != null) {
                    listView.removeHeaderView(emptyHeaderView);
                    listView.addHeaderView(emptyHeaderView);
                    doubleAdapter.setShowMiddle(false);
                }
            } else {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        doubleAdapter.getFirstAdapter().notifyDataSetChanged();
        doubleAdapter.notifyDataSetChanged();
    }

    //分享配置列表接口返回
    @Override
    public void showShareCheck(OrderListShareCheckModel model, String dialog_title, String shareType, String shareId, String designId) {
        if (model != null && model.defaultShareInfoList != null && !model.defaultShareInfoList.isEmpty()) {
            OrderListShareUtils.getInstance().showShareDialog(getActivity(), model.defaultShareInfoList, dialog_title);
        } else {
            if ("3".equals(shareType)) {
                OrderListShareUtils.getInstance().fetchShareInfo(getActivity(), shareId, dialog_title, getNetTag2());
            } else if ("4".equals(shareType)) {
                OrderListShareUtils.getInstance().shareDesign(getActivity(), designId, dialog_title, getNetTag2());
            } else if ("5".equals(shareType)) {
                OrderListShareUtils.getInstance().requestCoffeeShare(getActivity(), "7001", dialog_title, getNetTag2());
            } else {
                OrderListShareUtils.getInstance().showShareDialog(getActivity(), null, dialog_title);
            }
        }
    }

    //分享配置错误
    @Override
    public void showError(BYError error, String title) {
        // On a share-config error the dialog still opens, with no share list.
        OrderListShareUtils.getInstance().showShareDialog(getActivity(), null, title);
    }

    private void requestCashbackShare(String orderId, String cashbackId){
        // The loading indicator stays until onSuccess or onFail hides it.
        showLoading3();
        NetApi.loadShareInfoT9(orderId, cashbackId,"","","1", "1", new GsonCallback2<CashbackShareInfoBean>(CashbackShareInfoBean.class) {
            @Override
            public void onSuccess(CashbackShareInfoBean o) throws Exception {
                hideLoading();

                List<ShareModel> shareInfoList = o.shareInfoList;
                // The callback handles two platforms itself: the mini-program option uses the
                // shareType 2 model, and the timeline option uses the shareType 3 model, both
                // returning true. Returning false leaves other platforms to the dialog.
                Utils.getShareUtils().showShareListDialog(getActivity(), shareInfoList, (platFormId, param, activity) -> {
                    if (platFormId == ShareUtils.wechatMiniShareId) {
                        ShareModel shareModel = findShareModel(shareInfoList, 2);
                        showWxMiniShare(shareModel);
                        return true;
                    } else if (platFormId == ShareUtils.wechatTimeLineShareId) {
                        ShareModel shareModel = findShareModel(shareInfoList, 3);
                        showLongImageShare(shareModel);
                        return true;
                    }
                    return false;
                },false);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error != null && !TextUtils.isEmpty(error.getMessage())){
                    showMessage(error.getMessage());
                }
            }
        }, getNetTag());
    }

    /**
     * Returns the first model whose shareType equals the number as a string, or null when none
     * does; the callers then do nothing.
     */
    private ShareModel findShareModel(List<ShareModel> lists, int shareType) {
        for (int i = 0;i< lists.size();i++) {
            String shareTypeStr = String.valueOf(shareType);
            if (shareTypeStr.equals(lists.get(i).shareType)) {
                return lists.get(i);
            }
        }
        return null;
    }

    private void showLongImageShare(ShareModel shareModel) {
        if (shareModel == null) {
            return;
        }
        // A new long-image view is built on each call and bound to the hosting activity and this
        // fragment.
        ShareLongImageView shareLongImageView = new ShareLongImageView(getActivity());
        shareLongImageView.bindModel((BYBaseActivity) getActivity(), this, shareModel);
    }

    private void showWxMiniShare(ShareModel shareModel) {
        if (shareModel == null) {
            return;
        }
        // Unlike showCashbackShare, a new view is created on each call.
        ShareWxMiniView shareWxMiniView = new ShareWxMiniView(getActivity());
        shareWxMiniView.bindModelWithAction((BYBaseActivity) getActivity(), this, shareModel, 0);
    }

    @Override
    public void showOrderBean(OrderListModel.OrderListBean orderBean) {
        // The presenter reports an order that should leave this list, so it is removed locally.
        removeOrder(orderBean);
    }

    public void setPageContainer(IPageContainer pageContainer) {
        // Must be called before initData, since initAdapters passes this value to the recommend
        // adapter only once.
        this.pageContainer = pageContainer;
    }

    @Override
    public void showCashbackShare(CashbackShareInfoBean shareInfoBean) {
        // Binds only the first model with shareType "2" to the shared mini-program view and stops
        // there; with no such model, nothing is shown.
        hideLoading();
        if (shareInfoBean == null || shareInfoBean.shareInfoList == null || shareInfoBean.shareInfoList.isEmpty()) {
            return;
        }
        for (int i=0;i<shareInfoBean.shareInfoList.size();i++) {
            ShareModel shareModel = shareInfoBean.shareInfoList.get(i);
            if (String.valueOf(2).equals(shareModel.shareType)) {
                if (shareWxMiniView == null) {
                    shareWxMiniView = new ShareWxMiniView(getActivity());
                }
                shareWxMiniView.bindWithActivity((TitleBarActivity) getActivity(), shareModel);
                return;
            }
        }
    }
}
