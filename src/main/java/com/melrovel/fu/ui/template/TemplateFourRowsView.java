/*
 * Renders a template block of up to four product slots, each with one circular image, a main title
 * and a subtitle. bindData turns the data into TemplateFourRowsModel items through parseData and
 * hides the block when the list is null or empty. Otherwise it shows exactly as many slots as
 * there are items, up to four, each filled by bindSingleImageItem from the matching item. For
 * example, two items show slots one and two and hide three and four, and a fifth item is never
 * read. Tapping a slot passes its item's routerUrl to openRouterUrl within the click
 * instrumentation enter and exit calls.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateFourRowsModel;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TemplateFourRowsView extends TemplateBaseView {
    /**
     * Four slot containers found once in initViews; bindData changes all four visibilities on
     * every non-empty bind, so each must exist in the layout.
     */
    private View firstItemView, secondItemView, thirdItemView, fourthItemView;

    public TemplateFourRowsView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Called from the constructor after super(context); the four lookups are done only once per
     * instance.
     */
    private void initViews() {
        firstItemView = findViewById(R.id.product1Container);
        secondItemView = findViewById(R.id.product2Container);
        thirdItemView = findViewById(R.id.product3Container);
        fourthItemView = findViewById(R.id.product4Container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_four_rows_view;
    }

    @Override
    protected void bindData() {
        // A missing templateModel or missing data hides the entire block.
        if (templateModel != null && templateModel.data != null) {
            // An anonymous TypeToken subclass is used so the element type survives erasure and
            // parseData returns TemplateFourRowsModel objects.
            Type type = new TypeToken<ArrayList<TemplateFourRowsModel>>() {
            }.getType();
            ArrayList<TemplateFourRowsModel> dataList = (ArrayList<TemplateFourRowsModel>) parseData(type);
            if (null != dataList && dataList.size() >= 1) {
                setVisibility(View.VISIBLE);
                // All four slots are hidden before the filled ones are reopened. Going from four
                // items to two on a rebind hides slots three and four again.
                firstItemView.setVisibility(View.GONE);
                secondItemView.setVisibility(View.GONE);
                thirdItemView.setVisibility(View.GONE);
                fourthItemView.setVisibility(View.GONE);
                if (dataList.size() > 0) {
                    firstItemView.setVisibility(View.VISIBLE);
                    TemplateFourRowsModel item = dataList.get(0);
                    // Every slot uses the same single-image binder, so the four containers share
                    // one set of child ids.
                    bindSingleImageItem(item, firstItemView);
                    // This listener holds item 0; each later slot gets its own listener holding
                    // its own item, and a rebind replaces them all.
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
                    TemplateFourRowsModel item = dataList.get(1);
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
                // The third and fourth slots open only when the list reaches 3 and 4 items
                // respectively; a shorter list leaves them GONE from the reset above.
                if (dataList.size() > 2) {
                    thirdItemView.setVisibility(View.VISIBLE);
                    TemplateFourRowsModel item = dataList.get(2);
                    bindSingleImageItem(item, thirdItemView);
                    thirdItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            openRouterUrl(item.routerUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                if (dataList.size() > 3) {
                    fourthItemView.setVisibility(View.VISIBLE);
                    TemplateFourRowsModel item = dataList.get(3);
                    bindSingleImageItem(item, fourthItemView);
                    fourthItemView.setOnClickListener(new OnClickListener() {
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
     * Loads just images.get(0); a null or empty images list skips the ImageView while the main
     * title and subtitle are still set with their colours.
     */
    private void bindSingleImageItem(TemplateFourRowsModel model, View itemView) {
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
