/*
 * Renders one product card from the first element of the template data in a small-image style with
 * a product mark icon. The card is hidden when the model, its data or the parsed list is empty.
 * The constructor looks up the child views, bindData fills them, sets the tap to open the item's
 * router URL and toggles the bottom divider, and reset clears the product image before the view is
 * bound again.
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
import com.melrovel.fu.model.template.TemplateSingleRowsForFeedSmallPicModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.view.ProductMarkView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * description: 商品模块单列(小图)样式
 */
public class TemplateSingleRowsForFeedSmallPicView extends TemplateBaseView {

    private ImageView productImage;
    private TextView priceDesc;
    private TextView subTitle;
    private TemplateProductMarkView markIcon;
    private TextView mainTitle;
    private TextView fourthContent;
    private TextView thirdContent;
    private LinearLayout labelContainer;
    private View dividerLine;

    public TemplateSingleRowsForFeedSmallPicView(@NonNull Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_for_feed_small_pic;
    }

    /**
     * Runs right after super(context); these lookups only succeed if the layout from
     * getLayoutResId is already inflated into this view at that point.
     */
    private void initViews() {

        productImage = findViewById(R.id.ivProductImg);
        markIcon = findViewById(R.id.iconMark);
        priceDesc = findViewById(R.id.tvProductPriceDes);
        subTitle = findViewById(R.id.tvProductSubTitle);
        thirdContent = findViewById(R.id.tvProductThirdContent);
        fourthContent = findViewById(R.id.tvProductFourthContent);
        labelContainer = findViewById(R.id.labelContainer);
        mainTitle = findViewById(R.id.tvProductMainTitle);
        dividerLine = findViewById(R.id.viewLine);

    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE);
            return;
        }
        // data 为空或者长度小于 1 模块隐藏
        // data 的长度只支持 1
        Type type = new TypeToken<ArrayList<TemplateSingleRowsForFeedSmallPicModel>>() {
        }.getType();
        // parseData converts templateModel.data to a list of this model type; only the first
        // element is shown.
        ArrayList<TemplateSingleRowsForFeedSmallPicModel> data = (ArrayList<TemplateSingleRowsForFeedSmallPicModel>) parseData(type);
        if (data == null || data.size() < 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        TemplateSingleRowsForFeedSmallPicModel item = data.get(0);

        GlideUtil.loadCircleImage(getContext(), item.image, productImage, R.drawable.icon_nopic);


        // The price string goes through parseHtml before display, so it may carry markup; the
        // other text fields are set as plain strings.
        setTextOrHide(priceDesc, parseHtml(item.priceStr));

        addLabels(labelContainer, item.labels);

        setTextOrHide(mainTitle, item.mainTitle);

        setTextOrHide(subTitle, item.subtitle);
        setTextOrHide(thirdContent, item.thirdContent);
        setTextOrHide(fourthContent, item.fourthContent);

        // isShowIcon is mapped by ProductMarkView.parseMarkType to the mark type shown at the
        // corner of the image.
        markIcon.setMarkType(ProductMarkView.parseMarkType(item.isShowIcon));

        // The tap always goes to item.routerUrl through openRouterUrl, with no fallback to another
        // target.
        setOnClickListener((View v)-> {
            openRouterUrl(item.routerUrl);
        });
        // Set in both branches so a reused view does not keep the divider state of the item it
        // showed before.
        if (templateModel.isLastItem) {
            dividerLine.setVisibility(GONE);
        } else {
            dividerLine.setVisibility(VISIBLE);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the image on productImage so a rebound card does not show the previous product
        // first.
        if (productImage != null) {
            GlideUtil.clearView(getContext(), productImage);
        }
    }
}
