/*
 * Runs the product search entry page. It has a search box with delayed suggestion lookup and chips
 * for history and hot words. Below them is one lower area: a paged discount list for users with an
 * active new-customer offer, or a paged recommendation list for returning users. ARouter injection
 * and setGlobalData both read the launch extras, and setLayout and setEvent wire the views. Every
 * resume reloads the hot words, and a successful load calls onDataRefresh, which chooses the lower
 * area from that response. Every search ends in doSearch, which records history and then either
 * opens the result page or posts a SearchEvent and closes.
 */
package com.melrovel.fu.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.design.text.TextInputView;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.NewUserDiscountMiddleAdapter;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockContractV2;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockPresenterV2;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.fu.activity.search.view.SearchInputViewForOpt2_4;
import com.melrovel.fu.activity.search.view.WordGroupView;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.adapter.recommend.CommonRecommendRecyclerViewAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.middlepage.NewUserDiscountMiddleModel;
import com.melrovel.fu.domain.search.HotWordBean;
import com.melrovel.fu.domain.search.SearchAssociateBean;
import com.melrovel.fu.model.NewUserDiscountRefreshEventBusBean;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.utils.statistic.UrlEncodeParams;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.NewUserSortLayout;
import com.melrovel.fu.view.NewUserTitleLayout;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/product/browse/search")
@NBSInstrumented
public class SearchActivity extends TitleBarActivity implements RecommendMiddleBlockContractV2.IView {
    /**
     * Filled from the "searchHint" extra; setGlobalData copies it into hintText, the word searched
     * when the box is left empty.
     */
    String searchHint;

    String query;

    /**
     * doSearch decides its branch by reading the "isFromHome" extra straight from the intent, not
     * from this field.
     */
    boolean isFromHome;

    /**
     * Statistics string forwarded to the result page; parseSchSource also reads it as JSON to
     * extract sourceId.
     */
    String sch;

    /**
     * Set by showPreview and sent with every recommendation page request, together with pageId.
     */
    private String topicId;

    private String pageId;

    /**
     * Latest hot-word response. setGlobalData seeds it from the cache and loadHotWords replaces
     * it. isOldUser and hasNewUserActivity pick the lower area from it, and hot-word chip clicks
     * look their entries up in it.
     */
    private HotWordBean hotWordBean;
    private String hintText;//placeholder

    protected String privilegeAmount;

    int isFromYqpChannel;//是否从一起拼频道进入

    /**
     * Read from the same "isFromYqpChannel" extra by setGlobalData; this copy is the one doSearch
     * forwards.
     */
    private int yqpChannelFlag;
    /**
     * Prefilled box text from the "query" extra; when present, setGlobalData opens the page on the
     * suggestion area.
     */
    private String initialQuery;
    /**
     * Passed back as SearchEvent.targetHash when the search is posted as an event; 0 when the
     * extra is missing.
     */
    private int handlerIdentifier;

    private View headerBottomLine;

    /**
     * sch 来源信息
     */
    private String sourceId = "";

    private ViewGroup searchContentLayout;
    private RelativeLayout associateLayout;
    private ListView associateListView;
    private SearchAssociateAdapter associateAdapter;

    private SearchInputView searchInputView;
    private EditText editText;
    private View searchButton;
    private View backButton;
    private WordGroupView historyWordsView;
    private WordGroupView hotWordsView;

    private LinearLayout historyLayout;

    //滚动帮助View, 用于移动header
    private Space scrollHelper;

    //折扣区
    private PullRecyclerView discountRecyclerView;
    private NewUserTitleLayout sortTitleLayout;
    private NewUserSortLayout sortLayout;
    private NewUserDiscountMiddleAdapter discountAdapter;

    //排序及筛选条件
    private String categoryFilter;
    private String sortFilter;

    //商品列表分页相关
    private NewUserSortModel sortModel;
    private NewUserDiscountMiddleModel middleModel;
    /**
     * Page number the server last reported for the discount list; 0 before the first load, and
     * each request asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    private String pageSize = "10";

    private AppBarLayout appBarLayout;
    private LinearLayout scrollLayout;

    //标记折扣区是否需要重新加载
    private boolean needReload = false;
    /**
     * Guard shared by loadDiscountPage and loadSortModel: while either request is running, a call
     * to the other one returns at once.
     */
    private boolean loading = false;
    /**
     * Raised on every filter change. A discount response whose captured value no longer matches is
     * dropped, so a page for an older filter is never appended.
     */
    private int requestSeq = 0;

    /**
     * Every discount item loaded so far for the current filters; each page is appended here and
     * the whole list is handed to the adapter again.
     */
    private List<TemplateModel> templates = new ArrayList<TemplateModel>();
    private PullRecyclerView recommendRecyclerView;
    private CommonRecommendRecyclerViewAdapter recommendAdapter;
    private RecommendMiddleBlockPresenterV2 recommendPresenter;
    /**
     * Number of recommendation pages already added. The next request asks for recommendPage + 1,
     * and 0 means nothing has been shown yet.
     */
    private int recommendPage = 0;

    private SearchXBuyBizHelper xBuyHelper = new SearchXBuyBizHelper(this);

    /**
     * Set just before a history or hot-word chip writes its word into the box. The delayed text
     * watcher consumes it once, so it does not open the suggestion list for a search that is
     * already being run.
     */
    private boolean skipTextChange = false;

