/*
 * Shows one supplier's storefront: a header with logo, grades and a follow button, category tabs,
 * and a paged product list, plus search and share actions. Everything is keyed by supplierID from
 * the intent. loadSupplierInfo stores the server response in supplierListInfo, then refreshData
 * binds the header and tabs and starts loadProducts. Each product page is appended to
 * templateList, which the adapter shows, while pageIndex and categoryId track the next page and
 * the active tab; switching tabs resets both. Sharing fetches the options and shows a dialog, and
 * two platforms are handled here by opening a long image or rendering a mini-program card.
 */
package com.melrovel.fu.activity.middle;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareInfoDataModel;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.middle.adapter.SupplierGoodsListAdapter;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.fu.activity.search.view.SearchInputViewForOpt2_4;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.CategoryBean;
import com.melrovel.fu.domain.category.SupplierBean;
import com.melrovel.fu.domain.middlepage.CategoryListBean;
import com.melrovel.fu.domain.middlepage.SupplierListInfo;
import com.melrovel.fu.fragment.category.view.CategoryNameListView;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.activity.LongImgActivity;
import com.melrovel.share.templatelayout.SupplierShopWeChatMiniStyle1;
import com.melrovel.share.templatelayout.SupplierShopWeChatMiniStyle2;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/product/browse/supplierPage")
@NBSInstrumented
public class SupplierListPageActivity extends TitleBarActivity implements View.OnClickListener, CategoryNameListView.OnCategoryNameSelectListener {
    /**
     * Server response for the page. It stays null until loadSupplierInfo succeeds with a state
     * other than "2", and the click, search, tab and result handlers read it.
     */
    private SupplierListInfo supplierListInfo;
    /**
     * Supplier id from the launch intent. It is sent with the page, product, follow and share
     * requests and returned to the caller.
     */
    String supplierID;
    String suId;
    private FrameLayout shareContainer;
    private SearchInputViewForOpt2_4 searchInputView;
    private View supplierInfoLayout;
    private ImageView supplierLogo;
    private TextView supplierName;
    private TextView productGrade;
    private TextView serviceGrade;
    private View gradeLayout;
    private CheckedTextView followView;
    private CategoryNameListView categoryListView;
    private PullRecyclerView productRecyclerView;
    private SupplierGoodsListAdapter goodsAdapter;
    /**
     * Active category id. "0" selects the uncategorized product request in loadProducts, and the
     * same value is passed to the product requests so a tab switch can cancel them with
     * Net.cancelRequests.
     */
    private String categoryId;
    /**
     * Product templates from every page loaded so far. refreshData creates or clears it, and the
     * whole list is handed to the adapter after each page.
     */
    private List<TemplateModel> templateList;
    /**
     * Last page number the server reported. Zero means nothing is loaded yet, and loadProducts
     * always asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    private View defaultBgLayout;
    private ImageView stateImageBg;
    private TextView stateContent;
    /**
     * Blocks a second share request while one is running. requestShare clears it, and
     * enableShareRequestDelayed restores it 300 ms after the response.
     */
    private boolean canRequestShare = true;
    /**
     * Created on first use by enableShareRequestDelayed.
     */
    private Handler handler;

    public SupplierListPageActivity() {
        new IntModel();
    }

    @Override
    protected void onNetRetry() {
        // A retry reloads the supplier info, and its success path reloads the products too.
        loadSupplierInfo();
    }

