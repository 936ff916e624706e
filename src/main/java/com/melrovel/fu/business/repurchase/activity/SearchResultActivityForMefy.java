/*
 * Shows product search results for a query given at launch or typed into the search bar, with sort
 * options, paged loading and, for type 1, a cart bar. setGlobalData starts the first search, and
 * requestSearch stores the response in searchResult. refreshContent then redraws the search text,
 * the sort bar and the list from that response. The list joins the templates of every result block
 * in order. Paging asks for the next page of the last block, which mergeBlock appends before the
 * list is rebuilt. The loading and loadingMore flags allow at most one search and one page request
 * at a time, and sessionId from the last search is sent with page requests.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.fu.activity.search.view.SearchSortView;
import com.melrovel.fu.activity.search.view.SortItemView;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.business.repurchase.adapter.SearchResultAdapterForMefy;
import com.melrovel.fu.business.repurchase.dialog.BuyTwoReturnOneShopcartDialog;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.business.repurchase.utils.BuyTwoReturnOneShopcartListener;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;
import com.melrovel.fu.business.repurchase.view.SearchInputViewForMefy;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.Utils;
import com.melrovel.fu.publiclib.cache.StringDiskCache;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

@Route(path = "/market/mefy/searchResult")
@NBSInstrumented
public class SearchResultActivityForMefy extends BYBaseActivity {

	private ImageView backButton;
	private SearchInputViewForMefy searchInputView;
	private NetErrorView netErrorView;
	private BYLoadingProgressBar progressBar;
	private PullRecyclerView listView;

	private SearchSortView sortView; // 综合排序条
	private View noDataView;
	private TextView noDataText;

	/**
	 * Cart bar shown only for type 1. It is reloaded on resume and after checkout, cart dismissal
	 * or a failed router lookup.
	 */
	private BuyTwoReturnOneShopcartView shopcartView;

	// -----pageData-----
	private String sessionId = "";
	private boolean loading; // 网络开始之后，网络结束之前，为true
	/**
	 * sortCode and encodedQuery hold the arguments of the latest search, so retry and re-sorting
	 * can repeat it with the same query.
	 */
	private String sortCode;
	private String encodedQuery;
	/**
	 * True while a next-page request is pending; it blocks further load-more calls until either
	 * callback clears it.
	 */
	private boolean loadingMore;
	String searchWord; // 启动页传来的搜索词
	/**
	 * Read from the "type" extra and defaulting to 1 in setLayout. Types 1 and 2 choose the
	 * history cache key and source id, and only type 1 shows the cart bar and gets the extra
	 * bottom list padding.
	 */
	public int type;

	private SearchResultBean searchResult;
	/**
	 * Last block of the current result, set by showResults. loadMore pages this block, and its
	 * hasMore flag decides whether load-more stays enabled.
	 */
	private SearchResultBean.BlockDataItem currentBlock;
	/**
	 * Sort code last requested from the sort bar; taps whose next code equals it are ignored.
	 */
	private String currentSortCode;
	/**
	 * URL-encoded source JSON chosen by type in setGlobalData and sent with both search and
	 * next-page requests.
	 */
	private String sourceParam;
	private SearchResultAdapterForMefy adapter;

	/**
	 * onCreate, onKeyDown, onRestart, onStart and onStop only wrap the superclass call with
	 * performance-tracing hooks and add no page behavior.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_search_result_for_mefy);

		// Injection fills searchWord and type, and the next two lines read the same extras again;
		// there type falls back to 1 when the extra is absent.
		ARouter.getInstance().inject(this);
		searchWord = getIntent().getStringExtra("searchWord");
		type = getIntent().getIntExtra("type", 1);

		backButton = (ImageView) findViewById(R.id.imgBack);
		searchInputView = (SearchInputViewForMefy) findViewById(R.id.search_view_white);
		netErrorView = (NetErrorView) findViewById(R.id.netErrorview);
		progressBar = (BYLoadingProgressBar) findViewById(R.id.loadingBar);
		sortView = (SearchSortView) findViewById(R.id.sortView);
		// Sort titles take their colors from a selector resource, so selected and normal items are
		// drawn differently.
		ColorStateList colorStateList = getResources().getColorStateList(R.color.sort_color_selector_for_mefy);
		sortView.setSortTitleColor(colorStateList) ;
		sortView.setFromType("1");
		noDataView = findViewById(R.id.noDataView);
		noDataText = (TextView) findViewById(R.id.tvNoData);
		shopcartView = (BuyTwoReturnOneShopcartView) findViewById(R.id.shopcartView);
		shopcartView.setFromType("1");
		listView = (PullRecyclerView) findViewById(R.id.listSearchResult);

		searchInputView.setImgSearch(R.drawable.icon_search_gray);
		Drawable white = getDrawable(R.color.white);
		searchInputView.setSearchBgColor(white);
		// Opaque light-gray ARGB fill for the search box, used to build a rounded background with
		// 30dp converted to pixels.
		int color = 0xfff0f0f0;
		GradientDrawable roundBg = ByDrawableUtils.createRoundedDrawable(color, BYSystemHelper.dpToPx(30f));
		searchInputView.setRoundBackground(roundBg);
		searchInputView.setHintColor(R.color.bbbbbb);

		searchInputView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});//输入框限制30个字符

		StringDiskCache.getInstance(MelrovelApplication.getAppContext())
				.get(getCacheKey(type));

		// Must come after listView is found and type is read, since setupRecyclerView configures
		// the list and uses type for its bottom padding.
		setupRecyclerView();

		Utils.getBiUtils().getExpUtils().trackScrollable(getWindow().getDecorView());
	}

	@Override
	protected void setEvent() {
		backButton.setOnClickListener((view) -> finish());

		searchInputView.setOnActionListener(new SearchInputView.OnActionListener() {
			@Override
			public void onSearch(String query) {
				// 添加到缓存
				if(!TextUtils.isEmpty(query.trim())) {
					StringDiskCache.getInstance(MelrovelApplication.getAppContext())
							.cache(getCacheKey(type), query);
				}
				// searchWord is updated before the request so the no-result message names the
				// newly typed query.
				searchWord = query;
				searchInputView.getEditText().setFocusable(false);
				// An empty sort code runs the new query in default order; if a search is still
				// loading, requestSearch drops this one.
				String encodeQuery = encodeQuery(query);
				requestSearch(encodeQuery, ""); // 重新进行搜索
			}
			@Override
			public void onCancel() {
			}
			@Override
			public void onInputClick() {
			}
		});

		// Retry repeats the last search with the stored encoded query and sort code.
		netErrorView.setRetryClickListener((view) -> requestSearch(encodedQuery, sortCode));


		// Checkout and dismissal reload the cart model, and a cart error passes its router URL to
		// openRouterUrl.
		shopcartView.setShopcartListener(new BuyTwoReturnOneShopcartListener() {
			@Override
			public void onShopcartClick() {

			}

			@Override
			public void onCheckoutClick() {
				loadShopcartModel(); // 重新请求刷新
			}

			@Override
			public void onShopcartError(String routerUrl) {
				openRouterUrl(routerUrl);
			}

			@Override
			public void onShopcartDismiss() {
				loadShopcartModel(); //购物车清空重新请求刷新
			}
		});

	}

	@Override
	protected void setGlobalData() {
		// A missing extra becomes an empty query, so trim and encoding below never get null.
		if(searchWord == null){
			searchWord = "";
		}
		// Only non-blank words are saved to the search history for this type.
		if(!TextUtils.isEmpty(searchWord.trim())) {
			// 添加到缓存
			StringDiskCache.getInstance(MelrovelApplication.getAppContext())
					.cache(getCacheKey(type), searchWord);
		}
		searchInputView.setSearchText(searchWord);
		String encodeQuery = encodeQuery(searchWord);

		// sourceParam must be set before requestSearch, which sends it. Types other than 1 and 2
		// send an empty string.
		if (type == 1) {
			String source = "{\"sourceId\":\"10010\"}";
			sourceParam = URLEncoder.encode(source);
		} else if (type == 2) {
			String source = "{\"sourceId\":\"10011\"}";
			sourceParam = URLEncoder.encode(source);
		}else {
			sourceParam = "";
		}
		// The first search uses the default order.
		requestSearch(encodeQuery, "");
	}


	/**
	 * Builds the query-string part for the search API. For example, "red shoes" becomes
	 * "q=red+shoes", because URLEncoder applies form encoding.
	 */
	private String encodeQuery(String query) {
		String queryKey = "q";
		String qPart = queryKey + "=" + URLEncoder.encode(query);
		String params = "";
		params += qPart;
		return params;
	}

	/**
	 * Starts a search unless one is already loading, storing null arguments as empty strings so
	 * retry and sorting can reuse them. On success the response replaces searchResult and
	 * sessionId and the page is redrawn. On failure the error view appears only when there is no
	 * earlier result, so a failed re-sort keeps the old list on screen.
	 */
	private void requestSearch(String query, String sort) {
		if (loading) {
			return;
		}

		setLoadingVisible(true);
		loading = true;
		encodedQuery = query != null ? query : "";
		sortCode = sort != null ? sort : ""; // 可以为空

		// Arguments follow NetApi.search's order: query, sort, several empty or zero values,
		// tracking values, source, "3" or "4" chosen by type, and the request tag.
		NetApi.search(new GsonCallback2<SearchResultBean>(SearchResultBean.class) {

			@Override
			public void onSuccess(SearchResultBean searchResultBean) throws Exception {
				// Spinner and error view are hidden before the null check, so even an empty reply
				// ends the loading state.
				setLoadingVisible(false);
				setErrorVisible(false);
				loading = false;

				if (searchResultBean == null) {
					return;
				}
				searchResult = searchResultBean;
				// sessionId is reused by every next-page request until the next search succeeds.
				sessionId = searchResult.sid;

				refreshContent();
			}

			@Override
			public void onFail(BYError error) throws Exception {
				setLoadingVisible(false);
				loading = false;
				// Also ends the list's load-more indicator, which may be showing if paging
				// overlapped the search.
				listView.finishLoading(true);
				if (error != null && !TextUtils.isEmpty(error.getMessage())) {
					BYMyToast.makeShortToast(ct, error.getMessage()).show();
				}
				if (searchResult == null) {
					setErrorVisible(true);
				}
			}

		}, encodedQuery, sortCode, "", "", getBiStp(),
				getBiCtp(), sourceParam, type == 1 ? "3" : "4", "", "", 0, "", getNetTag());
	}

	/**
	 * Redraws the three response-driven parts of the screen from searchResult.
	 */
	private void refreshContent() {
		bindSearchText();
		setupSortView();
		showResults();
	}

	/**
	 * Hides the sort bar when the response has no top panel. Otherwise it installs a fresh
	 * listener on each refresh, binds the panel and highlights the order the server reports.
	 */
	private void setupSortView() {
		if (searchResult == null || searchResult.topPanel == null) {
			sortView.setVisibility(View.GONE);
			return;
		}

		sortView.setVisibility(View.VISIBLE);

		// 添加监听器 切换排序
		SearchSortView.onItemClickListener listener = new SearchSortView.onItemClickListener() {
			@Override
			public void onSortItemClick(SortItemView item) {
				// A tap searches again only when nothing is loading and the item's next code
				// differs from currentSortCode. The code is stored after requestSearch, which has
				// started because loading was false.
				String nextSortCode = item.getNextSortCode();
				if (!loading && !nextSortCode.equals(currentSortCode)) {
					requestSearch(encodedQuery, nextSortCode);
					currentSortCode = nextSortCode;
				}
			}

			@Override
			public void onFiltrateClick() {

			}
		};
		sortView.setListener(listener);

		SearchResultBean.TopPanelBean panel = searchResult.topPanel;
		// This changes the stored response itself, so the panel stays without facets for later
		// binds too.
		panel.facet = null; // 不显示筛选
		sortView.bindPanel(panel, true);
		// 高亮排序项
		sortView.setOrderBy(searchResult.orderBy);

	}

	private void setErrorVisible(boolean visible) {
		netErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setLoadingVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the query as the response echoes it, or an empty box when absent, so the input matches
	 * the results rather than the typed text.
	 */
	private void bindSearchText(){
		String word="";
		if(searchResult!=null&&!TextUtils.isEmpty(searchResult.query)){
			word = searchResult.query;
		}else{
			word = "";
		}
		searchInputView.setSearchText(word);
	}

	/**
	 * When the response carries any tips, the no-result view replaces the list. Otherwise the
	 * templates of every block are flattened in block order. For example, block A with 3 templates
	 * and block B with 2 give 5 rows, and currentBlock ends as B even if B had none. Load-more is
	 * enabled only when that last block has hasMore == 1.
	 */
	private void showResults() {
		if (searchResult != null && searchResult.tips != null && searchResult.tips.size() > 0) {
			showNoResult();
			return;
		}

		listView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		// Cart bar appears only for type 1, matching the 55dp bottom list padding set in
		// setupRecyclerView.
		shopcartView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

		// 填充数据
		ArrayList<SearchResultBean.Template> resultList = new ArrayList<>();
		currentBlock = null;
		if (searchResult != null && searchResult.blockData != null && !searchResult.blockData.isEmpty()) {
			for (int blockIndex = 0; blockIndex < searchResult.blockData.size(); blockIndex++) {
				currentBlock = searchResult.blockData.get(blockIndex);

				if (searchResult.blockData.get(blockIndex).templates != null
						&& !searchResult.blockData.get(blockIndex).templates.isEmpty()) {
					for (SearchResultBean.Template template : searchResult.blockData.get(blockIndex).templates) {
						resultList.add(template);
					}
				}
			}
		}
		adapter.setTemplates(resultList);
		listView.finishLoading(true);
		listView.setLoadMoreEnabled(currentBlock != null && currentBlock.hasMore == 1);
	}

	/**
	 * Merges a next-page response into the block with the same blockId. It copies hasMore and
	 * pageIndex, appends the templates and rebuilds the whole list. Responses arriving before any
	 * result, or for an unknown block, are ignored.
	 */
	private void mergeBlock(SearchResultBean.BlockDataItem loadedBlockData) {
		if (loadedBlockData == null || searchResult == null || searchResult.blockData == null) {
			return;
		}

		SearchResultBean.BlockDataItem foundBlock = null;
		for (SearchResultBean.BlockDataItem item : searchResult.blockData) {
			if (loadedBlockData.blockId.equals(item.blockId)) {
				foundBlock = item;
				break;
			}
		}
		if (foundBlock == null) {
			return;
		}

		foundBlock.hasMore = loadedBlockData.hasMore;
		foundBlock.pageIndex = loadedBlockData.pageIndex;
		foundBlock.templates.addAll(loadedBlockData.templates);
		showResults();
	}

	/**
	 * The message uses searchWord, the text the user searched, shown in the accent color between
	 * gray text.
	 */
	private void showNoResult() {
		noDataView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		// 没有找到xxx相关的商品
		Spanny spanny = new Spanny();
		spanny.appendWithSpan("没有找到“", new ForegroundColorSpan(Color.parseColor("#666666")));
		spanny.appendWithSpan(searchWord, new ForegroundColorSpan(Color.parseColor("#784CFA")));
		spanny.appendWithSpan("”相关的商品", new ForegroundColorSpan(Color.parseColor("#666666")));
		noDataText.setText(spanny);
	}

	/**
	 * The adapter is created once and reused. The list uses a one-column grid with pull-to-refresh
	 * off and load-more routed to loadMore.
	 */
	private void setupRecyclerView() {
		if (adapter == null) {
			adapter = new SearchResultAdapterForMefy(this, type);
			adapter.setPageContainer(this);
		}

		PullRecyclerView pullRecyclerView = listView;
		pullRecyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
		pullRecyclerView.setRefreshEnabled(false);
		pullRecyclerView.setLoadMoreEnabled(true);
		pullRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
		pullRecyclerView.setPullListener(new PullListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}

			@Override
			public void onRefresh() {
			}
		});
		pullRecyclerView.setAdapter(adapter);
		pullRecyclerView.setPadding(BYSystemHelper.dpToPx(10f), 0, BYSystemHelper.dpToPx(10f), type == 1 ? BYSystemHelper.dpToPx(55f) : 0); // 底部购物车的高度
	}

	/**
	 * Requests page pageIndex + 1 of currentBlock with the search's sessionId; for example,
	 * pageIndex 1 asks for page 2. It is skipped while a search or another page load runs, and it
	 * reads currentBlock as set by the last showResults.
	 */
	private void loadMore() {
		if (loading || loadingMore) {
			return;
		}
		loadingMore = true;
		int nextPageIndex = currentBlock.pageIndex + 1;
		String blockId = currentBlock.blockId;

		NetApi.searchNextPage(new GsonCallback2<SearchResultBean.BlockDataItem>(SearchResultBean.BlockDataItem.class) {
			@Override
			public void onSuccess(SearchResultBean.BlockDataItem blockDataItem) throws Exception {
				loadingMore = false;
				// A null page clears the flag but leaves the list and its indicator unchanged.
				if (blockDataItem == null) {
					return;
				}
				mergeBlock(blockDataItem);
			}

			@Override
			public void onFail(BYError error) throws Exception {
				loadingMore = false;
				listView.finishLoading(true);
				BYMyToast.makeShortToast(ct, error.getMessage()).show();

			}
		},blockId,nextPageIndex,sessionId,sourceParam,getNetTag());
	}

	/**
	 * Fetches the cart model and rebinds the cart bar; failures only show a toast.
	 */
	private void loadShopcartModel() {
		NetApi.getBuyTwoReturnOneShopcart(new GsonCallback2<BuyTwoReturnOneShopcartModel>(BuyTwoReturnOneShopcartModel.class) {
			@Override
			public void onSuccess(BuyTwoReturnOneShopcartModel buyTwoReturnOneShopcartModel) throws Exception {
				shopcartView.bindData(buyTwoReturnOneShopcartModel, false);
			}

			@Override
			public void onFail(BYError error) throws Exception {
				BYMyToast.makeShortToast(ct, error.getMessage()).show();
			}
		}, "1", getTag());
	}

	/**
	 * Releases the cart bar's event registrations when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shopcartView != null) {
			shopcartView.unregisterEvents();
		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		// For type 1, the cart is reloaded on every resume, so the bar reflects changes made on
		// other screens.
		if (type == 1) {
			// 加载购物车
			loadShopcartModel();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}


	/**
	 * Maps type to its search-history cache key; other types get an empty key.
	 */
	private String getCacheKey(int typeI){
		if(typeI == 1){
			return "search_word_mefy";
		}else if(typeI == 2){
			return "search_word_allowance";
		}
		return "";
	}

	/**
	 * Resolves a cart error's router URL through the server. It opens the returned routerUrl and
	 * closes the cart dialog if that dialog is showing. A blank routerUrl does nothing, and a
	 * failure shows a toast and reloads the cart.
	 */
	private void openRouterUrl(String urlStr) {
		NetApi.requestRouterUrl(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) throws Exception {
				if(jsonObject!=null){
					String url = jsonObject.optString("routerUrl");
					if (!TextUtils.isEmpty(url)) {
						Utils.getRouterUtils().openUrl(SearchResultActivityForMefy.this, url);
						if (BuyTwoReturnOneShopcartDialog.isShowing(SearchResultActivityForMefy.this)) {
							BuyTwoReturnOneShopcartDialog.findDialog(SearchResultActivityForMefy.this).dismiss();
						}
					}
				}
			}

			@Override
			public void onFail(BYError byError) throws Exception {
				if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
					BYMyToast.makeShortToast(SearchResultActivityForMefy.this, byError.getMessage()).show();
				}
				loadShopcartModel(); // 重新请求刷新
			}
		},urlStr,getNetTag());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
