/*
 * Shows a paged product aggregation list with a banner image header above it. initPageState reads
 * the group id from the Intent and starts loading, and requestPage asks NetApi for 20 items per
 * page of that group. showPageData replaces the base display without calling super: it sets the
 * banner on the first page, merges each page into dataList through pageInfo, and keeps one
 * CategoryProductAdapter over that list. A retry reloads from page 1.
 */
package com.melrovel.fu.activity.middle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CategoryProductAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.middlepage.ProductMergePageInfo;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

/**
 * 商品聚合页，顶部带横幅图片
 */
@Route(path = "/product/browse/productMerge")
@NBSInstrumented
public class ProductMergePageActivity extends
		BaseMiddlePageActivity<ProductMergePageInfo> implements
		XListView.IXListViewListener {

	/**
	 * ARouter injects this from the "groupID" extra, but requests use the separate groupId field,
	 * which initPageState fills from the same extra.
	 */
	@Autowired
	String groupID;

	@Override
	protected void onRetryLoad() {
		// Retrying always loads page 1.
		super.loadPage(1);
	}

	@Override
	protected void initPageState() {
		groupId = getIntent().getStringExtra("groupID");
		showLoading3();
		pageIndex = 1;
	}

	@Override
	protected void onProductClick(ProductItem item) {

	}

	@Override
	public Class<ProductMergePageInfo> getPageInfoClass() {
		return ProductMergePageInfo.class;
	}

	@Override
	protected void showPageData() {

		// 添加头部
		if (pageIndex == 1) {
			// The header is created and added to the list once; later first-page loads only swap
			// its banner image, so it is never added twice.
			if (headerView == null) {
				headerView = new ProductMergeHeaderImageView(this);
				listView.addHeaderView(headerView);
				headerView.setBannerImage(pageInfo.bannerImg);
			} else {
				headerView.setBannerImage(pageInfo.bannerImg);

			}

		}

		updatePullLoadState(pageInfo);

		// 添加数据
		if (dataList == null) {
			dataList = new ArrayList<>();
		}
		// On page 1 the list and the shared counter are reset, so a reload replaces rather than
		// appends; later pages keep both, and getShowData adds to them.
		if (pageIndex == 1) {
			counter.count = 0;
			dataList.clear();
		}
		pageInfo.getShowData(dataList, counter);

		// 显示数据
		if (adapter == null) {
			// The adapter wraps dataList itself, so later pages only need notifyDataSetChanged.
			adapter = new CategoryProductAdapter(dataList, true, ct,
					new CategoryProductAdapter.ItemClickListener() {
						@Override
						public void onItemClick(int position, ProductItem item) {
							// Rapid repeat taps are dropped before they reach onProductClick.
							if (!ReClickHelper.canClick()) {
								return;
							}

							onProductClick(item);
						}
					});
			((CategoryProductAdapter) adapter).setTitleColor(Color
					.parseColor("#808080"));
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void requestPage(GsonCallback callback, int currentPage) {
		// Uses groupId, which initPageState sets, not the injected groupID.
		NetApi.loadAggregationPage(groupId, currentPage,
				20, callback, getTag());
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Tracing begins before super.onCreate; each lifecycle override wraps its super call with
		// the monitoring agent's hooks.
		NBSTraceEngine.startTracing(ProductMergePageActivity.class.getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, ProductMergePageActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ProductMergePageActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ProductMergePageActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ProductMergePageActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ProductMergePageActivity.class.getName());
		super.onStop();
	}

	private String groupId;

	/**
	 * Null until the first page is shown, then reused.
	 */
	private ProductMergeHeaderImageView headerView;

	/**
	 * Banner header that inflates its layout into itself and loads a URL into the inner ImageView.
	 */
	private class ProductMergeHeaderImageView extends FrameLayout {
		private ImageView imageView;

		public ProductMergeHeaderImageView(@NonNull Context context) {
			super(context);
			initViews(context);
		}

		private void initViews(Context context) {
			LayoutInflater.from(context).inflate(
					R.layout.product_merge_header_image_view, this, true);

			imageView = (ImageView) findViewById(R.id.imageView);

		}

		public void setBannerImage(String url) {
			ImageLoaderUtil.displayBigFailed(url, imageView);
		}

	}
}
