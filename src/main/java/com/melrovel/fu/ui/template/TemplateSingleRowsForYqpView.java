/*
 * Binds the first entry of the template data, parsed as a list of TemplateSingleRowsForYqpModel,
 * into one product row: circular image, title, labels, mark, subtitle, group price, pre-group
 * price, extra content and button text. initViews looks up the child views once, right after the
 * superclass constructor returns, and bindData fills them again on every call. When the template
 * model, its data or the parsed list is missing or empty, the whole view is set GONE and no child
 * is touched. A click anywhere on the row passes the entry's routerUrl to openRouterUrl.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateSingleRowsForYqpModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 描述：一起拼的分组样式
 * 类名：TemplateSingleRowsForYqpView
 */
public class TemplateSingleRowsForYqpView extends TemplateBaseView {

    /**
     * Child views looked up once in initViews and rewritten on every bindData call.
     */
    private ImageView productImage;
    private TextView priceText;
    private TextView beforePriceText;
    private TextView mainTitleText;
    private LinearLayout labelContainer;
    private TextView thirdContentText;
    private TextView subtitleText;
    private TextView privilegeInfoText;
    private TextView buttonText;
    /**
     * Shows the mark type that ProductMarkView.parseMarkType derives from the entry's isShowIcon
     * value.
     */
    private TemplateProductMarkView markView;

    public TemplateSingleRowsForYqpView(@NonNull Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_for_yqp_view;
    }

    private void initViews() {
        productImage = findViewById(R.id.ivProductImg);
        priceText = findViewById(R.id.tvProductPriceDes);
        beforePriceText = findViewById(R.id.tvProductBeforePriceDes);
        labelContainer = findViewById(R.id.labelContainer);
        mainTitleText = findViewById(R.id.tvProductMainTitle);
        thirdContentText = findViewById(R.id.tvProductThirdContent);
        subtitleText = findViewById(R.id.tvProductSubTitle);

        privilegeInfoText = findViewById(R.id.tvProductPrivilegeInfo);

        subtitleText = findViewById(R.id.tvProductSubTitle);
        buttonText = findViewById(R.id.tvProductBtn);
        markView = findViewById(R.id.iconMark);
    }

    /**
     * Only data.get(0) is bound; any further entries in the parsed list are ignored.
     */
    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(View.GONE);
            return;
        }

        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<TemplateSingleRowsForYqpModel> at runtime, so parseData receives the element
        // type and not just a raw list.
        TypeToken typeToken = new TypeToken<ArrayList<TemplateSingleRowsForYqpModel>>() {};

        ArrayList<TemplateSingleRowsForYqpModel> data = (ArrayList<TemplateSingleRowsForYqpModel>) parseData(typeToken.getType());

        if (data == null || data.size() < 1) {
            setVisibility(View.GONE);
            return;
        }

        // Set only after both empty checks pass, so a view hidden by an earlier bind with empty
        // data is shown again once valid data arrives.
        setVisibility(View.VISIBLE);

        final TemplateSingleRowsForYqpModel model = data.get(0);

        GlideUtil.loadCircleImage(getContext(), model.image, productImage, R.drawable.icon_nopic);
        setTextOrHide(mainTitleText, model.mainTitle);
        addLabels(labelContainer, model.labels);
        markView.setMarkType(ProductMarkView.parseMarkType(model.isShowIcon));
        setTextOrHide(subtitleText, model.subtitle);
        // The group price goes through the shared price formatter, while the pre-group price below
        // is shown as the raw priceStr after the currency symbol.
        setTextOrHide(priceText, Utils.getPriceUtils().formatPrice(model.groupPriceStr));
        // The label, two spaces, the currency symbol and priceStr are joined; an empty priceStr
        // hides this text.
        setTextOrHide(beforePriceText, TextUtils.isEmpty(model.priceStr) ? "" : StringUtil.getString(R.string.price_before_group_txt) + ":  " + PriceUtils.getInstance().getPriceSymbol() + model.priceStr);

        setTextOrHide(thirdContentText, model.thirdContent);

        // With no buttonText the button keeps whatever text it already had, from the layout or
        // from a previous bind.
        if (!TextUtils.isEmpty(model.buttonText)) {
            buttonText.setText(model.buttonText);

        }
        // The privilege-info line is hidden on every bind, whatever the model holds.
        privilegeInfoText.setVisibility(View.GONE);

        // The lambda captures this bind's model; a later bind replaces the listener with one for
        // the new routerUrl.
        setOnClickListener(v -> openRouterUrl(model.routerUrl));

        bindExtraViews(model, this);
    }

}
