/*
 * Renders one search result row holding up to two products, each in its own container with an
 * image, title, manufacturer text, price, comment text, live badge and, for template type 2,
 * labels. refresh parses the template data inherited from TemplateProductBaseView into a product
 * list and binds the first two entries into the two containers. It also wires each container's
 * click to the item click listener and records an exposure for each shown product when a page
 * container is present. templateType is fixed at construction and only decides whether labels are
 * drawn.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.TemplateProductBaseView;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchResultItemForMefy extends TemplateProductBaseView {

    private int templateType;

    private View product1Container;
    private View product2Container;

    private OnItemClickListener itemClickListener;

    /**
     * The layout is inflated and attached here, so both containers exist before any refresh.
     */
    public SearchResultItemForMefy(@NonNull Context context,int templateType) {
        super(context);
        this.templateType = templateType;
        LayoutInflater.from(context).inflate(R.layout.view_search_result_for_mefy,this,true);
        initContainers();
    }

    private void initContainers() {
        product1Container = this.findViewById(R.id.product1Container);
        product2Container = this.findViewById(R.id.product2Container);
    }

    /**
     * 刷新界面
     */
    @Override
    protected void refresh() {
        if(template != null && template.data != null) {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise lose, so the parsed list can hold TemplateItemProduct entries.
            Type ssrf = new TypeToken<ArrayList<SearchResultBean.TemplateItemProduct>>() {
            }.getType();
            ArrayList<SearchResultBean.TemplateItemProduct> items = (ArrayList<SearchResultBean.TemplateItemProduct>) parseTemplateData(ssrf);

            // Both containers are hidden first, so a refresh with fewer products than the previous
            // one leaves no stale product showing. Entries after the second are ignored.
            product1Container.setVisibility(GONE);
            product2Container.setVisibility(GONE);

            if (items.size() > 0) {//展示第一个商品
                product1Container.setVisibility(VISIBLE);
                // The product is captured as final so the click listener reports the product bound
                // by this refresh.
                final SearchResultBean.TemplateItemProduct product = items.get(0);
                bindProduct(product,product1Container);
                product1Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(SearchResultItemForMefy.this, product);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // An exposure is recorded against the container with the product's redirect URL,
                // but only when a page container supplies the source parameter.
                if(pageContainer != null){
                    // 上报
                    Utils.getBiUtils().getExpUtils().trackSpot(product1Container, product.redirectUrl, pageContainer.getBiParamSource());
                }
            }

            if (items.size() > 1) { //展示第二个商品
                product2Container.setVisibility(VISIBLE);
                final SearchResultBean.TemplateItemProduct product = items.get(1);
                bindProduct(product,product2Container);
                product2Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(SearchResultItemForMefy.this, product);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                if(pageContainer != null){
                    // 上报
                    Utils.getBiUtils().getExpUtils().trackSpot(product2Container, product.redirectUrl, pageContainer.getBiParamSource());
                }
            }
        }
    }

    /**
     * Looks up the same child ids inside whichever container it is given and fills them from the
     * product.
     */
    private void bindProduct(SearchResultBean.TemplateItemProduct product, View container){
        //找到各个存放信息的view
        ImageView pic_iv = (ImageView)container.findViewById(R.id.ivProductImg);
        TextView title_tv = (TextView)container.findViewById(R.id.tvProductTitle);
        TextView background_tv = (TextView)container.findViewById(R.id.tvManufacturer);
        TextView price_tv = (TextView)container.findViewById(R.id.tvPrice);
        TextView comment_tv = (TextView)container.findViewById(R.id.tvComment);
        LinearLayout label_container = (LinearLayout) container.findViewById(R.id.labelContainer);
        LiveGifView liveGif_iv = (LiveGifView)container.findViewById(R.id.liveGif);

        GlideUtil.loadCircleImage(getContext(), product.imageWebp, pic_iv, R.drawable.base_bg_default_image);
        title_tv.setText(product.title);
        background_tv.setText(product.background);
        price_tv.setText(toSpanned(product.priceStr));
        comment_tv.setText(product.commentInfo);
        // Labels are set only for template type 2; other types leave the label container
        // untouched.
        if (templateType == 2) {
            setLabels(label_container, product.labels);
        }
        //直播
        liveGif_iv.updateLiveVisibility(product.liveStatus);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SearchResultItemForMefy itemView, SearchResultBean.TemplateItemProduct product);
    }
}
