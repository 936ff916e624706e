/*
 * Shows one product card on a special page and sends its click and exposure tracking. The
 * constructor inflates the card layout and caches its child views. setData then binds a
 * ProductItemViewModel: it hides the whole card for placeholder entries, and otherwise fills the
 * image, price and title plus the optional supplier, praise and label rows. renderLabels rebuilds
 * the labels as one styled TextView each. A click opens the model's routerUrl after a re-click
 * check and reports an event whose parameters come from buildReportParams.
 */
package com.melrovel.fu.business.specialpage.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.specialpage.base.BaseItemView;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public class ProductItemView extends FrameLayout implements BaseItemView<ProductItemViewModel> {

    private ImageView productImage;
    private TextView titleText;
    private TextView supplierText;
    private TextView priceText;
    private TextView praiseText;
    private LinearLayout labelsLayout;
    /**
     * Root of the product content; setData hands it to the exposure tracker together with the
     * router URL.
     */
    private LinearLayout productLayout;

    public ProductItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_special_product_item, this);
        productImage = (ImageView) findViewById(R.id.iv_special_product_img);
        priceText = (TextView) findViewById(R.id.tv_special_product_price);
        supplierText = (TextView) findViewById(R.id.tv_special_product_supplier);
        titleText = (TextView) findViewById(R.id.tv_special_product_name);
        praiseText = (TextView) findViewById(R.id.tv_special_product_praise_text);
        labelsLayout = (LinearLayout) findViewById(R.id.layout_special_product_labels);
        productLayout = (LinearLayout) findViewById(R.id.llSpecialProductLayout);
    }

    @Override
    public void setData(final ProductItemViewModel data) {
        // A placeholder only hides the card; the listener, texts and tracking from an earlier bind
        // are left as they were.
        if (data.isPlaceHolder) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            GlideUtil.loadCircleImage(getContext(), data.image, productImage, R.drawable.bg_failtoload_80);
            priceText.setText(PriceUtils.getInstance().formatPrice(data.price));
            titleText.setText(data.title);

            // Supplier and praise rows collapse with GONE when their text is null or empty, so no
            // blank line is left in the card.
            if (!TextUtils.isEmpty(data.supplier)) {
                supplierText.setText(data.supplier);
                supplierText.setVisibility(VISIBLE);
            } else {
                supplierText.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(data.praiseText)) {
                praiseText.setVisibility(VISIBLE);
                praiseText.setText(data.praiseText);
            } else {
                praiseText.setVisibility(GONE);
            }

            if (data.labels != null && data.labels.size() > 0) {
                labelsLayout.setVisibility(VISIBLE);
                // renderLabels repeats the empty check and clears old labels first, so rebinding a
                // reused card does not stack labels.
                renderLabels(labelsLayout, data.labels);
            } else {
                labelsLayout.setVisibility(GONE);
            }

            // The listener is replaced on every bind and captures this data; with an empty
            // routerUrl a click does nothing and reports nothing.
            setOnClickListener(view -> {
                if (!TextUtils.isEmpty(data.routerUrl)) {
                    // When ReClickHelper.canClick() returns false, the click is dropped before
                    // both the report and the navigation.
                    if(!ReClickHelper.canClick()){
                        return;
                    }
                    UBReportUtils.reportEvent("zhuanti_activity.event_click", buildReportParams(data), getContext());
                    Utils.getRouterUtils().openUrl(ActivityUtils.getActivityByContext(getContext()), data.routerUrl);
                }
            });
            // Exposure is tracked on productLayout; the context is passed as the parameter source
            // only when it implements IBiParamSource, otherwise null is passed.
            Utils.getBiUtils().getExpUtils()
                    .trackSpot(productLayout, data.routerUrl, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        }
    }

    /**
     * Joins the tracking fields as key_value pairs separated by &. For activityId 12, lcId 3, type
     * a, pos 0 and spuId 99 it yields activityid_12&lc_3&zjlx_a&pos_0&spuid_99. A null field is
     * appended as the text null.
     */
    private String buildReportParams(ProductItemViewModel vm) {
        StringBuilder sb = new StringBuilder();
        sb.append("activityid_").append(vm.activityId)
                .append("&lc_").append(vm.lcId)
                .append("&zjlx_").append(vm.type)
                .append("&pos_").append(vm.pos)
                .append("&spuid_").append(vm.spuId);
        return sb.toString();
    }

    protected void renderLabels(LinearLayout labelLayout, List<LabelModel> labels) {
        // Clearing first keeps labels from an earlier bind from piling up.
        labelLayout.removeAllViews();
        if (labels == null || labels.size() == 0) {
            labelLayout.setVisibility(GONE);
            return;
        } else {
            labelLayout.setVisibility(VISIBLE);
        }

        for (int i = 0; i < labels.size(); i++) {
            LabelModel label = labels.get(i);

            GradientDrawable shape = new GradientDrawable();
            // Each label gets its own drawable with a 1dp corner radius, so colors set on one
            // label do not carry over to another.
            shape.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1));

            // 默认白色
            int textColor = getResources().getColor(R.color.white);
            // Color.parseColor throws on a malformed string, and the empty catch keeps whatever
            // was set so far. Because all three parses share one try, a bad fill color also skips
            // the border and text colors, leaving the text white.
            try {
                // 填充颜色
                if (!TextUtils.isEmpty(label.color)) {
                    shape.setColor(Color.parseColor(label.color));
                }

                // 边框颜色
                if (!TextUtils.isEmpty(label.roundColor)) {
                    int labelBorderColor = Color.parseColor(label.roundColor);
                    // The border is at least one pixel wide, even if dp2px turns 0.5dp into 0 on a
                    // low-density screen.
                    shape.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)), labelBorderColor);
                }

                // 文字颜色
                if (!TextUtils.isEmpty(label.textColor)) {
                    textColor = Color.parseColor(label.textColor);
                }

            } catch (Exception e) {
            }

            TextView tv = new TextView(getContext());
            tv.setText(label.content);
            tv.setBackgroundDrawable(shape);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);
            // 9 is in sp, the unit setTextSize uses by default; dropping font padding and using
            // 2dp by 1dp padding keep the tag compact.
            tv.setTextSize(9);
            tv.setIncludeFontPadding(false);
            tv.setPadding(BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1),
                    BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1));
            // 设置宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //添加到标签布局中
            if (i > 0) {
                // Only labels after the first get the 4dp left margin, so spacing sits between
                // tags and not before the first one.
                params.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
            }
            labelLayout.addView(tv, params);
        }
    }
}
