/*
 * Shows the user's collected goods as a paged list and, once every goods page has loaded, appends
 * recommendation blocks supplied by a presenter. onRefresh resets the paging counters and calls
 * loadData, which calls requestGoodsPage. Pages before the last are appended to the first half of
 * a two-part adapter as they arrive. The last page is held back while the presenter is asked for a
 * recommendation preview. The presenter callbacks (showPreview, showBlocks, showLoadError2,
 * showRefreshError2, onDataComplete) then flush the held goods, fetch recommendation pages and
 * switch between the list and the empty view. Swipe actions on a row open the goods page after a
 * server check, remove the collection through cancelCollect, or open the supplier page. Results
 * that come back under request code 30 update or remove the matching row.
 */
package com.melrovel.fu.activity.collection;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.ISlide;
import com.melrovel.fu.activity.collection.view.slideTouchView.OnClickSlideItemListener;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockContractV2;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockPresenterV2;
import com.melrovel.fu.adapter.GoodsCollectAdapter;
import com.melrovel.fu.adapter.recommend.CommonRecommedAdapter;
import com.melrovel.fu.adapter.recommend.DoubleAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.collection.FavoriteGoodsCheckBean;
import com.melrovel.fu.model.collection.GoodsCollectResult;
import com.melrovel.fu.model.goodsDetail.GoodsCollectModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.utils.BackToTopUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for pull-to-refresh and load-more, so both the
 * goods requests and the recommendation callbacks meet in the shared paging fields below.
 */
public class FavoriteGoodsFragment extends BaseFragment implements RecommendMiddleBlockContractV2.IView, XListView.IXListViewListener {

    private XListView listView;
    private View emptyView;
    private ImageView backToTopButton;
    /**
     * The first adapter holds the collected goods and the second holds the recommendation blocks,
     * with an optional middle view between them and a footer after them.
     */
    private DoubleAdapter<GoodsCollectAdapter, CommonRecommedAdapter> doubleAdapter;

    /**
     * Last goods page loaded, where 0 means none yet; the next request asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Total goods pages as reported by the server; onLoadMore compares it with pageIndex to decide
     * between goods and recommendations.
     */
    private int pageCount = 0;
    /**
     * Number of recommendation block pages already shown; showBlocks increments it and the next
     * block request asks for recommendPage + 1.
     */
    private int recommendPage = 0;

    /**
     * Guards against overlapping requests; loadData and onLoadMore return at once while it is
     * true.
     */
    private boolean loading = false;
    /**
     * Holds the final goods page until a presenter callback decides where it goes, so the middle
     * "no more data" view can follow it.
     */
    private List<GoodsCollectResult.GoodsCollectInfo> goodsList;
    /**
     * Set only when the preview says recommendations should show; from then on onLoadMore fetches
     * block pages once all goods pages are loaded.
     */
    private PersonalCenterRecommendPreBean recommendPreBean;
    private RecommendMiddleBlockPresenterV2 presenter;
    /**
     * Read once in initViews, so setPageContainer must run before initData for the recommendation
     * adapter to receive it.
     */
    private IPageContainer pageContainer;

    @Override
    protected void initData() {

        inflateContent(R.layout.activity_goods_collect_list);

        initViews();

        bindListeners();

        // Created before onRefresh so the last-page branch and the flush callbacks always find a
        // list.
        goodsList = new ArrayList<GoodsCollectResult.GoodsCollectInfo>();
        showLoading3();
        // The loading indicator stays up until a success, failure or presenter callback calls
        // hideLoading.
        onRefresh();
    }