    /**
     * 从搜索结果页进入
     * @param activity
     * @param keyword
     * @param handlerIdentifier
     * @param isFromYqpChannelFlag 是否是从一起拼频道进入
     * @param sch 统计用
     */
    public static void startFromSearchResult(Activity activity, String keyword,
                                             int handlerIdentifier, int isFromYqpChannelFlag, String sch) {
        // onResume treats a missing "isFromSearchResult" as true too, so pages opened by either
        // launcher reach parseSchSource.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("query", keyword);
        intent.putExtra("handlerIdentifier", handlerIdentifier);
        intent.putExtra("isFromYqpChannel", isFromYqpChannelFlag);
        intent.putExtra("sch", sch);
        intent.putExtra("isFromSearchResult",true);
        BYPageJumpHelper.startActivityNoAnim(activity, intent);
    }

    /**
     * 从首页进入
     * @param activity
     * @param isFromYqpChannelFlag 是否是从一起拼频道进入
     * @param sch
     * @param privilegeAmount
     */
    public static void startFromHome(Activity activity, int isFromYqpChannelFlag, String sch, String privilegeAmount) {
        // The "isFromHome" extra makes doSearch open the result page itself instead of posting an
        // event back to a waiting page.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("isFromHome", true);
        intent.putExtra("isFromYqpChannel", isFromYqpChannelFlag);
        intent.putExtra("sch", sch);
        intent.putExtra("privilegeAmount", privilegeAmount);
        BYPageJumpHelper.startActivityNoAnim(activity, intent);
    }

    /**
     * True only when the hot-word response carries isOldUser equal to "1". With no response yet it
     * is false, so refreshSearchState takes the non-returning branch.
     */
    public boolean isOldUser(){
        return hotWordBean != null &&
                !TextUtils.isEmpty(hotWordBean.isOldUser) &&
                "1".equals(hotWordBean.isOldUser);
    }

    /**
     * Needs both activityStatus and userStatus of the new-customer activity to be "1"; a null bean
     * or a null activity gives false.
     */
    private boolean hasNewUserActivity(){
        if(hotWordBean != null
                && hotWordBean.newCustomerActivity != null
                && "1".equals(hotWordBean.newCustomerActivity.activityStatus)
                && "1".equals(hotWordBean.newCustomerActivity.userStatus)){
            return true;
        }
        return false;
    }

    private boolean isLoading(){
        return loading;
    }

