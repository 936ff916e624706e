/*
 * Binds a single large-image template. bindData parses the data as a list and uses only its first
 * entry for the title, subtitle, image and click route. It records an exposure spot only when a
 * page container is set, and on click opens the entry's router URL.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.text.TextUtils;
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
import java.util.List;

public class TemplateBigPic extends TemplateBaseView {
    public FixRatioImageView productImage;
    private TextView titleView;
    private TextView subtitleView;
    private View divider;



    public TemplateBigPic(@NonNull Context context) {
        super(context);
        // The layout has already been inflated by the base constructor, so the views can be looked
        // up here.
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_top_title_view_22;
    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(View.GONE);
            return;
        }

        List<TemplateSingleRowsTopTitleModel> singleRowsTopTitleModelList = parseData(new TypeToken<ArrayList<TemplateSingleRowsTopTitleModel>>() {
        }.getType());
        // A list that parses to null or has no entries hides the view.
        if (singleRowsTopTitleModelList == null || singleRowsTopTitleModelList.size() < 1) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        TemplateSingleRowsTopTitleModel model = singleRowsTopTitleModelList.get(0);
        // The divider is hidden only when both title and subtitle are empty.
        if (TextUtils.isEmpty(model.mainTitle) && TextUtils.isEmpty(model.subtitle)) {
            this.divider.setVisibility(View.GONE);
        } else {
            this.divider.setVisibility(View.VISIBLE);
        }

        setTextWithColor(titleView, model.mainTitle, model.mainTitleColor);
        setTextWithColor(subtitleView, model.subtitle, model.subtitleColor);

        String image = "";
        // Only the first image is used; with no images an empty string is passed to the loader.
        if (model.images != null && model.images.size() > 0) {
            image = model.images.get(0);
        }
        GlideUtil.loadCenterCropImage(getContext(), image, productImage, R.drawable.icon_nopic, 6);


        // Exposure uses the page container's source directly, not the getBiParamSource fallback,
        // and is skipped without a container.
        if (pageContainer != null) {
            Utils.getBiUtils().getExpUtils().trackSpot(this, model.routerUrl, pageContainer.getBiParamSource());
        }

        // Each bind replaces the listener, so a click routes to the current model.
        setOnClickListener(v -> {
            openRouterUrl(model.routerUrl);
        });
    }

    public void initViews() {
        titleView = findViewById(R.id.tvProductTitle);
        subtitleView = findViewById(R.id.tvProductSubTitle);
        divider = findViewById(R.id.viewDivider);
        productImage = findViewById(R.id.ivProductImg);
    }
}
