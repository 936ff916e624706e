/*
 * Shows two product cards for a feed, each with an image, a mark, a live indicator, a title, a
 * subtitle, highlight labels, an HTML price and a third text line. bindData parses the data into
 * TemplateDoubleRowsPrivilegeForFeedModel items, hides the block on a null or empty list, and
 * fills card N from item N. When a pageContainer is present, each shown card is also registered
 * through trackSpot. Taps go to handleClick, which here only delegates to the base class.
 * openProduct picks between router navigation and the goods detail page; it is called from
 * onModelBound with the bound model cast to this file's model type.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.model.template.TemplateDoubleRowsPrivilegeForFeedModel;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TemplateDoubleRowsPrivilegeForFeedView extends TemplateBaseView {

    /**
     * Card containers looked up once by initViews and reused on every bind.
     */
    private View firstItemView, secondItemView;

    public TemplateDoubleRowsPrivilegeForFeedView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from the constructor directly after super(context), so the card containers are resolved
     * only once.
     */
    private void initViews() {
        firstItemView = findViewById(R.id.product1Container);
        secondItemView = findViewById(R.id.product2Container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_double_rows_privilege_for_feed_view;
    }

    @Override
    protected void bindData() {
        // A null templateModel or null data hides the block instead of binding anything.
        if (templateModel != null && templateModel.data != null) {
            // The TypeToken subclass preserves the ArrayList-of-model type at runtime, so
            // parseData can build typed model objects.
            Type type = new TypeToken<ArrayList<TemplateDoubleRowsPrivilegeForFeedModel>>() {
            }.getType();
            ArrayList<TemplateDoubleRowsPrivilegeForFeedModel> dataList = (ArrayList<TemplateDoubleRowsPrivilegeForFeedModel>) parseData(type);
            if (null != dataList && dataList.size() >= 1) {
                setVisibility(VISIBLE);
                // Both cards are reset to GONE before the filled ones are shown again. A rebind
                // with one item therefore hides a card shown by an earlier bind, and a third item
                // is never read.
                firstItemView.setVisibility(GONE);
                secondItemView.setVisibility(GONE);
                if (dataList.size() > 0) {
                    firstItemView.setVisibility(VISIBLE);
                    TemplateDoubleRowsPrivilegeForFeedModel item = dataList.get(0);
                    bindItemView(item, firstItemView);
                    // When pageContainer is null, tracking is skipped while the card is still
                    // bound and clickable; the tracker receives the card view, the item's
                    // routerUrl and the page's bi param source.
                    if (null != pageContainer) {
                        // 添加pv
                        Utils.getBiUtils().getExpUtils().trackSpot(firstItemView, item.routerUrl, pageContainer.getBiParamSource());
                    }
                    firstItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Because handleClick here only calls super, what a tap actually does
                            // is decided in TemplateBaseView.
                            handleClick(item);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                if (dataList.size() > 1) {
                    secondItemView.setVisibility(VISIBLE);
                    TemplateDoubleRowsPrivilegeForFeedModel item = dataList.get(1);
                    bindItemView(item, secondItemView);
                    // Same pageContainer guard as the first card, so each visible card is tracked
                    // separately with its own routerUrl.
                    if (null != pageContainer) {
                        // 添加pv
                        Utils.getBiUtils().getExpUtils().trackSpot(secondItemView, item.routerUrl, pageContainer.getBiParamSource());
                    }
                    secondItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            handleClick(item);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected <T extends TemplateV25FieldMode> void onModelBound(T data) {
        // super runs first, then the model is cast; any other TemplateV25FieldMode subtype passed
        // in would throw ClassCastException at this cast.
        super.onModelBound(data);
        openProduct((TemplateDoubleRowsPrivilegeForFeedModel) data);
    }

    /**
     * Unlike the image-list templates, this reads the single image field, and it calls
     * loadCircleImage even when that field is null. It ends with bindExtraViews, so the base class
     * binds its extras after the standard fields are set.
     */
    private void bindItemView(TemplateDoubleRowsPrivilegeForFeedModel doubleRowsModeData, View itemView) {
        ImageView ivProductImg = itemView.findViewById(R.id.ivProductImg);
        ProductMarkView productMarkView = (ProductMarkView) itemView.findViewById(R.id.productMark);
        LiveGifView liveGifView = (LiveGifView) itemView.findViewById(R.id.liveGif);
        TextView tvProductTitle = itemView.findViewById(R.id.tvProductTitle);
        TextView tvManufacturer = itemView.findViewById(R.id.tvManufacturer);
        LinearLayout highLightLabelContainer = itemView.findViewById(R.id.labelContainer);
        TextView tvPrice = itemView.findViewById(R.id.tvPrice);
        TextView tvComment = itemView.findViewById(R.id.tvComment);

        GlideUtil.loadCircleImage(getContext(), doubleRowsModeData.image, ivProductImg, R.drawable.icon_nopic);
        productMarkView.setMarkType(ProductMarkView.parseMarkType(doubleRowsModeData.isShowIcon));

        liveGifView.updateLiveVisibility(doubleRowsModeData.liveStatus);

        tvProductTitle.setText(doubleRowsModeData.mainTitle);
        // The product title is set directly, while subtitle and thirdContent go through
        // setTextOrHide, and priceStr is passed through parseHtml before display.
        setTextOrHide(tvManufacturer, doubleRowsModeData.subtitle);
        addLabels(highLightLabelContainer, doubleRowsModeData.labels);
        tvPrice.setText(parseHtml(doubleRowsModeData.priceStr));
        setTextOrHide(tvComment, doubleRowsModeData.thirdContent);

        bindExtraViews(doubleRowsModeData, itemView);
    }


    /***
     * 去商品详情页
     * @param productModeData currentProductModeData
     */
    protected void openProduct(TemplateDoubleRowsPrivilegeForFeedModel productModeData) {
        // Router navigation needs both an Activity context and a non-empty routerUrl. Otherwise a
        // non-empty suId opens GoodsDetailActivity, and with neither nothing opens. For example, a
        // non-Activity context with both fields set goes to the detail page.
        if (null != context && context instanceof Activity && !TextUtils.isEmpty(productModeData.routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity) context, productModeData.routerUrl);
        } else if (!TextUtils.isEmpty(productModeData.suId)) {
            GoodsDetailActivity.start(context, productModeData.suId);
        }
        // 我的特权页面，统计点击
        if (context instanceof MyPrivilegeActivity) {
            // The event is sent whenever the context is MyPrivilegeActivity, whichever navigation
            // branch ran above. The context doubles as the bi param source only when it implements
            // IBiParamSource; otherwise null is passed.
            Utils.getBiUtils().getUbUtils().trackUbUrgent(
                    "tqj_list_commodity",
                    null, (null == context || !(context instanceof IBiParamSource))
                    ? null : (IBiParamSource) context);
        }
    }

    /**
     * Adds nothing to the base behaviour; code placed before or after super here would affect taps
     * on both cards of this template.
     */
    @Override
    protected <T extends TemplateV25FieldMode> void handleClick(T mode) {
        super.handleClick(mode);
    }

    /**
     * Also a pure delegation; bindItemView calls this last, so anything added here runs after
     * every standard field is bound.
     */
    @Override
    protected <T extends TemplateV25FieldMode> void bindExtraViews(T mode, View view) {
        super.bindExtraViews(mode, view);
    }
}
