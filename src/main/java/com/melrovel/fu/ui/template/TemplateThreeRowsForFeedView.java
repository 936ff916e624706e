/*
 * Fills up to three product containers from a parsed list of TemplateThreeRowsForFeedModel, one
 * container per entry in list order. bindData first hides all three, then shows container i only
 * when the list has more than i entries; with two entries the third stays GONE, and entries past
 * the third are ignored. bindProduct fills one container's image, title, label row and price, and
 * bindData attaches a click that opens that entry's routerUrl.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateThreeRowsForFeedModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 描述：三行数据做的列表
 * 类名：TemplateThreeRowsForFeedView
 */
public class TemplateThreeRowsForFeedView extends TemplateBaseView {

    /**
     * Containers for list entries 0, 1 and 2; each holds its own ivProductImg, tvProductTitle,
     * labelContainer and tvPrice children.
     */
    private View firstItem;
    private View secondItem;
    private View thirdItem;

    public TemplateThreeRowsForFeedView(@NonNull Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_three_rows_for_feed_view;
    }

    private void initViews() {
        firstItem = findViewById(R.id.product1Container);
        secondItem = findViewById(R.id.product2Container);
        thirdItem = findViewById(R.id.product3Container);

    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(View.GONE);
            return;
        }
        TypeToken typeToken = new TypeToken<ArrayList<TemplateThreeRowsForFeedModel>>() {
        };

        ArrayList<TemplateThreeRowsForFeedModel> data = (ArrayList<TemplateThreeRowsForFeedModel>) parseData(typeToken.getType());

        if(data == null || data.size()<1){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Hiding all three first clears any container left visible by an earlier bind that had
        // more entries.
        firstItem.setVisibility(View.GONE);
        secondItem.setVisibility(View.GONE);
        thirdItem.setVisibility(View.GONE);
        // Always true here, because the check above returns on an empty list.
        if(data.size()>0){
            firstItem.setVisibility(View.VISIBLE);
            final TemplateThreeRowsForFeedModel firstModel=data.get(0);
            bindProduct(firstModel,firstItem);
            // The final local ties each container's click to its own entry, not to whichever entry
            // was bound last.
            firstItem.setOnClickListener(v -> openRouterUrl(firstModel.routerUrl));
        }

        if(data.size()>1){
            secondItem.setVisibility(View.VISIBLE);
            final TemplateThreeRowsForFeedModel secondModel=data.get(1);
            bindProduct(secondModel,secondItem);
            secondItem.setOnClickListener(v -> openRouterUrl(secondModel.routerUrl));
        }

        if(data.size()>2){
            thirdItem.setVisibility(View.VISIBLE);
            final TemplateThreeRowsForFeedModel thirdModel=data.get(2);
            bindProduct(thirdModel,thirdItem);
            thirdItem.setOnClickListener(v -> openRouterUrl(thirdModel.routerUrl));
        }
    }

    /**
     * The children are looked up inside the given container because the three containers reuse the
     * same ids, so each lookup stays scoped to one entry.
     */
    private void bindProduct(TemplateThreeRowsForFeedModel model,View containerView) {
        ImageView productImage = containerView.findViewById(R.id.ivProductImg);
        TextView titleText = containerView.findViewById(R.id.tvProductTitle);
        LinearLayout labelContainer = containerView.findViewById(R.id.labelContainer);
        TextView priceText = containerView.findViewById(R.id.tvPrice);

        GlideUtil.loadCircleImage(getContext(), model.image, productImage, R.drawable.icon_nopic);
        titleText.setText(model.mainTitle);
        addLabels(labelContainer, model.labels);
        // The ratio 10/14f is a float of about 0.714; written as the integer division 10/14 it
        // would be 0, so the f suffix matters.
        priceText.setText(parseHtmlWithSize(model.priceStr,10/14f));
    }

}
