/*
 * Shows the user's followed suppliers as a paged pull-to-refresh list and, once the server reports
 * the last page, continues the same list with recommendation blocks from a presenter. Both sources
 * feed one DoubleAdapter: supplier rows go to its first adapter and recommendation templates to
 * its second, with a middle view between them and a footer when the presenter reports completion.
 * Paging state (pageIndex, pageCount, recommendPageIndex) and the loading flag are shared between
 * the network callbacks and the presenter callbacks. The last supplier page is held in
 * supplierList until the presenter's answer decides when it is shown. Rows are removed after a
 * swipe-delete unfollow, or when the supplier page opened with request code 31 reports an
 * unfollow, and a push-permission tip takes the place of the divider header at the top of the
 * list.
 */
package com.melrovel.fu.activity.collection;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.ISlide;
import com.melrovel.fu.activity.collection.view.slideTouchView.OnClickSlideItemListener;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockContractV2;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockPresenterV2;
import com.melrovel.fu.adapter.SupplierFollowAdapter;
import com.melrovel.fu.adapter.recommend.CommonRecommedAdapter;
import com.melrovel.fu.adapter.recommend.DoubleAdapter;
import com.melrovel.fu.business.threeDaysVisit.model.PushShowTipEventModel;
import com.melrovel.fu.business.threeDaysVisit.util.PushPermissionManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.collection.SupplierFollowResult;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.utils.BackToTopUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 收藏商家Fragment
 */
