package com.melrovel.fu.activity.product.mainView.group;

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
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.Net;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.mainView.GoodsTabView;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.groupProduct.GroupProductModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;

/**
 * Page content of GroupProductActivityV2 for a group-buy goods: title tabs, image pager, name and
 * price of the selected SU. It loads the group goods detail and keeps the spec and count the
 * host's buy dialogs use.
 */
public class GroupProductFragmentV2 extends Fragment {

    /** The SU chosen in the spec dialogs; the default SU of the detail until then. */
    public SuItemModel currentSuItem;
    /** Spec key of currentSuItem. */
    public String selectedSpec;
    /** Count chosen in the spec dialogs. */
    public int suInfo = 1;

    public SpecConfirmListener buyListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int count, String key, SuItemModel itemModel, String extra, boolean flag) {
            suInfo = count;
            selectSpec(key, itemModel);
        }

        @Override
        public void onSpecItemConfirm(String key, String title, String value, SuItemModel itemModel) {
            selectSpec(key, itemModel);
        }
    };

    private String goodsId;
    private String groupActivityId;
    private GroupProductModel productModel;

    private GoodsTabView titleView;
    private NoModelGoodsDetailPagerView pagerView;
    private TextView nameText;
    private TextView priceText;
    private NetErrorView netErrorView;

    public static GroupProductFragmentV2 newInstance(String goodsId, String groupActivityId) {
        GroupProductFragmentV2 fragment = new GroupProductFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("goodsID", goodsId);
        bundle.putString("groupActivityId", groupActivityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString("goodsID");
            groupActivityId = getArguments().getString("groupActivityId");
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
        netErrorView.setOnClickListener(v -> retryRequest());
        retryRequest();
        return view;
    }

    public GoodsTabView getTitleView() {
        return titleView;
    }

    /**
     * Shows another goods of the same group activity.
     */
    public void refresh(String goodsId) {
        this.goodsId = goodsId;
        currentSuItem = null;
        selectedSpec = null;
        suInfo = 1;
        retryRequest();
    }

    public void retryRequest() {
        if (TextUtils.isEmpty(goodsId)) {
            BYMyToast.makeShortToast(getContext(), "suId不存在").show();
            return;
        }
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("suId", goodsId);
        if (!TextUtils.isEmpty(groupActivityId)) {
            params.put("groupActivityId", groupActivityId);
        }
        Net.postWithTag(API.GROUP_PRODUCT_DETAIL, params, new GsonCallback2<GroupProductModel>(GroupProductModel.class) {
            @Override
            public void onSuccess(GroupProductModel model) {
                if (!isAdded()) {
                    return;
                }
                netErrorView.setVisible(false);
                bindModel(model);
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

    private void bindModel(GroupProductModel model) {
        if (model == null) {
            netErrorView.setVisible(true);
            return;
        }
        productModel = model;
        nameText.setText(model.goodsName);
        pagerView.setData(model.imgList);
        if (selectedSpec == null && model.suData != null) {
            selectSpec(model.suData.specKey, null);
        } else {
            selectSpec(selectedSpec, null);
        }
        if (getActivity() instanceof GroupProductActivityV2) {
            GroupProductActivityV2 activity = (GroupProductActivityV2) getActivity();
            activity.setProductModel(model);
            // shelfStatus "1" is on sale; "2" and "3" cannot be bought.
            boolean soldOut = !TextUtils.isEmpty(model.shelfStatus) && !"1".equals(model.shelfStatus);
            activity.showShoppingBar(!TextUtils.isEmpty(model.supplierTel), model.groupBuyActive, currentSuItem,
                    soldOut, model.canBuyNumber > 0);
            activity.requestMessageNumber();
        }
    }

    private void selectSpec(String key, SuItemModel itemModel) {
        if (!TextUtils.isEmpty(key)) {
            selectedSpec = SortSpecKeyUtil.sortSpecKey(key);
        }
        if (itemModel != null) {
            currentSuItem = itemModel;
        } else if (productModel != null && productModel.suMap != null && selectedSpec != null) {
            currentSuItem = productModel.suMap.get(selectedSpec);
        }
        if (currentSuItem != null && priceText != null) {
            priceText.setText("¥" + currentSuItem.getPriceStr());
        }
    }

    public void shareToWechatSession() {
        shareTo("com.tencent.mm");
    }

    public void shareToWechatMoments() {
        shareTo("com.tencent.mm");
    }

    /**
     * Sends the goods' share text and link to WeChat, or to the system chooser when it is not
     * installed.
     */
    private void shareTo(String packageName) {
        if (getActivity() == null || productModel == null) {
            return;
        }
        ShareInfoBean shareInfo = productModel.shareInfo != null ? productModel.shareInfo : ShareInfoBean.getDefaultShareInfo();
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
