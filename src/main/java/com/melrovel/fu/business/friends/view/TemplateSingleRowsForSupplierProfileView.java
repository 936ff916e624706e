/*
 * Template row for a supplier profile that parses the template's data into a list of models and
 * renders only the first one. That entry supplies the rounded image, the titles, the labels, the
 * formatted price and two marks. TemplateBaseView supplies templateModel, context, pageContainer
 * and the parse and text helpers. This class contributes the layout id and the bindData override.
 * A null model, null data or an empty list hides the row instead of rendering it.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateSingleRowsForSupplierModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.melrovel.statistics.pv.IBiParamSource;
public class TemplateSingleRowsForSupplierProfileView extends TemplateBaseView {

    private ImageView productImage; // 图片
    private TextView priceDesc; // 自定义描述字段
    private TextView mainTitle; // 一级标题
    private TextView subtitle; // 二级标题
    private TextView thirdContent; // 三级标题描述
    private LinearLayout labelContainer; // 标签容器
    private TemplateProductMarkView markIcon; // 标记
    private TemplateProductMarkView markIcon2; // 直播状态标记


    public TemplateSingleRowsForSupplierProfileView(@NonNull Context context) {
        super(context);
        // Runs after super(context), since the lookups can only find children of a layout already
        // placed in this view. findViewById returns null for any id that is missing.
        bindViews();
    }

    private void bindViews() {
        productImage = findViewById(R.id.ivProductImg);
        priceDesc = findViewById(R.id.tvProductPriceDes);
        labelContainer = findViewById(R.id.labelContainer);
        mainTitle = findViewById(R.id.tvProductMainTitle);
        thirdContent = findViewById(R.id.tvProductThirdContent);
        subtitle = findViewById(R.id.tvProductSubTitle);
        markIcon = findViewById(R.id.iconMark);
        markIcon2 = findViewById(R.id.iconMark2);
    }

    public void setDividerVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden divider also frees its space in the row.
        findViewById(R.id.viewDivider).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_for_supplier_profile_view;
    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE);
            return;
        }

        // The anonymous TypeToken subclass captures the full generic type
        // ArrayList<TemplateSingleRowsForSupplierModel>, which a plain class literal cannot
        // express. That type is handed to parseData.
        Type type = new TypeToken<ArrayList<TemplateSingleRowsForSupplierModel>>() {
        }.getType();
        ArrayList<TemplateSingleRowsForSupplierModel> list = (ArrayList<TemplateSingleRowsForSupplierModel>) parseData(type);

        if (list == null || list.size() < 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Only the first entry is rendered. With three parsed entries, the second and third
            // are ignored.
            TemplateSingleRowsForSupplierModel model = list.get(0);

            // The corner radius is 5dp converted to pixels, and icon_nopic serves as the
            // placeholder.
            BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(), model.image,
                    productImage, BYSystemHelper.dpToPx(5f), R.drawable.icon_nopic);
            setTextOrHide(mainTitle, model.mainTitle);
            addLabels(labelContainer, model.labels);
            markIcon.setMarkType(ProductMarkView.parseMarkType(model.isShowIcon));
            markIcon2.setMarkType(ProductMarkView.parseVLiveType(model.liveStatus));
            setTextOrHide(subtitle, model.subtitle);
            // The price string goes through the shared price formatter before it is shown or
            // hidden.
            setTextOrHide(priceDesc, Utils.getPriceUtils().formatPrice(model.priceStr));
            setTextOrHide(thirdContent, model.thirdContent);
            // The click listener casts context to Activity for routing and then reports index 0 to
            // statistics.
            setOnClickListener(v -> {
                Utils.getRouterUtils().openUrl((Activity) context, model.routerUrl);
                notifyStatistics(0);
            });
            // Exposure of routerUrl is tracked only when a page container is attached. Its
            // parameter source is passed only if it implements IBiParamSource, and null is passed
            // otherwise.
            if (pageContainer != null) {
                Utils.getBiUtils().getExpUtils().trackSpot(this, model.routerUrl, pageContainer.getBiParamSource() instanceof IBiParamSource ? (IBiParamSource) pageContainer.getBiParamSource() : null);
            }
        }
    }

}
