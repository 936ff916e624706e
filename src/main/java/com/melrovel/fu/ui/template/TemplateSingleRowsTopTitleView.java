/*
 * Shows a top-title row from the first parsed TemplateSingleRowsTopTitleModel: a coloured title
 * and subtitle, the first of its images loaded as a circle, and a click that opens its routerUrl.
 * bindData sets the view GONE and binds nothing when the template, its data or the parsed list is
 * empty. When pageContainer is set, the row is also reported to the BI exposure tracker together
 * with the routerUrl and the container's BI source.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateSingleRowsTopTitleModel;
import com.melrovel.utils.Utils;
import com.melrovel.view.FixRatioImageView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 类名：TemplateSingleRowsTopTitleView
 */
public class TemplateSingleRowsTopTitleView extends TemplateBaseView {

    private TextView titleText;
    private TextView subtitleText;
    public FixRatioImageView productImage;

    public TemplateSingleRowsTopTitleView(@NonNull Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_top_title_view;
    }

    public void initViews() {
        titleText = findViewById(R.id.tvProductTitle);
        subtitleText = findViewById(R.id.tvProductSubTitle);
        productImage = findViewById(R.id.ivProductImg);
    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(View.GONE);
            return;
        }
        TypeToken typeToken = new TypeToken<ArrayList<TemplateSingleRowsTopTitleModel>>() {};

        ArrayList<TemplateSingleRowsTopTitleModel> data = (ArrayList<TemplateSingleRowsTopTitleModel>) parseData(typeToken.getType());

        if(data == null || data.size() < 1){
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        final TemplateSingleRowsTopTitleModel model=data.get(0);

        setTextWithColor(titleText, model.mainTitle, model.mainTitleColor);
        setTextWithColor(subtitleText, model.subtitle, model.subtitleColor);
        // Falls back to an empty URL when images is null or empty; only the first image is ever
        // used.
        String image="";
        if(model.images != null && model.images.size()>0){
            image=model.images.get(0);
        }

        GlideUtil.loadCircleImage(getContext(), image, productImage, R.drawable.icon_nopic);
        // pageContainer is dereferenced for its BI source, so tracking is skipped when none is
        // attached.
        if (pageContainer!=null) {
            Utils.getBiUtils().getExpUtils()
                    .trackSpot(TemplateSingleRowsTopTitleView.this,model.routerUrl, pageContainer.getBiParamSource());
        }
        setOnClickListener(v -> openRouterUrl(model.routerUrl));

        bindExtraViews(model, this);
    }

}
