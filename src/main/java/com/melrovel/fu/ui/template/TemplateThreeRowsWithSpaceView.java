/*
 * Shows up to three image tiles from a parsed list of TemplateThreeRowsWithSpaceModel, mapping
 * entries 0 to 2 onto templateItem1 to templateItem3 in order. bindData hides the whole view for
 * missing or empty data. Otherwise it hides all three tiles and shows one again per available
 * entry, so a one-entry list shows only templateItem1 and entries past the third are dropped.
 * bindItem fills a tile's coloured title and subtitle, loads the entry's first image as a circle,
 * and makes the tile open the entry's routerUrl.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateThreeRowsWithSpaceModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 描述：有标准间距的三图模板
 * 类名：TemplateThreeRowsWithSpaceView
 */
public class TemplateThreeRowsWithSpaceView extends TemplateBaseView {

    /**
     * Tiles for list entries 0, 1 and 2; they share child ids, so bindItem scopes its lookups to a
     * single tile.
     */
    private View item1;
    private View item2;
    private View item3;

    public TemplateThreeRowsWithSpaceView(@NonNull Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_three_rows_with_space_view;
    }

    private void initViews() {
        item1 = findViewById(R.id.templateItem1);
        item2 = findViewById(R.id.templateItem2);
        item3 = findViewById(R.id.templateItem3);
    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(View.GONE);
            return;
        }
        TypeToken typeToken = new TypeToken<ArrayList<TemplateThreeRowsWithSpaceModel>>() {
        };

        ArrayList<TemplateThreeRowsWithSpaceModel> data = (ArrayList<TemplateThreeRowsWithSpaceModel>) parseData(typeToken.getType());

        if(data == null || data.size()<1){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Resetting every tile to GONE stops a tile from a previous, longer list from showing
        // stale content.
        item1.setVisibility(View.GONE);
        item2.setVisibility(View.GONE);
        item3.setVisibility(View.GONE);

        if(data.size()>0){
            item1.setVisibility(View.VISIBLE);
            bindItem(item1,data.get(0));
        }
        if(data.size()>1){
            item2.setVisibility(View.VISIBLE);
            bindItem(item2,data.get(1));
        }
        if(data.size()>2){
            item3.setVisibility(View.VISIBLE);
            bindItem(item3,data.get(2));
        }
    }

    /**
     * The click listener is set on the tile, not on this view, so each tile opens its own entry's
     * routerUrl.
     */
    private void bindItem(View containerView, final TemplateThreeRowsWithSpaceModel model) {
        TextView titleText = containerView.findViewById(R.id.tvProductTitle);
        TextView subTitleText = containerView.findViewById(R.id.tvProductSubTitle);
        ImageView productImage = containerView.findViewById(R.id.ivProductImg);

        setTextWithColor(titleText,model.mainTitle,model.mainTitleColor);
        setTextWithColor(subTitleText,model.subtitle,model.subtitleColor);

        // An entry with null or empty images loads an empty URL; only images.get(0) is used.
        String image="";
        if(model.images != null && model.images.size()>0){
            image=model.images.get(0);
        }

        GlideUtil.loadCircleImage(getContext(), image, productImage, R.drawable.icon_nopic);

        containerView.setOnClickListener(v -> openRouterUrl(model.routerUrl));
    }

}
