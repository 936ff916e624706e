/*
 * Shows a benefit block with an original price, a zero price and a sales line, driven by the model
 * passed to setData. setData hides the whole view unless the model says to show it, then fills the
 * texts. It also posts a step that sizes the sales area from the view's measured height. A tap
 * reports a click event and opens a rule dialog with the stored model's rule, so setData must have
 * stored a model first, and the context must be an Activity.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.dialog.XBuyGuideDialog;
import com.melrovel.fu.model.BenefitPointModel;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.UBReportUtils;
import com.blankj.utilcode.util.SpanUtils;

/**
 * 权益点展示视图：原价与0元价格、销量
 */

public class BenefitPointView extends RelativeLayout {

    private TextView descText;
    private TextView priceText;
    private TextView discountPriceText;
    private RelativeLayout saleCountLayout;
    private LinearLayout saledLayout;
    private TextView saleCount;
    private TextView saling;
    private TextView saleCountPre;
    private TextView saleCountAfter;
    private BenefitPointModel model;

    public BenefitPointView(Context context) {
        super(context);
        initView();
    }

    public BenefitPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BenefitPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_benefit_point_view, this);
        descText = findViewById(R.id.descText);
        priceText = findViewById(R.id.priceText);
        discountPriceText = findViewById(R.id.discountPriceText);
        saleCountLayout = findViewById(R.id.saleCountLayout);
        saleCountPre = findViewById(R.id.saleCountPre);
        saleCount = findViewById(R.id.saleCount);
        saleCountAfter = findViewById(R.id.saleCountAfter);
        saledLayout = findViewById(R.id.saledLayout);
        saling = findViewById(R.id.saling);

        setOnClickListener(v -> {
            UBReportUtils.reportEventWithSource("xbuy_detailspage_rule_click", "", getContext());
            XBuyGuideDialog xBuyGuideDialog = new XBuyGuideDialog((Activity) getContext(), 2);
            xBuyGuideDialog.showRule(model.rule);
        });
    }

    /**
     * Builds the price as spans: ¥ at 15 sp, then the amount at 19 sp. setData writes plain text
     * into the same view, so whichever call runs last decides what is shown.
     */
    public void setPrice(String price){
        SpanUtils.with(priceText)
                .append("¥")
                .setFontSize(15, true)
                .append(price)
                .setFontSize(19, true)
                .create();
    }

    public void setData(BenefitPointModel model, String price) {
        // Only the exact string "1" shows the view; a null model or any other value hides it and
        // keeps the previously stored model.
        if (model == null || !"1".equals(model.showBenefit)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        this.model = model;

        //动态求出控件高度，用于为border预留空间
        post(() -> {
            // Runs after layout, so the measured height is real. Half of it becomes right padding
            // and a negative right margin: a 60 px tall view gives the sales area 30 px of
            // padding, extends it 30 px past the right edge, and sets it 60 px tall.
            int height = getMeasuredHeight();
            saleCountLayout.setPadding(0, 0, height / 2, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) saleCountLayout.getLayoutParams();
            params.rightMargin = -height / 2;
            params.height = height;
            saleCountLayout.setLayoutParams(params);

            // After layout an empty description changes from INVISIBLE to GONE, so it holds its
            // space only during the first measure.
            if (!TextUtils.isEmpty(model.benefitDesc)) {
                descText.setVisibility(VISIBLE);
            } else {
                descText.setVisibility(GONE);
            }
        });


        if (!TextUtils.isEmpty(model.benefitDesc)) {
            descText.setVisibility(VISIBLE);
            descText.setText(model.benefitDesc);
        } else {
            descText.setVisibility(INVISIBLE);
        }

        // Both prices use the PriceUtils symbol; the second is always the literal 0.
        priceText.setText(PriceUtils.getInstance().getPriceSymbol() + price);
        discountPriceText.setText(PriceUtils.getInstance().getPriceSymbol() + "0");

        // A missing or "0" sale count shows saleDesc as a single line instead of a count.
        if (TextUtils.isEmpty(model.saleCount) || "0".equals(model.saleCount)) {
            saledLayout.setVisibility(GONE);
            saling.setVisibility(VISIBLE);
            saling.setText(model.saleDesc);
        } else if (!TextUtils.isEmpty(model.saleDesc) && model.saleDesc.contains("{X}")) {
            int splitPos = model.saleDesc.indexOf("{X}");
            // 保留末尾空串，"{X}"位于结尾时仍有两段
            String[] splits = model.saleDesc.split("\\{X\\}", -1);
            String temp = model.saleCount;
            saledLayout.setVisibility(VISIBLE);
            saling.setVisibility(GONE);
            saleCountPre.setText(TextUtils.isEmpty(splits[0]) ? "" : splits[0]);
            saleCount.setText(model.saleCount);
            saleCountAfter.setText(TextUtils.isEmpty(splits[1]) ? "" : splits[1]);
        } else if (!TextUtils.isEmpty(model.saleDesc)) {
            saledLayout.setVisibility(GONE);
            saling.setVisibility(VISIBLE);
            saling.setText(model.saleDesc);
        } else {
            saledLayout.setVisibility(GONE);
            saling.setVisibility(GONE);
        }

    }
}
