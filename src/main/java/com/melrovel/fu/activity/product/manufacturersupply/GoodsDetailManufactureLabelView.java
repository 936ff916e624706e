/*
 * Renders manufacturer labels as clickable horizontal chips inside the inherited label group, one
 * chip for each label whose type is set and is not "0". setLabels stores the list and rebuilds the
 * children through showLabels, which calls createLabelView for each entry. The click listener is
 * kept in this class's own field and read when a chip is tapped, so it can be set before or after
 * the labels.
 */
package com.melrovel.fu.activity.product.manufacturersupply;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.domain.goodsdetail.ManufacturerLabel;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class GoodsDetailManufactureLabelView extends ManufactureLabelGroup {

    private List<ManufacturerLabel> labels;
    /**
     * Holds the listener instead of the superclass; each chip's click handler reads this field at
     * tap time.
     */
    protected ManufactureLabelGroup.OnItemClickListener onItemClickListener2;

    public GoodsDetailManufactureLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both gaps are 10dp converted to pixels and passed to the inherited group's spacing
        // setters.
        setHorMargin(BYSystemHelper.dp2px(getContext(), 10.0f));
        setVerMargin(BYSystemHelper.dp2px(getContext(), 10.0f));
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void setOnItemClickListener(ManufactureLabelGroup.OnItemClickListener onItemClickListener) {
        // The superclass setter is not called, so only this field receives the listener.
        this.onItemClickListener2 = onItemClickListener;
    }

    @Override
    public void setLabels(List<ManufacturerLabel> labels, String spuId) {
        this.labels = labels;
        showLabels(spuId);
    }

    private void showLabels(String spuId) {
        // A null or empty list hides the whole group rather than leaving earlier chips on screen.
        if (labels == null || labels.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // Clearing first keeps repeated setLabels calls from stacking duplicate chips.
        this.removeAllViews();

        for (int i = 0; i < labels.size(); i++) {
            View labelView = createLabelView(labels.get(i), spuId);
            if (labelView != null) {
                this.addView(labelView);
            }
        }
    }

    @Override
    protected View createLabelView(ManufacturerLabel label, String spuId) {
        // Labels with no type or with type "0" produce no chip, and showLabels skips the null
        // result.
        if (label == null || TextUtils.isEmpty(label.type) || "0".equals(label.type)) {
            return null;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setBackgroundResource(R.color.transparent);

        // Type "2" gets a 15dp icon before the text, pushed down by 1.5dp of top padding.
        if ("2".equals(label.type)) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.icon_manufacturer_location_2);
            imageView.setPadding(0, BYSystemHelper.dp2px(getContext(), 1.5f), 0, 0);
            layout.addView(imageView);
            // Width and height are set only after addView, because the LinearLayout gives the
            // child its LayoutParams when it is added; that is also why the cast to
            // LinearLayout.LayoutParams below holds.
            imageView.getLayoutParams().width = BYSystemHelper.dp2px(getContext(), 15f);
            imageView.getLayoutParams().height = BYSystemHelper.dp2px(getContext(), 15f);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = BYSystemHelper.dp2px(getContext(), 2f);
        }

        TextView textView = new TextView(getContext());
        textView.setText(label.name);
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.color_784dfa));
        // Long names stay on one line and end in an ellipsis.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        layout.addView(textView);

        layout.setOnClickListener(v -> {
            if (onItemClickListener2 != null) {
                onItemClickListener2.onItemClick(label, spuId);
            }
        });

        return layout;
    }
}
