/*
 * Drives a group-buy product detail screen inside GroupProductActivity as a two-page layout. The
 * top page scrolls through images, price, spec choice, address, policy, comments and
 * recommendations, and the bottom page holds a web view. loadGoodsData posts one detail request. A
 * parsed model flows into bindModel, which stores it, picks the selected SU from the spec key and
 * refreshes each section in turn, while the host activity receives the model and the shopping bar
 * state. Spec changes from the confirm listener or the color picker go through selectSu, which
 * sets specKey and selectedSuItem, and then rerun the price, text and bar updates that read them.
 * The views must be found in onCreateView before any data binds, and most update methods assume
 * productModel is already set.
 */
package com.melrovel.fu.activity.product.groupGoods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.activity.product.GoodsWebDescFragment;
import com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment;
import com.melrovel.fu.activity.product.deliveryAddress.ChooseDeliveryAddressActivity;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipPresenter;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.GoodsDetail384NewCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailFunctionView;
import com.melrovel.fu.activity.product.view.GoodsDetailJumpView;
import com.melrovel.fu.activity.product.view.GoodsDetailRecommendView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.SupplierPolicyView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.fragment.productdetail.ProductBottomPage;
import com.melrovel.fu.fragment.productdetail.ProductTopPage;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.groupProduct.GroupProductModel;
import com.melrovel.fu.utils.BYJsInterface;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.share.ShareFactory;
import com.melrovel.share.ShareWrapper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Group-buy product detail screen. The top page shows the images, price, specs, address, comments
 * and recommendations, and a lower page shows the detail web page. Data comes from one API.GROUP_PRODUCT_DETAIL
 * request, and the screen stays hidden until the first successful bind.
 */
@NBSInstrumented
public class GroupProductFragment extends Fragment implements View.OnClickListener, MultiplePageLayout.PageSnapedListener, GoodsDetailRecommendView.OnStatisticListener, GoodsDetail384NewCommentView.GoodsDetail384NewCommentViewListener, InitLoadWebClient.OnLoadFinishListener, HuaBeiTipContract.View {
    /**
     * Host activity, set in onActivityCreated by casting getActivity(). The helper methods
     * null-check it before delegating loading, error, title, share and tracking calls to it.
     */
    private GroupProductActivity activity;
    /**
     * Built on the first tap on the duration text that has tips, then reused. Later taps show the
     * dialog built from the tips of that first tap.
     */
    private Dialog tipsDialog;
    /**
     * Sent as suId in the detail request. bindModel overwrites it with the returned suID, and
     * reloadGoods replaces it before reloading.
     */
    private String goodsId;
    /**
     * Optional: it goes into the request only when non-empty.
     */
    private String groupActivityId;
    private ShareWrapper shareWrapper;

    // 是否停留在详情
    private boolean detailTabShown;

    /**
     * Kept INVISIBLE from initViews until a load succeeds, and hidden again by reloadGoods.
     */
    private FrameLayout rootLayout;
    /**
     * Holds the top info page at index 0 and the web detail page after it. Page snaps arrive in
     * onPageSnaped.
     */
    private MultiplePageLayout pageLayout;

    // 基础信息
    private ScrollView topScroll;
    /**
     * updateRenderView shows only one of the two pagers, chosen by modelType.
     */
    private NoModelGoodsDetailPagerView noModelPagerView;
    private ModelGoodsDetailPagerView modelPagerView;
    /**
     * Row of shortcut icons filled by setupFunctionView, which adds at most one color item.
     */
    private GoodsDetailFunctionView functionView;
    private View shareView;
    private TextView goodsNameText;
    private TextView salePointText;
    private TextView priceText;
    private TextView groupNumberText;
    private TextView durationText;
    private SupplierPolicyView supplierPolicyView;
    /**
     * Divider shown when any of the choose, size or address rows is visible, as decided in
     * updateLineVisibility.
     */
    private View lineViewTwo;
    private GoodsDetailJumpView chooseSuDescView;
    private View lineView;
    private GoodsDetailJumpView sizeLookView;
    private GoodsDetail384NewCommentView commentView;
    private GoodsDetailRecommendView recommendView;
    private View nextScreenView;
    private TextView scrollTipText;
    private TextView huabeiTipText;
    // 可配送
    private View lineView0;
    private DeliveryAddressView deliveryAddressView;

