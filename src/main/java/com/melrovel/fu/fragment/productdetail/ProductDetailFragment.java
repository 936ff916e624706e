/*
 * Shows a product's detail screen as two snapping pages. The top page holds a banner pager or a
 * rotating model view, option buttons, price and spec, policies, the best comment and a supplier
 * block; the bottom page is a web view of the detail page. The host ProductDetailActivity supplies
 * the presenter in onAttach, and the view callback updateUi reads the presenter's ProductData and
 * fills each section. Picker dialogs edit ProductData's disk index lists through temporary copies,
 * which are committed on confirm and restored on cancel before the views refresh. Views are bound
 * in onCreateView and listeners wired in onActivityCreated, so the callbacks depend on that order.
 */
package com.melrovel.fu.fragment.productdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYCameraActivity;
import com.melrovel.fu.activity.BYCameraPhotoActivity;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.TitleWebViewActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.ar.ARProductActivity;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.optometry.OptometryHomeActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.adapter.MaterialPickAdapter;
import com.melrovel.fu.adapter.RecommendProductsAdapter;
import com.melrovel.fu.domain.goodsdetail.CurSupplier;
import com.melrovel.fu.domain.goodsdetail.Policy;
import com.melrovel.fu.domain.goodsdetail.Post;
import com.melrovel.fu.domain.goodsdetail.ProductData;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.SupplierInfo;
import com.melrovel.fu.domain.goodsdetail.model.MaterialDataInfo;
import com.melrovel.fu.domain.goodsdetail.model.Perspective;
import com.melrovel.fu.fragment.ColorPickFragment;
import com.melrovel.fu.fragment.WebviewFragment;
import com.melrovel.fu.fragment.iview.IProductPageView;
import com.melrovel.fu.helper.BYGlassesHelper;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.service.presenters.IProductDetailPresenter;
import com.melrovel.fu.ui.ConfirmListDialog;
import com.melrovel.fu.utils.BYJsInterface;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.ModelView;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.ProductOptionView;
import com.melrovel.fu.view.RankView;
import com.melrovel.fu.view.SingleLineLayout;
import com.melrovel.fu.view.pageindicator.IconPageIndicator;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.NetErrorView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One onClick, one onItemClick and one page-change handler serve many views, so each handler
 * branches on the view id, the item position or the snap type to decide what to do.
 */
