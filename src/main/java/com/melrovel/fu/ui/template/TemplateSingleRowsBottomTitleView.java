/*
 * Binds the first parsed model into a single card with a bottom text area: the first image URL, a
 * title and subtitle with their own colours, and price text. A click on the card opens the model's
 * routerUrl. When templateModel or the parsed list is absent or empty, the view is hidden.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateSingleRowsBottomTitleModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 1排1列模板（下标案模式）
 */
public class TemplateSingleRowsBottomTitleView extends TemplateBaseView {

    private ImageView productImage ;
    private TextView titleView ;
    private TextView subtitleView ;
    private TextView priceDesView ;

    public TemplateSingleRowsBottomTitleView(@NonNull Context context) {
        super(context);

        initViews() ;
    }

    private void initViews() {
        productImage = findViewById(R.id.ivProductImg) ;
        titleView = findViewById(R.id.tvProductTitle) ;
        subtitleView = findViewById(R.id.tvProductSubTitle) ;
        priceDesView = findViewById(R.id.tvProductPriceDes) ;
    }

    @Override
    protected void bindData() {
        // 数据填充
        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE) ;
            return ;
        }
        Type type = new TypeToken<ArrayList<TemplateSingleRowsBottomTitleModel>>() {}.getType() ;
        ArrayList<TemplateSingleRowsBottomTitleModel> models = (ArrayList<TemplateSingleRowsBottomTitleModel>) parseData(type) ;
        if (models == null || models.size() < 1) {
            setVisibility(GONE) ;
            return ;
        }
        setVisibility(VISIBLE) ;

        TemplateSingleRowsBottomTitleModel model = models.get(0) ;
        // When images is null or empty, the URL stays an empty string and the load still runs, so
        // the image view is reassigned on every bind.
        String imageUrl = "" ;
        if (model.images != null && model.images.size() > 0) {
            imageUrl = model.images.get(0) ;
        }
        GlideUtil.loadImageWithPlaceholder(getContext(), imageUrl, productImage, R.drawable.icon_nopic);
        setTextWithColor(titleView, model.mainTitle, model.mainTitleColor);
        setTextWithColor(subtitleView, model.subtitle, model.subtitleColor);
        setTextOrHide(priceDesView, model.priceStr);

        // The listener is replaced on each bind and captures this bind's model, so clicks always
        // follow the latest data.
        setOnClickListener(view -> openRouterUrl(model.routerUrl));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_bottom_title_view;
    }
}
