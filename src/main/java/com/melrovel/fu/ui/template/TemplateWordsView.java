/*
 * Renders a title block from the first parsed TemplateWordsModel: a coloured title with a
 * base-line bar, a coloured subtitle and a more-arrow. The bar follows the title: it is shown only
 * when the title view is VISIBLE after setTextWithColor, and it takes the title's colour. The
 * arrow appears only for a non-empty routerUrl, and a click on the whole view opens that URL.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateWordsModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 类名：TemplateWordsView
 */
public class TemplateWordsView extends TemplateBaseView {
    private TextView titleText;
    private TextView subtitleText;
    private View moreArrow;
    private View titleBaseLine;

    public TemplateWordsView(@NonNull Context context) {
        super(context);

        initViews();
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.template_words_view;
    }

    private void initViews() {
        titleText = findViewById(R.id.tvTitle);
        titleBaseLine = findViewById(R.id.vTitleBaseLine);
        subtitleText = findViewById(R.id.tvSubTitle);

        moreArrow = findViewById(R.id.vMoreArrow);
    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(View.GONE);
            return;
        }

        TypeToken typeToken = new TypeToken<ArrayList<TemplateWordsModel>>() {};

        ArrayList<TemplateWordsModel> data = (ArrayList<TemplateWordsModel>) parseData(typeToken.getType());

        if (data == null || data.size() < 1) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        final TemplateWordsModel model = data.get(0);

        setTextWithColor(titleText, model.mainTitle, model.mainTitleColor);
        // Reads back the visibility left by setTextWithColor, so this check must stay after that
        // call.
        if(titleText.getVisibility() == View.VISIBLE) {
            titleBaseLine.setVisibility(View.VISIBLE);
            // Color.parseColor throws on a missing or unparseable mainTitleColor; the exception is
            // swallowed, and the bar then keeps the background it already had.
            try {
                titleBaseLine.setBackgroundColor(Color.parseColor(model.mainTitleColor));
            } catch (Exception ignore) {
            }
        }else{
            titleBaseLine.setVisibility(View.GONE);
        }
        setTextWithColor(subtitleText, model.subtitle, model.subtitleColor);

        moreArrow.setVisibility(TextUtils.isEmpty(model.routerUrl) ? View.GONE : View.VISIBLE);

        // The click passes routerUrl to openRouterUrl as it is, even when it is empty and the
        // arrow is hidden.
        setOnClickListener(v -> openRouterUrl(model.routerUrl));

    }
}