public class FavoriteSupplierFragment extends BaseFragment
        implements RecommendMiddleBlockContractV2.IView,
        XListView.IXListViewListener {

    // 收藏列表view 直接带下拉刷新功能
    private XListView listView;

    /**
     * Created in initListView and attached to this fragment as its view, so its results come back
     * through showPreview, showBlocks, onDataComplete and the two error callbacks below.
     */
    private RecommendMiddleBlockPresenterV2 recommendPresenter; // 推荐区块
    /**
     * Set only by showPreview when isShow is "1"; while it is null, onLoadMore keeps asking for
     * supplier pages instead of recommendation pages.
     */
    private PersonalCenterRecommendPreBean recommendPreBean; // 推荐
    /**
     * Handed to the recommendation adapter when initListView builds it, so setPageContainer must
     * be called before that; assigning the field later does not reach the adapter.
     */
    private IPageContainer pageContainer;

    /**
     * Buffer for the last supplier page, which requestSupplierList does not show right away;
     * showPreview, showRefreshError2 and showLoadError2 append it to the first adapter and then
     * clear it.
     */
    private List<SupplierFollowResult.SupplierFollowInfo> supplierList;

    /**
     * Last page index the server returned, 0 before any page has loaded; requests ask for
     * pageIndex + 1, so after page 2 arrives the next request is for page 3.
     */
    private int pageIndex = 0; // 当前请求的页
    /**
     * Total pages reported by the server; onLoadMore compares pageIndex against it to choose
     * between supplier paging and recommendation paging.
     */
    private int pageCount = 0;             // 列表总页数
    /**
     * Incremented in showBlocks after each recommendation page arrives, so the next block request
     * asks for recommendPageIndex + 1; onRefresh resets it to 0.
     */
    private int recommendPageIndex = 0;//推荐已拉到的页数

    private ImageView backToTopButton;

    /**
     * Set by startLoading and onLoadMore. On the last supplier page requestSupplierList leaves it
     * set, and it is cleared by showPreview when isShow is not "1", or by showRefreshError2 or
     * showLoadError2.
     */
    private boolean loading = false; // 加载锁，防止重复请求
    // Double Adapter
    private DoubleAdapter<SupplierFollowAdapter, CommonRecommedAdapter> doubleAdapter;
    // 顶部推送tip
    private View topPushTipView;
    private ImageView closePushTipButton;
    private Button openPushButton;
    /**
     * Sits at the top of the list while the push tip is hidden; onPushTipEvent removes it when the
     * tip shows and hideTopPushTip adds it back.
     */
    private View divideHeaderView;
    /**
     * Empty state shown instead of the list when neither adapter has data; tapping it retries the
     * load.
     */
    private View noDataView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onPushTipEvent receiving events
        // for the fragment's whole life.
        EventBusUtil.register(this);
        supplierList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests issued with this fragment's tag; the supplier list, unfollow and
        // presenter calls all pass getTag().
        Net.cancelRequests(getTag());
        recommendPresenter.loadBlocks(getTag());
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushTipEvent(PushShowTipEventModel eventModel) {
        // Only scene "2" with isShow "1" is handled; other scenes and hide events are ignored
        // here.
        if (eventModel != null && "2".equals(eventModel.scene)) {
            if ("1".equals(eventModel.isShow)) {
                //显示
                listView.removeHeaderView(divideHeaderView);
                topPushTipView.setVisibility(View.VISIBLE);
                trackClick("srff_shopconcern_showout");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next request ask for page 1 and makes requestSupplierList clear
        // both adapters when it answers.
        pageIndex = 0;
        pageCount = 0;
        recommendPageIndex = 0;
        // Load-more is turned off when a round finishes, so it is re-enabled for the new round.
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        doubleAdapter.setShowMiddle(false);
        doubleAdapter.setShowFooter(false);
        // startLoading does nothing while a load is in flight, though the counters above have
        // already been reset.
        startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the push tip when notifications have been enabled while the fragment was not
        // resumed.
        checkPushTipVisibility();
    }

    @Override
    public void showRefreshError2(BYError error) {
        //数据已经加载了 就都展示出来
        if (supplierList != null && supplierList.size() != 0) {
            doubleAdapter.getFirstAdapter().appendData(supplierList);
            doubleAdapter.setShowMiddle(doubleAdapter.getFirstAdapter().getData() == null || doubleAdapter.getFirstAdapter().getData().size() == 0 ? false : true);
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
            supplierList.clear();
            if (pageIndex == 0) {
                doubleAdapter.notifyDataSetInvalidated();
            } else {
                doubleAdapter.notifyDataSetChanged();
            }
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        hideLoading();
        // Ends the load held open since the last supplier page arrived.
        loading = false;
    }

    @Override
    protected void onRetry() {
        hideNetErrorView();
        // Clears both the error and the empty state before the new request decides which to show.
        noDataView.setVisibility(View.GONE);
        startLoading();
    }

    @Override
    protected void initData() {// init data
        // Must come first: initListView and initPushTipViews look their views up in the inflated
        // contentLayout.
        this.inflateContent(R.layout.activity_supplier_follow_list);
        initListView();
        initListeners();
        showLoading3();
        startLoading();
    }

    private void initListeners() {
        // 收藏关注的 删除点击
        doubleAdapter.getFirstAdapter().setListener(new OnClickSlideItemListener() {
            @Override
            public void onDeleteClick(ISlide slide, View view, int position) {
                // Only the tv_delete view starts an unfollow; taps on other views of the slide do
                // nothing here.
                int id = view.getId();
                if (id == R.id.tv_delete) {
                    // 点击删除
                    UBReportUtils.reportEvent("click.deletesupplier", null,
                            getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
                    // Checks position against the first adapter's data so a stale index never
                    // reaches cancelFollow.
                    if (doubleAdapter != null && doubleAdapter.getFirstAdapter().getData() != null && position < doubleAdapter.getFirstAdapter().getData().size()) {
                        cancelFollow(doubleAdapter.getFirstAdapter().getData().get(position).supplierId, position);
                    }
                }
            }

            @Override
            public void onItemClick(ISlide slide, View view, int position) {
                // 埋点
                UBReportUtils.reportEvent("click.visitsupplier2", null,
                        getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
                if (doubleAdapter != null && doubleAdapter.getFirstAdapter().getData() != null && position < doubleAdapter.getFirstAdapter().getData().size()) {
                    if (!TextUtils.isEmpty(doubleAdapter.getFirstAdapter().getData().get(position).routerUrl)) {
                        // Request code 31 is matched in onActivityResult, which drops the row if
                        // the supplier page reports it was unfollowed.
                        Utils.getRouterUtils().openUrlForResult(getActivity(), doubleAdapter.getFirstAdapter().getData().get(position).routerUrl, 31);
                    }
                }
            }
        });
        // 回到顶部
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last visible position recorded while the list is at its top, i.e. how far the first
            // screen reaches.
            int lastVisibleOnTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Before layout there are no children and the visible positions mean nothing.
                if (view.getChildCount() == 0) {
                    return;
                }
                if (view.getLastVisiblePosition() > 0) {

                    if (view.getFirstVisiblePosition() == 0) {
                        // Example: at the top rows 0 to 7 are visible, so this becomes 7; once row
                        // 8 is the first visible the button appears, and scrolling back until row
                        // 7 or above is first hides it.
                        lastVisibleOnTop = view.getLastVisiblePosition();
                    }
                    if (firstVisibleItem > lastVisibleOnTop) {
                        backToTopButton.setVisibility(View.VISIBLE);
                    } else {
                        backToTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        backToTopButton.setOnClickListener(v -> {// 回到顶部
            BackToTopUtils.getInstance().scrollToTop(listView);
        });
        closePushTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭顶部tip
                //列表顶部增加分割不可见view 隐藏topview
                hideTopPushTip();
                //埋点
                trackClick("srff_shopconcern_close");
                PushPermissionManager.getInstance().reportPushStatus("2", getTag());
            }
        });
        openPushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTopPushTip();
                //通过按钮开启通知
                //埋点
                trackClick("srff_shopconcern_open");
                PushPermissionManager.getInstance().requestPermission(getActivity());
            }
        });
        // Tapping the empty state reruns the whole load through onRetry.
        noDataView.setOnClickListener(v-> onRetry());
    }

    private void hideTopPushTip() {
        //显示分割view
        if (listView != null) {
            // Re-adds the divider that onPushTipEvent removed when it showed the tip.
            listView.addHeaderView(divideHeaderView);
        }
        topPushTipView.setVisibility(View.GONE);
    }

    // 推送权限已开启时隐藏顶部推送提示
    private void checkPushTipVisibility() {
        //打开通知就是推送权限，没打开就是没权限
        //隐藏我们自定义的推送提示tips
        if (PushPermissionManager.getInstance().isNotificationEnabled(getContext())) {
            // Checking visibility first keeps the divider header from being added a second time
            // when the tip is already hidden.
            if (topPushTipView.getVisibility() == View.VISIBLE) {
                hideTopPushTip();
            }
        }
    }

    private void initPushTipViews() {
        // Reads from contentLayout, so it runs last in initListView, after inflateContent.
        topPushTipView = contentLayout.findViewById(R.id.top_push_tip_view);
        closePushTipButton = contentLayout.findViewById(R.id.iv_close);
        openPushButton = contentLayout.findViewById(R.id.btn_goOpne);
    }

    private void initListView() {

        listView = contentLayout.findViewById(R.id.lv_follow_list);
        // Inflated without a parent so it exists only through addHeaderView and can be removed and
        // re-added by the push-tip code.
        divideHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_collect_divide, null);
        listView.addHeaderView(divideHeaderView);
        noDataView = contentLayout.findViewById(R.id.noDataView);
        backToTopButton = contentLayout.findViewById(R.id.btnBackToTop);

        CommonRecommedAdapter adapter = new CommonRecommedAdapter(getContext());
        adapter.setPageContainer(pageContainer);


        // The supplier adapter starts empty; requestSupplierList and the buffer flushes append
        // pages into it.
        doubleAdapter = new DoubleAdapter<SupplierFollowAdapter, CommonRecommedAdapter>
                (new SupplierFollowAdapter(getContext(), new ArrayList<>()), adapter);
        doubleAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_favorite_suppliers_empty, null));
        // The middle view separates suppliers from recommendations and the footer closes the list;
        // both are toggled later with setShowMiddle and setShowFooter.
        doubleAdapter.setMiddleView(LayoutInflater.from(getContext()).inflate(R.layout.layout_no_more_data, null));
        doubleAdapter.setFooterView(LayoutInflater.from(getContext()).inflate(R.layout.layout_no_more_data, null));
        listView.setAdapter(doubleAdapter);
        // 删除侧滑绑定
        doubleAdapter.getFirstAdapter().bindListView(listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        //进行隐藏，有数据再显示
        listView.setVisibility(View.INVISIBLE);
        recommendPresenter = new RecommendMiddleBlockPresenterV2();
        recommendPresenter.attachView(this);

        initPushTipViews();
    }

    private void requestSupplierList() {
        // Asks for pageIndex + 1 and tags the request with getTag() so onDestroy can cancel it.
        Net.postWithTag(API.SUPPLIER_FOLLOW_LIST, this.buildPageParams(pageIndex + 1), new GsonCallback2<SupplierFollowResult>(SupplierFollowResult.class) {

            @Override
            public void onFail(BYError error) {
                listView.stopRefresh();
                listView.stopLoadMore();
                loading = false;
                // The error view replaces the list only when neither adapter has anything; a
                // failed later page keeps the rows already shown.
                if ((doubleAdapter.getFirstAdapter().getData() == null || doubleAdapter.getFirstAdapter().getData().size() == 0) && doubleAdapter.getSecondAdapter().getCount() == 0) {
                    listView.setVisibility(View.GONE);
                    showNetErrorView();
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
                hideLoading();
            }

            @Override
            public void onSuccess(SupplierFollowResult result) {
                // A null body ends the load and shows the error view, without a message and
                // whatever rows are already shown.
                if (result == null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    loading = false;
                    hideLoading();
                    showNetErrorView();
                } else {
                    // A first-page answer replaces everything, including recommendations from the
                    // previous round.
                    if (pageIndex == 0) {
                        // 第一页进来刷新情况下
                        doubleAdapter.getFirstAdapter().clearData();
                        doubleAdapter.getSecondAdapter().clearData();
                    }
                    // Example: with pageCount 3 the answer for page 3 reports pageIndex 3 and
                    // lands here; an empty answer reporting 0 of 0 lands here too.
                    if (result.pageIndex >= result.pageCount) {
                        //如果pageIndex== pageCount 数据拉完 请求推荐数据
                        recommendPresenter.loadPreview("13", getTag());

                        if (result.list != null) {
                            supplierList.addAll(result.list);
                        }
                        pageIndex = result.pageIndex;
                        pageCount = result.pageCount;
                    } else {
                        // pageindex!=pagecount 第一次进来有数据的正常情况  .获取自己服务端的数据
                        if (result.list != null && result.list.size() != 0) {
                            // The list and the push-permission prompt appear only with the first
                            // non-empty page of a round.
                            if (pageIndex == 0 && listView.getVisibility() != View.VISIBLE) {
                                listView.setVisibility(View.VISIBLE);
                                showPushPermissionDialog();
                            }
                            // 如果原来是空，又有了
                            if (pageIndex == 0 && noDataView.getVisibility() == View.VISIBLE) {
                                noDataView.setVisibility(View.GONE);
                            }
                            // 正常分页 只需要这一行拼装逻辑即可
                            doubleAdapter.getFirstAdapter().appendData(result.list);
                            // After a first page the adapter was just cleared, so it is
                            // invalidated; later pages are appended and only reported as changed.
                            if (pageIndex == 0) {
                                doubleAdapter.notifyDataSetInvalidated();
                            } else {
                                doubleAdapter.notifyDataSetChanged();
                            }
                            // If the page came back empty the counters stay as they were, so the
                            // next load asks for the same page again.
                            pageIndex = result.pageIndex;
                            pageCount = result.pageCount;
                        }
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        loading = false;
                        hideLoading();
                    }

                }
            }
        }, getTag());
    }

    // 开始请求
    private void startLoading() {
        // Shared with onLoadMore, so refresh, retry and load-more never run two supplier requests
        // at once.
        if (loading) {
            // 加载中锁，防止重复请求
            return;
        }
        loading = true;
        hideNetErrorView();
        requestSupplierList();

    }

    private void showPushPermissionDialog() {
        PushPermissionManager.getInstance().checkPushPermission(getActivity(), "2", getTag());
    }

    /**
     * Called after a row is removed; once the last supplier is gone it starts a full refresh,
     * rebuilding recommendations and the empty state.
     */
    private void refreshIfEmpty() {
        if (doubleAdapter != null) {
            if (doubleAdapter.getFirstAdapter().getData() == null || doubleAdapter.getFirstAdapter().getData().size() == 0) {
                onRefresh();// refresh  界面
            }
        }
    }


    @Override
    public void onDataComplete() {
        // Paging is over, so both pull-up and automatic load-more are turned off.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        //没有推荐数据就不用展示已经看完载入更多的文案了
        if (doubleAdapter.getSecondAdapter().getCount() != 0) {
            doubleAdapter.setShowFooter(true);
        } else {
            if (doubleAdapter.getFirstAdapter().getCount() == 0) {
                //显示空白页面
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 31 is the request code used when onItemClick opens a supplier.
        if (resultCode == Activity.RESULT_OK && requestCode == 31 && data != null) {
            //删除了id是啥 删除item index
            // 再进入该供应商的页面 如果取消了关注  跳回当前页 当前页就让状态同步
            boolean disCollect = data.getBooleanExtra("dis_collect", false);
            String supplierId = data.getStringExtra("supplier_id");


            if (doubleAdapter != null && doubleAdapter.getFirstAdapter() != null
                    && doubleAdapter.getFirstAdapter().getData() != null && doubleAdapter.getFirstAdapter().getData().size() > 0
                    && !TextUtils.isEmpty(supplierId)) {
                // Only the first row whose supplierId matches is removed, then the method returns.
                if (disCollect) {
                    for (int i = 0; i < doubleAdapter.getFirstAdapter().getData().size(); i++) {
                        String checkSupplierId = doubleAdapter.getFirstAdapter().getData().get(i).supplierId;
                        if (!TextUtils.isEmpty(checkSupplierId) && supplierId.equals(checkSupplierId)) {
                            doubleAdapter.getFirstAdapter().removeItem(i);
                            doubleAdapter.notifyDataSetInvalidated();
                            refreshIfEmpty();
                            return;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        // Supplier pages come first; recommendation pages follow only after the last supplier page
        // and a preview with isShow "1". Example: pageIndex 3, pageCount 3 and recommendPageIndex
        // 1 request recommendation page "2".
        if (pageIndex < pageCount || recommendPreBean == null) {
            requestSupplierList();
        } else {
            //pageIndex==pageCount 开始加载推荐页
            recommendPresenter.loadBlockPage(String.valueOf(recommendPageIndex + 1), recommendPreBean.pageId, "2",
                    recommendPreBean.topicId, getTag());

        }
    }


    private TextSignParams buildPageParams(int index) {
        TextSignParams params = new TextSignParams();
        // Sent as a string; requestSupplierList passes pageIndex + 1, so the first request sends
        // "1".
        params.put("pageIndex", String.valueOf(index));
        return params;
    }

    private void trackClick(String eventID) {
        UBReportUtils.reportEvent(eventID, null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
    }

    private void cancelFollow(String supplierId, final int position) {
        // An empty id only shows a toast; no request is sent.
        if (TextUtils.isEmpty(supplierId)) {
            BYMyToast.makeShortToast(getContext(), "supplierId不存在").show();
            return;
        }
        showLoading3();
        // The list changes only after success, so a failure leaves the row in place and shows the
        // error message.
        NetApi.followSupplierDefault(supplierId, "0", new JsonCallback() {
            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                if (doubleAdapter != null) {
                    // position is the index captured at the click; the row is removed by index,
                    // not by id.
                    doubleAdapter.getFirstAdapter().removeItem(position);
                    doubleAdapter.notifyDataSetInvalidated();
                    refreshIfEmpty();
                }
            }
        }, getTag());
    }

    @Override
    public void showLoadError2(BYError error) {
        // Ends the load and flushes the buffer, then closes paging for this round.
        loading = false;
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (supplierList != null && supplierList.size() != 0) {
            doubleAdapter.getFirstAdapter().appendData(supplierList);
            doubleAdapter.setShowMiddle(doubleAdapter.getFirstAdapter().getData() == null || doubleAdapter.getFirstAdapter().getData().size() == 0 ? false : true);
            supplierList.clear();
            if (pageIndex == 0) {
                doubleAdapter.notifyDataSetInvalidated();
            } else {
                doubleAdapter.notifyDataSetChanged();
            }
        }
        // No further loads run after this until onRefresh re-enables paging.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        if ((doubleAdapter.getFirstAdapter().getData() == null || doubleAdapter.getFirstAdapter().getData().size() == 0) && doubleAdapter.getSecondAdapter().getCount() == 0) {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showPreview(PersonalCenterRecommendPreBean body) {
        // isShow "1" keeps the bean and requests the next recommendation page; the loading flag
        // stays set until the presenter answers again.
        if ("1".equals(body.isShow)) {
            recommendPreBean = body;
            recommendPresenter.loadBlockPage(String.valueOf(recommendPageIndex + 1), body.pageId, "2", body.topicId, getTag());

        } else {
            //1数据拉完  2组装数据
            if (supplierList != null && supplierList.size() != 0) {
                doubleAdapter.getFirstAdapter().appendData(supplierList);
                doubleAdapter.setShowMiddle(doubleAdapter.getFirstAdapter().getData() == null || doubleAdapter.getFirstAdapter().getData().size() == 0 ? false : true);
                supplierList.clear();
                if (pageIndex == 0) {
                    doubleAdapter.notifyDataSetInvalidated();
                } else {
                    doubleAdapter.notifyDataSetChanged();
                }
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            hideLoading();
            loading = false;

            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
            if ((doubleAdapter.getFirstAdapter().getData() != null && doubleAdapter.getFirstAdapter().getData().size() != 0) || doubleAdapter.getSecondAdapter().getCount() != 0) {
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                // With nothing to show, the push tip is hidden as well.
                topPushTipView.setVisibility(View.GONE);
            }
        }
    }

    //拿到当前页的推荐模块 直接用 recommendPageIndex是上一次请求
    @Override
    public void showBlocks(List<TemplateModel> models) {
        // Counted before the data is checked, so even an empty page advances the next request's
        // index.
        recommendPageIndex += 1;
        // Pages accumulate in the second adapter until a first-page supplier answer clears it.
        doubleAdapter.getSecondAdapter().addData(models);
        doubleAdapter.notifyDataSetChanged();
        if (models != null && models.size() != 0) {
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
        }
        // Example: no suppliers and an empty first block page leave both adapters empty, so the
        // empty view shows and the tip is hidden.
        if ((doubleAdapter.getFirstAdapter().getData() == null || doubleAdapter.getFirstAdapter().getData().size() == 0) && doubleAdapter.getSecondAdapter().getCount() == 0) {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            topPushTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before initListView builds the recommendation adapter, which reads the value
     * once.
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }
}
