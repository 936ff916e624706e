/*
 * Renders one product card from the first element of the template data in a large-image feed style
 * that includes a selling-point line. The whole view is hidden when the model, its data or the
 * parsed list is empty. The constructor looks up the child views once, bindData fills them and
 * sets the tap action on each bind, and reset clears the loaded image before the view is bound
 * again.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.model.template.TemplateSingleRowsForFeedBigPicModel;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * description: 商品模块单列（大图含卖点）样式(FEED流卖点样式)
 */
public class TemplateSingleRowsForFeedBigPicWithSellingPointView extends TemplateBaseView {

    private ImageView productImage;
    private TextView priceDesc;
    private TextView subTitle;
    private TextView sellingPoint;
    private LinearLayout labelContainer;
    private TextView mainTitle;
    private TextView thirdContent;
    private View dividerLine;

    public TemplateSingleRowsForFeedBigPicWithSellingPointView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Called from the constructor after super(context); findViewById only finds ids already
     * inflated into this view, so the layout must be in place by then or these fields stay null.
     */
    private void initViews() {

        productImage = findViewById(R.id.ivProductImg);
        priceDesc = findViewById(R.id.tvProductPriceDes);
        subTitle = findViewById(R.id.tvProductSubTitle);
        labelContainer = findViewById(R.id.labelContainer);
        mainTitle = findViewById(R.id.tvProductTitle);
        sellingPoint = findViewById(R.id.tvProductSellingPoint);
        thirdContent = findViewById(R.id.thirdContent);
        dividerLine = findViewById(R.id.viewLine);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_for_feed_big_pic_with_selling_point;
    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE);
            return;
        }
        // data 为空或者长度小于 1 模块隐藏
        // data 的长度只支持 1
        Type type = new TypeToken<ArrayList<TemplateSingleRowsForFeedBigPicModel>>() {
        }.getType();
        // parseData converts templateModel.data to a list of the given Gson type; only element 0
        // is read below, so any further elements are ignored.
        ArrayList<TemplateSingleRowsForFeedBigPicModel> data = (ArrayList<TemplateSingleRowsForFeedBigPicModel>) parseData(type);
        if (data == null || data.size() < 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        TemplateSingleRowsForFeedBigPicModel item = data.get(0);

        GlideUtil.loadCircleImage(getContext(), item.image, productImage, R.drawable.icon_nopic);

        setTextOrHide(priceDesc, parseHtml(item.priceStr));
        addLabels(labelContainer, item.labels);
        setTextOrHide(subTitle, item.subtitle);
        setTextOrHide(mainTitle, item.mainTitle);
        setTextOrHide(thirdContent, item.thirdContent);
        // The selling-point text comes from fourthContent, not from a field of its own.
        setTextOrHide(sellingPoint, item.fourthContent);

        setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The router URL is used only when context is an Activity and routerUrl is
                // non-empty; otherwise a non-empty suId opens the goods detail page, and with
                // neither the tap does nothing. Example: empty routerUrl and suId "123" opens the
                // detail page for "123".
                if (context != null && context instanceof Activity && !TextUtils.isEmpty(item.routerUrl)) {

                    Utils.getRouterUtils().openUrl((Activity) context, item.routerUrl);
                } else if (!TextUtils.isEmpty(item.suId)) {
                    GoodsDetailActivity.start(context, item.suId);
                }
            }
        });
        // Both branches set the divider, so a view rebound at another position never keeps the
        // divider state of its previous item.
        if (templateModel.isLastItem) {
            dividerLine.setVisibility(GONE);
        } else {
            dividerLine.setVisibility(VISIBLE);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the image on productImage so that a rebound card does not briefly show the
        // previous product; guarded for a null productImage.
        if (productImage != null) {
            GlideUtil.clearView(getContext(), productImage);
        }
    }

}