    private void initViews() {

        listView = (XListView) contentLayout.findViewById(R.id.lv_collect_list);
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.layout_collect_divide, null);
        // The header divider occupies list position 0, which the scroll listener's first-visible
        // checks count as a row.
        listView.addHeaderView(divider);
        emptyView = contentLayout.findViewById(R.id.noDataView);
        backToTopButton = (ImageView) contentLayout.findViewById(R.id.btnBackToTop);
        CommonRecommedAdapter recomAdapter = new CommonRecommedAdapter(getContext());
        // pageContainer is passed by value here; a later setPageContainer call does not reach this
        // adapter.
        recomAdapter.setPageContainer(pageContainer);
        // The goods adapter starts with its own empty list; goods are added only through
        // appendGoods.
        doubleAdapter = new DoubleAdapter<>(new GoodsCollectAdapter(getContext(), new ArrayList<GoodsCollectResult.GoodsCollectInfo>()), recomAdapter);
        doubleAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_favorite_goods_empty, null));
        // The middle and footer views use the same "no more data" layout; the middle one marks the
        // end of the goods and the footer marks the end of the recommendations.
        doubleAdapter.setMiddleView(LayoutInflater.from(getContext()).inflate(R.layout.layout_no_more_data, null));
        doubleAdapter.setFooterView(LayoutInflater.from(getContext()).inflate(R.layout.layout_no_more_data, null));
        listView.setAdapter(doubleAdapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        // Stays invisible, not gone, until the first non-empty goods page or block page arrives,
        // which avoids an empty list flashing before data.
        listView.setVisibility(View.INVISIBLE);

        // The presenter reports back through this fragment's IView methods, such as showPreview
        // and showBlocks.
        presenter = new RecommendMiddleBlockPresenterV2();
        presenter.attachView(this);

    }

    private void bindListeners() {

        doubleAdapter.getFirstAdapter().setListener(new OnClickSlideItemListener() {
            @Override
            public void onItemClick(ISlide view, View v, int position) {

                UBReportUtils.reportEvent("click.visitsu", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);

                // Opens a goods page only when the row has a router URL and both shelfStatus and
                // shelfStore equal "1"; onActivityResult sets shelfStatus to "0" for goods
                // reported as off the shelf, which disables this click.
                if (doubleAdapter != null && doubleAdapter.getFirstAdapter().getGoodsList() != null
                        && position < doubleAdapter.getFirstAdapter().getGoodsList().size()
                        && !TextUtils.isEmpty(doubleAdapter.getFirstAdapter().getGoodsList().get(position).routerUrl)
                        && !TextUtils.isEmpty(doubleAdapter.getFirstAdapter().getGoodsList().get(position).shelfStatus)
                        && doubleAdapter.getFirstAdapter().getGoodsList().get(position).shelfStatus.equals("1")
                        && !TextUtils.isEmpty(doubleAdapter.getFirstAdapter().getGoodsList().get(position).shelfStore)
                        && doubleAdapter.getFirstAdapter().getGoodsList().get(position).shelfStore.equals("1")) {

                    TextSignParams params = new TextSignParams();
                    // designId is always sent empty here; only the goods id identifies what to
                    // check.
                    params.put("suId", doubleAdapter.getFirstAdapter().getGoodsList().get(position).suId);
                    params.put("designId", "");
                    Net.postWithTag(API.FAVORITE_GOODS_CHECK, params,
                            new GsonCallback2<FavoriteGoodsCheckBean>(FavoriteGoodsCheckBean.class) {
                                @Override
                                public void onSuccess(FavoriteGoodsCheckBean result) throws Exception {
                                    // Prefers the router URL from the check response and falls
                                    // back to the row's own URL. Both open with request code 30,
                                    // which onActivityResult listens for.
                                    if (result != null && !TextUtils.isEmpty(result.routerUrl)) {
                                        Utils.getRouterUtils().openUrlForResult(getActivity(), result.routerUrl, 30);
                                    } else {
                                        Utils.getRouterUtils().openUrlForResult(getActivity(), doubleAdapter.getFirstAdapter().getGoodsList().get(position).routerUrl, 30);
                                    }
                                }
                                @Override
                                public void onFail(BYError error) throws Exception {
                                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                        BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                                    }
                                }
                            }, getNetTag());
                }
            }

            @Override
            public void onDeleteClick(ISlide view, View v, int position) {
                // The slide item exposes two buttons through the same callback, so the clicked
                // view's id picks the action.
                if (v.getId() == R.id.tv_delete) {
                    UBReportUtils.reportEvent("click.deletesu", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
                    if (doubleAdapter != null && doubleAdapter.getFirstAdapter().getGoodsList() != null
                            && position < doubleAdapter.getFirstAdapter().getGoodsList().size()) {
                        cancelCollect(doubleAdapter.getFirstAdapter().getGoodsList().get(position).suId, position);
                    }
                }else if (v.getId() == R.id.tv_goto_supplier) {
                    // Opening the supplier uses a plain openUrl, not a request code, so no result
                    // comes back to onActivityResult.
                    UBReportUtils.reportEvent("click.visitsupplier1", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
                    if (doubleAdapter != null && doubleAdapter.getFirstAdapter().getGoodsList() != null
                            && position < doubleAdapter.getFirstAdapter().getGoodsList().size()
                            && doubleAdapter.getFirstAdapter().getGoodsList().get(position).supplierInfo != null
                            && !TextUtils.isEmpty(doubleAdapter.getFirstAdapter().getGoodsList().get(position).supplierInfo.routerUrl)) {
                            Utils.getRouterUtils().openUrl(getActivity(), doubleAdapter.getFirstAdapter().getGoodsList().get(position).supplierInfo.routerUrl);
                    }

                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last row visible while the list is at its top, which is about one screen of rows, so
            // the button appears only after scrolling past the first screen.
            int anchorPosition;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Before layout, or with only the header visible, there is nothing to measure, so
                // the button's visibility is left unchanged.
                if (view.getChildCount() == 0 || view.getLastVisiblePosition() <= 0) {
                    return;
                } else if (view.getFirstVisiblePosition() == 0) {
                    // Example: with rows 0 to 7 visible at the top, anchorPosition becomes 7, and
                    // the button appears once row 8 is the first visible row.
                    anchorPosition = view.getLastVisiblePosition();
                }
                if (firstVisibleItem > anchorPosition) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });
        backToTopButton.setOnClickListener(v -> BackToTopUtils.getInstance().scrollToTop(listView));
        // Tapping the empty view retries without resetting the counters, so it requests pageIndex
        // + 1 again.
        emptyView.setOnClickListener( v -> onRetry());

    }

    private void loadData() {

        if(loading) {
            return;
        }

        // Stays true across the last-page branch of requestGoodsPage until a presenter callback
        // clears it.
        loading = true;

        hideNetErrorView();
        requestGoodsPage();
    }

    @Override
    protected void onRetry() {
        // Unlike onRefresh, this keeps pageIndex, so a failed later page is retried instead of
        // restarting from page 1.
        hideNetErrorView();
        loadData();
    }

    private void requestGoodsPage() {
        // Pages are 1-based on the server: a fresh refresh (pageIndex 0) requests page 1, and
        // after page 2 the next request is page 3.
        Net.postWithTag(API.GOODS_COLLECT_LIST, buildPageParams(pageIndex + 1), new
                GsonCallback2<GoodsCollectResult>(GoodsCollectResult.class) {
                    @Override
                    public void onSuccess(GoodsCollectResult result) {

                        // A null body counts as a network error. The indicators and the loading
                        // flag are left as they are.
                        if (result == null) {
                            hideLoading();
                            showNetErrorView();
                            return;
                        }
                        // On the first page of a refresh both halves are cleared, so the new
                        // results replace the old rows.
                        if (pageIndex == 0) {
                            doubleAdapter.getFirstAdapter().clearGoods();
                            doubleAdapter.getSecondAdapter().clearData();
                        }
                        // On the last page the goods are parked in goodsList instead of the
                        // adapter, and loading stays true. They reach the adapter only through
                        // showLoadError2, showRefreshError2, or showPreview when isShow is not
                        // "1". That way the "no more data" middle view lands after the final
                        // goods.
                        if (result.pageIndex >= result.pageCount) {
                            // last page: keep it until the recommend preview arrives
                            presenter.loadPreview("12", FavoriteGoodsFragment.this.getTag());

                            // An empty last page leaves goodsList as it was; the counters are
                            // still updated so onLoadMore treats the goods as finished.
                            if(result.list != null && result.list.size() != 0) {
                                goodsList= result.list;
                            }

                            // Example: with 3 pages, after page 3 pageIndex and pageCount are both
                            // 3, so the next onLoadMore goes to recommendations once the preview
                            // is stored.
                            pageIndex = result.pageIndex;
                            pageCount = result.pageCount;

                            return;
                        }

                        if(result.list != null && result.list.size() != 0) {
                            // The list and empty view are switched only on the first page; later
                            // pages just append.
                            if (pageIndex == 0  && listView.getVisibility() != View.VISIBLE) {
                                listView.setVisibility(View.VISIBLE);
                            }
                            if (pageIndex == 0  && emptyView.getVisibility() == View.VISIBLE) {
                                emptyView.setVisibility(View.GONE);
                            }
                            doubleAdapter.getFirstAdapter().appendGoods(result.list);
                            // A first page replaces all rows, so observers are told the whole data
                            // set is invalid; later pages only grew, so a change notice keeps the
                            // scroll position.
                            if (pageIndex == 0) {
                                doubleAdapter.notifyDataSetInvalidated();
                            } else {
                                doubleAdapter.notifyDataSetChanged();
                            }
                            pageIndex = result.pageIndex;
                            pageCount = result.pageCount;
                        }
                        // Reached for every page before the last, including an empty one, whose
                        // list leaves the counters unchanged.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        loading=false;
                        hideLoading();

                    }

                    @Override
                    public void onFail(BYError error) {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        loading=false;

                        // The full-screen network error appears only when neither goods nor
                        // recommendation blocks are shown; otherwise the rows stay and only the
                        // message is shown.
                        if(doubleAdapter.getFirstAdapter().getGoodsList() == null || doubleAdapter.getFirstAdapter().getGoodsList().size() == 0 ) {
                            if(doubleAdapter.getSecondAdapter().getCount() == 0) {
                                listView.setVisibility(View.GONE);
                                showNetErrorView();
                            }
                        }

                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            showMessage(error.getMessage());
                        }

                        hideLoading();
                    }
                }, getTag());
    }

    private TextSignParams buildPageParams(int page) {

        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(page));

        return params;
    }

    /**
     * After a removal leaves the goods half empty, reloads from page 1 so the next page or the
     * recommendations can fill the screen.
     */
    private void refreshIfEmpty() {

        if (doubleAdapter == null || (doubleAdapter.getFirstAdapter().getGoodsList() != null &&
                doubleAdapter.getFirstAdapter().getGoodsList().size() != 0)) {
            return;
        }
        onRefresh();
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    @Override
    public void onDataComplete() {
        // The presenter signals there is nothing more, so load-more is turned off whether or not
        // anything was shown.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        // If blocks exist, the footer marks their end. Otherwise the empty view appears only when
        // there are also no goods.
        if (doubleAdapter.getSecondAdapter().getCount() != 0) {
            doubleAdapter.setShowFooter(true);
        } else {
            if (doubleAdapter.getFirstAdapter().getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 30 matches the openUrlForResult calls in the item click handler.
        if (resultCode == Activity.RESULT_OK && requestCode == 30 && data != null) {
            boolean discollect = data.getBooleanExtra("dis_collect", false);
            boolean shelveof = data.getBooleanExtra("shelve_off", false);
            String goodsId = data.getStringExtra("goods_id");
            if(doubleAdapter != null && doubleAdapter.getFirstAdapter() != null
                    && doubleAdapter.getFirstAdapter().getGoodsList() != null
                    && doubleAdapter.getFirstAdapter().getGoodsList().size() > 0
                    && !TextUtils.isEmpty(goodsId)) {
                // Removes only the first row whose suId matches, then stops; refreshIfEmpty
                // reloads if that was the last row.
                if(discollect) {
                    for (int i = 0; i < doubleAdapter.getFirstAdapter().getGoodsList().size(); i++) {
                        String suid = doubleAdapter.getFirstAdapter().getGoodsList().get(i).suId;
                        if(!TextUtils.isEmpty(suid) && goodsId.equals(suid)) {
                            doubleAdapter.getFirstAdapter().removeGoods(i);
                            doubleAdapter.notifyDataSetInvalidated();
                            refreshIfEmpty();
                            return;
                        }
                    }
                } else if (shelveof) {
                    for (int i = 0; i < doubleAdapter.getFirstAdapter().getGoodsList().size(); i++) {
                        String suid = doubleAdapter.getFirstAdapter().getGoodsList().get(i).suId;
                        if(!TextUtils.isEmpty(suid) && goodsId.equals(suid)) {
                            // A "0" status makes the item click guard skip this row from now on;
                            // the list is redrawn even if no row matched.
                            doubleAdapter.getFirstAdapter().getGoodsList().get(i).shelfStatus = "0";
                            break;
                        }
                    }
                    doubleAdapter.notifyDataSetInvalidated();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests started with getTag() are cancelled here; cancelCollect posts with the fragment
        // itself as the tag.
        Net.cancelRequests(getTag());
        presenter.loadBlocks(getTag());
    }

    @Override
    public void onRefresh() {
        // All three counters restart at 0, so the next goods request is page 1 and the next block
        // request is block page 1.
        pageIndex = 0;
        pageCount = 0;
        recommendPage = 0;
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        // Hides both end markers until the new data shows where the goods and recommendations end.
        doubleAdapter.setShowMiddle(false);
        doubleAdapter.setShowFooter(false);
        loadData();
    }

    @Override
    public void showRefreshError2(BYError error) {
        // Flushes the held last page into the adapter and shows the middle marker after it, then
        // clears the hold so a later callback cannot append it twice.
        if (goodsList != null && goodsList.size() != 0) {
            doubleAdapter.getFirstAdapter().appendGoods(goodsList);
            doubleAdapter.setShowMiddle(doubleAdapter.getFirstAdapter().getGoodsList() != null && doubleAdapter.getFirstAdapter().getGoodsList().size() != 0);
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
            goodsList.clear();
            // pageIndex is still 0 here only if the server reported page 0 as the last page, for
            // example an empty collection.
            if (pageIndex == 0) {
                doubleAdapter.notifyDataSetInvalidated();
            } else {
                doubleAdapter.notifyDataSetChanged();
            }
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        hideLoading();
        loading=false;

    }

    @Override
    public void onLoadMore() {
        if(loading) {
            return;
        }
        // Set before choosing a branch; the goods branch clears it in its callbacks, and the block
        // branch relies on the presenter callbacks.
        loading = true;
        //加载页面
        if (pageIndex < pageCount || recommendPreBean == null) {
            // Goods still have pages, or no preview enabled recommendations, so another goods page
            // is requested.
            requestGoodsPage();
        } else { //加载楼层
            // Block pages are counted separately from goods pages. After one block page,
            // recommendPage is 1 and this asks for "2".
            presenter.loadBlockPage(String.valueOf(recommendPage + 1), recommendPreBean.pageId, "1", recommendPreBean.topicId, getTag());
        }
    }

    private void cancelCollect(String suId, final int position) {

        // A row without a goods id gets a toast and no request.
        if(TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(getContext(), "suId不存在").show();
            return;
        }

        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        // "0" asks the server to remove the collection; clientTime is the current epoch
        // milliseconds.
        params.put("isCollect", "0");
        params.put("clientTime", String.valueOf(System.currentTimeMillis()));
        Net.postWithTag(API.GOODS_COLLECT, params,
                new GsonCallback2<GoodsCollectModel>(GoodsCollectModel.class) {

                    // Parse errors are swallowed and yield null, which onSuccess treats as nothing
                    // to remove.
                    @Override
                    protected GoodsCollectModel parseJson(String s) {
                        GoodsCollectModel model = null;
                        try {
                            Gson gson = new Gson();
                            model = NBSGsonInstrumentation.fromJson(gson, s, mClazz);
                        } catch (Exception e) {
                        }

                        return model;
                    }
                    @Override
                    public void onSuccess(GoodsCollectModel result) {
                        hideLoading();
                        if (result != null && doubleAdapter != null) {
                            // Removes the row by the position captured at click time, then reloads
                            // if the goods half is now empty.
                            doubleAdapter.getFirstAdapter().removeGoods(position);
                            doubleAdapter.notifyDataSetInvalidated();
                            refreshIfEmpty();
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                }, this);
    }

    @Override
    public void showPreview(PersonalCenterRecommendPreBean preBean) {
        // Only "1" enables recommendations; any other value, including null, finishes the page
        // using the goods alone.
        if ("1".equals(preBean.isShow)) {
            recommendPreBean = preBean;
            // The held goods stay in goodsList on this branch; the block request starts at
            // recommendPage + 1, which is 1 after a refresh.
            presenter.loadBlockPage(String.valueOf(recommendPage + 1), preBean.pageId, "1", preBean.topicId, getTag());
        } else {
            // Same flush as the error callbacks: goods first, then the middle marker, then the
            // hold is cleared.
            if (goodsList != null && goodsList.size() != 0) {
                doubleAdapter.getFirstAdapter().appendGoods(goodsList);
                doubleAdapter.setShowMiddle(doubleAdapter.getFirstAdapter().getGoodsList() != null && doubleAdapter.getFirstAdapter().getGoodsList().size() != 0);
                goodsList.clear();
                if (pageIndex == 0) {
                    doubleAdapter.notifyDataSetInvalidated();
                } else {
                    doubleAdapter.notifyDataSetChanged();
                }
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            hideLoading();
            loading=false;
            // No recommendations will follow, so load-more is turned off for good until the next
            // refresh.
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
            // The list shows if either half has rows; otherwise the empty view replaces it.
            if((doubleAdapter.getFirstAdapter().getGoodsList() != null && doubleAdapter.getFirstAdapter().getGoodsList().size() != 0)
                    || doubleAdapter.getSecondAdapter().getCount() != 0) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showBlocks(List<TemplateModel> blocks) {
        // Counts the page even when blocks is empty, so the next request moves to the following
        // block page.
        recommendPage = recommendPage + 1;
        doubleAdapter.getSecondAdapter().addData(blocks);
        doubleAdapter.notifyDataSetChanged();
        if (blocks != null && blocks.size() != 0 && listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
        // An empty block page with no goods and no earlier blocks leaves only the empty view
        // visible.
        if((doubleAdapter.getFirstAdapter().getGoodsList() == null || doubleAdapter.getFirstAdapter().getGoodsList().size() == 0)
                && doubleAdapter.getSecondAdapter().getCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError2(BYError error) {
        // A failed preview or block load still flushes the held last page so collected goods are
        // not lost from view.
        if (goodsList != null && goodsList.size() != 0) {
            doubleAdapter.getFirstAdapter().appendGoods(goodsList);
            doubleAdapter.setShowMiddle(doubleAdapter.getFirstAdapter().getGoodsList() != null && doubleAdapter.getFirstAdapter().getGoodsList().size() != 0);
            goodsList.clear();
            if (pageIndex == 0) {
                doubleAdapter.notifyDataSetInvalidated();
            } else {
                doubleAdapter.notifyDataSetChanged();
            }
        }
        loading = false;
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        // After a recommendation failure, load-more stays off until the next pull-to-refresh
        // resets it.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        // Same visibility rule as showPreview: the list stays visible when either goods or earlier
        // blocks are present.
        if((doubleAdapter.getFirstAdapter().getGoodsList() != null && doubleAdapter.getFirstAdapter().getGoodsList().size() != 0)
                || doubleAdapter.getSecondAdapter().getCount() != 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
