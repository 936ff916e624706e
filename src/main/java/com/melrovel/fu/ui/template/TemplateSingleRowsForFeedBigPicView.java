/*
 * Binds the first parsed model into a big-picture feed card with image, HTML price, labels,
 * titles, third line and a mark icon. Text fields go through setTextOrHide, so empty values do not
 * leave blank rows. A click opens the model's routerUrl and reports statistics for index 0. The
 * divider under the card is shown unless templateModel marks it as the last item, and exposure is
 * recorded only when pageContainer is set.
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
import com.melrovel.fu.model.template.TemplateSingleRowsForFeedBigPicModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 1排1列模板，大图在feed流中使用
 */
public class TemplateSingleRowsForFeedBigPicView extends TemplateBaseView {

    private ImageView productImage ;
    private TextView priceDesView ;
    private TextView subtitleView ;
    private LinearLayout labelContainer ;
    private TextView titleView;
    private TextView thirdContentView ;
    private View lineView ;
    private TemplateProductMarkView iconMark;

    public TemplateSingleRowsForFeedBigPicView(@NonNull Context context) {
        super(context);

        initViews() ;
    }

    private void initViews() {
        productImage = findViewById(R.id.ivProductImg) ;
        priceDesView = findViewById(R.id.tvProductPriceDes) ;
        subtitleView = findViewById(R.id.tvProductSubTitle) ;
        labelContainer = findViewById(R.id.labelContainer) ;
        titleView = findViewById(R.id.tvProductTitle) ;
        thirdContentView = findViewById(R.id.thirdContent);
        lineView = findViewById(R.id.viewLine) ;
        iconMark = findViewById(R.id.iconMark);
    }

    @Override
    protected void bindData() {
        // 数据填充
        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE) ;
            return ;
        }
        Type type = new TypeToken<ArrayList<TemplateSingleRowsForFeedBigPicModel>>() {}.getType() ;
        ArrayList<TemplateSingleRowsForFeedBigPicModel> models = (ArrayList<TemplateSingleRowsForFeedBigPicModel>) parseData(type) ;
        if (models == null || models.size() < 1) {
            setVisibility(GONE) ;
            return ;
        }
        setVisibility(VISIBLE) ;

        TemplateSingleRowsForFeedBigPicModel model = models.get(0) ;
        GlideUtil.loadImageWithPlaceholder(getContext(), model.image, productImage, R.drawable.icon_nopic);
        // priceStr is converted with parseHtml before display, so markup in it is rendered rather
        // than shown as raw text.
        setTextOrHide(priceDesView, parseHtml(model.priceStr)) ;
        addLabels(labelContainer, model.labels);
        setTextOrHide(subtitleView, model.subtitle);
        setTextOrHide(titleView, model.mainTitle);
        setTextOrHide(thirdContentView,model.thirdContent);
        // The icon value goes through ProductMarkView's parser even though the target here is a
        // TemplateProductMarkView.
        iconMark.setMarkType(ProductMarkView.parseMarkType(model.isShowIcon));

        setOnClickListener(view -> {
            openRouterUrl(model.routerUrl) ;
            // Index 0 matches the models.get(0) entry this card displays.
            notifyStatistics(0);
        });

        // Both branches set visibility, so a view rebound from last item to a middle item shows
        // its divider again.
        if (templateModel.isLastItem) {
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }

        // bi
        if(pageContainer!=null){
            // Uses pageContainer's BI source rather than this view's own getBiParamSource, and is
            // skipped entirely when pageContainer is null.
            Utils.getBiUtils().getExpUtils().trackSpot((View) this, model.routerUrl,pageContainer.getBiParamSource());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_for_feed_big_pic;
    }

}
