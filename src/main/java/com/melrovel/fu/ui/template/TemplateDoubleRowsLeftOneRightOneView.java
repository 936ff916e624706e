/*
 * Shows one or two image tiles from the template's JSON data. Each tile has its first image and a
 * main title and subtitle with their own colors. bindData hides the view when the list is missing
 * or empty, binds each present item, and sets a click handler that calls onModelBound.
 * onModelBound runs the base handling and then opens the item's routerUrl.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateDoubleRowsLeftOneRightOneModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TemplateDoubleRowsLeftOneRightOneView extends TemplateBaseView {

    private View product1View;
    private View product2View;

    public TemplateDoubleRowsLeftOneRightOneView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        product1View = findViewById(R.id.product1Container);
        product2View = findViewById(R.id.product2Container);
    }

    @Override
    protected void bindData() {
        final TemplateModel model = templateModel;
        if (model == null || model.data == null) {
            setVisibility(GONE);
            return;
        }
        java.lang.reflect.Type type = new TypeToken<ArrayList<TemplateDoubleRowsLeftOneRightOneModel>>() {
        }.getType();
        List<TemplateDoubleRowsLeftOneRightOneModel> dataList = (List<TemplateDoubleRowsLeftOneRightOneModel>) parseData(type);
        if (dataList == null || dataList.size() < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Both tiles are hidden first, so a shorter list does not leave an earlier second tile on
        // screen.
        product1View.setVisibility(GONE);
        product2View.setVisibility(GONE);

        // 设置商品数据
        if (dataList.size() > 0) {
            product1View.setVisibility(VISIBLE);
            // 第一项

            TemplateDoubleRowsLeftOneRightOneModel item = dataList.get(0);

            bindProductItem(item, product1View);

            product1View.setOnClickListener(v -> {
                // Clicks go straight to onModelBound, so the base call plus URL opening is the
                // whole click behavior.
                onModelBound(item);
            });
        }

        if (dataList.size() > 1) {
            product2View.setVisibility(VISIBLE);
            // 第二项
            TemplateDoubleRowsLeftOneRightOneModel item = dataList.get(1);
            bindProductItem(item, product2View);

            product2View.setOnClickListener(v -> {
                onModelBound(item);
            });

        }

    }

    private void bindProductItem(TemplateDoubleRowsLeftOneRightOneModel item, View productView) {
        ImageView imgImg = productView.findViewById(R.id.ivProductImg);

        TextView mainTitle = productView.findViewById(R.id.tvMainTitle);
        TextView subTitle = productView.findViewById(R.id.tvSubTitle);

        // 商品图片
        if (item.images != null && item.images.size() > 0) {
            // Only the first image is used. With a null or empty list the ImageView is left as an
            // earlier bind set it.
            GlideUtil.loadImageWithPlaceholder(getContext(), item.images.get(0), imgImg, R.drawable.icon_nopic);
        }

        // 主标题
        setTextWithColor(mainTitle, item.mainTitle, item.mainTitleColor);
        // 子标题
        setTextWithColor(subTitle, item.subtitle, item.subtitleColor);

        // Extra base-class views are bound after the titles for every tile.
        bindExtraViews(item, productView);
    }


    @Override
    protected <T extends TemplateV25FieldMode> void onModelBound(T data) {
        super.onModelBound(data);
        // The cast requires a TemplateDoubleRowsLeftOneRightOneModel, which both click handlers in
        // bindData pass.
        super.openRouterUrl(((TemplateDoubleRowsLeftOneRightOneModel)data).routerUrl);

    }

    @Override
    protected <T extends TemplateV25FieldMode> void bindExtraViews(T data, View productView) {
        super.bindExtraViews(data, productView);
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain product1Container, product2Container and the image and title ids
        // used by bindProductItem.
        return R.layout.template_double_rows_left_one_right_one;
    }
}
