/*
 * Shows a paged list of topic products and tops it up with recommendation blocks when there are
 * few products. onRefresh resets paging and calls loadProductList, which requests pages of 20 and
 * passes each response to handleTopicResult. With fewer than 6 products, or a null first page,
 * control moves to loadRecommendBlock. From there the presenter calls back into showPreview, then
 * loadRecommend, then showBlocks, and finally handleRecommendData. Both result paths rebuild
 * mergedList, products first and then recommendations, and feed it to the adapter. The isLoading
 * flag blocks overlapping product requests, and loadingMore blocks overlapping load-more calls;
 * every success and failure path clears loadingMore.
 */
package com.melrovel.fu.activity.middle;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareInfoModel;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.PushSpecialTopicAdapter;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockContractV2;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockPresenterV2;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.middlepage.PushSpecialTopicItemWrapper;
import com.melrovel.fu.domain.middlepage.PushSpecialTopicModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The two Autowired fields below are filled in setLayout from intent extras with the same names.
 */
@Route(path = "/market/push/specialTopic")
public class PushSpecialTopicActivity extends TitleBarActivity implements XListView.IXListViewListener, RecommendMiddleBlockContractV2.IView {
    /**
     * Sent with every product page request; pushTopicId is also the only parameter of the share
     * request.
     */
    @Autowired
    String goodslist_id;
    @Autowired
    String pushTopicId;
    private XListView listView;
    private LinearLayout emptyLayout;
    private TextView retryBtn;
    private PushSpecialTopicAdapter adapter;
    private PushSpecialTopicModel topicModel;
    /**
     * Set while a product page or preview request is pending; loadProductList returns at once
     * while it is true.
     */
    private boolean isLoading;
    /**
     * Zero means no page has loaded yet. Requests ask for pageIndex + 1, and each success stores
     * the page number the server returns, so 0 requests "1", and a reply of 1 makes the next
     * request "2".
     */
    private int pageIndex = 0;
    /**
     * Counts the recommendation pages received; loadRecommend asks for page recommendPage + 1.
     */
    private int recommendPage = 0;
    /**
     * rankType is echoed from each product response and sent back with the next request, and
     * refresh resets it to "". pageId and topicId come from the preview bean and are used in block
     * requests.
     */
    private String rankType = "", pageId, topicId;

    private boolean loadingMore =false;

    private View footerView;

    /**
     * Products from all pages received since the last first-page load; handleTopicResult clears it
     * only when pageIndex is 0.
     */
    private List<TemplateModel> productList = new ArrayList();

    private List<TemplateModel> recommendList = new ArrayList();
    /**
     * Rebuilt from scratch before every adapter update, so the adapter always sees products
     * followed by recommendations.
     */
    private List<TemplateModel> mergedList = new ArrayList();

    private RecommendMiddleBlockPresenterV2 presenter;

    @Override
    protected void setGlobalData() {
        // The presenter is attached before onRefresh because the refresh path can reach presenter
        // calls through loadRecommendBlock.
        presenter = new RecommendMiddleBlockPresenterV2();
        presenter.attachView(this);
        onRefresh();

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_push_special_topic);
        // Fills goodslist_id and pushTopicId from the intent before any request reads them.
        ARouter.getInstance().inject(this);
        setSwipeBackEnable(false);

