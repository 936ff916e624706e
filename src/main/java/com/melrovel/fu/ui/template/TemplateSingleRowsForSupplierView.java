/*
 * Renders one product card for a supplier shop, with up to three mark icons, and gives recommended
 * items their own tap target and tracking. bindData parses the first data element and fills the
 * text, price and labels. It sets one icon from isShowIcon, one from liveStatus, and one fixed
 * recommendation mark. The tap and the exposure tracking both branch on isRecommend. Exposure is
 * recorded only when the context is an IPageContainer.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateSingleRowsForSupplierModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @description: 自营供应商铺
 */
public class TemplateSingleRowsForSupplierView extends TemplateBaseView {

    private ImageView productImage;
    private TextView priceDesc;
    private TextView mainTitle;
    private TextView thirdContent;
    private TextView subTitle;
    private LinearLayout labelContainer;
    private TemplateProductMarkView markIcon;
    private TemplateProductMarkView secondMarkIcon;
    private TemplateProductMarkView thirdMarkIcon;

    public TemplateSingleRowsForSupplierView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs after super(context); the ids only resolve once the layout is inflated into this view.
     */
    private void initViews() {

        productImage = (ImageView) findViewById(R.id.ivProductImg);
        priceDesc = (TextView) findViewById(R.id.tvProductPriceDes);
        labelContainer = (LinearLayout) findViewById(R.id.labelContainer);
        mainTitle = (TextView) findViewById(R.id.tvProductMainTitle);
        thirdContent = (TextView) findViewById(R.id.tvProductThirdContent);
        subTitle = (TextView) findViewById(R.id.tvProductSubTitle);
        markIcon = (TemplateProductMarkView) findViewById(R.id.iconMark);
        secondMarkIcon = (TemplateProductMarkView) findViewById(R.id.iconMark2);
        thirdMarkIcon = (TemplateProductMarkView) findViewById(R.id.iconMark3);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_for_supplier_view;
    }

    @Override
    protected void bindData() {

        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE);
            return;
        }
        // data 为空或者长度小于 1 模块隐藏
        // data 的长度只支持 1
        Type type = new TypeToken<ArrayList<TemplateSingleRowsForSupplierModel>>() {
        }.getType();
        // parseData converts templateModel.data to a list of the supplier model; only element 0 is
        // used.
        ArrayList<TemplateSingleRowsForSupplierModel> data = (ArrayList<TemplateSingleRowsForSupplierModel>) parseData(type);
        if (data == null || data.size() < 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        TemplateSingleRowsForSupplierModel item = data.get(0);

        GlideUtil.loadCircleImage(getContext(), item.image, productImage, R.drawable.icon_nopic);

        setTextOrHide(mainTitle, item.mainTitle);
        addLabels(labelContainer, item.labels);
        markIcon.setMarkType(ProductMarkView.parseMarkType(item.isShowIcon));
        // The second icon shows the live state through parseVLiveType, separate from the first
        // icon's parseMarkType mapping.
        secondMarkIcon.setMarkType(ProductMarkView.parseVLiveType(item.liveStatus));
        // Only isRecommend "1" sets the third icon, using mark type "4"; any other value,
        // including null, hides it.
        if ("1".equals(item.isRecommend)) {
            thirdMarkIcon.setMarkType(ProductMarkView.parseMarkType("4"));
        } else {
            thirdMarkIcon.setVisibility(GONE);
        }
        setTextOrHide(subTitle, item.subtitle);
        // The price goes through the shared price formatter before display rather than parseHtml.
        setTextOrHide(priceDesc, Utils.getPriceUtils().formatPrice(item.priceStr));
        setTextOrHide(thirdContent, item.thirdContent);

        setOnClickListener((View v)->{
            if ("1".equals(item.isRecommend)) {
                // Recommended taps first send "shopstore_goods_recommendation" with seat, spuID
                // and shopstoreID, then open recommendRouterUrl. Example: index 2, spuId "S1" and
                // storeId "T9" give "seat=2&spuID=S1&shopstoreID=T9". Both branches cast context
                // to Activity, so the card must live in an Activity.
                String params = "seat=" + item.index + "&spuID=" + item.spuId + "&shopstoreID=" + item.storeId;
                Utils.getBiUtils().getUbUtils().trackUb("shopstore_goods_recommendation", params,getBiParamSource());
                Utils.getRouterUtils().openUrl((Activity) context, item.recommendRouterUrl);
            } else {
                Utils.getRouterUtils().openUrl((Activity) context, item.routerUrl);
            }
        });
        // Exposure is recorded only when the hosting context is an IPageContainer; the routerUrl
        // spot is always tracked in that case.
        if (context != null && context instanceof IPageContainer) {
            // 资源位曝光PV
            Utils.getBiUtils().getExpUtils().trackSpot(this, item.routerUrl,
                    ((IPageContainer) context).getBiParamSource());
            // A recommended item records a second exposure spot for recommendRouterUrl, so it
            // counts under both URLs.
            if ("1".equals(item.isRecommend)) {
                Utils.getBiUtils().getExpUtils().trackSpot(this, item.recommendRouterUrl,
                        ((IPageContainer) context).getBiParamSource());
            }

        }

    }

}
