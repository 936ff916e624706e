/*
 * Shows the manufacturer supply block on a product detail page: a background image, a row of
 * manufacturer labels and a one-line strip of service policies. Each of the three setData
 * overloads pulls the same four fields from its own model and passes them to bindData. Tapping the
 * block opens the manufacturer supply dialog with the same bean and policy list, and reports a
 * tracking event.
 */
package com.melrovel.fu.activity.product.manufacturersupply;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.coffee.model.CoffeeDetailModel;
import com.melrovel.fu.domain.goodsdetail.ManufacturerLabel;
import com.melrovel.fu.model.designGoodsDetail.DesignGoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.UBReportUtils;

import java.util.List;

public class GoodsDetailManufacturerSupplyView extends FrameLayout {

    private View rootView;

    /**
     * Label chips; its click listener is forwarded from setManufactureLabelClickListener.
     */
    private GoodsDetailManufactureLabelView labelView;

    private GoodsDetailSupplierPolicyView policyView;
    /**
     * A ConstraintLayout Group, so one visibility call shows or hides every view that belongs to
     * the policy section.
     */
    private Group policyGroup;


    public GoodsDetailManufacturerSupplyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GoodsDetailManufacturerSupplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsDetailManufacturerSupplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_manufacturer_supply, this);

        rootView = findViewById(R.id.rootView);
        policyGroup = findViewById(R.id.group_view);
        labelView = findViewById(R.id.goodsDetailManufacturerSupplyLabelView);
        policyView = findViewById(R.id.goodsDetailManufacturerSupplyPolicyView);
    }

    /**
     * Each overload maps the same manufacturerSupply, manufacturerLabel, spuId and policy fields
     * into bindData.
     */
    public void setData(@NonNull GoodsDetailModel data) {
        bindData(
                data.manufacturerSupply,
                data.manufacturerLabel,
                data.spuId,
                data.policy
        );
    }

    public void setData(@NonNull CoffeeDetailModel data) {
        bindData(
                data.manufacturerSupply,
                data.manufacturerLabel,
                data.spuId,
                data.policy
        );
    }

    public void setData(@NonNull DesignGoodsDetailModel data) {
        bindData(
                data.manufacturerSupply,
                data.manufacturerLabel,
                data.spuId,
                data.policy
        );
    }

    /**
     * The label view keeps the listener and calls it with the tapped label and its spuId.
     */
    public void setManufactureLabelClickListener(ManufactureLabelGroup.OnItemClickListener l) {
        labelView.setOnItemClickListener(l);
    }

    public void bindData(
            GoodsDetailManufacturerSupplyBean data,
            List<ManufacturerLabel> labels,
            String spuId,
            List<PolicyItemModel> policyList
    ) {
        // With null data an empty URL is passed, together with the bundled fallback background
        // resource.
        String bgUrl = data != null ? data.bgUrl : "";
        BYImageLoaderUtil.setBackgroundImageWithFallback(
                getContext(),
                bgUrl,
                rootView,
                R.mipmap.img_goods_detail_manufacturer_supply
        );

        // 加载标签
        if (labels != null && !labels.isEmpty()) {
            labelView.setLabels(labels, spuId);
        }

        // 加载服务说明
        if (policyList == null || policyList.size() == 0) {
            policyGroup.setVisibility(GONE);
        } else {
            policyGroup.setVisibility(VISIBLE);
            policyView.setData(policyList);
        }

        // The view's context is cast to Activity, so the view must be inflated with an Activity
        // context. Each tap creates and attaches a new dialog.
        setOnClickListener(v -> {
            GoodsDetailManufacturerSupplyDialog.show(
                    (Activity) getContext(),
                    data,
                    policyList
            );

            UBReportUtils.reportEvent("products_manufacturershow", "", getContext());
        });
    }
}