        initTitleBar();
        initView();
    }

    private void initList() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new PushSpecialTopicAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initTitleBar() {
        getTitleBar().setTitle("示例好物");
        getTitleBar().setRightBtnImageResource(R.drawable.icon_share);
        getTitleBar().setDividerShow(false);
        getTitleBar().setRightBtnOnClickListener(v -> {
            // Returns without sharing when ReClickHelper refuses the click, or when no network is
            // available.
            if (!ReClickHelper.canClick()) return;
            if (!BYNetworkHelper.isNetworkAvailable(ct)) {
                BYMyToast.makeShortToast(ct, StringUtil.getString(R.string.net_error_check_msg))
                        .show();
                return;
            }

            share();
        });
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.xListView);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        retryBtn = findViewById(R.id.tv_retry_btn);

        // Inflated once and reused: paging end adds it to the list and onRefresh removes it.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_list_no_more_data, null);

        initList();

    }

    @Override
    protected void setEvent() {
        retryBtn.setOnClickListener(v -> onNetRetry());
    }

    @Override
    protected void onNetRetry() {
        if (!ReClickHelper.canClick()) return;
        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            BYMyToast.makeShortToast(getContext(), StringUtil
                    .getString(R.string.net_error_check_msg))
                    .show();
            return;
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The lists are not cleared here; handleTopicResult clears them when the first page
        // arrives, so old items stay visible until then.
        pageIndex = 0;
        recommendPage = 0;
        rankType = "";
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        // Removes the footer so a list that had reached its end can page again.
        listView.removeFooterView(footerView);
        loadProductList();

    }

    @Override
    public void onLoadMore() {
        // Drops a second load-more request while one is still in progress.
        if (loadingMore) {
            return;
        }
        loadingMore=true;

        // Six or more products means product paging continues; fewer means products are taken as
        // exhausted, so 4 products lead to the next recommendation page.
        if (productList.size() >= 6) {
            loadProductList();
        } else {
            loadRecommend();
        }
    }

    @Override
    public void showRefreshError2(BYError e) {
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingMore = false;
        setLoading(false);
        hideLoading();
        hideNetErrorView();

    }

    @Override
    public void showLoadError2(BYError e) {
        resetLoadState();
    }

    @Override
    public void showPreview(PersonalCenterRecommendPreBean bean) {
        // pageId and topicId must be stored before loadRecommend, which sends them with each block
        // request.
        if (bean != null) {
            this.pageId = bean.pageId;
            this.topicId = bean.topicId;
        }
        if (bean != null && bean.isShowRecommend()) {
            loadRecommend();
        } else {
            resetLoadState();
        }
    }

    @Override
    public void showBlocks(List<TemplateModel> blockList) {
        handleRecommendData(blockList);
    }

    /**
     * Ends all paging and adds the footer; the empty layout appears only when both products and
     * recommendations are empty.
     */
    @Override
    public void onDataComplete() {
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.addFooterView(footerView);
        if (productList.isEmpty() && recommendList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void loadProductList() {
        if (isLoading()) return;
        setLoading(true);
        // The full-screen loading view is used only for the first page; later pages rely on the
        // list's own load-more indicator.
        if (pageIndex == 0) {
            showLoading3();
        }
        hideNetErrorView();
        NetApi.loadGoodsList(goodslist_id,pushTopicId, rankType, String.valueOf(pageIndex + 1), String.valueOf(20), new GsonCallback2<PushSpecialTopicModel>(PushSpecialTopicModel.class) {
            @Override
            public void onSuccess(PushSpecialTopicModel t) throws Exception {
                setLoading(false);
                hideNetErrorView();
                // A null body on the first page falls back to recommendations; on a later page it
                // only ends the load-more.
                if (t != null) {
                    listView.stopLoadMore();
                    loadingMore = false;
                    handleTopicResult(t);
                } else {
                    if (pageIndex == 0) {
                        loadRecommendBlock();
                    } else {
                        listView.stopLoadMore();
                        loadingMore = false;
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingMore = false;
                setLoading(false);
                hideLoading();
                if (error != null)
                    BYMyToast.makeShortToast(PushSpecialTopicActivity.this, error.getMessage()).show();
                // A failed first page shows the empty layout, while a failed later page keeps the
                // items already shown.
                if (pageIndex == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }, getRequestTag());
    }

    private boolean isLoading() {
        return isLoading;
    }

    /**
     * Ends every loading state. It decides between the empty layout and a finished list by
     * productList alone, so recommendations already loaded do not prevent the empty layout.
     */
    private void resetLoadState() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingMore = false;
        setLoading(false);
        hideLoading();
        hideNetErrorView();
        if (productList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
            listView.addFooterView(footerView);
        }
    }

    private void setLoading(boolean loading) {
        isLoading = loading;
    }

    private void loadRecommend() {
        // The page number is sent as a string, recommendPage + 1, for example "1" for the first
        // block page.
        presenter.loadBlockPage(recommendPage + 1 + "", pageId, "5", topicId, getRequestTag());
    }

    private void loadRecommendBlock() {
        // Sets isLoading so product paging stays blocked while the preview request is pending.
        setLoading(true);
        presenter.loadPreview("23", getRequestTag());
    }

    private void handleTopicResult(PushSpecialTopicModel model) {
        // A topic marked "0" is shown as empty, and none of its data is stored.
        if ("0".equals(model.valid)) {
            hideLoading();
            listView.stopRefresh();
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            topicModel = model;
            // Only the first page sets the title and clears both lists, so a refresh replaces the
            // content once its data arrives.
            if (pageIndex == 0) {
                updateTitle(model.pageTitle);
                productList.clear();
                recommendList.clear();
            }
            // The server's page number and rankType drive the next request, so paging follows the
            // server's numbering.
            pageIndex = model.pageIndex;
            int total = model.pageCount;
            rankType = model.rankType;

            if (model != null && model.templateProductList != null && model.templateProductList.size() > 0) {
                productList.addAll(model.templateProductList);
            }

            if (productList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                if (emptyLayout.getVisibility() != View.GONE) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            if (productList != null && productList.size() > 0) {
                // Example: with 8 products, pageCount 3 and pageIndex 3, paging is switched off
                // and the footer is added. With 5 products, recommendations are requested instead,
                // but the 5 products are still shown below.
                if (productList.size() >= 6) {
                    hideLoading();
                    listView.stopRefresh();
                    if (model.pageCount > pageIndex) {
                        listView.setAutoLoadEnable(true);
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setAutoLoadEnable(false);
                        listView.setPullLoadEnable(false);
                        listView.addFooterView(footerView);
                    }

                } else {
                    //加载推荐数据
                    loadRecommendBlock();
                }
                // Only products go into the list here; recommendations are added when showBlocks
                // arrives.
                mergedList.clear();
                mergedList.addAll(productList);
                adapter.setItems(PushSpecialTopicItemWrapper.wrapperAll(topicModel, mergedList));
            } else {
                //加载推荐数据
                loadRecommendBlock();
            }
        }
    }

    private void handleRecommendData(List<TemplateModel> blockList) {
        // The first recommendation page replaces older recommendations; later pages append to
        // them.
        if (recommendPage == 0) {
            recommendList.clear();
        }
        recommendList.addAll(blockList);
        if (recommendPage == 0 && productList.isEmpty()) { // 第一页且没有商品时，去掉类型为1和11的模板
            // Loops over blockList while removing from recommendList, so the list being iterated
            // is never modified.
            for (TemplateModel m : blockList) {
                if (1 == m.templateType
                        || 11 == m.templateType) {
                    recommendList.remove(m);
                }
            }
        }
        // Advanced after every block page, so the next loadRecommend asks for the following page.
        recommendPage = recommendPage + 1;

        if (recommendList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            if (emptyLayout.getVisibility() != View.GONE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }

        // Paging is re-enabled after every block page; onDataComplete is what finally turns it
        // off.
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);

        mergedList.clear();
        mergedList.addAll(productList);
        mergedList.addAll(recommendList);
        adapter.setItems(PushSpecialTopicItemWrapper.wrapperAll(topicModel, mergedList));
    }

    private void share() {
        // Shows loading and posts pushTopicId; on success, the share dialog opens with the
        // returned shareInfoList.
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("pushTopicId", pushTopicId);
        Net.postWithTag(API.pushTopicShareInfo, params, new GsonCallback2<ShareInfoModel>(ShareInfoModel.class) {
            @Override
            public void onSuccess(ShareInfoModel t) throws Exception {
                hideLoading();
                if (t != null) {
                    Utils.getShareUtils().showShareDialogWithList(PushSpecialTopicActivity.this, t.shareInfoList, false);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getRequestTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.loadBlocks(getRequestTag());
        // Cancels every request sent under this activity's tag, so no callback runs against the
        // destroyed views.
        Net.cancelRequests(getRequestTag());
    }

    public String getRequestTag() {
        // All requests from this instance share this tag, which lets onDestroy cancel them
        // together.
        return hashCode() + "_tag";
    }

    private void updateTitle(String title) {
        // A null or empty title keeps the default title set in initTitleBar.
        if (!TextUtils.isEmpty(title))
            getTitleBar().setTitle(title);
    }

}