    private void parseSchSource(){
        // Expects sch to be a JSON object. A malformed string, or one without a "sourceId" key,
        // throws JSONException, which is printed and leaves sourceId at its previous value ("" at
        // first).
        sch = getIntent().getStringExtra("sch");
        try {
            if(!TextUtils.isEmpty(sch)){
                JSONObject obj = new JSONObject(sch);
                sourceId = obj.getString("sourceId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches hot words for the current sourceId. On success the bean replaces hotWordBean and is
     * cached, and onDataRefresh rebuilds the page from it. A failure changes nothing, so the
     * cached bean read in setGlobalData stays in use.
     */
    public void loadHotWords() {
        NetApi.fetchHotWords(new GsonCallback2<HotWordBean>(HotWordBean.class) {
            @Override
            public void onSuccess(HotWordBean responseData) throws Exception {
                hotWordBean = responseData;
                updateHotWordsData(responseData);
                onDataRefresh();
            }

            @Override
            public void onFail(BYError byError) throws Exception {}
        }, sourceId, getTag());
    }

    /**
     * The preset button's activity has ended: the hot words are loaded again so the button goes.
     */
    public void onXBuyActivityEnded() {
        // The new response no longer offers the preset button, so refreshSearchState redraws the
        // chips without it.
        loadHotWords();
    }

    /**
     * Requests one discount page, unless the shared loading flag is set, in which case it returns
     * at once. With clearOldData it restarts at page 1 (pageIndex 0 + 1) and bindDiscountPage
     * replaces the list. Otherwise it fetches the page after the last reported one and appends it.
     */
    private void loadDiscountPage(final boolean clearOldData){
        if(isLoading()){
            return;
        }
        setLoading(true);
        showLoading3();
        if(clearOldData){
            pageIndex = 0;
        }
        // Snapshot of requestSeq. Both callbacks compare it with the current value and ignore a
        // response that arrives after a filter change, leaving the newer request's loading state
        // alone.
        final int seq = requestSeq;

        // Both filters travel as one string, sort first and category second; for example sort "2"
        // and category "10" give "2,10".
        String params = sortFilter + "," + categoryFilter;
        NetApi.loadFilteredOrders(params, "1", (pageIndex + 1) + "", pageSize, new GsonCallback2<NewUserDiscountMiddleModel>(NewUserDiscountMiddleModel.class) {
            @Override
            public void onSuccess(NewUserDiscountMiddleModel newUserDiscountMiddleBean) throws Exception {
                if(seq != requestSeq){
                    return;
                }
                discountRecyclerView.finishLoading(true);
                setLoading(false);
                hideLoading();
                hideNetErrorView();
                middleModel = newUserDiscountMiddleBean;
                bindDiscountPage(clearOldData);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(seq != requestSeq){
                    return;
                }
                hideLoading();
                discountRecyclerView.finishLoading(false);
                setLoading(false);
                // The empty view appears only when nothing has been loaded yet; if a later page
                // fails, the items already shown stay.
                if (templates.size() == 0) {
                    showEmptyDiscount();
                }
                if(byError != null &&
                        !TextUtils.isEmpty(byError.getMessage())){
                    showMessage(byError.getMessage());
                }
            }
        }, requestTag());
    }

    /**
     * Flattens every block of every block list in middleModel into one page of items and appends
     * them to templates. It then rebinds the adapter and sets the load-more state from the page
     * and total counts.
     */
    private void bindDiscountPage(boolean clearOldData){
        //设置页面索引
        if(null != middleModel){
            // The server's page number becomes the base for the next load-more request.
            pageIndex = middleModel.pageIndex;
        }

        if(clearOldData){
            templates.clear();
            //列表滚动到顶部
            discountRecyclerView.smoothScrollToPosition(0);
        }

        List<TemplateModel> items = new ArrayList<>();
        if(null != middleModel && null != middleModel.blockList && !middleModel.blockList.isEmpty()){
            for (NewUserDiscountMiddleModel.BlockListBean blockListBean : middleModel.blockList) {
                for(TemplateModel templateModel : blockListBean.block){
                    items.add(templateModel);
                }
            }
        }

        templates.addAll(items);
        discountAdapter.setItems(templates);
        discountRecyclerView.setVisibility(View.VISIBLE);
        headerBottomLine.setVisibility(View.VISIBLE);
        // There are three outcomes. An empty total shows the empty view. A page that added nothing
        // marks the end, so load-more is switched off and the footer is shown. Otherwise load-more
        // stays on, and a short first page (for example 6 items on page 1, fewer than 9) is also
        // passed to checkLoadMore.
        if(0 == templates.size()){
            showEmptyDiscount();
        }else if(items.isEmpty()){
            discountRecyclerView.finishLoading();
            discountRecyclerView.setLoadMoreEnabled(false);
            discountRecyclerView.setRefreshEnabled(false);
            discountRecyclerView.setLoadMoreState(View.VISIBLE);
        }else{
            discountRecyclerView.setRefreshEnabled(false);
            discountRecyclerView.setLoadMoreEnabled(true);
            if(pageIndex == 1 && items.size() < 9){
                discountRecyclerView.checkLoadMore();
            }else {
                discountRecyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    /**
     * Switches off pulling and shows the adapter's error view; its retry listener from
     * setupDiscountList reloads the list from the first page.
     */
    private void showEmptyDiscount(){
        discountRecyclerView.setRefreshEnabled(false);
        discountRecyclerView.setLoadMoreEnabled(false);
        discountAdapter.setErrorVisibility(View.VISIBLE);
    }

    /**
     * Wires all user input. Every search path ends in doSearch with a query mode: 1 for a hot
     * word, 2 for a history word, 3 for the hint used when the box is empty, 4 for a suggestion
     * and 5 for typed text.
     */
    @Override
    protected void setEvent() {
        historyWordsView.setOnWordClickListener(new WordGroupView.OnWordClickListener() {
            @Override
            public void onWordClick(int position, String keyword) {
                reportHistoryWordClick(position, keyword);

                skipTextChange = true;
                searchInputView.setSearchText(keyword);
                searchKeyword(keyword, 2);
            }
        });
        historyWordsView.setOnDeleteListener(new WordGroupView.OnDeleteClickListener() {
            @Override
            public void onDelete() {
                // Clearing the history and refreshing hides the history section, because
                // refreshSearchState then finds an empty list.
                HistoryHotWordsUtil.clearSearchHistory();
                onDataRefresh();
            }
        });
        hotWordsView.setOnWordClickListener(new WordGroupView.OnWordClickListener() {
            @Override
            public void onWordClick(int position, String keyword) {
                // With no hot-word data a click does nothing, which also keeps the modulo below
                // from dividing by zero.
                if (hotWordBean == null || hotWordBean.hotwordsNew == null ||
                        hotWordBean.hotwordsNew.size() == 0) {
                    return;
                }

                // The position is taken modulo the list size, so with 5 entries a chip at position
                // 7 maps to entry 2. The type and word come from that entry, not from the clicked
                // text.
                String type = hotWordBean.hotwordsNew.get(position % hotWordBean.hotwordsNew.size()).type;
                keyword = hotWordBean.hotwordsNew.get(position % hotWordBean.hotwordsNew.size()).word;

                // Type "1" goes to the preset-button helper. Types "2", "3" and "4" open the
                // router URL of newCustomerActivity, updateNew or dreamWorks when one is present.
                // Any other type is searched as a plain hot word.
                if ("1".equals(type)){
                    xBuyHelper.onPresetButtonClick();
                }else if("2".equals(type)){
                    UBReportUtils.reportEvent("newuser_hot.event_click", null,SearchActivity.this);
                    if(hotWordBean.newCustomerActivity != null && !TextUtils.isEmpty(hotWordBean.newCustomerActivity.routerUrl)){
                        Utils.getRouterUtils().openUrl(SearchActivity.this , hotWordBean.newCustomerActivity.routerUrl);
                    }
                }else if ("3".equals(type)) {
                    if (hotWordBean.updateNew != null &&
                            !TextUtils.isEmpty(hotWordBean.updateNew.routerUrl)) {
                        Utils.getRouterUtils().openUrl(SearchActivity.this, hotWordBean.updateNew.routerUrl);
                    }
                }else if ("4".equals(type)) {//MGC按钮
                    UBReportUtils.reportEventWithSource("search_preset_mgc_button", "", SearchActivity.this);
                    if (hotWordBean.dreamWorks != null &&
                            !TextUtils.isEmpty(hotWordBean.dreamWorks.routerUrl)) {
                        Utils.getRouterUtils().openUrl(SearchActivity.this, hotWordBean.dreamWorks.routerUrl);
                    }
                }else{//普通热词按钮
                    reportHotWordClick(position, keyword);

                    skipTextChange = true;
                    searchInputView.setSearchText(keyword);
                    searchKeyword(keyword, 1);
                }
            }
        });
        searchInputView.setOnActionListener(new SearchInputView.OnActionListener() {
            @Override
            public void onSearch(String keyword) {
                // A box holding only whitespace counts as empty. If there is no hint text either,
                // the blank keyword is passed on and doSearch drops it.
                int queryMode;
                //输入为空时使用激励词
                if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                    if (!TextUtils.isEmpty(hintText)) {
                        keyword = hintText;
                        queryMode = 3;
                    }else {
                        queryMode = 5;
                    }
                }else {
                    queryMode = 5;
                }
                searchKeyword(keyword, queryMode);
            }

            @Override
            public void onInputClick() {
            }

            @Override
            public void onCancel() {
                // Closes the page with result code 0 and no data.
                BYPageJumpHelper.finishWithResultNoAnim(SearchActivity.this, null, 0);
            }
        });

        // Runs after typing pauses. Empty or blank text brings back the history and hot words; any
        // other text switches to the suggestion list and queries it.
        editText.addTextChangedListener(new TextInputView.DelayTextWatcher() {

            @Override
            public void onDelayedTextChanged(String s) {
                updateSearchButton();
                if (TextUtils.isEmpty(s.trim())) {
                    searchContentLayout.setVisibility(View.VISIBLE);
                    associateLayout.setVisibility(View.GONE);
                } else {
                    //点击词填入搜索框时不弹出联想词页面
                    if(skipTextChange){
                        // The word just written by a chip is consumed here once, so the suggestion
                        // list stays closed while that search runs.
                        skipTextChange = false;
                        return;
                    }
                    searchContentLayout.setVisibility(View.GONE);
                    associateLayout.setVisibility(View.VISIBLE);


                    // 使用正则先替换前后的空格
                    String replaceSpace = s.replaceAll("^[ ]*", "").replaceAll("[ ]*$", "");
                    // Only plain space characters are stripped here, while the check above uses
                    // trim(); "  shoes " is queried as "shoes".
                    loadSearchAssociate(replaceSpace);
                }
            }
        });
        // 搜索按钮的点击事件
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UBReportUtils.reportEventWithSource("search_preset_searchbutton", "", SearchActivity.this);
                // Same mode rules as onSearch: an empty box falls back to the hint with mode 3,
                // and anything else is mode 5.
                String s = searchInputView.getInputText();
                int queryMode;
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {// 搜索栏为空
                    if (!TextUtils.isEmpty(hintText)) {// 激励词不为空
                        s = hintText;
                        queryMode = 3;
                    } else {
                        queryMode = 5;
                    }
                } else {// 搜索栏不为空
                    queryMode = 5;
                }
                searchKeyword(s, queryMode);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // 后退按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        associateAdapter.setOnAssociateClickListener(new
                                                             SearchAssociateAdapter.IOnAssociateClickListener() {
                                                                 @Override
                                                                 public void onSuggestionClick(String suggestion, String sugp) {
                                                                     // A tapped suggestion is searched at once with its
                                                                     // sugp value and mode 4.
                                                                     doSearch(suggestion, sugp, 4);
                                                                 }

                                                                 @Override
                                                                 public void onSuggestionChoose(String keyword) {
                                                                     UBReportUtils.reportEventWithSource("search_preset_sug_upword_arrow", "", SearchActivity.this);
                                                                     // Writing the word does not set skipTextChange, so
                                                                     // the text watcher then fetches suggestions for it.
                                                                     // The selection puts the cursor after the last
                                                                     // character.
                                                                     editText.setText(keyword);
                                                                     editText.setSelection(keyword.length());
                                                                 }
                                                             });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the preset-button helper.
        xBuyHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Registers for onUpdateNewUserDiscount; onDestroy unregisters, so the pair must stay
        // balanced.
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchActivity.class.getName());
        super.onResume();
        // The default is true, so sch is parsed again on each resume unless the extra is
        // explicitly false.
        if (getIntent().getBooleanExtra("isFromSearchResult", true)) {
            parseSchSource();
        }
        // Hot words are reloaded on every resume. Their arrival runs onDataRefresh again, which is
        // where a needReload set by the event handler takes effect.
        loadHotWords();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests sent with this instance's requestTag: discount pages, sort data and
        // the first recommendation page.
        Net.cancelRequests(requestTag());
        EventBusUtil.unregister(this);

        //清除全部请求内容
        recommendPresenter.loadBlocks(getTag());
    }

    @Override
    protected void setLayout() {
        // initSearchViews must run before parseSchSource, setupDiscountList and onDataRefresh, because
        // all of them use the views it looks up.
        inflateContent(R.layout.activity_search);

        //状态栏颜色
        setupStatusBar();

        // Also builds the recommendation list and its presenter, which refreshSearchState uses.
        initSearchViews();

        parseSchSource();

        getTitleBar().setVisibility(View.GONE);

        //初始化下拉列表
        setupDiscountList();

        //初始化分类tab
        setupSortListener();

        //初始化页面数据后，重置View
        onDataRefresh();
    }

    /**
     * 状态栏颜色修改
     */
    private void setupStatusBar(){
        //自定义颜色 f8f8f8
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The light-status-bar flag asks for dark status icons, and drawing system bar backgrounds
        // is needed for setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#f8f8f8"));
    }

    /**
     * 初始化控件
     */
    private void initSearchViews(){
        searchInputView = findViewById(R.id.searchView);
        // Only the SearchInputViewForOpt2_4 variant gets the rounded white background.
        if (searchInputView instanceof SearchInputViewForOpt2_4) {
            ((SearchInputViewForOpt2_4) searchInputView).setRoundBackground(getDrawable(R.drawable.bg_shape_ffffff_15dp));
        }
        editText = searchInputView.getEditText();
        // 搜索框长度限制
        editText.setFilters(new
                                    InputFilter[]{new InputFilter.LengthFilter(128)});
        searchButton = findViewById(R.id.tvSearch);
        backButton = findViewById(R.id.imgBack);
        historyWordsView = (WordGroupView) findViewById(R.id.wordGroupHistory);
        hotWordsView = (WordGroupView) findViewById(R.id.wordGroupHot);
        historyLayout = (LinearLayout) findViewById(R.id.layoutHistory);

        headerBottomLine = findViewById(R.id.headerBottomLine);

        discountRecyclerView = (PullRecyclerView) findViewById(R.id.pullRecyclerView);
        sortTitleLayout = (NewUserTitleLayout) findViewById(R.id.sortTitleLayout);
        sortLayout = (NewUserSortLayout) findViewById(R.id.newUserSortLayout);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);
        scrollHelper = (Space) findViewById(R.id.vScrollHelper);

        searchContentLayout = (ViewGroup) findViewById(R.id.layout_search_activity);
        associateLayout = (RelativeLayout)findViewById(R.id.layout_search_associate);
        associateListView = (ListView)findViewById(R.id.lv_search_associate);
        associateAdapter = new SearchAssociateAdapter();
        associateListView.setAdapter(associateAdapter);

        //滚动监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 with the bar fully expanded and negative as it collapses, so
                // the Space scrolls by the same amount and follows the header.
                scrollHelper.scrollTo(0, verticalOffset);
            }
        });
        //初始化推荐专区列表
        setupRecommendList();
    }

