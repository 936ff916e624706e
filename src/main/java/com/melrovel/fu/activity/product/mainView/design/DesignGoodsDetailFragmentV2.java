package com.melrovel.fu.activity.product.mainView.design;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.Net;
import com.melrovel.design.module.ShareImageInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.mainView.GoodsTabView;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.designGoodsDetail.DesignGoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;

/**
 * Page content of DesignGoodsDetailActivityV2 for a custom (design) goods: title tabs, image
 * pager, name and price. It loads the design goods detail, keeps the spec selection the host's
 * buy dialogs use, and shares the design as poster, link or QR code.
 */
public class DesignGoodsDetailFragmentV2 extends Fragment {

    /** Spec key of the selected SU; the default SU of the detail until a spec is confirmed. */
    public String suId;
    /** Price text of the design, shown in the spec dialogs. */
    public String designInfo;
    /** True while the custom design is chosen in the model spec dialog. */
    public boolean modelInfo;
    /** The share picture of the design, loaded on demand. */
    public Bitmap shareBitmap;

    public SpecConfirmListener specDialogListener = new SpecConfirmListener() {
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
    private DesignGoodsDetailModel goodsDetailModel;
    /** A share picked before the picture was ready: "poster" or "qrcode", run once it loads. */
    private String pendingShare;

    private GoodsTabView titleView;
    private NoModelGoodsDetailPagerView pagerView;
    private TextView nameText;
    private TextView priceText;
    private NetErrorView netErrorView;

    public static DesignGoodsDetailFragmentV2 newInstance(String goodsId, String designId) {
        DesignGoodsDetailFragmentV2 fragment = new DesignGoodsDetailFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("goodsID", goodsId);
        bundle.putString("designID", designId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString("goodsID");
            designId = getArguments().getString("designID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_v2, container, false);
        titleView = view.findViewById(R.id.goodsDetailV2TitleView);
        pagerView = view.findViewById(R.id.goodsDetailV2Pager);
        nameText = view.findViewById(R.id.goodsDetailV2Name);
        priceText = view.findViewById(R.id.goodsDetailV2Price);
        netErrorView = view.findViewById(R.id.goodsDetailV2NetError);
        netErrorView.setOnClickListener(v -> reloadData());
        reloadData();
        return view;
    }

    public GoodsTabView getTitleBarView() {
        return titleView;
    }

    public void reload(String goodsId, String designId) {
        this.goodsId = goodsId;
        this.designId = designId;
        suId = null;
        modelInfo = false;
        recycleShareBitmap();
        reloadData();
    }

    public void onLoginSuccess() {
        reloadData();
    }

    /**
     * Runs the share that waited for the share picture, if there is one.
     */
    public void retryPendingAction() {
        if (pendingShare == null) {
            return;
        }
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            loadShareBitmap();
        } else {
            String share = pendingShare;
            pendingShare = null;
            shareImage(share);
        }
    }

    public void reloadData() {
        if (TextUtils.isEmpty(goodsId)) {
            BYMyToast.makeShortToast(getContext(), "suId不存在").show();
            return;
        }
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("suId", goodsId);
        if (!TextUtils.isEmpty(designId)) {
            params.put("designId", designId);
        }
        Net.postWithTag(API.designGoodsDetail, params, new GsonCallback2<DesignGoodsDetailModel>(DesignGoodsDetailModel.class) {
            @Override
            public void onSuccess(DesignGoodsDetailModel model) {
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

    private void bindGoodsDetail(DesignGoodsDetailModel model) {
        if (model == null) {
            netErrorView.setVisible(true);
            return;
        }
        goodsDetailModel = model;
        designInfo = model.customPriceStr;
        nameText.setText(model.goodsName);
        pagerView.setData(model.imgList);
        if (suId == null && model.suData != null) {
            selectSpec(model.suData.specKey, null);
        } else {
            selectSpec(suId, null);
        }
        if (getActivity() instanceof DesignGoodsDetailActivityV2) {
            DesignGoodsDetailActivityV2 activity = (DesignGoodsDetailActivityV2) getActivity();
            activity.setGoodsDetailModel(model);
            activity.showShoppingBar(model.stockStyle, model.modelType, false, model.supplierID,
                    model.supplierTel, model.suMap, !"0".equals(model.modelType));
        }
    }

    private void selectSpec(String key, SuItemModel itemModel) {
        if (!TextUtils.isEmpty(key)) {
            suId = SortSpecKeyUtil.sortSpecKey(key);
        }
        SuItemModel item = itemModel;
        if (item == null && goodsDetailModel != null && goodsDetailModel.suMap != null && suId != null) {
            item = goodsDetailModel.suMap.get(suId);
        }
        if (item != null && priceText != null) {
            priceText.setText("¥" + item.getPriceStr());
        }
    }

    /**
     * Loads the design's share picture; the host opens its share dialog once it is ready.
     */
    public void loadShareBitmap() {
        ShareImageInfo info = goodsDetailModel == null ? null : goodsDetailModel.shareImageInfo;
        if (info == null || TextUtils.isEmpty(info.shareImage) || getContext() == null) {
            pendingShare = null;
            BYMyToast.makeShortToast(getContext(), "暂无分享图片").show();
            return;
        }
        GlideUtil.loadImageTarget(getContext(), info.shareImage, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                shareBitmap = bitmap;
                if (pendingShare != null) {
                    retryPendingAction();
                } else if (getActivity() instanceof DesignGoodsDetailActivityV2) {
                    ((DesignGoodsDetailActivityV2) getActivity()).showShareDialog();
                }
            }

            @Override
            public void onLoadFailed() {
                pendingShare = null;
                BYMyToast.makeShortToast(getContext(), "分享图片加载失败").show();
            }

            @Override
            public void onStart() {
            }
        });
    }

    public void sharePoster() {
        pendingShare = "poster";
        retryPendingAction();
    }

    public void shareQrCode() {
        pendingShare = "qrcode";
        retryPendingAction();
    }

    /**
     * Shares the design's text with the product page link through the system share sheet.
     */
    public void shareLink() {
        if (goodsDetailModel == null || getActivity() == null) {
            return;
        }
        ShareImageInfo info = goodsDetailModel.shareImageInfo;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String text = info != null && !TextUtils.isEmpty(info.shareDes) ? info.shareDes : goodsDetailModel.goodsName;
        intent.putExtra(Intent.EXTRA_TEXT, text + (goodsDetailModel.goodsDetailUrl == null ? "" : " " + goodsDetailModel.goodsDetailUrl));
        startActivity(Intent.createChooser(intent, goodsDetailModel.goodsName));
    }

    /**
     * Poster and QR code both share the loaded picture; the QR code variant adds the QR image
     * link as text.
     */
    private void shareImage(String kind) {
        if (getActivity() == null || shareBitmap == null) {
            return;
        }
        String path = android.provider.MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), shareBitmap,
                "design_" + suId, null);
        if (path == null) {
            BYMyToast.makeShortToast(getContext(), "分享图片保存失败").show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(path));
        ShareImageInfo info = goodsDetailModel == null ? null : goodsDetailModel.shareImageInfo;
        if ("qrcode".equals(kind) && info != null && !TextUtils.isEmpty(info.QRCodeImage)) {
            intent.putExtra(Intent.EXTRA_TEXT, info.QRCodeImage);
        }
        startActivity(Intent.createChooser(intent, goodsDetailModel == null ? "" : goodsDetailModel.goodsName));
    }

    private void recycleShareBitmap() {
        shareBitmap = null;
        pendingShare = null;
    }

    @Override
    public void onDestroy() {
        recycleShareBitmap();
        super.onDestroy();
    }
}
