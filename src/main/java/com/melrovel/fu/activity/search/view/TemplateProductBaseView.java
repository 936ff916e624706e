/*
 * Adds shared binding helpers for product-style templates on top of the template base. setLabels
 * rebuilds a row of small colored text chips from label data. setTextOrHide shows a text view only
 * when it has text. The two price methods hand a price string to the app's price utility and
 * return the styled Spanned. Subclasses call these from their own bind code.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;

public abstract class TemplateProductBaseView extends TemplateBaseView {

    public TemplateProductBaseView(@NonNull Context context) {
        super(context);
    }

    // 为商品设置标签
    protected void setLabels(LinearLayout container, ArrayList<SearchResultBean.Label> labels) {
        // Old chips are removed first so repeated binds do not pile up labels. With no labels the
        // row is then hidden.
        container.removeAllViews();

        if (labels == null || labels.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        for (int i = 0; i < labels.size(); i++) {
            SearchResultBean.Label label = labels.get(i);
            GradientDrawable background = new GradientDrawable();
            // Each chip gets its own drawable with 1dp corners. The default text color is white.
            background.setCornerRadius(BYSystemHelper.dp2px(getContext(),1));
            int textColor = getResources().getColor(R.color.white);
            // Colors are parsed from strings. A value that Color.parseColor rejects throws, the
            // exception is swallowed, and the remaining parses are skipped. For example, a valid
            // fill with a bad stroke color keeps the fill and white text.
            try {
                if (!TextUtils.isEmpty(label.color)) {
                    background.setColor(Color.parseColor(label.color));
                }
                if (!TextUtils.isEmpty(label.roundColor)) {
                    int stroke = Color.parseColor(label.roundColor);
                    // Stroke width is half a dp but at least one pixel, so it stays visible where
                    // 0.5dp would round to 0.
                    background.setStroke(Math.max(1,BYSystemHelper.dp2px(getContext(),0.5f)), stroke);
                }
                if (!TextUtils.isEmpty(label.textColor)) {
                    textColor = Color.parseColor(label.textColor);
                }
            } catch (Exception e) {
                //ignore
            }

            TextView textView = new TextView(getContext());
            textView.setText(label.content);
            textView.setBackgroundDrawable(background);
            textView.setTextColor(textColor);
            textView.setTextSize(9);
            textView.setIncludeFontPadding(false);
            textView.setPadding(BYSystemHelper.dp2px(getContext(),2),BYSystemHelper.dp2px(getContext(),1),BYSystemHelper.dp2px(getContext(),2),BYSystemHelper.dp2px(getContext(),1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only chips after the first get a 4dp left gap, so the row starts flush.
            if (i > 0) {
                lp.leftMargin = BYSystemHelper.dp2px(getContext(),4);
            }
            container.addView(textView, lp);
        }
    }

    // 将chars转换为Spanned
    protected Spanned toSpanned(String priceStr) {
        return Utils.getPriceUtils().toPriceSpanned(priceStr);
    }

    // 将CharSequence转换为Spanned,并带有缩放效果
    protected Spanned toSpannedWithScale(String priceStr, float factor) {
        return Utils.getPriceUtils().formatPrice(priceStr, factor);
    }

    /**
     * Null or empty text sets the view to GONE. Otherwise the view is made visible and given the
     * text.
     */
    protected void setTextOrHide(TextView textView, String text){
        if(!TextUtils.isEmpty(text)){
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }else{
            textView.setVisibility(View.GONE);
        }
    }
}