@NBSInstrumented
public class ProductDetailFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, ProductDetailActivity.OnPageSelectedListener, IProductPageView,
		InitLoadWebClient.OnLoadFinishListener, MultiplePageLayout.PageSnapedListener,ProductOptionView.OnItemClickListener {
	private ProductOptionView modeOptionView;
	private BYLoadingProgressBar modeLoadView;
	private LinearLayout sizeTableLayout;
	private LinearLayout glassAddressLayout;


	private LinearLayout nextScreenLayout;
	private NetErrorView netErrorView;

	private ScrollView topScroll;
	private MultiplePageLayout pageLayout;
	private LinearLayout supplierLayout;
	private ImageView supplierImage;
	private TextView supplierName;
	private TextView supplierOnsaleText;
	private LinearLayout recommendLayout;
	private ViewPager productsPager;
	private IconPageIndicator productIndicator;

	/**
	 * Taken from the host activity in onAttach and detached from in onDetach; it is null before
	 * attach, and every method that calls it assumes attach has run.
	 */
	private IProductDetailPresenter presenter;
	private BannerAdapter bannerAdapter;

	/**
	 * Stays null until updateUi copies it from the presenter, so the click handlers and pickers
	 * that read it only work after the first updateUi.
	 */
	private ProductData productData;
	/**
	 * Holds the latest model-image download; loadModeImages cancels it before starting a new one,
	 * so that only one task adds frames to modelView.
	 */
	private DownImageTask downImageTask;

	private ColorPickFragment colorPickFragment;
	private ColorPickFragment morePickFragment;
	/**
	 * The position chosen in the "more" picker; it is read by that picker's onConfirm and reset to
	 * 0 on cancel.
	 */
	private int moreSelectedIndex;

	private TextView scrollTipText;
	private FrameLayout rootLayout;
	private RelativeLayout viewpagerLayout;
	private ViewPager bannerPager;
	private ProductOptionView viewpagerOptionView;
	private TextView indicatorText;

	private RelativeLayout modeLayout;
	private ModelView modelView;

	private TextView priceText;
	private TextView useTimeText;
	private TextView productNameText;
	private LinearLayout statementLayout;
	private SingleLineLayout singleLineLayout;


	private LinearLayout sizeLayout;
	private TextView sizeText;
	private TextView glassDetailText;
	private LinearLayout commentLayout;
	private ImageView commentArrow;
	private ImageView specArrow;
	private TextView commentTotalText;
	private View bestCommentLayout;
	private ImageView avatarImage;
	private TextView commentUserNameText;
	private RankView rankView;
	private TextView commentContentText;
	private TextView commentMoreText;

	private WebView detailWebView;

	/**
	 * Does nothing unless the product has a size table; otherwise it opens the image viewer on a
	 * one-element list at index 0 with an opaque black color argument.
	 */
	private void showSizeTable() {
		if(productData.hasSizeTable()){
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(productData.getSizeTableImageUrl());
			ImagesDetailActivity.startWithOptions(getActivity(),urls, 0, false,
					Color.parseColor("#ff000000"), false);
		}
	}

	/**
	 * Shared by every banner ImageView that BannerAdapter creates, so tapping any page opens the
	 * full banner gallery.
	 */
	private View.OnClickListener imageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			showBannerImages();
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	/**
	 * The list order is fixed: main frame image first, then leg image, and the viewer starts at
	 * index 0.
	 */
	private void showGlassImages() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(productData.getGlassMianUrl());
		urls.add(productData.getGlassLegUrl());
		ImagesDetailActivity.startWithOptions(getActivity(),urls, 0, true,
				Color.parseColor("#ff000000"), false);
	}

	private List<ProductOptionView.Item> optionItems = new ArrayList<ProductOptionView.Item>();

	private void loadComments() {
		presenter.showComments();
	}

	/**
	 * For a glasses model, a tap on the size row shows the frame images; otherwise it opens the
	 * host's add-to-cart dialog, and only when the product can be bought. The cast requires the
	 * host to be ProductDetailActivity.
	 */
	private void handleSizeClick() {
		if (productData.isGlassModle()) {
			showGlassImages();
		} else {
			if(!productData.isNotCanBuy()){
				((ProductDetailActivity) getActivity()).showAddToCartDialog();
			}
		}
	}

	/**
	 * Request code 1002 is the one handled in onActivityResult to merge the returned signature;
	 * with an empty URL nothing is started. The zero animation arguments turn off the activity
	 * transition.
	 */
	private void openSignature() {
		String url = productData.getSignUrl();
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getActivity(), TitleWebViewActivity.class);
			intent.putExtra("mUrl", url);
			intent.putExtra("isTOSign", true);
			intent.putExtra("isGlass", productData.isGlassModle());
			intent.putExtra("isHaveModel", productData.isHaveModle());
			startActivityForResult(intent, 1002);
			getActivity().overridePendingTransition(0, 0);
		}
	}

	/**
	 * Uses the large banner URLs rather than the ones shown in the pager, and passes bannerPager
	 * itself to the viewer.
	 */
	private void showBannerImages() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.addAll(Arrays.asList(presenter.getProductData().getBannerBigImgUrls()));
		ImageShowerOfFragmentActivity.startWithPager(getActivity(), bannerPager, urls, false);

	}

	private InitLoadWebClient webClient = new InitLoadWebClient();

	/**
	 * Both pages are inflated without a parent because MultiplePageLayout takes them in setPages;
	 * their views are bound first so the fields are set before any listener or update runs.
	 */
	private void addPageViews(LayoutInflater inflater) {
		// top page
		View topView = inflater.inflate(R.layout.layout_product_detail_top, null, false);
		bindTopViews(topView);
		ProductTopPage topPage = new ProductTopPage(topView);
		// bottom page
		View bottomView = inflater.inflate(R.layout.layout_product_detail_bottom, null, false);
		bindBottomViews(bottomView);
		ProductBottomPage bottomPage = new ProductBottomPage(bottomView);
		pageLayout.setPages(topPage, bottomPage);

	}

	/**
	 * The fields set here are read by bindListeners and every update method, so this must run
	 * before them. The supplier block starts hidden until showSupplier decides.
	 */
	private void bindTopViews(View topView) {
		topScroll = (ScrollView) topView.findViewById(R.id.product_detail_top_scroll);
		viewpagerLayout = (RelativeLayout) topView.findViewById(R.id.fpd_layout_viewpager);
		bannerPager = (ViewPager) topView.findViewById(R.id.fpd_viewpager);
		viewpagerOptionView = (ProductOptionView) topView.findViewById(R.id.fpd_viewpager_option_view);
		indicatorText = (TextView) topView.findViewById(R.id.fpd_txt_indicator);
		modeLayout = (RelativeLayout) topView.findViewById(R.id.fpd_layout_mode);
		modelView = (ModelView) topView.findViewById(R.id.fpd_mode_view);
		modeOptionView = (ProductOptionView) topView.findViewById(R.id.fpd_mode_option_view);

		glassAddressLayout = (LinearLayout) topView.findViewById(R.id.ll_glass_address);

		modeLoadView = (BYLoadingProgressBar) topView.findViewById(R.id.fpd_mode_load_view);

		priceText = (TextView) topView.findViewById(R.id.fpd_txt_price);
		useTimeText = (TextView) topView.findViewById(R.id.fpd_txt_product_use_time);
		productNameText = (TextView) topView.findViewById(R.id.fpd_txt_product_name);
		statementLayout = (LinearLayout) topView.findViewById(R.id.fpd_layout_statement);
		singleLineLayout = (SingleLineLayout) topView.findViewById(R.id.fpd_single_layout);
		sizeLayout = (LinearLayout) topView.findViewById(R.id.fpd_layout_size);
		sizeText = (TextView) topView.findViewById(R.id.fpd_txt_product_size);
		glassDetailText = (TextView) topView.findViewById(R.id.lpdt_txt_glass_detail);
		specArrow = (ImageView) topView.findViewById(R.id.iv_product_spec_arrow);
		sizeTableLayout = (LinearLayout) topView.findViewById(R.id.fpd_layout_size_table);
		commentLayout = (LinearLayout) topView.findViewById(R.id.fpd_layout_comment);
		commentTotalText = (TextView) topView.findViewById(R.id.fpd_txt_comment_total);
		commentArrow = (ImageView) topView.findViewById(R.id.iv_product_comment_arrow);
		bestCommentLayout = topView.findViewById(R.id.fpd_layout_best_comment);
		avatarImage = (ImageView) topView.findViewById(R.id.fpd_imgvi_avator);
		commentUserNameText = (TextView) topView.findViewById(R.id.fpd_txt_comment_user_name);
		rankView = (RankView) topView.findViewById(R.id.rankvi_rank);
		commentContentText = (TextView) topView.findViewById(R.id.fpd_comment_content);

		commentMoreText = (TextView) topView.findViewById(R.id.fpd_txt_comment_more);
		nextScreenLayout = (LinearLayout) topView.findViewById(R.id.fpdt_layout_next_screen);

		supplierLayout = (LinearLayout) topView.findViewById(R.id.layout_supplier);
		supplierImage = (ImageView) topView.findViewById(R.id.imgvi_supplier);
		supplierName = (TextView) topView.findViewById(R.id.txt_supplier_name);
		recommendLayout = (LinearLayout) topView.findViewById(R.id.layout_recommend_products);
		supplierOnsaleText = (TextView) topView.findViewById(R.id.txt_supplier_onsale);
		productsPager = (ViewPager) topView.findViewById(R.id.vpager_products);
		productIndicator = (IconPageIndicator) topView.findViewById(R.id.indicator_product);
		supplierLayout.setVisibility(View.GONE);

		scrollTipText = (TextView) topView.findViewById(R.id.scrollTip);

	}

	/**
	 * Clears first so that repeated calls do not duplicate entries, then adds items in a fixed
	 * order (color, signature, more, try-on, AR, optometry), each only when its condition holds.
	 * For example, with a color picker and AR support the list holds color at position 0 and AR at
	 * position 1, which is how onItemClick finds them.
	 */
	private void buildOptionItems(boolean needSignLayout) {
		optionItems.clear();
		ProductOptionView.Item item = null;
		if (productData.isShowColorPicker()) {
			item = new ProductOptionView.Item(R.drawable.icon_productedit_color, "颜色", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					showColorPicker();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			optionItems.add(item);
		}
		if (needSignLayout) {
			item = new ProductOptionView.Item(R.drawable.icon_productedit_signature, "签名",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							openSignature();
							NBSActionInstrumentation.onClickEventExit();
						}
					});
			optionItems.add(item);
		}
		if (productData.hasSimilerProduct()) {
			item = new ProductOptionView.Item(R.drawable.icon_productedit_more, "更多", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					b();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			optionItems.add(item);
		}
		if (productData.isShowTryOn()) {
			item = new ProductOptionView.Item(R.drawable.icon_productedit_glassestryon, "试戴", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					openTryOn();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			optionItems.add(item);
		}
		if(productData.getSupportAr()){
			item = new ProductOptionView.Item(R.drawable.icon_productedit_ar,"实景", new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					ARProductActivity.launch(getActivity(),productData.getCurrentSuid());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			optionItems.add(item);
		}

		// Only the exact value 1 adds the optometry entry; any other value leaves it out.
		if (productData.supportOpt == 1) {
			item = new ProductOptionView.Item(R.drawable.icon_optometry, "验光", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					OptometryHomeActivity.launch(getActivity());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			optionItems.add(item);
		}
	}
	/**
	 * The denominator counts the normal banner URLs. For example, position 0 with 5 URLs shows
	 * "1/5".
	 */
	private void updateIndicator(int position) {
		int imagesCount = presenter.getProductData().getBannerImgUrls().length;
		String text = position + 1 + "/" + imagesCount;
		indicatorText.setVisibility(View.VISIBLE);
		indicatorText.setText(text);
	}
 
	private void bindBottomViews(View bottomView) {
		detailWebView = (WebView) bottomView.findViewById(R.id.fpd_webvi_detail);
		netErrorView = (NetErrorView) bottomView.findViewById(R.id.fpd_bottom_page_net_error);
	}

	/**
	 * Returns quietly when the fragment is detached and getActivity is null.
	 */
	private void setToolbarVisible(boolean visible) {
		ProductDetailActivity activity = (ProductDetailActivity) getActivity();
		if (activity != null) {
			activity.setScrollable(visible);
		}
	}

	/**
	 * Sets the banner height to the screen width, making it square; for example, a 1080-pixel-wide
	 * screen gives a 1080-pixel-high pager.
	 */
	private void adjustBannerHeight() {
		ViewGroup.LayoutParams lp = bannerPager.getLayoutParams();
		lp.height = (int) (BYSystemHelper.getScreenWidth(getActivity()) * 1.0);
		bannerPager.setLayoutParams(lp);
	}

	/**
	 * Applies the default settings, installs webClient through the instrumentation wrapper so load
	 * finishes reach onLoadFinished, and exposes a BYJsInterface to page scripts under the name
	 * "BYLinkAppInterface".
	 */
	private void initWebView() {
		WebviewFragment.setupDefaultWebSettings(detailWebView);
		if(!(detailWebView instanceof WebView)){
			detailWebView.setWebViewClient(webClient);
		} else{
			NBSWebLoadInstrument.setWebViewClient((WebView)detailWebView, webClient);
		}

		detailWebView.addJavascriptInterface(new BYJsInterface(getActivity()), "BYLinkAppInterface");
	}

	/**
	 * Needs the views from onCreateView and webClient; every click listener here points at this
	 * fragment, so new clickable views also need a branch in onClick.
	 */
	private void bindListeners() {
		bannerPager.setOnPageChangeListener(this);
		commentLayout.setOnClickListener(this);
		bestCommentLayout.setOnClickListener(this);
		commentMoreText.setOnClickListener(this);
		sizeLayout.setOnClickListener(this);
		viewpagerOptionView.setOnItemClickListener(this);
		modeOptionView.setOnItemClickListener(this);
		statementLayout.setOnClickListener(this);
		glassAddressLayout.setOnClickListener(this);
		modelView.setOnClickListener(this);
		sizeTableLayout.setOnClickListener(this);
		pageLayout.setPageSnapListener(this);
		nextScreenLayout.setOnClickListener(this);
		webClient.setOnLoadFinishListener(this);
		netErrorView.setRetryClickListener(this);
		supplierLayout.setOnClickListener(this);
	}

	/**
	 * Without a current supplier the whole block is hidden. Otherwise it fills the image, name and
	 * on-sale text, and shows the recommendation pager only when there are recommendations; its
	 * indicator appears only when the adapter has more than one page.
	 */
	private void showSupplier() {
		CurSupplier supplier = productData.curSupplier;
		if (supplier == null) {
			supplierLayout.setVisibility(View.GONE);
			return;
		} else{
			supplierLayout.setVisibility(View.VISIBLE);
		}
		ImageLoaderUtil.displayImage(supplier.supplierImg, supplierImage, ImageLoaderUtil.argbOptions);
		supplierName.setText(supplier.supplierName);
		supplierOnsaleText.setText(supplier.onsellCount);

		if (supplier.recommendProducts == null || supplier.recommendProducts.isEmpty()) {
			recommendLayout.setVisibility(View.GONE);
		} else {
			recommendLayout.setVisibility(View.VISIBLE);
			PagerAdapter adapter = new RecommendProductsAdapter(supplier.recommendProducts, getActivity());
			productsPager.setAdapter(adapter);
			if (productsPager.getAdapter().getCount() <= 1) {
				productIndicator.setVisibility(View.GONE);
			} else {
				productIndicator.setVisibility(View.VISIBLE);
				productIndicator.setViewPager(productsPager);
			}

		}
	}

	private void updateSizeTableVisibility() {
		if(productData.hasSizeTable()){
			sizeTableLayout.setVisibility(View.VISIBLE);
		} else{
			sizeTableLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * When the presenter reports a degree set, the banner pager is shown; otherwise the model view
	 * is shown and its image frames are downloaded. Option items go to whichever of the two option
	 * views this choice makes visible.
	 */
	private void updateViewMode() {
		if (presenter.isDegreeSet()) {// 图片
			viewpagerLayout.setVisibility(View.VISIBLE);
			modeLayout.setVisibility(View.GONE);
			adjustBannerHeight();
			showBannerAdapter();
		} else {
			viewpagerLayout.setVisibility(View.GONE);
			modeLayout.setVisibility(View.VISIBLE);
			adjustModeLoadHeight();
			loadModeImages();

		}
	}

	/**
	 * Copies modeLayout's current height so the loading overlay covers the model area; before the
	 * first layout pass that height is 0.
	 */
	private void adjustModeLoadHeight() {
		ViewGroup.LayoutParams lp = modeLoadView.getLayoutParams();
		lp.height = modeLayout.getHeight();
		modeLoadView.setLayoutParams(lp);
	}

	/**
	 * Cancels any earlier task first; otherwise two tasks could interleave bitmaps in modelView.
	 */
	private void loadModeImages() {
		cancelModeImageTask();
		downImageTask = new DownImageTask();
		downImageTask.execute(presenter.getProductData().getModeImgs());
	}

	/**
	 * cancel(true) may interrupt the worker, and doInBackground also checks isCancelled before
	 * each image.
	 */
	private void cancelModeImageTask() {
		if (downImageTask != null && !downImageTask.isCancelled()) {
			downImageTask.cancel(true);
		}
	}

	/**
	 * A new adapter is built on every call, and the indicator is reset to the first page to match.
	 */
	private void showBannerAdapter() {
		bannerAdapter = new BannerAdapter(productData.getBannerImgUrls());
		bannerPager.setAdapter(bannerAdapter);
		updateIndicator(0);
	}

	private void loadDetailPage() {
		detailWebView.loadUrl(productData.getDetailUrl());
	}

	/**
	 * Without policy data the statement row is hidden. Otherwise it appends one TextView per
	 * policy, each with the selling-point icon on the left and drawable and right padding taken
	 * from dimension resources.
	 */
	private void showPolicies() {
		SupplierInfo supplierInfo = productData.supplierInfo;
		if(!supplierInfo.hasPolicyData()){
			statementLayout.setVisibility(View.GONE);
		} else{
			this.statementLayout.setVisibility(View.VISIBLE);
			List<Policy> p = supplierInfo.policy;
			for(int i =0 ;i < p.size(); i++){
				TextView textView = new TextView(getActivity());
				textView.setText(p.get(i).policyName);
				textView.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.icon_productedit_sellingpoint), null, null, null);
				textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.size_8px));
				textView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.size_32px), 0);
				singleLineLayout.addView(textView);
			}
		}
	}

	/**
	 * If saved photos exist, the photo screen is opened; otherwise the camera opens. Both use
	 * REQUEST_GLASSES_WEARING, whose result onActivityResult handles.
	 */
	private void openTryOn() {
		if (BYGlassesHelper.getInstance(getActivity()).getPhotoCount() > 0) {
			BYCameraPhotoActivity.launch(getActivity(), productData.getCurrentSuid(), BYBaseActivity.REQUEST_GLASSES_WEARING);
		} else {
			BYCameraActivity.start(getActivity(), productData.getCurrentSuid(), BYBaseActivity.REQUEST_GLASSES_WEARING);
		}
	}

	/**
	 * The signature item is included when the product supports carving; the shared list goes to
	 * the option view that updateViewMode made visible.
	 */
	private void updateOptionViews() {
		boolean needSignLayout = productData.isSupportCarve();
		buildOptionItems(needSignLayout);
		if (presenter.isDegreeSet()) {// 图片
			viewpagerOptionView.setItems(optionItems);
		} else {
			modeOptionView.setItems(optionItems);

		}
	}

	/**
	 * Picks one of two listener variants: glassInfos present for glasses packages, or diskData
	 * present for ordinary ones. If neither is present, the picker still shows its adapter but
	 * gets no listener, and ColorMaterialPickAdapter reads diskData.
	 */
	private void showColorPicker() {
		colorPickFragment = ColorPickFragment.newInstance(1);
		colorPickFragment.show(getChildFragmentManager(), "tag");
		MaterialPickAdapter adapter = new ColorMaterialPickAdapter();
		colorPickFragment.setMaterialAdapter(adapter);

		if (productData.product.glassInfos != null) {//眼镜套餐
			colorPickFragment.setMaterialPickListener(new ColorPickFragment.OnMaterialPickListener() {
				// Set by onPickerReady. The next selection then resets the preview to the original
				// render and price and clears material data, instead of recording an index.
				boolean glassChanged = false;

				@Override
				public void onMaterialItemSelected(ColorPickFragment fragment, int wheelId, int position) {
					if (glassChanged) {
						fragment.downloadRenderingModel(productData.getOriginRenderImageUrl());
						fragment.setPriceText(productData.getPrice());
						presenter.setMaterialData((MaterialDataInfo) null);
						glassChanged = false;
					} else {
						// Records the selection only in the temporary index list, and only when it
						// changed, so the committed indexs stay untouched until confirm.
						List<Integer> tempIndexs = productData.diskData.tempIndexs;
						if (tempIndexs.get(wheelId) != position) {
							tempIndexs.set(wheelId, position);
							presenter.setMaterialData((MaterialDataInfo) null);
						}
					}
				}

				@Override
				public void onConfirm() {
					// Copies the temporary indexes into the committed list slot by slot, so both
					// lists must have the same length.
					for (int i = 0; i < productData.diskData.tempIndexs.size(); i++) {
						productData.diskData.indexs.set(i, productData.diskData.tempIndexs.get(i));
					}
					productData.updateData();
					// When the carve state needs refreshing, the option items are rebuilt with the
					// new carve flag. For glasses only the left leg signature is cleared; for
					// other products the whole signature is dropped.
					if (productData.isNeedRefreshCarve) {//刷新签名入口
						buildOptionItems(productData.isCanCarve());
						productData.isNeedRefreshCarve = false;
						if (productData.isGlassModle()) {
							if (productData.signInfo != null) {
								productData.signInfo.leg_sign_left = null;
							}
						} else {
							productData.signInfo = null;
						}
					}
					// Info is refreshed before the view mode, so the price and spec text follow
					// the committed choice.
					ProductDetailFragment.this.updateProductInfo();
					ProductDetailFragment.this.updateViewMode();
				}

				@Override
				public void onCancel() {
					// Restores the temporary indexes from the committed ones, undoing every
					// selection made in this session, then lets ProductData undo its glass choice.
					for (int i = 0; i < productData.diskData.indexs.size(); i++) {
						productData.diskData.tempIndexs.set(i, productData.diskData.indexs.get(i));
					}
					productData.cancelGlassChoose();

				}

				@Override
				public void onPickerReady() {
					productData.product.glassInfos.designMaterials_glass.setTemGlassInfo();
					glassChanged = true;
				}

				@Override
				public void onTabSelected(ColorPickFragment fragment, int wheelId) {
					// Shows the pending (temporary) index for the chosen wheel, so switching tabs
					// keeps uncommitted picks visible.
					fragment.setSelectedIndex(productData.diskData.tempIndexs.get(wheelId).intValue());
				}
			});
		} else if (productData.diskData != null) {//普通套餐

			// Unlike the glasses variant, confirm here also resets the select positions, refreshes
			// the host's shopping bar and updates info before the carve check.
			colorPickFragment.setMaterialPickListener(new ColorPickFragment.OnMaterialPickListener() {
				boolean glassChanged = false;

				@Override
				public void onMaterialItemSelected(ColorPickFragment fragment, int wheelId, int position) {
					if (glassChanged) {
						fragment.downloadRenderingModel(productData.getOriginRenderImageUrl());
						fragment.setPriceText(productData.getPrice());
						presenter.setMaterialData((MaterialDataInfo) null);
						glassChanged = false;
					} else {
						List<Integer> tempIndexs = productData.diskData.tempIndexs;
						if (tempIndexs.get(wheelId) != position) {
							tempIndexs.set(wheelId, position);
							presenter.setMaterialData((MaterialDataInfo) null);
						}
					}
				}

				@Override
				public void onConfirm() {
					for (int i = 0; i < productData.diskData.tempIndexs.size(); i++) {
						productData.diskData.indexs.set(i, productData.diskData.tempIndexs.get(i));
					}
					productData.updateData();
					productData.initSelectPosition();
					((ProductDetailActivity) getActivity()).refreshShoppingBar();
					ProductDetailFragment.this.updateProductInfo();
					if (productData.isNeedRefreshCarve) {//刷新签名入口
						buildOptionItems(productData.isCanCarve());
						productData.isNeedRefreshCarve = false;
						productData.signInfo = null;
					}
					ProductDetailFragment.this.updateViewMode();

					// Recomputes disk data only when ProductData says it changed; any exception is
					// printed and swallowed, so the confirm still finishes.
					if (!productData.isNotNeedChangeDiskData()) {
						try {
							productData.getNewDiskData();
							productData.getDiskShowData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onCancel() {
					for (int i = 0; i < productData.diskData.indexs.size(); i++) {
						productData.diskData.tempIndexs.set(i, productData.diskData.indexs.get(i));
					}
				}

				@Override
				public void onPickerReady() {
					glassChanged = true;
				}

				@Override
				public void onTabSelected(ColorPickFragment fragment, int wheelId) {
					fragment.setSelectedIndex(productData.diskData.tempIndexs.get(wheelId).intValue());
				}
				
			});
		}
	}

	/**
	 * The avatar is loaded only when its URL is non-empty, so an empty URL leaves the previous
	 * image in place. The count text is set only when comments exist.
	 */
	private void showBestComment() {

		if (!productData.hasBestComment()) {
			bestCommentLayout.setVisibility(View.GONE);
		} else {
			bestCommentLayout.setVisibility(View.VISIBLE);
			Post post = productData.post;
			if (!TextUtils.isEmpty(post.avatar_url)) {
				ImageLoaderUtil.displayImage(post.avatar_url, avatarImage, ImageLoaderUtil.roundedOptions);
			}
			commentUserNameText.setText(post.nickname);
			rankView.setRank(post.rank);
			commentContentText.setText(post.content);
		}
		if (productData.isHaveComment()) {
			commentTotalText.setText(productData.getCommentCount() + "人已评价");
		}

	}

	/**
	 * Shows a single wheel listing the similar products. Titles longer than four characters are
	 * cut to the first four; for example, "ABCDEFG" becomes "ABCD".
	 */
	public class MorePickAdapter implements MaterialPickAdapter {

		@Override
		public int getMaterialCount() {
			return 1;
		}

		@Override
		public List<? extends IMaterial> getMaterials(int index) {
			return productData.moreData.spuList;
		}

		@Override
		public String getGroupTitle(int wheelId) {
			String name = productData.moreData.secCategoryName;
			if (name.length() > 4) {
				name = name.substring(0, 4);
			}
			return name;
		}

	}

	/**
	 * One wheel per diskData.materials entry, with each wheel's title taken from names at the same
	 * index and cut to four characters.
	 */
	public class ColorMaterialPickAdapter implements MaterialPickAdapter {

		@Override
		public int getMaterialCount() {
			return productData.diskData.materials.size();
		}

		@Override
		public List<? extends IMaterial> getMaterials(int index) {
			return productData.diskData.materials.get(index);
		}

		@Override
		public String getGroupTitle(int wheelId) {

			String label = productData.diskData.names.get(wheelId);
			if (label.length() > 4) {
				label = label.substring(0, 4);
			}
			return label;

		}

	}

	/**
	 * Opens the supplier page only when a current supplier with a non-empty id exists.
	 */
	private void openSupplierPage() {
		String supplierId = null;
		if (presenter.getProductData().curSupplier != null) {
			supplierId = presenter.getProductData().curSupplier.supplierID;
		}
		if(!TextUtils.isEmpty(supplierId)){
			SupplierListPageActivity.start(getContext(),supplierId);
		}
	}

	// ///////////////////call back/////////////////////////

	@Override
	public void onAttach(Activity activity) {
		// The cast throws if the host is not ProductDetailActivity; the presenter can be null
		// here, and then no view is registered.
		super.onAttach(activity);
		presenter = ((ProductDetailActivity) activity).presenter;
		if (presenter != null) {
			presenter.attachProductPageView(this);
		}
	}

	/**
	 * Reloads only when the last load has not finished, a URL was recorded and the network is
	 * available; the error view is then hidden and the web view shown before the result arrives.
	 */
	private void reloadDetailWebView(){
        if(!webClient.isLoaded()
				&& !TextUtils.isEmpty(webClient.getLoadUrl())
				&& BYNetworkHelper.isNetworkAvailable(getActivity())){
            detailWebView.loadUrl(webClient.getLoadUrl());
			netErrorView.setVisible(false);
			detailWebView.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			case 1002:
				if(resultCode == Activity.RESULT_OK){
					SignInfo signInfo = new SignInfo();
					// For glasses, non-null returned values overwrite the existing signature
					// fields, and null ones keep the old values. For example, existing leg "A"
					// plus a result with halitus "B" and no leg gives leg "A" and halitus "B". If
					// both fields end up empty, the signature is removed.
					if(productData.isGlassModle()){
						signInfo.leg_sign_left = data.getStringExtra("leg_sign_left");
						signInfo.halitus_sign_left = data.getStringExtra("halitus_sign_left");
						if(productData.signInfo != null){
							if(signInfo.leg_sign_left != null){
								productData.signInfo.leg_sign_left = signInfo.leg_sign_left;
							}
							if(signInfo.halitus_sign_left != null){
								productData.signInfo.halitus_sign_left = signInfo.halitus_sign_left;
							}

						} else{
							productData.signInfo = signInfo;
						}
						if(BYStringHelper.isEmpty(productData.signInfo.leg_sign_left)
								&& BYStringHelper.isEmpty(productData.signInfo.halitus_sign_left)){
							productData.signInfo = null;
						}

					} else{
						// Other products replace the signature with the returned content.
						signInfo.content = data.getStringExtra("content");
						productData.signInfo = signInfo;
					}
					updateProductInfo();
				}
				// The cancel-carve result clears the signature whatever was stored.
				if(resultCode == BYBaseActivity.RESULT_CANCEL_CARVE_INFO){//清空签名
					productData.signInfo = null;
					updateProductInfo();
				}
				break;
			case BYBaseActivity.REQUEST_GLASSES_WEARING:
				// A result code of 6000 means the camera failed and a toast is shown. Otherwise a
				// returned designId that differs from the current one selects that color and
				// reinitialises the presenter.
				if (resultCode == 6000) {
					((ProductDetailActivity)getActivity()).showToast(R.string.camera_open_fail);
				} else {
					String newSuid = null;
					if (data != null) {
						newSuid = data.getStringExtra("designId");
					}
					if (!TextUtils.isEmpty(newSuid) && !newSuid.equals(presenter.getProductData().getCurrentSuid())) {
						presenter.selectColor(newSuid);
						presenter.init();
					}
				}
				break;
		}
	}

	/**
	 * Clicks on the glass-address row match no action; the retry button is recognised by
	 * NetErrorView's root view id.
	 */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int vId = v.getId();
		if(vId == R.id.layout_supplier){
			openSupplierPage();
		}else if (vId == R.id.fpd_txt_comment_more || vId == R.id.fpd_layout_comment
				|| vId == R.id.fpd_layout_best_comment) {
			loadComments();
		} else if (vId == R.id.fpd_layout_size) {
			handleSizeClick();
		} else if (vId == R.id.fpd_layout_statement) {
			g();
		} else if (vId != R.id.ll_glass_address) {
			if (vId == R.id.fpd_layout_size_table) {
				showSizeTable();
			} else if (vId == R.id.fpdt_layout_next_screen) {
				pageLayout.scrollToNextPage();
			} else if(vId == NetErrorView.rootViewId){
				reloadDetailWebView();
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Only banner page changes reach here, because bannerPager is the one pager given this
	 * listener.
	 */
	@Override
	public void onPageSelected(int position) {
		NBSActionInstrumentation.onPageSelectedEnter(position, this);
		updateIndicator(position);
		NBSActionInstrumentation.onPageSelectedExit();
	}

	// ////////////////////////view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root stays invisible until updateUi makes it visible, so empty sections never show
		// before data arrives.
		View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
		rootLayout = (FrameLayout) view.findViewById(R.id.fpd_root);
		pageLayout = (MultiplePageLayout) view.findViewById(R.id.fpd_page_layout);
		addPageViews(inflater);
		rootLayout.setVisibility(View.INVISIBLE);
		NBSTraceEngine.exitMethod();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has bound the views, which initWebView and bindListeners both
		// need.
		initWebView();
		bindListeners();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Stops a running model download so it does not keep working after the fragment is
		// destroyed.
		cancelModeImageTask();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Unregisters this view so the presenter stops calling into a detached fragment.
		if (presenter != null) {
			presenter.attachProductPageView((IProductPageView) null);
		}
		super.onDetach();
	}


	/**
	 * Loads each perspective image synchronously on the worker thread using disk-only options and
	 * publishes it as soon as it is ready. The UI thread appends frames in list order, so
	 * modelView's frame order follows the perspective list.
	 */
	class DownImageTask extends AsyncTask<List<Perspective>, Bitmap, Void> {
		@Override
		protected Void doInBackground(List<Perspective>... params) {
			List<Perspective> items = params[0];
			for (Perspective item : items) {
				// Checked before each image, so a cancelled task stops after at most the image in
				// progress.
				if(isCancelled()){
					break;
				}
				Bitmap bmp = null;
				bmp = ImageLoader.getInstance().loadImageSync(item.imageUrl, ImageLoaderUtil.diskOnlyOptions);
				publishProgress(bmp);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before loading starts: the loader is shown and old frames are
			// recycled so new bitmaps do not mix with them.
			modeLoadView.setVisible(true);
			modelView.recycleBitmaps();
		}

		@Override
		protected void onProgressUpdate(Bitmap... bmps) {
			showLoadedImage(bmps);
		}

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask skips onPostExecute for a cancelled task, so the forward frame is shown
			// and the loader hidden only after a full run.
			onImagesLoaded(result);
		}

		protected void showLoadedImage(Bitmap... bitmaps) {
			modelView.addBitmap(bitmaps[0]);
		}

		protected void onImagesLoaded(Void v) {
			modelView.showForwardFrame();
			modeLoadView.setVisible(false);
		}

	}

	/**
	 * Each page is a new ImageView with a placeholder that is replaced by an async load; its id is
	 * set to its position, and destroyItem removes it again.
	 */
	class BannerAdapter extends PagerAdapter {

		String[] imageUrls;

		public BannerAdapter(String[] imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imgv = new ImageView(getActivity());
			imgv.setImageResource(R.drawable.base_bg_default_image);
			imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderUtil.displayDefaultImage(imageUrls[position], imgv);
			imgv.setOnClickListener(imageClickListener);
			container.addView(imgv);
			imgv.setId(position);
			return imgv;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;

		}

	}

	// //////////////////////iview call back/////////////////////

	public void updateUi() {
		// productData must be assigned before the update steps, since each of them reads it.
		// updateViewMode and updateOptionViews both branch on the same isDegreeSet result.
		rootLayout.setVisibility(View.VISIBLE);
		productData = presenter.getProductData();
		updateViewMode();
		updateOptionViews();
		updateSizeTableVisibility();
		showPolicies();
		updateProductInfo();
		showBestComment();
		showSupplier();
	}

	/**
	 * Opens picker mode 2 over the similar-product list. Each selection shows that product's price
	 * and rendering. Confirm pushes the current intent onto the back stack, opens the chosen
	 * product and finishes the host.
	 */
	public void b(){
		morePickFragment = ColorPickFragment.newInstance(2);
		morePickFragment.show(getChildFragmentManager(), "tag");
		MaterialPickAdapter adapter = new MorePickAdapter();
		morePickFragment.setMaterialAdapter(adapter);

		morePickFragment.setMaterialPickListener(new ColorPickFragment.OnMaterialPickListener() {
			boolean glassChanged = false;

			@Override
			public void onMaterialItemSelected(ColorPickFragment fragment, int materialId, int position) {
				String imgUrl = productData.moreData.spuList.get(position).suImgUrl;
				fragment.setPriceText("" + productData.moreData.spuList.get(position).suPrice);
				fragment.downloadRenderingModel(imgUrl);
				moreSelectedIndex = position;
			}

			@Override
			public void onTabSelected(ColorPickFragment fragment, int wheelId) {
				// Any tab switch resets the selection to the first product, because this picker
				// has only one wheel.
				fragment.setSelectedIndex(0);
			}

			@Override
			public void onConfirm() {
				ActivityBackStack.pushActivity(getActivity().getIntent());
				GoodsDetailActivity.start(getActivity(),
						productData.moreData.spuList.get(moreSelectedIndex).suId);
				BYPageJumpHelper.finishActivity(getActivity());
			}

			@Override
			public void onCancel() {
				moreSelectedIndex = 0;
			}

			@Override
			public void onPickerReady() {
				glassChanged = true;
			}
		});
	}
	
	/**
	 * Glasses show the supported degree range and the glass detail text. Other products hide the
	 * spec arrow when they cannot be bought and show the selected spec only when one exists.
	 */
	public void updateProductInfo() {
		priceText.setText("¥ " + productData.getPrice());
		useTimeText.setText("生产周期：" + productData.getDuration() + "天");
		useTimeText.setOnClickListener(this);
		productNameText.setText(productData.getSuName());
		if (productData.isGlassModle()) {
			sizeText.setText("支持" + productData.getCurrentGlassFrameSupportDegreeRange());
			glassDetailText.setVisibility(View.VISIBLE);
		} else {
			if(productData.isNotCanBuy()){
				specArrow.setVisibility(View.GONE);
			}
			String spec = productData.getSpecExplain();
			if (spec != null) {
				sizeText.setText("已选：" + spec);
			}
		}
	}

	public void refreshSpec() {
		String spec = productData.getSpecExplain();
		if (spec != null) {
			sizeText.setText("已选：" + spec);
		}
	}

	/**
	 * Type 1 means the bottom page snapped in: the toolbar is hidden, the detail tab shown, and
	 * the web page loaded only if no load has finished yet. Type -1 restores the top page's
	 * toolbar, title and tip; other values change nothing.
	 */
	@Override
	public void onPageSnaped(int type) {
		if(type == 1){
			setToolbarVisible(false);
			presenter.showGraphicDetailTab();
			if (!webClient.isLoaded()) {
				loadDetailPage();
			}
			scrollTipText.setText(R.string.product_edit_scoll_toast_down);
		} else if(type == -1){
			setToolbarVisible(true);
			presenter.showDefaultTitle();
			scrollTipText.setText(R.string.product_edit_scoll_toast);
		}
	}

	@Override
	public void onPageSelected() {

	}

	public void g() {
		new ConfirmListDialog(getActivity(),productData.supplierInfo.policy).show();
	}

	/**
	 * Downloads the model images again through the same path as updateViewMode.
	 */
	public void h() {
		loadModeImages();
	}

	@Override
	public void onItemClick(int position, View view) {
		// Position is an index into optionItems, so it must match the order the option view
		// displays. An out-of-range position does nothing.
		for(int i =0 ;i< optionItems.size(); i++){
			if(i == position){
				optionItems.get(i).clickListener.onClick(view);
				return;
			}
		}
	}

	@Override
	public void onLoadFinished(String url, boolean hasError) {
		// An error hides the web view and shows the retry view; a successful load does the
		// reverse.
		if(hasError){
			netErrorView.setVisible(true);
			detailWebView.setVisibility(View.GONE);
		} else{
			netErrorView.setVisible(false);
			detailWebView.setVisibility(View.VISIBLE);
		}
	}

    public boolean handleBackPressed() {
		// When not on the first screen, returns to the previous page, resets both scroll positions
		// and consumes the back press. Otherwise returns false so the host handles it; unbound
		// views also fall into that case.
		if(pageLayout != null && detailWebView != null
				&& topScroll != null && pageLayout.getCurrentScreen() != 0){
			pageLayout.scrollToPreviousPage();
			detailWebView.scrollTo(0, 0);
			topScroll.scrollTo(0, 0);
			return true;
		} else{
			return false;
		}
    }
}