    /**
     * 初始化猜你喜欢列表
     */
    private void setupRecommendList(){
        recommendRecyclerView = (PullRecyclerView) findViewById(R.id.recommend_pullRecyclerView);
        recommendAdapter = new CommonRecommendRecyclerViewAdapter();
        // When deletions bring the adapter down to zero items, checkLoadMore is run on the list.
        recommendAdapter.setDeleteToZeroListener(() -> {
            if (recommendRecyclerView!=null) {
                recommendRecyclerView.checkLoadMore();
            }
        });
        recommendAdapter.setPageContainer(this);

        recommendRecyclerView.setRefreshHeadView(new SimpleRefreshHeadView(this));
        recommendRecyclerView.setLoadMoreView(new LoadMoreView(this));

        recommendRecyclerView.setRefreshEnabled(false);
        recommendRecyclerView.setLoadMoreEnabled(true);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendRecyclerView.setPullListener(new PullListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one added. The null check covers calls made
                // before the presenter is created at the end of this method.
                if(recommendPresenter != null){
                    recommendPresenter.loadBlockPage(
                        String.valueOf(recommendPage + 1), pageId,
                        "4", topicId, getTag());
                }
            }
        });

        recommendRecyclerView.setItemAnimator(null);
        recommendRecyclerView.setAdapter(recommendAdapter);

        //初始化推荐presenter
        recommendPresenter = new RecommendMiddleBlockPresenterV2();
        // Attaching makes this activity the target of showPreview, showBlocks, onDataComplete and
        // the error callbacks.
        recommendPresenter.attachView(this);
    }

    /**
     * 初始化特惠商品列表
     */
    private void setupDiscountList() {
        discountAdapter = new NewUserDiscountMiddleAdapter(this);
        discountAdapter.setPageContainer(this);
        discountAdapter.setScene("1");
        // Retry from the empty view reloads from the first page and replaces the list.
        discountAdapter.setOnRetryClickListener(() -> loadDiscountPage(true));

        discountRecyclerView.setRefreshHeadView(new SimpleRefreshHeadView(this));
        discountRecyclerView.setLoadMoreView(new LoadMoreView(this));

        // Pull-to-refresh stays off (onRefresh is empty); only load-more fetches data.
        discountRecyclerView.setRefreshEnabled(false);
        discountRecyclerView.setLoadMoreEnabled(true);

        discountRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        discountRecyclerView.setPullListener(new PullListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more appends the next page under the current filters.
                loadDiscountPage(false);
            }
        });
        discountRecyclerView.setItemAnimator(null);
        discountRecyclerView.setAdapter(discountAdapter);
    }

    /**
     * 设置折扣区列表点击事件
     */
    private void setupSortListener(){
        sortLayout.setListener(new NewUserSortLayout.OnSortClickListener() {
            @Override
            public void onCategoryChanged(String currentCategory, String currentSort) {
                SearchActivity.this.categoryFilter = currentCategory;
                SearchActivity.this.sortFilter = currentSort;

                // Order matters here. requestSeq++ makes any running discount response stale, and
                // clearing loading lets loadDiscountPage pass its guard even though that older
                // request never finished.
                requestSeq++;
                setLoading(false);
                loadDiscountPage(true);
            }

            @Override
            public void onTabClick(YqpChannelSortItemView view) {
                // Only category tabs open a panel, built from the tab's own panelInfo.
                if(null != sortLayout && view.isCategory()){
                    sortLayout.showCategoryFlow(view.panelInfo);
                }
            }
        });
    }

    /**
     * 加载折扣区排序数据
     */
    private void loadSortModel(){
        // Shares the loading guard with the discount list: it is skipped while a discount page is
        // loading, and it blocks discount loads while it runs.
        if (isLoading()) {
            return;
        }
        setLoading(true);

        NetApi.fetchNewUserSort(new GsonCallback2<NewUserSortModel>(NewUserSortModel.class) {
            @Override
            public void onSuccess(NewUserSortModel sortModel) throws Exception {
                setLoading(false);
                SearchActivity.this.sortModel = sortModel;
                // A null model leaves the sort views as they were. needReload, set when the
                // discount area was hidden or by the refresh event, also returns the header to its
                // expanded position.
                if(null != sortModel){
                    if(needReload){
                        needReload = false;
                        resetAppBarOffset();
                    }
                    sortTitleLayout.setVisibility(View.VISIBLE);
                    sortLayout.setVisibility(View.VISIBLE);
                    // SCROLL_FLAG_SCROLL lets the sort header scroll away with the list.
                    setAppBarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                    discountRecyclerView.scrollToPosition(0);

                    sortLayout.setData(sortModel);
                    sortTitleLayout.setData(sortModel);
                }
            }
            @Override
            public void onFail(BYError BYError) throws Exception {
                // On failure sortModel is left as it was, so refreshSearchState asks again on its
                // next run if it is still null.
                setLoading(false);
            }
        }, "1", requestTag());
    }

    /**
     * scrollLayout must be a direct child of the AppBarLayout, otherwise the cast to
     * AppBarLayout.LayoutParams fails.
     */
    private void setAppBarScrollFlags(int flags){
        //设置scrollLayout滚动flag
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)
                scrollLayout.getLayoutParams();
        layoutParams.setScrollFlags(flags);
        scrollLayout.setLayoutParams(layoutParams);
    }

    /**
     * 重置appbar位置
     */
    private void resetAppBarOffset() {
        // Returns the app bar to offset 0 through its behavior. It does nothing before the view is
        // found or when the behavior is not an AppBarLayout.Behavior.
        if(null == appBarLayout){
            return;
        }
        //重置appbar位置
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }

    }

    /**
     * Called by setLayout, by the hot-word load and after history is cleared, as well as through
     * the presenter contract.
     */
    @Override
    public void onDataRefresh() {
        refreshSearchState();
    }

    /**
     * The presenter reports there are no more pages, so load-more is switched off and the end
     * footer is shown.
     */
    @Override
    public void onDataComplete() {
        recommendRecyclerView.finishLoading();
        recommendRecyclerView.setRefreshEnabled(false);
        recommendRecyclerView.setLoadMoreEnabled(false);
        recommendRecyclerView.setLoadMoreState(View.VISIBLE);
    }

    private void setLoading(boolean loading){
        this.loading = loading;
    }

    /**
     * Reapplies the current box text and hint, refreshes the search button and caches the bean, so
     * getHotWord in setGlobalData can return it later. The chips themselves are redrawn by the
     * onDataRefresh that follows.
     */
    private void updateHotWordsData(HotWordBean hotWordBean) {
        String text = editText.getText() != null ? editText.getText().toString() : "";
        searchInputView.setSearchText(text);
        // The default placeholder is used when there is no hint; updateSearchButton treats this
        // exact string as having no hint.
        searchInputView.setHintNotEmpty(TextUtils.isEmpty(hintText) ? "请输入要搜索的商品" : hintText);
        updateSearchButton();

        HistoryHotWordsUtil.saveHotWord(hotWordBean);
    }

    /**
     * Uses searchInputView and both content layouts, so it depends on initSearchViews having run.
     * A prefilled query opens the suggestion area; otherwise the hint or the default placeholder
     * is shown over the history and hot words.
     */
    @Override
    protected void setGlobalData() {
        searchHint = getIntent().getStringExtra("searchHint");
        initialQuery = getIntent().getStringExtra("query");
        handlerIdentifier = getIntent().getIntExtra("handlerIdentifier", 0);
        yqpChannelFlag = getIntent().getIntExtra("isFromYqpChannel", 0);
        privilegeAmount = getIntent().getStringExtra("privilegeAmount");

        hintText = searchHint;
        if (!TextUtils.isEmpty(initialQuery)) {// 搜索结果页输入的搜索栏内容
            searchInputView.setSearchText(initialQuery);
            associateLayout.setVisibility(View.VISIBLE);
            searchContentLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(hintText)) {// placeholder显示激励词
            searchInputView.setHintNotEmpty(hintText);
            associateLayout.setVisibility(View.GONE);
            searchContentLayout.setVisibility(View.VISIBLE);
        } else {
            searchInputView.setHintNotEmpty("请输入要搜索的商品");
            associateLayout.setVisibility(View.GONE);
            searchContentLayout.setVisibility(View.VISIBLE);
        }
        updateSearchButton();

        // The cached bean lets isOldUser and the chips work before the network answer arrives.
        hotWordBean = HistoryHotWordsUtil.getHotWord();
    }

    /**
     * Rebuilds everything that depends on the history and hotWordBean. Returning users get the
     * recommendation list: if it is already visible, the method stops after redrawing the hot
     * words, otherwise it requests the preview and showPreview continues from there. Everyone else
     * loses the recommendation list, and sees the discount area only when hasNewUserActivity
     * holds.
     */
    private void refreshSearchState() {
        String text = editText.getText() != null ? editText.getText().toString() : "";
        searchInputView.setSearchText(text);
        searchInputView.setHintNotEmpty(TextUtils.isEmpty(hintText) ? "请输入要搜索的商品" : hintText);
        updateSearchButton();

        List<String> historyWords = HistoryHotWordsUtil.getSearchHistory();
        historyWordsView.setHistoryWords(historyWords);
        if (historyWords == null || historyWords.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }

        //区别老用户新用户请求不同专区数据，老用户加载推荐，新用户加载折扣
        if(isOldUser()){
            //隐藏折扣区
            hideDiscountViews();
            //若推荐列表可见，则直接显示推荐，否则请求数据
            if(recommendRecyclerView.getVisibility() == View.VISIBLE){
                headerBottomLine.setVisibility(View.VISIBLE);
                hotWordsView.setHotWords(hotWordBean);
                return;
            }

            if(null != recommendPresenter){
                recommendPresenter.loadPreview("19", getTag());
            }
            showLoading3();

        }else{
            //除了老用户，其他情况隐藏推荐view
            hideRecommendViews();
            if(hasNewUserActivity()){
                //无数据或需要重新加载时加载列表
                if(null == sortModel || needReload){
                    loadSortModel();
                }

                //若折扣区可见，显示bottomLine线
                if(discountRecyclerView.getVisibility() == View.VISIBLE){
                    headerBottomLine.setVisibility(View.VISIBLE);
                }
            }else{
                // hideDiscountViews sets needReload, so if the user qualifies again later the sort
                // data is fetched afresh and the header reset.
                hideDiscountViews();
                //表头回到原位置
                resetAppBarOffset();
            }
        }
        hotWordsView.setHotWords(hotWordBean);
    }

    /**
     * 隐藏推荐专区
     */
    private void hideRecommendViews() {
        headerBottomLine.setVisibility(View.GONE);
        recommendRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏折扣区
     */
    private void hideDiscountViews(){
        sortTitleLayout.setVisibility(View.GONE);
        sortLayout.refreshCategoryFlow();
        sortLayout.setVisibility(View.GONE);
        discountRecyclerView.setVisibility(View.GONE);
        headerBottomLine.setVisibility(View.GONE);

        // Marks the discount area stale, so the next time it is needed loadSortModel runs again
        // and resets the app bar.
        needReload = true;
    }

    /**
     * Enabled when the box has text, or when the hint is anything other than the default
     * placeholder, because an empty search then uses the hint. A hint such as "phones" with an
     * empty box enables it; the default placeholder with an empty box disables it.
     */
    private void updateSearchButton() {
        boolean isConfirm = !TextUtils.isEmpty(editText.getText().toString()) || (!TextUtils.isEmpty(editText.getHint()) && !"请输入要搜索的商品".equals(editText.getHint()));
        searchButton.setEnabled(isConfirm);
    }

    /**
     * Per-instance tag derived from hashCode, so onDestroy cancels only this page's tagged
     * requests.
     */
    public String requestTag() {
        return hashCode() + "_tag";
    }

    private void loadSearchAssociate(final String suggest) {
        // Every suggestion request shares one fixed tag, so the previous one is cancelled before a
        // new query is sent.
        Net.cancelRequests("search_associate_tag");
        NetApi.getQuerySuggestion(suggest, new GsonCallback2<SearchAssociateBean>
                (SearchAssociateBean.class) {
            @Override
            public void onSuccess(SearchAssociateBean responseData) throws Exception {
                if (responseData!=null) {
                    associateAdapter.setData(responseData.suggestionwords, suggest);

                }
            }

            @Override
            public void onFail(BYError BYError) throws Exception {
                // On failure the list is given no words for the current query, replacing the
                // earlier suggestions.
                associateAdapter.setData(null, suggest);
            }
        }, "search_associate_tag");
    }

    /**
     * 不同类型的搜索都在此处调用
     * @param keyword 关键字
     * @param queryMode 搜索模式
     */
    private void searchKeyword(String keyword, int queryMode) {
        doSearch(keyword, "", queryMode);
    }

    /**
     * Common end of every search: validates the keyword, records it in the history and hands it on
     * according to how the page was opened.
     */
    private void doSearch(String keyword, String sugp, int queryMode) {
        // Null, empty or whitespace-only keywords are ignored and nothing is recorded.
        if (TextUtils.isEmpty(keyword)
                || TextUtils.getTrimmedLength(keyword) == 0) {
            return;
        }
        HistoryHotWordsUtil.addSearchHistory(keyword);
        // When opened from home, this page starts the result page itself and closes one second
        // later, or at once if the input view is missing. Otherwise the search is posted as a
        // SearchEvent carrying handlerIdentifier as targetHash, and the page closes without
        // animation.
        if (getIntent().getBooleanExtra("isFromHome", false)) {
            SearchResultActivity.startSearchPage(SearchActivity.this, keyword, yqpChannelFlag, sch, privilegeAmount, sugp, queryMode);
            if (searchInputView != null) {
                searchInputView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000L);
            } else {
                finish();
            }
        } else {
            SearchResultActivity.SearchEvent event = new SearchResultActivity.SearchEvent();
            event.keyword = keyword;
            event.targetHash = handlerIdentifier;
            event.fromType = yqpChannelFlag;
            event.sugp = sugp;
            event.queryFrom = queryMode;
            EventBusUtil.post(event);
            BYPageJumpHelper.finishActivityNoAnim(SearchActivity.this);
        }
    }

    /**
     * Reports the chip position as "pos" and the word as "w", URL-encoded into one query string.
     */
    private void reportHistoryWordClick(int position, String keyword) {
        UrlEncodeParams params = new UrlEncodeParams();
        params.addParam("pos", position);
        params.addParam("w", keyword);
        String paramsString = params.toQueryString();
        UBReportUtils.reportEvent("search_req.history", paramsString, SearchActivity.this);
    }

    private void reportHotWordClick(int position, String keyword) {
        UrlEncodeParams params = new UrlEncodeParams();
        params.addParam("pos", position);
        params.addParam("w", keyword);
        String paramsString = params.toQueryString();
        UBReportUtils.reportEvent("search_req.hotword", paramsString, SearchActivity.this);
    }

    @Override
    public boolean onKeyDown(int requestCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(requestCode, SearchActivity.class.getName());
        return super.onKeyDown(requestCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().
            activityStarted(SearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().
            activityStopped(SearchActivity.class.getName());
        super.onStop();
    }

    /**
     * Only counts events that name this class's simple name, and only while the sort bar is
     * visible and has tabs. The flag is acted on at the next refreshSearchState, not here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewUserDiscount(NewUserDiscountRefreshEventBusBean eventBean) {
        if (eventBean == null) {
            return;
        }
        if (SearchActivity.class.getSimpleName().equals(eventBean.currentPageName)) {
            if (sortLayout != null && sortLayout.getVisibility() == View.VISIBLE) {
                if (sortLayout.hasTabs()){
                    needReload = true;
                }
            }
        }
    }

    /**
     * A failed recommendation refresh stops the spinner and ends the pull.
     */
    @Override
    public void showRefreshError2(BYError error){
        hideLoading();
        recommendRecyclerView.finishLoading(true);
    }

    /**
     * A failed recommendation load hides the recommendation list completely.
     */
    @Override
    public void showLoadError2(BYError error){
        hideLoading();
        hideRecommendViews();
    }
    /**
     * 显示“猜你喜欢”推荐数据
     * @param blocks block组合成的集合
     */
    private void showRecommendBlocks(List<TemplateModel> blocks){
        // A null result hides the list only if no page has been shown yet; after that it is
        // ignored, so the pages already loaded stay visible.
        if(null == blocks){
            if(recommendPage == 0){
                hideRecommendViews();
            }
            return;
        }

        // The first batch switches the lower area from the discount list to recommendations.
        if(recommendRecyclerView.getVisibility() == View.GONE){
            //隐藏折扣区
            hideDiscountViews();

            //显示“猜你喜欢”
            recommendRecyclerView.scrollToPosition(0);
            recommendRecyclerView.setVisibility(View.VISIBLE);

            headerBottomLine.setVisibility(View.VISIBLE);
        }
        recommendPage++;
        recommendAdapter.addData(blocks);
        // A short first page triggers the second one straight away: 5 blocks on page 1 give
        // recommendPage 1 and a request for page "2". Short later pages do not.
        if(blocks.size() < 9 && recommendPage == 1){
            if(null != recommendPresenter){
                recommendPresenter.loadBlockPage(
                    String.valueOf(recommendPage + 1), pageId,
                    "4", topicId, getTag());
            }
        }
    }

    /**
     * “猜你喜欢”分页数据返回
     * @param blocks 返回的结果集
     */
    @Override
    public void showBlocks(List<TemplateModel> blocks) {
        showRecommendBlocks(blocks);
    }

    /**
     * 推荐模块初始化
     * @param bean
     */
    @Override
    public void showPreview(PersonalCenterRecommendPreBean bean ){
        // Stores pageId and topicId whenever a bean arrives. If the bean says to show
        // recommendations, the page counter restarts and page "1" is requested under requestTag.
        // Otherwise the spinner started by refreshSearchState is dropped and the list hidden.
        if (bean != null){
            pageId = bean.pageId;
            topicId = bean.topicId;
        }
        if (bean!= null && bean.isShowRecommend()) {
            recommendPage = 0;

            if(recommendPresenter != null){
                recommendPresenter.loadBlockPage(
                        recommendPage + 1 + "", pageId,
                        "4",
                        topicId, requestTag());
            }

            //重置appbar位置
            resetAppBarOffset();
        }else{
            hideLoading();
            hideRecommendViews();
        }
    }
}