    @Override
    protected void setEvent() {
        supplierInfoLayout.setOnClickListener(this);
        followView.setOnClickListener(this);
        categoryListView.setOnCategoryNameSelectListener(this);
        productRecyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
        productRecyclerView.setLoadMoreEnabled(true);
        productRecyclerView.setRefreshEnabled(false);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        productRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                // Passes the last loaded page number; loadProducts requests the one after it.
                loadProducts(pageIndex);
            }
        });
        // A null animator turns off item animations, so the notifyDataSetChanged after each page
        // redraws without change effects.
        productRecyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
    }

    @Override
    protected void setGlobalData() {
        // Reads the same extras that the router injector fills. A missing or empty suId becomes ""
        // so it can be sent unchanged with uncategorized product requests.
        supplierID = getIntent().getStringExtra("supplierID");
        suId = getIntent().getStringExtra("suId");
        if (TextUtils.isEmpty(suId)) {
            suId = "";
        }
        loadSupplierInfo();
    }

    @Override
    protected void setLayout() {
        // The page draws its own header, so the base title bar is hidden and the custom back and
        // share buttons are wired here.
        inflateContent(R.layout.activity_supplier_list_page);
        getTitleBar().setVisibility(View.GONE);

        findViewById(R.id.title_bar_layout_left_new).setOnClickListener(view -> {
            // Gives the same result as onBackPressed, so the caller gets the supplier id and
            // follow state however the page is left.
            setResult(Activity.RESULT_OK, buildResultIntent());
            finish();
        });

        shareContainer = (FrameLayout) findViewById(R.id.title_bar_layout_right_new);
        shareContainer.setOnClickListener(view -> requestShare());

        searchInputView = findViewById(R.id.searchInputView);
        searchInputView.setRoundBackground(getContext().getDrawable(R.drawable.bg_shape_f7f7f7_15dp));
        searchInputView.setOnActionListener(new SearchInputView.OnActionListener() {
            @Override
            public void onInputClick() {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                // The tap is dropped unless search info has loaded and has a non-empty router url.
                if (null == supplierListInfo.searchInfo) {
                    return;
                }

                String url = supplierListInfo.searchInfo.searchRouterUrl;
                if (null == ct || TextUtils.isEmpty(url)) {
                    return;
                }

                // If the url contains no "sch" text anywhere, a sch query parameter holding the
                // JSON from buildSearchParamsJson is appended before the url is opened.
                if (!url.contains("sch")) {
                    url = Utils.getRouterUtils().appendQueryParam(url, "sch", buildSearchParamsJson());
                }
                Utils.getRouterUtils().openUrl((Activity) ct, url);
            }

            @Override
            public void onSearch(String s) {

            }

            @Override
            public void onCancel() {

            }
        });


        supplierInfoLayout = findViewById(R.id.layout_supplier_info);
        supplierLogo = (ImageView) findViewById(R.id.iv_supplier_logo);
        supplierName = (TextView) findViewById(R.id.tv_supplier_name);
        productGrade = (TextView) findViewById(R.id.productGrade);
        serviceGrade = (TextView) findViewById(R.id.serviceGrade);
        followView = (CheckedTextView) findViewById(R.id.tv_supplier_follow);
        gradeLayout = findViewById(R.id.gradeLayout);
        categoryListView = (CategoryNameListView) findViewById(R.id.view_supplier_page_category);
        productRecyclerView = (PullRecyclerView) findViewById(R.id.lv_supplier_products);
        // The adapter is bound once here; later pages only replace its items.
        goodsAdapter = new SupplierGoodsListAdapter(this);
        goodsAdapter.setPageContainer(this);
        productRecyclerView.setAdapter(goodsAdapter);
        // State views shown in place of the content when the server reports state "2".
        defaultBgLayout = findViewById(R.id.defaultBgLayout);
        stateImageBg = findViewById(R.id.stateImageBg);
        stateContent = findViewById(R.id.stateContent);

    }

    @Override
    public void onClick(View view) {
        // Every exit path, including the early returns, calls onClickEventExit to close the
        // instrumentation entry opened here.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.layout_supplier_info:
                if (supplierListInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (supplierListInfo.supplierInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A tap on the supplier header prefers the router url and falls back to the H5
                // link.
                if (!TextUtils.isEmpty(supplierListInfo.supplierInfo.getRouterUrl())) {
                    Utils.getRouterUtils().openUrl((Activity) ct,supplierListInfo.supplierInfo.getRouterUrl());
                } else {
                    openH5Page(supplierListInfo.supplierInfo.getLink());
                }
                break;
            case R.id.tv_supplier_follow:
                if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    showLoading3();
                    // Flips the follow state. A stored flag of "0" sends "1" (follow), and any
                    // other value, null included, sends "0". The toast text and the button title
                    // come from the same test, so "0" ends with "已关注".
                    String isFollow = "0".equals(supplierListInfo.supplierInfo.getIsFollow()) ? "1" : "0";
                    String isFavTip = "0".equals(supplierListInfo.supplierInfo.getIsFollow()) ? "关注成功" : "取消关注成功";
                    String followTitle = "0".equals(supplierListInfo.supplierInfo.getIsFollow()) ? "已关注" : "+ 关注";
                    // The event is reported before the request, so it is logged even when the
                    // request fails.
                    String biPageKey = "1".equals(isFollow) ? "click.favorsupplier"
                            : "click.disfavorsupplier";
                    UBReportUtils.reportEvent(biPageKey, null, this);
                    NetApi.followSupplierDefault(supplierID,
                            isFollow, new JsonCallback() {
                                @Override
                                public void onSuccess(JSONObject result) throws Exception {
                                    // The button and the stored flag change only after the server
                                    // accepts. The checked state is flipped rather than recomputed
                                    // from the flag.
                                    followView.setText(followTitle);
                                    followView.setChecked(!followView.isChecked());
                                    supplierListInfo.supplierInfo.setIsFollow(isFollow);
                                    hideLoading();
                                    BYMyToast.makeShortToast(ct, isFavTip).show();
                                    // 关注供应商  任务完成情况 7
                                    if("1".equals(isFollow)){
                                        TaskCompleteManager.getInstance().fetchTaskComplete(SupplierListPageActivity.this, "7", supplierID);
                                    }
                                }

                                @Override
                                public void onFail(BYError error) throws Exception {
                                    showError(error);
                                }
                            },
                            getTag());
                } else {
                    // onActivityResult matches request code 4003 and reloads the page after login.
                    LoginActivity.startLoginForResult(this, 4003);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows loading and fetches the supplier's page info. A success resets the tab and paging
     * state and leads into refreshData; a failure shows the network error view.
     */
    protected void loadSupplierInfo() {
        showLoading3();
        NetApi.getSupplierPageInfo(supplierID, new GsonCallback2<SupplierListInfo>(SupplierListInfo.class) {

            @Override
            public void onSuccess(SupplierListInfo supplierList) {
                hideLoading();
                // Clears a network error view left by an earlier failed attempt.
                if (netErrorView.getVisibility() == View.VISIBLE) {
                    hideNetErrorView();
                }
                if (supplierList == null) {
                    return;
                }
                // State "2" shows the server's message and image and hides search and share.
                // supplierListInfo is not assigned on this path, so no products are requested.
                if (supplierList.stateInfo != null && "2".equals(supplierList.stateInfo.state)) {
                    defaultBgLayout.setVisibility(View.VISIBLE);
                    stateContent.setText(supplierList.stateInfo.stateContent);
                    GlideUtil.loadImageWithPlaceholderAndError(getContext(), supplierList.stateInfo.stateImageUrl,
                            stateImageBg, R.mipmap.bg_default, R.mipmap.image_empty_dynamic3x);
                    searchInputView.setVisibility(View.INVISIBLE);
                    shareContainer.setVisibility(View.INVISIBLE);
                    return;
                }

                defaultBgLayout.setVisibility(View.GONE);
                searchInputView.setVisibility(View.VISIBLE);
                shareContainer.setVisibility(View.VISIBLE);
                supplierListInfo = supplierList;
                // For example, a category list whose first entry has id "12" gives "12". A null or
                // empty list, or a null first entry, gives "0", which selects the uncategorized
                // request.
                categoryId = supplierList.categoryList == null || supplierList.categoryList
                        .size() == 0 || supplierList.categoryList.get(0) == null ? "0" : supplierList.categoryList.get(0).getCategoryId();
                // Every reload restarts from the first tab and the first page.
                categoryListView.setSelectedIndex(0);
                pageIndex = 0;
                // Runs after the VISIBLE calls above, so the server's show flags decide the final
                // visibility of share and search.
                updateHeaderVisibility(supplierListInfo);
                refreshData();
            }

            @Override
            public void onFail(BYError error) {
                showError(error);
                // The error view's retry leads back to onNetRetry.
                showNetErrorView();
            }
        }, getTag());


    }

    /**
     * Empties the accumulated products, binds the header and tabs from supplierListInfo, then
     * fetches the page after pageIndex. Callers set pageIndex to 0 first, so this loads page 1.
     * supplierListInfo must already be set.
     */
    public void refreshData() {
        if (templateList == null) {
            templateList = new ArrayList<>();
        } else {
            templateList.clear();
        }
        templateList.clear();

        bindSupplierInfo();
        setCategoryData();

        loadProducts(pageIndex);

    }

    private void setCategoryData() {
        List<CategoryListBean> list = supplierListInfo.categoryList;
        categoryListView.setData(list);
    }

    /**
     * Does nothing when supplierInfo is null. The grade row is shown only when both score texts
     * are non-empty.
     */
    private void bindSupplierInfo() {
        if (supplierListInfo.supplierInfo != null) {
            GlideUtil.loadImage(this, supplierListInfo.supplierInfo.getImageUrl(), supplierLogo);
            supplierName.setText(supplierListInfo.supplierInfo.getSupplierName());
            if (TextUtils.isEmpty(supplierListInfo.supplierInfo.productScoreText) || TextUtils.isEmpty(supplierListInfo.supplierInfo.serviceScoreText)) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                // The score sits inside a colored font tag, so Html.fromHtml renders the label
                // plainly and the score highlighted.
                productGrade.setText(Html.fromHtml("商品质量:<font color=\"#F7A701\">" + supplierListInfo.supplierInfo.productScoreText + "</font>" ));
                serviceGrade.setText(Html.fromHtml("服务态度:<font color=\"#F7A701\">" + supplierListInfo.supplierInfo.serviceScoreText + "</font>"));
            }
            // The checked state follows the stored flag even when logged out; only the text is
            // forced to the follow prompt for a logged-out user.
            followView.setChecked("1".equals(supplierListInfo.supplierInfo.getIsFollow()));

            followView.setVisibility(View.VISIBLE);

            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                followView.setText("1".equals(supplierListInfo.supplierInfo.getIsFollow()) ? "已关注" : "+ 关注");
            } else {
                followView.setText("+ 关注");
            }


        }


    }

    private void openH5Page(String url) {
        // A null url is ignored; any other value is handed to the web page.
        if (url == null) {
            return;
        }
        H5WebActivity.start(this, url);
    }


    /**
     * The context is cast to Activity, so it must be one.
     */
    public static void start(Context context, String supplierID) {

        Utils.getRouterUtils().openSupplierPage((Activity) context, supplierID);
    }


    /**
     * Asks the server for this supplier's share options (type "5" plus the supplier id) and shows
     * the share dialog. Both callbacks hide loading and re-enable sharing after a delay.
     */
    protected void requestShare() {
        if (!canRequestShare) {
            return;
        }
        canRequestShare = false;
        if (TextUtils.isEmpty(supplierID)) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("type", "5");
        params.put("supplierId", supplierID);
        showLoading3();
        Net.postWithTag(API.SHARE_INFO, params, new GsonCallback2<ShareInfoDataModel>(ShareInfoDataModel.class) {

            @Override
            public void onSuccess(ShareInfoDataModel shareInfoDataModel) throws Exception {
                hideLoading();
                enableShareRequestDelayed();

                List<ShareSourceBean1> shareInfoList = shareInfoDataModel.shareInfoList;

                showShareDialog(shareInfoList);

            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                enableShareRequestDelayed();
                // On failure a toast appears only when the error has a message.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(ct, error.getMessage()).show();
                }
            }
        }, ct);
    }

    private void showShareDialog(List<ShareSourceBean1> shareInfoList) {
        // For every platform the user picks, the callback first reports the share with type "2"
        // and the supplier id. It returns true only for the two platforms handled on this page and
        // false for the rest.
        Utils.getShareUtils().showShareListDialog((Activity) ct, shareInfoList, (platform, container,
                                                                    shareDataLoaderV2)
                -> {
            NetApi.reportShare("2",
                    "", "",
                    "", supplierID, getNetTag());

            //扫码长图分享
            if (platform == ShareUtils.qrLongShareId) {
                openLongImageShare(shareInfoList);
                return true;
            } else if (platform == ShareUtils.wechatMiniShareId) {
                // The result depends on whether a type "2" entry with images exists; see
                // generateShareImages.
                return generateShareImages(platform, shareInfoList, shareDataLoaderV2);
            }
            return false;
        }, true);
    }

    public static void startForResult(Context context, String supplierID) {
        // Same routing as start, with request code 5014 for the caller's onActivityResult.
        Utils.getRouterUtils().openSupplierPageForResult((Activity) context, supplierID, 5014);
    }

    private void openLongImageShare(List<ShareSourceBean1> shareInfoList) {
        for (int i = 0; i < shareInfoList.size(); i++) {
            // The first entry with shareType "7" or "8" opens the long image; later matches are
            // ignored, and with no match nothing opens.
            if (shareInfoList.get(i).shareType.equals(String.valueOf(7)) || shareInfoList.get(i).shareType.equals(String.valueOf(8))) {
                LongImgActivity.launchFromShare((Activity) ct,shareInfoList.get(i));
                break;
            }
        }
    }

    private void updateHeaderVisibility(SupplierListInfo supplierListInfo) {
        // INVISIBLE rather than GONE keeps the header layout the same size whether or not these
        // controls show.
        shareContainer.setVisibility(supplierListInfo.isShowShare() ? View.VISIBLE : View.INVISIBLE);
        searchInputView.setVisibility(supplierListInfo.isShowSearch() ? View.VISIBLE : View.INVISIBLE);
        if (null == supplierListInfo.searchInfo) {
            return;
        }
        // An empty tip falls back to a fixed search prompt.
        if (TextUtils.isEmpty(supplierListInfo.searchInfo.searchTextTip)) {
            searchInputView.setHintNotEmpty("请输入要搜索商品的关键字");
        } else {
            // Tips of 16 characters or more are cut to the first 16. For example, a 20-character
            // tip shows characters 0 to 15, and a 10-character tip is shown whole.
            if (supplierListInfo.searchInfo.searchTextTip.length() >= 16) {
                searchInputView.setHintNotEmpty(supplierListInfo.searchInfo.searchTextTip.substring(0, 16));
            } else {
                searchInputView.setHintNotEmpty(supplierListInfo.searchInfo.searchTextTip);
            }
        }

    }

    /**
     * Builds the two-field JSON appended as the sch parameter. The NBS wrapper produces the
     * string.
     */
    private String buildSearchParamsJson() {
        Map<String, String> map = new HashMap<>();
        map.put("sourceId", "10013");
        map.put("typeId", "1");
        JSONObject obj = new JSONObject(map);
        return NBSJSONObjectInstrumentation.toString(obj);
    }

    /**
     * Requests page pageIndex + 1 from one of two endpoints. A real category id fetches 5 items
     * per page for that category; "0" fetches 20 per page by supplier and suId. Both callbacks
     * append the page, store the server's page number and set load-more availability in the same
     * way.
     */
    private void loadProducts(int pageIndex) {
        showLoading3();
        if (!"0".equals(categoryId)) {//有分类
            NetApi.loadSupplierCategoryProducts(categoryId, supplierID, pageIndex + 1, 5, new GsonCallback2<SupplierBean>(SupplierBean.class) {

                    @Override
                    public void onSuccess(SupplierBean supplierBean) {
                        hideLoading();
                        if (supplierBean == null) {
                            return;
                        }
                        // Reads the field, not the parameter, so the list scrolls to the top only
                        // when this response is the first page after a reset.
                        if (SupplierListPageActivity.this.pageIndex == 0) {
                            productRecyclerView.scrollToPosition(0);
                        }
                        // Appends to the shared list; a reset or tab switch must clear it first,
                        // or pages from the old category would remain.
                        templateList.addAll(supplierBean.templateProductList);

                        goodsAdapter.setItems(templateList);
                        goodsAdapter.notifyDataSetChanged();
                        // For example, starting from 0, page 1 is requested. A response with
                        // pageIndex 1 and pageCount 3 stores 1 and keeps load-more on, so the next
                        // scroll asks for page 2. Once the stored pageIndex reaches 3, load-more
                        // turns off.
                        SupplierListPageActivity.this.pageIndex = supplierBean.pageIndex;
                        productRecyclerView.finishLoading(true);
                        productRecyclerView.setLoadMoreEnabled(supplierBean.pageIndex < supplierBean.pageCount );

                    }

                    @Override
                    public void onFail(BYError error) {
                        // pageIndex is left unchanged, so the next load-more retries the same
                        // page.
                        showError(error);
                        productRecyclerView.finishLoading(false);
                    }
                }, categoryId
                );

        } else {//无分类
                NetApi.loadSupplierProducts(supplierID, suId, pageIndex + 1, 20, new GsonCallback2<SupplierBean>(SupplierBean.class) {

                    @Override
                    public void onSuccess(SupplierBean supplierBean) {
                        hideLoading();
                        if (supplierBean == null) {
                            return;
                        }
                        if (SupplierListPageActivity.this.pageIndex == 0) {
                            productRecyclerView.scrollToPosition(0);
                        }
                        templateList.addAll(supplierBean.templateProductList);

                        goodsAdapter.setItems(templateList);
                        goodsAdapter.notifyDataSetChanged();
                        SupplierListPageActivity.this.pageIndex = supplierBean.pageIndex;
                        productRecyclerView.finishLoading(true);
                        productRecyclerView.setLoadMoreEnabled(supplierBean.pageIndex < supplierBean.pageCount );

                    }

                    @Override
                    public void onFail(BYError error) {
                        showError(error);
                        productRecyclerView.finishLoading(false);
                    }
                }, categoryId
                );
        }
    }


    @Override
    public void onCategoryNameSelected(int position, CategoryBean category) {
        if (supplierListInfo.categoryList.get(position).getCategoryId().equals(categoryId)) {
            return;
        }
        // Stops in-flight loads tagged with the old category and with the page tag before the list
        // is cleared and page 1 of the new category is requested.
        Net.cancelRequests(categoryId);
        Net.cancelRequests(getTag());
        this.categoryId = supplierListInfo.categoryList.get(position).getCategoryId();
        this.pageIndex = 0;
        templateList.clear();
        // Ends any load-more indicator still showing before the new request starts.
        productRecyclerView.finishLoading(false);
        loadProducts(pageIndex);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS tracing calls wrap each lifecycle super call below and leave the activity's
        // behavior unchanged.
        NBSTraceEngine.startTracing(SupplierListPageActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void onBackPressed() {
        // Hands the caller the result from buildResultIntent before the default back handling
        // finishes the page.
        setResult(Activity.RESULT_OK, buildResultIntent());
        super.onBackPressed();
    }

    private void enableShareRequestDelayed() {
        if (handler == null) {
            handler = new Handler();
        }
        // Sharing stays blocked for 300 ms after each response; a tap inside that window is
        // ignored.
        handler.postDelayed(() -> canRequestShare = true, 300L);
    }

    /**
     * Finds the first share entry of type "2" and loads up to two of its product images plus the
     * supplier icon. It renders a one- or two-image card once every load has reported, then shares
     * the captured bitmap. It returns true once loading has started, and false when there is no
     * type "2" entry or that entry has no images.
     */
    private boolean generateShareImages(int platformId, List<ShareSourceBean1> shareInfoList, ShareDataLoaderV2 shareDataLoaderV2) {
        final ShareSourceBean1 currentItem;
        for (int i = 0; i < shareInfoList.size(); i++) {
            if (!shareInfoList.get(i).shareType.equals(String.valueOf(2))) {
                continue;
            }
            currentItem = shareInfoList.get(i);
            if (null == currentItem.images || currentItem.images.size() <= 0) {
                return false;
            }
            int len = currentItem.images.size();
            // At most two product images are used; for example, five images give len 2 and the
            // rest are ignored.
            len = len > 2 ? 2 : len;
            List<Bitmap> firstList = new ArrayList<>(1);
            List<Bitmap> secondList = new ArrayList<>(1);
            List<Bitmap> iconList = new ArrayList<>(1);

            // the last load is the supplier icon, the ones before are product images
            for (int j = 0; j < len + 1; j++) {
                // Final copies so the anonymous callback can read the loop state.
                final int imageIndex = j;
                final List<Bitmap> iconBitmaps = iconList;
                final List<Bitmap> firstBitmaps = firstList;
                final int imageCount = len;
                GlideUtil.LoadImageResult loadResult;
                GlideUtil.loadImageWithCallback(this.ct, j == len ?
                        currentItem.supplierIconUrl : currentItem.images.get(j), loadResult = new GlideUtil.LoadImageResult() {


                    @Override
                    public void onStart() {
                        showLoading3();
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {

                        // Each result goes into a list by its load index: index len is the icon, 0
                        // the first product and 1 the second.
                        if (imageIndex == imageCount) {
                            iconBitmaps.add(bitmap);
                        } else if (imageIndex == 0) {
                            firstBitmaps.add(bitmap);
                        } else if (imageIndex == 1) {
                            secondList.add(bitmap);
                        }
                        // Checked after every callback because loads can finish in any order; the
                        // card is rendered in whichever callback delivers the last bitmap. For
                        // example, with len 2 the check passes once 1 + 1 equals 2 and the icon
                        // list holds one bitmap.
                        if (firstBitmaps.size() + secondList.size() == imageCount && iconBitmaps.size() == 1) {
                            hideLoading();
                            // One product image uses the single-image layout; two use the
                            // two-image layout.
                            if (imageCount == 1) {
                                SupplierShopWeChatMiniStyle1 supplierShopWeChatMiniStyle1 = new SupplierShopWeChatMiniStyle1(ct);
                                supplierShopWeChatMiniStyle1.render(currentItem.manufacture,
                                        currentItem.productNum,
                                        currentItem.starNum,
                                        iconBitmaps.get(0),
                                        firstBitmaps.get(0));
                                // The rendered view is captured as a bitmap and shared to the
                                // platform that was chosen.
                                Bitmap bitmap1 = BitmapUtils.captureView(supplierShopWeChatMiniStyle1);
                                shareDataLoaderV2.shareWithBitmap(platformId, bitmap1);
                            } else if (imageCount == 2) {
                                SupplierShopWeChatMiniStyle2 supplierShopWeChatMiniStyle2 = new SupplierShopWeChatMiniStyle2(ct);
                                supplierShopWeChatMiniStyle2.render(currentItem.manufacture,
                                        currentItem.productNum,
                                        currentItem.starNum,
                                        iconBitmaps.get(0),
                                        firstBitmaps.get(0),
                                        secondList.get(0));
                                Bitmap bitmap1 = BitmapUtils.captureView(supplierShopWeChatMiniStyle2);
                                shareDataLoaderV2.shareWithBitmap(platformId, bitmap1);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed load is recorded as a null bitmap, so the completion count
                        // still reaches its target.
                        onLoadSuccess(null);
                    }
                });

            }
            // Returns after the first type "2" entry; later entries are not examined.
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SupplierListPageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SupplierListPageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SupplierListPageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SupplierListPageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SupplierListPageActivity.class.getName());
        super.onStop();
    }

    private Intent buildResultIntent() {
            // Reuses the launching intent and adds the supplier id to it.
            Intent intent = getIntent();
            intent.putExtra("supplier_id", supplierID);
            if (null != supplierListInfo
                    && null != supplierListInfo.supplierInfo) {
                String isFollow = supplierListInfo.supplierInfo.getIsFollow();
                // dis_collect is set to true whenever the follow flag is anything other than "1",
                // empty or null included. Nothing is added if the page info never loaded.
                if (TextUtils.isEmpty(isFollow) || !isFollow.equals("1")) {
                    intent.putExtra("dis_collect", true);
                }
            }
            return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4003 is the login request started from the follow button. A result of 6003 triggers a
        // full reload through onNetRetry, so the follow state is re-read for the logged-in user.
        if (requestCode == 4003 && resultCode == 6003) {
            onNetRetry();
        }
    }


}
