/*
 * Renders a template block with two product slots in the opposite order to the one-then-two
 * variant: the first slot shows up to two circular images, and the second shows one, each with a
 * main title and subtitle. bindData parses the data into TemplateDoubleRowsLeftTwoRightOneModel
 * items through parseData. It hides the block on a null or empty list, and otherwise shows slot N
 * only when item N exists. The two binders search inside the container passed to them, so the
 * double-image container needs ivProductImg1 and ivProductImg2, and the single-image container
 * needs ivProductImg. Tapping a slot forwards the item's routerUrl to openRouterUrl inside the
 * click instrumentation calls.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateDoubleRowsLeftTwoRightOneModel;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TemplateDoubleRowsLeftTwoRightOneView extends TemplateBaseView {
    /**
     * Container lookups done once by initViews; every bindData call reuses them.
     */
    private View firstItemView, secondItemView;

    public TemplateDoubleRowsLeftTwoRightOneView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * With images null or empty, neither ImageView is loaded; with exactly one image,
     * ivProductImg2 is not touched and keeps its previous content; with more than two, the rest
     * are ignored. Main title and subtitle are applied with their colours regardless.
     */
    private void bindDoubleImageItem(TemplateDoubleRowsLeftTwoRightOneModel model, View itemView) {
        ImageView ivProductImg1 = itemView.findViewById(R.id.ivProductImg1);
        ImageView ivProductImg2 = itemView.findViewById(R.id.ivProductImg2);
        TextView tvMainTitle = itemView.findViewById(R.id.tvMainTitle);
        TextView tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        if (model.images != null && model.images.size() > 0) {
            GlideUtil.loadCircleImage(getContext(), model.images.get(0), ivProductImg1, R.drawable.icon_nopic);
            if (model.images.size() > 1) {
                GlideUtil.loadCircleImage(getContext(), model.images.get(1), ivProductImg2, R.drawable.icon_nopic);
            }
        }
        setTextWithColor(tvMainTitle, model.mainTitle, model.mainTitleColor);
        setTextWithColor(tvSubTitle, model.subtitle, model.subtitleColor);
    }

    /**
     * Runs once from the constructor after super(context), so the containers are not searched
     * again on each bind.
     */
    private void initViews() {
        firstItemView = findViewById(R.id.product1Container);
        secondItemView = findViewById(R.id.product2Container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_double_rows_left_two_right_one;
    }

    @Override
    protected void bindData() {
        // Either guard failing hides the whole template rather than binding partial data.
        if (templateModel != null && templateModel.data != null) {
            // A TypeToken subclass is needed because the generic ArrayList type would otherwise be
            // erased, and parseData could not know to build TemplateDoubleRowsLeftTwoRightOneModel
            // objects.
            Type type = new TypeToken<ArrayList<TemplateDoubleRowsLeftTwoRightOneModel>>() {
            }.getType();
            ArrayList<TemplateDoubleRowsLeftTwoRightOneModel> dataList = (ArrayList<TemplateDoubleRowsLeftTwoRightOneModel>) parseData(type);
            if (null != dataList && dataList.size() >= 1) {
                setVisibility(View.VISIBLE);
                // Hiding both slots first means only the slots with data end up visible. With 1
                // item, the second slot stays GONE even if an earlier bind had shown it; with 3
                // items, the third is never read.
                firstItemView.setVisibility(View.GONE);
                secondItemView.setVisibility(View.GONE);
                if (dataList.size() > 0) {
                    firstItemView.setVisibility(View.VISIBLE);
                    TemplateDoubleRowsLeftTwoRightOneModel item = dataList.get(0);
                    // In this layout the first slot takes the double-image binder, and the second
                    // slot below takes the single-image one.
                    bindDoubleImageItem(item, firstItemView);
                    // The anonymous listener keeps this item, so the routerUrl opened on tap is
                    // the one from this bind, until a later bind replaces the listener.
                    firstItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            openRouterUrl(item.routerUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                if (dataList.size() > 1) {
                    secondItemView.setVisibility(View.VISIBLE);
                    TemplateDoubleRowsLeftTwoRightOneModel item = dataList.get(1);
                    bindSingleImageItem(item, secondItemView);
                    secondItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            openRouterUrl(item.routerUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Only the first entry of images is loaded. A null or empty list skips the image but still
     * sets both titles.
     */
    private void bindSingleImageItem(TemplateDoubleRowsLeftTwoRightOneModel model, View itemView) {
        ImageView ivProductImg = itemView.findViewById(R.id.ivProductImg);
        TextView tvMainTitle = itemView.findViewById(R.id.tvMainTitle);
        TextView tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        if (model.images != null && model.images.size() > 0) {
            GlideUtil.loadCircleImage(getContext(), model.images.get(0), ivProductImg, R.drawable.icon_nopic);
        }
        setTextWithColor(tvMainTitle, model.mainTitle, model.mainTitleColor);
        setTextWithColor(tvSubTitle, model.subtitle, model.subtitleColor);
    }
}
