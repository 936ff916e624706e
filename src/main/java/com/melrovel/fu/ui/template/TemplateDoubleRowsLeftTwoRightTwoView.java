/*
 * Renders a template block with two product slots, each showing up to two circular images with a
 * main title and subtitle. bindData asks parseData for a list of
 * TemplateDoubleRowsLeftTwoRightTwoModel, hides the block when the list is null or empty, and
 * otherwise binds the first two items to the two containers. Both slots share bindDoubleImageItem,
 * which looks its ids up inside the given container. A tap on a slot passes the item's routerUrl
 * to openRouterUrl, wrapped in the click instrumentation hooks.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateDoubleRowsLeftTwoRightTwoModel;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TemplateDoubleRowsLeftTwoRightTwoView extends TemplateBaseView {
    /**
     * Set once when the view is constructed; bindData toggles their visibility and listeners on
     * every call.
     */
    private View firstItemView, secondItemView;

    public TemplateDoubleRowsLeftTwoRightTwoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Invoked from the constructor straight after super(context); the containers are looked up
     * only here.
     */
    private void initViews() {
        firstItemView = findViewById(R.id.product1Container);
        secondItemView = findViewById(R.id.product2Container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_double_rows_left_two_right_two;
    }

    @Override
    protected void bindData() {
        // No templateModel or no data means the block is hidden entirely.
        if (templateModel != null && templateModel.data != null) {
            // The TypeToken subclass carries the full generic list type through to parseData,
            // which a plain class literal cannot do because of erasure.
            Type type = new TypeToken<ArrayList<TemplateDoubleRowsLeftTwoRightTwoModel>>() {
            }.getType();
            ArrayList<TemplateDoubleRowsLeftTwoRightTwoModel> dataList = (ArrayList<TemplateDoubleRowsLeftTwoRightTwoModel>) parseData(type);
            if (null != dataList && dataList.size() >= 1) {
                setVisibility(View.VISIBLE);
                // Both slots start GONE on each bind and are reopened only for existing items. For
                // example, rebinding from two items to one hides the second slot again, and items
                // past the second are never read.
                firstItemView.setVisibility(View.GONE);
                secondItemView.setVisibility(View.GONE);
                if (dataList.size() > 0) {
                    firstItemView.setVisibility(View.VISIBLE);
                    TemplateDoubleRowsLeftTwoRightTwoModel item = dataList.get(0);
                    // Both slots use the same double-image binder, unlike the mixed single/double
                    // templates.
                    bindDoubleImageItem(item, firstItemView);
                    // The captured item fixes which routerUrl this tap opens; the next bindData
                    // swaps in a new listener.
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
                    TemplateDoubleRowsLeftTwoRightTwoModel item = dataList.get(1);
                    bindDoubleImageItem(item, secondItemView);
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
     * One image loads only ivProductImg1 and leaves ivProductImg2 unchanged, and a null or empty
     * list loads neither image. Extra images beyond two are ignored, and the titles are set in
     * every case.
     */
    private void bindDoubleImageItem(TemplateDoubleRowsLeftTwoRightTwoModel model, View itemView) {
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
}