    // 详情
    private WebView detailWebView;
    /**
     * Reports page-load results to onLoadFinished once bindListeners registers this fragment as
     * its listener.
     */
    private InitLoadWebClient webClient = new InitLoadWebClient();

    /**
     * Null until the first successful bind. Most update methods dereference it without a check, so
     * they must only run after bindModel.
     */
    public GroupProductModel productModel;
    /**
     * SU found in productModel.suMap under specKey. It may be null when the key has no entry, and
     * price and duration then fall back to 0.
     */
    public SuItemModel selectedSuItem;
    /**
     * Sorted key from the last selectSu call. It is handed to the color picker as the current
     * selection.
     */
    public String specKey;
    /**
     * Quantity from the spec dialog. It starts at 1 and appears in the selected-spec row.
     */
    public int selectedCount = 1;

    /**
     * Error view on the bottom page, toggled against the web view in onLoadFinished.
     */
    private NetErrorView netErrorView;

    /**
     * Fetches tip text for the goods and answers through setTipText and setTipVisibility.
     */
    private HuaBeiTipContract.Presenter huabeiPresenter = new HuaBeiTipPresenter(this);

    /**
     * Spec confirmation stores the count and reselects the SU by key. It then refreshes the price,
     * row text and shopping bar, which all read selectedSuItem, so selectSu has to run first.
     */
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int count, String key, SuItemModel suItem, String extra, boolean flag) {
            selectedCount = count;
            selectSu(key);
            updatePriceAndDuration();
            updateSelectedText();
            updateActivityState();
            // Only modelType "1" rebuilds the model pager here, picking up the new SU's 3D image
            // list.
            if ("1".equals(productModel.modelType)) {
                updateModelView();
            }
        }

        @Override
        public void onSpecItemConfirm(String first, String second, String third, SuItemModel suItem) {}
    };

    /**
     * Most recently shown picker. onViewReady checks it for null before pushing data.
     */
    private GoodsDetailColorPickFragment colorPickFragment;

    /**
     * Arguments survive fragment recreation. onCreate reads them back under the same two keys.
     */
    public static GroupProductFragment newInstance(String goodsId, String groupActivityId) {
        GroupProductFragment fragment = new GroupProductFragment();
        Bundle args = new Bundle();
        args.putString("goods_id", goodsId);
        args.putString("groupActivity_id", groupActivityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is GroupProductActivity. Loading starts here, after
        // onCreateView, so the views exist when the response binds.
        activity = (GroupProductActivity) getActivity();
        loadGoodsData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GroupProductFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString("goods_id");
            groupActivityId = getArguments().getString("groupActivity_id");
        }
        shareWrapper = new ShareWrapper(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(GroupProductFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GroupProductFragment.class.getName(), "com.melrovel.fu.activity.product.groupGoods.GroupProductFragment", container);
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        initViews(inflater, view);
        bindListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(GroupProductFragment.class.getName(), "com.melrovel.fu.activity.product.groupGoods.GroupProductFragment");
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GroupProductFragment.class.getName(), "com.melrovel.fu.activity.product.groupGoods.GroupProductFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GroupProductFragment.class.getName(), "com.melrovel.fu.activity.product.groupGoods.GroupProductFragment");
    }

    @Override
    public void onDestroyView() {
        // The web view is released through Util before the fragment's view hierarchy goes away.
        Util.destroyWebView(getActivity(), detailWebView);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GroupProductFragment.class.getName(), isVisible());
        // Pauses the detail web view along with the fragment, and onResume resumes it.
        Util.pauseWebView(detailWebView);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GroupProductFragment.class.getName(), "com.melrovel.fu.activity.product.groupGoods.GroupProductFragment");
        Util.resumeWebView(detailWebView);
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GroupProductFragment.class.getName(), "com.melrovel.fu.activity.product.groupGoods.GroupProductFragment");
    }

    /**
     * Shows the activity's loading state and posts the detail request, tagged with the activity.
     * It also asks the tip presenter for the same goods. The two requests are independent, so the
     * tip can arrive before or after the detail.
     */
    public void loadGoodsData() {
        if (TextUtils.isEmpty(goodsId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }
        startTitleLoading();

        BaseParams params = new MelrovelTextParams();
        params.put("suId", goodsId);
        if (!TextUtils.isEmpty(groupActivityId)) {
            params.put("groupActivityId", groupActivityId);
        }
        // Callbacks run in order: parseJson turns the response into a model, then onSuccess or
        // onFail updates the screen.
        Net.postWithTag(API.GROUP_PRODUCT_DETAIL, params, new GsonCallback<GroupProductModel>(GroupProductModel.class) {
            @Override
            public void onSuccess(GroupProductModel model) {
                hideNetErrorView();
                stopTitleLoading();

                // bindModel shows the error view and returns when the model is null, which happens
                // when parsing failed.
                bindModel(model);
                rootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(BYError byError) {
                // On failure the loading state ends, the activity's error view appears and the
                // message is toasted. Any previously bound model stays on screen.
                stopTitleLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(activity, byError.getMessage()).show();
            }

            @Override
            protected GroupProductModel parseJson(String json) {
                try {
                    // Parse errors are swallowed and return null, which bindModel treats as a
                    // failed load.
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }, activity);
        huabeiPresenter.requestTip(goodsId);
    }

    /**
     * These four wrappers do nothing while the host activity field is still null.
     */
    private void hideNetErrorView() {
        if (activity != null) {
            activity.hideNetErrorView();
        }
    }

    private void showNetErrorView() {
        if (activity != null) {
            activity.showNetErrorView();
        }
    }

    private void stopTitleLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    private void startTitleLoading() {
        if (activity != null) {
            activity.showLoading3();
        }
    }

    private void initViews(LayoutInflater inflater, View view) {
        rootLayout = (FrameLayout) view.findViewById(R.id.fpd_root);
        pageLayout = (MultiplePageLayout) view.findViewById(R.id.fpd_page_layout);

        initPages(inflater);

        // The root stays hidden until data binds, so the empty layout is never shown.
        rootLayout.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        // Registering here is what routes web page results to onLoadFinished.
        webClient.setOnLoadFinishListener(this);
        pageLayout.setPageSnapListener(this);

        // Each click target is dispatched by view id in onClick.
        shareView.setOnClickListener(this);
        durationText.setOnClickListener(this);
        supplierPolicyView.setOnClickListener(this);
        deliveryAddressView.setOnClickListener(this);
        sizeLookView.setOnClickListener(this);
        commentView.setListener(this);
        nextScreenView.setOnClickListener(this);
        recommendView.setOnStatisticListener(this);
    }

    /**
     * Shows the picker in mode 1. Its data is pushed only in onViewReady, once the picker's views
     * exist, using the current specKey and productModel.suMap.
     */
    private void showColorPick(LinkedHashMap<String, List<SpecDetailInfo>> specMap) {
        colorPickFragment = GoodsDetailColorPickFragment.newInstance(1);
        colorPickFragment.show(getChildFragmentManager(), "tag");
        GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener listener = new GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener() {

            @Override
            public void onViewReady() {
                if (colorPickFragment != null) {
                    colorPickFragment.setData(productModel.modelType, specMap, specKey, productModel.suMap, null, null, false, null, null);
                }
            }

            @Override
            public void onConfirm(boolean refresh, String suId) {
                // The confirmed value is used as a spec key: selectSu sorts it and looks it up in
                // suMap.
                selectSu(suId);
                updatePriceAndDuration();
                updateSelectedText();
                updateActivityState();
                // After a confirm, the model pager switches to 3D mode with the new SU's images.
                // With no matching SU, the pager is left as it was.
                if (selectedSuItem != null) {
                    modelPagerView.set3DImageUrls(selectedSuItem.threeDImageList);
                    modelPagerView.switch3DMode(true);
                }
            }
        };

        colorPickFragment.setListener(listener);
    }

    /**
     * Returns true only when the detail page is showing. It then snaps back to the top page and
     * resets both scroll positions, so the next visit starts at the top. It returns false on page
     * 0 or before the views exist.
     */
    public boolean backToTopPage() {
        if (pageLayout != null && detailWebView != null && topScroll != null
                && pageLayout.getCurrentScreen() != 0) {
            pageLayout.scrollToPreviousPage();
            detailWebView.scrollTo(0, 0);
            topScroll.scrollTo(0, 0);
            return true;
        }
        return false;
    }

    /**
     * Title and content are joined with no separator. Nothing happens until a model with shareInfo
     * has loaded.
     */
    public void shareToWeibo() {
        if (productModel != null && productModel.shareInfo != null) {
            ShareFactory.createShare(getActivity(), "weiBo")
                    .shareLink(productModel.shareInfo.shareUrl, productModel.shareInfo.shareTitle + productModel.shareInfo.shareContent,
                            productModel.shareInfo.shareImageUrl, "");
        }
    }

    public void shareWithWrapper() {
        if (productModel == null) {
            return;
        }
        // shareInfo is passed as it stands and may be null.
        shareWrapper.shareToWeiXin(productModel.shareInfo);
    }

    public void showSupplierPolicy() {
        if (productModel == null || productModel.policy == null) {
            return;
        }
        // The dialog opens only when the model carries a policy list.
        SupplierPolicyDialog.show(getActivity(), "服务说明", productModel.policy);
    }

    /**
     * Both branches use request code 1004, which onActivityResult listens for. Logged-in users go
     * to the model's router URL, and nothing opens when that URL is missing.
     */
    private void chooseDeliveryAddress() {
        if (getContext() == null) {
            return;
        }

        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {// 已登录
            if (productModel != null && productModel.address != null && !TextUtils.isEmpty(productModel.address.routerUrl)) {
                Utils.getRouterUtils().startRouteForResult(this, productModel.address.routerUrl, 1004);
            }
        } else {
            // 未登录
            ChooseDeliveryAddressActivity.startForResult(this, 1004);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful address pick reloads the whole detail, so the address row and
        // deliverability refresh.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            loadGoodsData();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Each case reports its tracking event before acting.
            case R.id.shareView:
                reportEvent("pdetail.menu.share");
                openShareMenu();
                break;
            case R.id.sizeLookView:
                reportEvent("pdetail.sizedesc");
                showSizeDetail();
                break;
            case R.id.supplierPolicyView:
                showSupplierPolicy();
                break;
            case R.id.nextScreenView:
                // Scrolling to the detail page triggers onPageSnaped with index 1.
                pageLayout.scrollToNextPage();
                break;
            case R.id.deliverAddressView:
                chooseDeliveryAddress();
                break;
            case R.id.suDuration:
                // The dialog is built only when tips has both a title and content. In the same
                // case, updateGoodsInfo leaves the text's drawable in place.
                if (productModel.tips != null
                        && !TextUtils.isEmpty(productModel.tips.tipsTitle)
                        && !TextUtils.isEmpty(productModel.tips.tipsContent)) {
                    if (tipsDialog == null) {
                        tipsDialog = PromptManager.showTitleConfirmDialog((Context) getActivity(),
                                productModel.tips.tipsTitle,
                                productModel.tips.tipsContent,
                                "知道了", (View.OnClickListener) null);
                    }
                    tipsDialog.show();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openShareMenu() {
        if (activity != null) {
            activity.showShareDialog();
        }
    }

    /**
     * Opens a single-image viewer at index 0 on a black background, showing only the size chart
     * URL.
     */
    private void showSizeDetail() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(productModel.sizeDetailUrl);
        int backgroundColor = Color.parseColor("#ff000000");
        ImagesDetailActivity.startWithOptions(getActivity(), urls, 0, false, backgroundColor, false);
    }

    /**
     * Adds the color item only when modelType is not "0", buildSpecMap returns 1 to 3 groups, and
     * the product of the group sizes exceeds 1. For example, 3 colors and 2 sizes give 6, so the
     * item appears. A single group with one entry gives 1 and leaves the row empty. Null lists are
     * skipped, and an empty list makes the product 0.
     */
    private void setupFunctionView() {
        List<GoodsDetailFunctionView.ItemData> dataList = new ArrayList<>();
        if (!"0".equals(productModel.modelType)) {
            LinkedHashMap<String, List<SpecDetailInfo>> map = buildSpecMap();
            if (map != null && map.size() > 0 && map.size() <= 3) {
                int count = 1;
                Iterator<List<SpecDetailInfo>> iterator = map.values().iterator();
                while (iterator.hasNext()) {
                    List<SpecDetailInfo> list = iterator.next();
                    if (list != null) {
                        count *= list.size();
                    }
                }
                if (count > 1) {
                    // 颜色为第一个图标
                    GoodsDetailFunctionView.ItemData item = new GoodsDetailFunctionView.ItemData(R.drawable.icon_productedit_color, "颜色", 100003);
                    dataList.add(item);
                }
            }
        }
        functionView.setData(dataList);
        // A fresh listener is set on every bind.
        functionView.setOnItemClickListener(new FunctionItemListener());
    }

    /**
     * Called with the parsed response. A null model shows the error view and leaves all current
     * state unchanged.
     */
    public void bindModel(GroupProductModel model) {
        if (model == null) {
            showNetErrorView();
            return;
        }
        productModel = model;
        // goodsId takes the returned suID, so later reloads, such as after an address pick,
        // request that SU.
        goodsId = productModel.suID;
        if (activity != null) {
            activity.setProductModel(productModel);
            activity.goodsId = productModel.suID;
        }

        rootLayout.setVisibility(View.VISIBLE);
        if (activity != null) {
            activity.refreshTitleView();
        }
        // The server's default key is filtered against specList and then moved to an available key
        // before lookup. selectSu runs before the update methods because they read selectedSuItem.
        String baseKey = productModel.suData.specKey;
        String filteredSpecKey = FilterSpecKeyUtil.buildSpecKey(baseKey, productModel.specList);
        String newSpecKey = FilterSpecKeyUtil.findAvailableSpecKey(filteredSpecKey, productModel.modelType, productModel.specList, productModel.suMap);
        selectSu(newSpecKey);

        updateRenderView();
        setupFunctionView();
        updateGoodsInfo();
        updatePriceAndDuration();
        updatePolicy();
        updateSizeSection();
        updateCommentAndRecommend();
        updateActivityState();
        // Runs last because it reads the row visibility that updateSizeSection has just set.
        updateLineVisibility();
    }

    private void updateRenderView() {
        String modelType = productModel.modelType;
        // Only all-digit rotations are used: "12" gives index 12, while an empty value or "-3"
        // falls back to 0.
        if (!TextUtils.isEmpty(productModel.renderRotation) && productModel.renderRotation.matches("[0-9]+")) {
            modelPagerView.setForwardBitmapIndex(Integer.parseInt(productModel.renderRotation));
        } else {
            modelPagerView.setForwardBitmapIndex(0);
        }
        if ("0".equals(modelType)) {
            noModelPagerView.setVisibility(View.VISIBLE);
            modelPagerView.setVisibility(View.GONE);
            noModelPagerView.setData(productModel.imgList);
        } else if ("1".equals(modelType) || "2".equals(modelType)) {
            noModelPagerView.setVisibility(View.GONE);
            modelPagerView.setVisibility(View.VISIBLE);
            updateModelView();
        }
    }

    private void updateModelView() {
        // Passing is3DShowing() keeps the current 3D state when the images are replaced. The 3D
        // URLs stay unchanged when no SU is selected.
        modelPagerView.setImages(productModel.imgList, false, modelPagerView.is3DShowing());
        modelPagerView.setSwitchFunctionViewVisiblity(true);
        if (selectedSuItem != null) {
            modelPagerView.set3DImageUrls(selectedSuItem.threeDImageList);
        }
    }

    private void updateGoodsInfo() {
        if (!TextUtils.isEmpty(productModel.goodsName)) {
            goodsNameText.setText(productModel.goodsName);
        }

        if (!TextUtils.isEmpty(productModel.salePoint)) {
            salePointText.setText(productModel.salePoint);
        }

        // The group size is followed by the group label, e.g. 5 becomes "5人团".
        groupNumberText.setText(productModel.groupNumber + "人团");

        // Without a complete tips title and content, the duration text loses its compound
        // drawables.
        if(productModel.tips == null || TextUtils.isEmpty(productModel.tips.tipsTitle)||TextUtils.isEmpty(productModel.tips.tipsContent)){
            durationText.setCompoundDrawables(null, null, null, null);
        }
    }

    private void updatePriceAndDuration() {
        // With no selected SU, or missing values, the price shows "0" and the duration shows 0.
        priceText.setText("¥ " + getGroupPrice());
        durationText.setText("生产周期：" + getDuration() + "天");
    }

    private void updatePolicy() {
        List<PolicyItemModel> policies = productModel.policy;
        // A null or empty policy list hides the row.
        if (policies == null || policies.size() == 0) {
            supplierPolicyView.setVisibility(View.GONE);
            return;
        }
        supplierPolicyView.setVisibility(View.VISIBLE);
        supplierPolicyView.setData(productModel.policy);
    }

    private void updateAddress() {
        // The address row is shown even when productModel.address is null.
        deliveryAddressView.setVisibility(View.VISIBLE);
        deliveryAddressView.setData(productModel.address);
    }

    private void updateSizeSection() {
        updateSelectedText();

        updateAddress();
        // 尺码
        if (!TextUtils.isEmpty(productModel.sizeDetailUrl)) {
            lineView.setVisibility(View.VISIBLE);
            sizeLookView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            sizeLookView.setVisibility(View.GONE);
        }
    }

    private void updateCommentAndRecommend() {
        commentView.setData(productModel.commentInfo);
        recommendView.setData(productModel.onSellGoodsInfo);
    }

    private void updateActivityState() {
        if (activity != null) {
            // Chat counts as available only with a non-empty chat URL. That flag, the shelf
            // status, the selected SU, whether specs are empty and deliverability all go to the
            // activity's bottom bar.
            boolean hasChat = productModel.live800Info != null && !TextUtils.isEmpty(productModel.live800Info.chatUrl);
            activity.updateShoppingBar(hasChat, productModel.shelfStatus, selectedSuItem, FilterSpecKeyUtil.isSpecEmpty(productModel.modelType, productModel.specList), isDeliverable());
        }
    }

    private void updateSelectedText() {
        // Empty specs get a fixed text. Otherwise the row shows the SU description and count, e.g.
        // "Red,M" with count 2 gives "已选择：Red,M，2件". When there is no SU or description, the row
        // shows only the count.
        if (FilterSpecKeyUtil.isSpecEmpty(productModel.modelType, productModel.specList)) {
            chooseSuDescView.setTitle("已选择：无可选规格");

        } else {
            if (selectedSuItem != null && !TextUtils.isEmpty(selectedSuItem.suDescription)) {
                chooseSuDescView.setTitle("已选择：" + selectedSuItem.suDescription + "，" + selectedCount + "件");
            } else {
                chooseSuDescView.setTitle("已选择：，" + selectedCount + "件");
            }
        }
    }

    private void updateLineVisibility() {
        if (chooseSuDescView.getVisibility() == View.VISIBLE
                || sizeLookView.getVisibility() == View.VISIBLE
                || deliveryAddressView.getVisibility() == View.VISIBLE) {
            lineViewTwo.setVisibility(View.VISIBLE);
        } else {
            lineViewTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Page-view tracking goes through the activity. Only the event id is set; the other two
     * arguments are null.
     */
    public void reportPage(String url) {
        if (activity != null) {
            activity.trackStatistic(url, null, null);
        }
    }

    private void reportEvent(String eventId) {
        reportWithParams(eventId, null, null);
    }

    /**
     * Event tracking with an optional page id and parameters. It is skipped when no activity is
     * set.
     */
    private void reportWithParams(String eid, String pageId, String pageParams) {
        if (activity != null) {
            activity.sendTrack(eid, pageId, pageParams);
        }
    }

    @Override
    public void onPageSnaped(int index) {
        // Index 1 means the detail page was reached. The page view is reported only when not
        // already on detail, the activity pager is locked, and the URL loads on every snap. Index
        // -1 means the user came back up. Other values change nothing.
        if (index == 1) {
            if (!detailTabShown) {
                reportPage("pdetail.detail.tab");
            }
            setDetailTabState(false);
            if (activity != null) {
                activity.showGraphicDetailTitle();
            }
            loadDetailUrl();
            scrollTipText.setText(R.string.product_edit_scoll_toast_down);
        } else if (index == -1) {
            setDetailTabState(true);
            if (activity != null) {
                activity.refreshTitleView();
            }
            scrollTipText.setText(R.string.product_edit_scoll_toast);
        }
    }

    /**
     * show=true re-enables the activity pager and clears detailTabShown. show=false locks the
     * pager and marks detail as shown.
     */
    private void setDetailTabState(boolean show) {
        if (activity != null) {
            activity.setPagerScrollable(show);
        }
        detailTabShown = !show;
    }

    private void loadDetailUrl() {
        // Loads the detail URL from the current model. It runs on each snap to the detail page.
        detailWebView.loadUrl(productModel.goodsDetailUrl);
    }

    @Override
    public void onCommentClick() {
        // A comment click reports the page and switches the activity to page 2.
        reportPage("pdetail.comment");
        notifyActivityPage();
    }

    @Override
    public void onCommentListClick() {
    }

    @Override
    public void onProductClicked(int id, String suId) {
        if (activity != null) {
            // The recommend id is embedded in the event id: id 3 gives "pdetail.recommend.3", with
            // the SU id as a parameter.
            activity.trackStatistic("pdetail.recommend." + id, "pdetail", "suid=" + suId);
        }
    }

    @Override
    public void onLoadFinished(String url, boolean isRequestFailed) {
        // Late load callbacks are ignored once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A failed load swaps the web view for the error view, and a good load swaps them back.
        if (isRequestFailed) {
            netErrorView.setVisible(true);
            detailWebView.setVisibility(View.GONE);
        } else {
            netErrorView.setVisible(false);
            detailWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSupplierClicked(String supplierId) {
        // Reported with page id "supplier" and the supplier id as "sid=" parameter.
        reportWithParams("pdetail.supplier","supplier","sid=" + supplierId);
    }

    private void showColorPicker(){
        // The picker opens only when specList is non-empty.
        if(productModel != null && productModel.specList != null && productModel.specList.size() != 0){
            LinkedHashMap<String, List<SpecDetailInfo>> specMap = buildSpecMap();
            showColorPick(specMap);
        }
    }

    private class FunctionItemListener implements GoodsDetailFunctionView.OnItemClickListener {

        @Override
        public void onItemClick(int id) {
            if(id == 100003){
                showColorPicker();
            }
        }
    }

    /**
     * modelType "1" keeps groups whose specType is "1", and modelType "2" keeps groups whose
     * isGlassLens is "0". Other types yield an empty map. Keys are group names: a repeated name
     * replaces the list but keeps its first position in LinkedHashMap order. specList must be
     * non-null for types "1" and "2".
     */
    private LinkedHashMap<String, List<SpecDetailInfo>> buildSpecMap(){
        List<SpecModel> modelList = productModel.specList;
        LinkedHashMap<String, List<SpecDetailInfo>> map = new LinkedHashMap<>();
        if("1".equals(productModel.modelType)){
            for(int i = 0; i < modelList.size(); i++){
                SpecModel specModel = modelList.get(i);
                if("1".equals(specModel.specType)){
                    map.put(specModel.specTypeName,specModel.detailList);
                }
            }
        }else if("2".equals(productModel.modelType)){
            for(int i = 0 ; i < modelList.size(); i++){
                SpecModel specModel = modelList.get(i);
                if("0".equals(specModel.isGlassLens)){
                    map.put(specModel.specTypeName,specModel.detailList);
                }
            }
        }
        return map;
    }

    private SuItemModel selectSu(String specKey) {
        // Sorting lets differently ordered keys match the same suMap entry. When the model or
        // suMap is null, the previous selection stays and is returned.
        specKey = SortSpecKeyUtil.sortSpecKey(specKey);
        this.specKey = specKey;
        if (productModel != null && productModel.suMap != null) {
            selectedSuItem = productModel.suMap.get(specKey);
        }
        return selectedSuItem;
    }

    private boolean isDeliverable() {
        // A missing address counts as deliverable. Only deliverStatus "0" makes the goods
        // undeliverable.
        if (productModel.address == null) {
            return true;
        }
        return !"0".equals(productModel.address.deliverStatus);
    }

    private void notifyActivityPage() {
        if (activity != null) {
            activity.setCurrentPage(2);
        }
    }

    /**
     * Both pages are inflated without a parent, and their views are found before wrapping. The
     * order passed to setPages makes the top page index 0.
     */
    private void initPages(LayoutInflater inflater) {
        View topPageView = inflater.inflate(R.layout.layout_group_product_detail_top, null, false);
        bindTopViews(topPageView);
        ProductTopPage topPage = new ProductTopPage(topPageView);

        View bottomPageView = inflater.inflate(R.layout.layout_goods_detail_bottom, null, false);
        bindWebView(bottomPageView);

        ProductBottomPage bottomPage = new ProductBottomPage(bottomPageView);

        pageLayout.setPages(topPage, bottomPage);
    }

    private void bindWebView(View view) {
        detailWebView = (WebView) view.findViewById(R.id.fpd_webvi_detail);
        netErrorView = (NetErrorView) view.findViewById(R.id.fpd_bottom_page_net_error);

        // Applies the shared web settings, routes page loads through webClient, and exposes
        // BYJsInterface to page scripts as BYLinkAppInterface.
        GoodsWebDescFragment.applyWebSettings(detailWebView);

        //设置WebClient
        if (!(detailWebView instanceof WebView)) {
            detailWebView.setWebViewClient(webClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient((WebView) detailWebView, webClient);
        }
        detailWebView.addJavascriptInterface(new BYJsInterface(getActivity()), "BYLinkAppInterface");
    }

    private void bindTopViews(View view) {
        // All top-page views are looked up here, and later code uses these fields without null
        // checks.
        topScroll = (ScrollView) view.findViewById(R.id.product_detail_top_scroll);

        noModelPagerView = (NoModelGoodsDetailPagerView) view.findViewById(R.id.noModelPagerView);
        modelPagerView = (ModelGoodsDetailPagerView) view.findViewById(R.id.modelPagerView);
        functionView = (GoodsDetailFunctionView) view.findViewById(R.id.functionView);

        shareView = view.findViewById(R.id.shareView);

        goodsNameText = (TextView) view.findViewById(R.id.goodsName);
        salePointText = (TextView) view.findViewById(R.id.goodsSalePoint);
        priceText = (TextView) view.findViewById(R.id.suPrice);
        groupNumberText = (TextView) view.findViewById(R.id.groupNumber);
        durationText = (TextView) view.findViewById(R.id.suDuration);

        supplierPolicyView = (SupplierPolicyView) view.findViewById(R.id.supplierPolicyView);
        lineViewTwo = view.findViewById(R.id.lineViewTwo);

        chooseSuDescView = (GoodsDetailJumpView) view.findViewById(R.id.chooseSuDescView);
        deliveryAddressView = (DeliveryAddressView) view.findViewById(R.id.deliverAddressView);
        lineView0 = view.findViewById(R.id.lineView0);
        lineView = view.findViewById(R.id.lineView);
        sizeLookView = (GoodsDetailJumpView) view.findViewById(R.id.sizeLookView);

        commentView = (GoodsDetail384NewCommentView) view.findViewById(R.id.commentView);
        recommendView = (GoodsDetailRecommendView) view.findViewById(R.id.goodsRecommendView);

        nextScreenView = view.findViewById(R.id.nextScreenView);
        scrollTipText = (TextView) view.findViewById(R.id.scrollTip);
        // The tip text view filled by setTipText and setTipVisibility.
        huabeiTipText = (TextView) view.findViewById(R.id.tvHuabeiTip);
    }

    public void reloadGoods(String goodsId) {
        // The root is hidden until the new goods loads successfully, and stays hidden if the load
        // fails.
        this.goodsId = goodsId;
        rootLayout.setVisibility(View.INVISIBLE);
        loadGoodsData();
    }

    /**
     * A non-null duration string is parsed as a float and truncated: "7.9" gives 7. Anything that
     * fails to parse, or a missing SU, gives 0.
     */
    private long getDuration() {
        if (selectedSuItem == null) {
            return 0;
        }
        float duration = 0;
        try {
            duration = Float.valueOf(selectedSuItem.duration);
        } catch (Exception e) {
            return 0;
        }
        return (long) duration;
    }

    private String getGroupPrice() {
        // Falls back to "0" when there is no SU or its group price string is empty.
        if (selectedSuItem == null || TextUtils.isEmpty(selectedSuItem.getGroupPriceStr())) {
            return "0";
        }
        return selectedSuItem.getGroupPriceStr();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GroupProductFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setTipText(String tip) {
        // Ignored when the tip view has not been found.
        if(huabeiTipText != null){
            huabeiTipText.setText(tip);
        }
    }

    @Override
    public void setTipVisibility(int visibiliy) {
        if (huabeiTipText != null) {
            // Visibility is set only when it actually changes.
            if (huabeiTipText.getVisibility() != visibiliy){
                huabeiTipText.setVisibility(visibiliy);
            }
        }
    }
}
