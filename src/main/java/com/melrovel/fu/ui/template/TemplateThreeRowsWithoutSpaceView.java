/*
 * Lays out up to three image tiles from a parsed list of TemplateThreeRowsWithoutSpaceModel,
 * binding entry i to tile i+1 in list order. bindData sets the whole view GONE for missing or
 * empty data. Otherwise all three tiles are hidden and then shown again one per available entry:
 * with three or more entries all tiles show, with one only templateItem1 shows, and extra entries
 * are ignored. bindItem writes the coloured title and subtitle, loads the first image as a circle,
 * and gives the tile its own click to the entry's routerUrl.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateThreeRowsWithoutSpaceModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 描述：无间距三图
 * 类名：TemplateThreeRowsWithoutSpaceView
 */
public class TemplateThreeRowsWithoutSpaceView extends TemplateBaseView {
    /**
     * Tiles for entries 0, 1 and 2 of the list; each is searched separately in bindItem because
     * they reuse the same child ids.
     */
    private View item1;
    private View item2;
    private View item3;

    public TemplateThreeRowsWithoutSpaceView(@NonNull Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_three_rows_without_space_view;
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
        TypeToken typeToken = new TypeToken<ArrayList<TemplateThreeRowsWithoutSpaceModel>>() {
        };

        ArrayList<TemplateThreeRowsWithoutSpaceModel> data = (ArrayList<TemplateThreeRowsWithoutSpaceModel>) parseData(typeToken.getType());

        if(data == null || data.size()<1){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // All tiles start hidden on each bind, so a shorter list than last time leaves no old
        // tiles visible.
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
     * model is final so the click lambda keeps this entry's routerUrl; the listener goes on the
     * tile, not on this view.
     */
    private void bindItem(View containerView, final TemplateThreeRowsWithoutSpaceModel model) {
        TextView titleText = containerView.findViewById(R.id.tvProductTitle);
        TextView subTitleText = containerView.findViewById(R.id.tvProductSubTitle);
        ImageView productImage = containerView.findViewById(R.id.ivProductImg);

        setTextWithColor(titleText,model.mainTitle,model.mainTitleColor);
        setTextWithColor(subTitleText,model.subtitle,model.subtitleColor);

        // With null or empty images an empty URL is loaded; any images after the first are
        // ignored.
        String image="";
        if(model.images != null && model.images.size()>0){
            image=model.images.get(0);
        }

        GlideUtil.loadCircleImage(getContext(), image, productImage, R.drawable.icon_nopic);

        containerView.setOnClickListener(v -> openRouterUrl(model.routerUrl));
    }
}
