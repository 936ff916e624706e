/*
 * Shows supplier labels as clickable chips in a wrapping FlowLayout and reports clicks to a
 * listener. setLabels stores the list and rebuilds one chip per label with a usable type, and type
 * "2" gets a location icon before its name. An overridden setVisibility records the requested
 * value but forces GONE while preventShow is set. setPreventShow can therefore hide or restore the
 * group without losing the caller's choice. SkipManufacturerLocationHandler is a ready listener
 * that opens the label's router URL and sends tracking events.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.goodsdetail.ManufacturerLabel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.FlowLayout;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * <p>
 * description:供应商标签组件
 */
public class ManufactureLabelGroup extends FlowLayout {
    private List<ManufacturerLabel> labels;
    /**
     * Last visibility requested by callers, kept while preventShow forces GONE so it can be
     * restored.
     */
    private int baseVisibility;
    /**
     * 可以调用setVisibility，又不用担心显示出来
     */
    private boolean preventShow;
    protected OnItemClickListener onItemClickListener;

    public ManufactureLabelGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorMargin(BYSystemHelper.dp2px(getContext(), 10));
        setVerMargin(BYSystemHelper.dp2px(getContext(), 10));
        setBackgroundColor(getResources().getColor(R.color.white));
        // Seeds the stored visibility with the value the view was constructed with.
        baseVisibility = getVisibility();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置是否阻止显示
     *
     * @param preventShow true 不显示，false 按设置的可见性显示
     */
    public void setPreventShow(boolean preventShow) {
        this.preventShow = preventShow;
        // Re-applies the stored visibility so the flag takes effect at once: true hides the group,
        // false restores, say, VISIBLE.
        setVisibility(baseVisibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // With preventShow true and VISIBLE requested, the view goes GONE while baseVisibility
        // records VISIBLE.
        int realVisibility = preventShow ? GONE : visibility;
        this.baseVisibility = visibility;
        super.setVisibility(realVisibility);
    }

    public void setLabels(List<ManufacturerLabel> labels, String spuId) {
        this.labels = labels;
        showLabels(spuId);
    }

    private void showLabels(String spuId) {
        // A null or empty list only hides the group; existing chips are removed only on the next
        // non-empty call.
        if (labels == null || labels.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Through the override, this stays GONE while preventShow is set.
        setVisibility(VISIBLE);
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            View child = createLabelView(labels.get(i), spuId);
            if (child != null) {
                addView(child);
            }
        }
    }

    protected View createLabelView(ManufacturerLabel label, String spuId) {
        // A null label, an empty type or type "0" yields no chip, and showLabels skips the null.
        if (label == null || TextUtils.isEmpty(label.type) || "0".equals(label.type)) {
            return null;
        }
        int paddingX = BYSystemHelper.dp2px(getContext(), 2);
        int paddingY = BYSystemHelper.dp2px(getContext(), 0.5f);
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        // Fixed 22dp height with content-wrapping width; the name below is kept to one line,
        // ending in an ellipsis.
        container.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BYSystemHelper.dpToPx(22)));
        container.setBackgroundResource(R.color.color_f7f1e8);
        container.setPadding(paddingX, paddingY, paddingX, paddingY);

        if ("2".equals(label.type)) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(R.drawable.icon_manufacturer_location);
            icon.setPadding(0, 0, 0, 0);
            container.addView(icon);
        }
        TextView label0 = new TextView(getContext());
        label0.setText(label.name);
        label0.setTextSize(12);
        label0.setPadding(paddingX, 0, paddingX, 0);
        label0.setTextColor(getResources().getColor(R.color.color_bf9e6b));
        label0.setMaxLines(1);
        label0.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(label0);

        // The listener field is read at click time, so a listener set after the chips are built
        // still receives clicks.
        container.setOnClickListener(v -> {
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onItemClick(label, spuId);
            }
        });
        return container;
    }


    public interface OnItemClickListener {
        void onItemClick(ManufacturerLabel label, String spuId);
    }


    /**
     * 供应商标签，点击到标签页面
     */
    public static class SkipManufacturerLocationHandler implements OnItemClickListener {
        private Activity activity;

        public SkipManufacturerLocationHandler(@NonNull Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(ManufacturerLabel label, String spuId) {
            // Without an activity, a label and a non-empty routerUrl, nothing opens and no
            // tracking is sent.
            if (activity != null && label != null && !TextUtils.isEmpty(label.routerUrl)) {
                Utils.getRouterUtils().openUrl(activity, label.routerUrl);

                IBiParamSource biParamSource = null;
                // Tracking parameters come from the activity only when it implements
                // IBiParamSource; otherwise null is passed.
                if (activity instanceof IBiParamSource) {
                    biParamSource = (IBiParamSource) activity;
                }

                //埋点，供应商标签
                if ("2".equals(label.type)) {
                    Utils.getBiUtils().getUbUtils().trackUb("click_productdetail_brand",null,biParamSource);
                }
                // Maps type to is_hg_goods_brand: "2" gives 1, "3" gives 2, anything else 0; type
                // "3" with spuId 88 yields is_hg_goods_brand=2&spuId=88.
                String param = "is_hg_goods_brand=";
                if ("2".equals(label.type)) {
                    param = param + "1";
                }else if ("3".equals(label.type)) {
                    param = param + "2";
                }else {
                    param = param + "0";
                }

                param = param + "&spuId=" + spuId;
                Utils.getBiUtils().getUbUtils().trackUb("hg_goods_brand", param, biParamSource);
            }
        }
    }
}
