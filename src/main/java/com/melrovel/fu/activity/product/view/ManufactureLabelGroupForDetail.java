/*
 * Builds each label view for the parent label group on the detail page. A label becomes a centred
 * horizontal row, 22dp tall. The row holds an optional location icon and a single-line text that
 * ends in an ellipsis. Tapping the row reports the label and popName to the inherited
 * onItemClickListener.
 */
package com.melrovel.fu.activity.product.view;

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

public class ManufactureLabelGroupForDetail extends ManufactureLabelGroup {
    public ManufactureLabelGroupForDetail(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLabelView(final ManufacturerLabel label, String popName) {
        // A null label, an empty type or type "0" returns null, so no view is built for that
        // label.
        if (label == null || TextUtils.isEmpty(label.type) || "0".equals(label.type)) {
            return null;
        }
        LinearLayout llRoot = new LinearLayout(getContext());
        llRoot.setOrientation(LinearLayout.HORIZONTAL);
        llRoot.setGravity(Gravity.CENTER);
        llRoot.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BYSystemHelper.dpToPx(22.0F)));
        // Only type "2" gets the location icon, padded 2dp on its right to separate it from the
        // text; other types show text alone.
        if ("2".equals(label.type)) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(R.drawable.icon_manufacturer_location);
            icon.setPadding(0, 0, BYSystemHelper.dp2px(getContext(), 2.0F), 0);
            llRoot.addView(icon);
        }
        TextView tvLabel = new TextView(getContext());
        tvLabel.setTextSize(12f);
        tvLabel.setText(label.name);
        tvLabel.setTextColor(getResources().getColor(R.color.color_CB8F51));
        tvLabel.setMaxLines(1);
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        llRoot.addView(tvLabel);
        // The listener is read when the click happens, so one set after the views are built still
        // receives clicks.
        llRoot.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(label, popName);
            }
        });
        return llRoot;
    }
}
