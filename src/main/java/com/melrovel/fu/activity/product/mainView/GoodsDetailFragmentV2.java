package com.melrovel.fu.activity.product.mainView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;

/**
 * Page content of GoodsDetailActivityV2: the title tabs, the image pager, name and price of the
 * selected SU, and two float layers over the page. It loads the goods detail itself and keeps
 * the spec selection that the host's buy dialogs read and write.
 */
public class GoodsDetailFragmentV2 extends Fragment {

    /** The SU chosen in the spec dialogs; the default SU of the detail until then. */
    public SuItemModel selectedSuItem;
    /** Spec key of selectedSuItem. */
    public String selectedSuId;
    /** Engraving chosen in the spec dialogs. */
    public SignInfo selectedCarveInfo;
    /** Wearer profile used by the glass spec dialog. */
    public UseProfile glassInfo;
    /** True while the custom design is chosen in the model spec dialog. */
    public boolean modelInfo;
    /** Price text shown in the spec dialogs. */
    public String purchaseExtra;

    public SpecConfirmListener specSelectListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int num, String key, SuItemModel itemModel, String designKey, boolean isDesign) {
            modelInfo = isDesign;
            selectSpec(key, itemModel);
        }

        @Override
        public void onSpecItemConfirm(String key, String title, String value, SuItemModel itemModel) {
            selectSpec(key, itemModel);
        }
    };

    private String goodsId;
    private String designId;
    private boolean popWindow;
    private GoodsDetailModel goodsDetailModel;

    private GoodsTabView titleView;
    private NoModelGoodsDetailPagerView pagerView;
    private TextView nameText;
    private TextView priceText;
    private View floatLayer;
    private View secondFloatLayer;
    private NetErrorView netErrorView;

    public static GoodsDetailFragmentV2 newInstance(String goodsId, String designId, boolean popWindow) {
        GoodsDetailFragmentV2 fragment = new GoodsDetailFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("goodsID", goodsId);
        bundle.putString("designID", designId);
        bundle.putBoolean("popWindow", popWindow);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString("goodsID");
            designId = getArguments().getString("designID");
            popWindow = getArguments().getBoolean("popWindow");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_v2, container, false);
        titleView = view.findViewById(R.id.goodsDetailV2TitleView);
        pagerView = view.findViewById(R.id.goodsDetailV2Pager);
        nameText = view.findViewById(R.id.goodsDetailV2Name);
        priceText = view.findViewById(R.id.goodsDetailV2Price);
        floatLayer = view.findViewById(R.id.goodsDetailV2FloatLayer);
        secondFloatLayer = view.findViewById(R.id.goodsDetailV2SecondFloatLayer);
        netErrorView = view.findViewById(R.id.goodsDetailV2NetError);
        floatLayer.setOnClickListener(v -> showFloatLayer(false));
        secondFloatLayer.setOnClickListener(v -> showSecondFloatLayer(false));
        netErrorView.setOnClickListener(v -> loadGoodsDetail());
        loadGoodsDetail();
        return view;
    }

    /**
     * Shows another goods in the same page, as when the host receives a new intent.
     */
    public void reload(String goodsId, String designId, boolean popWindow) {
        this.goodsId = goodsId;
        this.designId = designId;
        this.popWindow = popWindow;
        selectedSuItem = null;
        selectedSuId = null;
        selectedCarveInfo = null;
        modelInfo = false;
        loadGoodsDetail();
    }

    /**
     * Prices and privileges depend on the user, so the detail is loaded again after login.
     */
    public void onLoginSuccess() {
        loadGoodsDetail();
    }

    public GoodsTabView getTitleView() {
        return titleView;
    }

    private void loadGoodsDetail() {
        if (TextUtils.isEmpty(goodsId)) {
            BYMyToast.makeShortToast(getContext(), "suId不存在").show();
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("suId", goodsId);
        if (!TextUtils.isEmpty(designId)) {
            params.put("designID", designId);
        }
        Net.postWithTag(API.GOODS_DETAIL, params, new GsonCallback2<GoodsDetailModel>(GoodsDetailModel.class) {
            @Override
            public void onSuccess(GoodsDetailModel model) {
                if (!isAdded()) {
                    return;
                }
                netErrorView.setVisible(false);
                bindGoodsDetail(model);
            }

            @Override
            public void onFail(BYError error) {
                if (!isAdded()) {
                    return;
                }
                netErrorView.setVisible(true);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        }, getTag());
    }

    private void bindGoodsDetail(GoodsDetailModel model) {
        if (model == null) {
            netErrorView.setVisible(true);
            return;
        }
        goodsDetailModel = model;
        purchaseExtra = model.priceText;
        nameText.setText(model.goodsName);
        pagerView.setData(model.imgList);
        if (selectedSuId == null && model.suData != null) {
            selectSpec(model.suData.specKey, null);
        } else {
            selectSpec(null, null);
        }
        if (getActivity() instanceof GoodsDetailActivityV2) {
            GoodsDetailActivityV2 activity = (GoodsDetailActivityV2) getActivity();
            activity.setGoodsDetailModel(model);
            activity.showShoppingBar(model.stockStyle, model.modelType, "1".equals(model.supportAr),
                    model.supplierID, model.supplierTel, model.suMap, !"0".equals(model.modelType));
            activity.loadMessageNumbers();
        }
    }

    /**
     * The key is sorted like the suMap keys; an item given by the dialog wins over the lookup.
     */
    private void selectSpec(String key, SuItemModel itemModel) {
        if (!TextUtils.isEmpty(key)) {
            selectedSuId = SortSpecKeyUtil.sortSpecKey(key);
        }
        if (itemModel != null) {
            selectedSuItem = itemModel;
        } else if (goodsDetailModel != null && goodsDetailModel.suMap != null && selectedSuId != null) {
            selectedSuItem = goodsDetailModel.suMap.get(selectedSuId);
        }
        updatePrice();
    }

    private void updatePrice() {
        if (priceText != null && selectedSuItem != null) {
            priceText.setText("¥" + selectedSuItem.getPriceStr());
        }
    }

    public boolean isFloatLayerShowing() {
        return floatLayer != null && floatLayer.getVisibility() == View.VISIBLE;
    }

    public void showFloatLayer(boolean show) {
        if (floatLayer != null) {
            floatLayer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isSecondFloatLayerShowing() {
        return secondFloatLayer != null && secondFloatLayer.getVisibility() == View.VISIBLE;
    }

    public void showSecondFloatLayer(boolean show) {
        if (secondFloatLayer != null) {
            secondFloatLayer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void shareToFirstPlatform() {
        shareTo("com.tencent.mm");
    }

    public void shareToSecondPlatform() {
        shareTo("com.tencent.mobileqq");
    }

    public void shareToThirdPlatform() {
        shareTo("com.sina.weibo");
    }

    /**
     * Sends the goods' share text and link to the given app, or to the system chooser when the
     * app is not installed.
     */
    private void shareTo(String packageName) {
        if (getActivity() == null || goodsDetailModel == null) {
            return;
        }
        ShareInfoBean shareInfo = goodsDetailModel.shareInfo != null ? goodsDetailModel.shareInfo : ShareInfoBean.getDefaultShareInfo();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, (shareInfo.shareContent == null ? "" : shareInfo.shareContent + " ")
                + (shareInfo.shareUrl == null ? "" : shareInfo.shareUrl));
        intent.setPackage(packageName);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, shareInfo.shareTitle);
        }
        startActivity(intent);
    }
}
