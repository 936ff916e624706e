/*
 * A topic template that shows up to two products side by side, built on TemplateProductBaseView,
 * whose setTextOrHide, setLabels, toSpanned and pageContainer it uses. setData stores the list and
 * calls refresh. refresh hides both containers, then binds the first and second products into
 * their containers, wires each tap to the item listener, and reports each container to the
 * tracking util when pageContainer is set. Because the listener is read at tap time,
 * setOnItemClickListener may be called before or after setData.
 */
package com.melrovel.fu.activity.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.TemplateProductBaseView;
import com.melrovel.fu.domain.topic.TopicDetailBean;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * 专辑双产品模板
 */
public class DoubleProductView extends TemplateProductBaseView {

    public interface OnItemClickListener {
        /**
         * The listener gets this view and the product object from the tapped container.
         */
        void onItemClick(DoubleProductView v, TopicDetailBean.TemplateItemProduct item);
    }

    /**
     * Kept as a field so refresh, an override of the base class hook, can rebind without being
     * given the list again.
     */
    private List<TopicDetailBean.TemplateItemProduct> products;
    private OnItemClickListener itemClickListener;
    private FrameLayout sectionLayout;
    private TextView sectionTitle;
    private View product1Container;
    private View product2Container;

    public DoubleProductView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_topic_double_product, this, true);
        initViews();
    }

    private void initViews() {
        product1Container = findViewById(R.id.product1Container);
        product2Container = findViewById(R.id.product2Container);
        sectionLayout = findViewById(R.id.layoutSection);
        sectionTitle = findViewById(R.id.txtSectionTitle);
    }

    public void setData(List<TopicDetailBean.TemplateItemProduct> products) {
        this.products = products;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void refresh() {
        // A null list leaves the previous binding on screen. An empty list falls through and hides
        // both containers.
        if (products == null) {
            return;
        }

        // Both are hidden before binding so a smaller list hides stale cells. For example, binding
        // 2 items and then 1 leaves only the first container visible.
        product1Container.setVisibility(View.GONE);
        product2Container.setVisibility(View.GONE);

        if (products.size() > 0) {
            product1Container.setVisibility(View.VISIBLE);
            // A final local is captured by the click listener, so each container reports the
            // product it was bound to at refresh time.
            final TopicDetailBean.TemplateItemProduct product = products.get(0);
            bindProduct(product, product1Container);
            product1Container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(DoubleProductView.this, product);
                    }
                }
            });
            if (pageContainer != null) {
                // The container, the product's routerUrl and the page's source parameter are
                // passed to the tracking util, but only when the base class's pageContainer is
                // set.
                Utils.getBiUtils().getExpUtils().trackSpot(product1Container, product.routerUrl, pageContainer.getBiParamSource());
            }
        }

        if (products.size()> 1) {
            product2Container.setVisibility(View.VISIBLE);
            final TopicDetailBean.TemplateItemProduct product = products.get(1);
            bindProduct(product, product2Container);
            product2Container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(DoubleProductView.this, product);
                    }
                }
            });
            if (pageContainer != null) {
                Utils.getBiUtils().getExpUtils().trackSpot(product2Container, product.routerUrl, pageContainer.getBiParamSource());
            }
        }
    }

    /**
     * The child views are looked up inside the given container, so both product containers must
     * use the same child ids for one bind method to serve both.
     */
    private void bindProduct(TopicDetailBean.TemplateItemProduct product, View productContainer) {

        ImageView productImage = productContainer.findViewById(R.id.ivProductImg);
        ProductMarkView productMarkView = productContainer.findViewById(R.id.productMark);
        TextView productTitle = productContainer.findViewById(R.id.tvProductTitle);
        TextView manufacturerView = productContainer.findViewById(R.id.tvManufacturer);
        LinearLayout labelContainer = productContainer.findViewById(R.id.labelContainer);
        TextView tvPrice = productContainer.findViewById(R.id.tvPrice);
        TextView tvComment = productContainer.findViewById(R.id.tvComment);

        GlideUtil.loadImageWithErrorPlaceholder(getContext(), product.image,
                productImage, R.drawable.icon_nopic);
        // The static ProductMarkView.parseMarkType turns the product's isShowIcon into the mark
        // type.
        productMarkView.setMarkType(ProductMarkView.parseMarkType(product.isShowIcon));
        productTitle.setText(product.title);

        // The manufacturer row shows only the background field and is hidden when it is empty.
        setTextOrHide(manufacturerView, product.background);
        setLabels(labelContainer, product.labels);
        tvPrice.setText(toSpanned(product.priceStr));
        setTextOrHide(tvComment, product.combineInfo);


    }

    /**
     * The title is written only when showing. Hiding leaves the old text in place for the next
     * time the section is shown.
     */
    public void setSectionVisible(boolean visible, String title) {
        if (visible) {
            sectionLayout.setVisibility(VISIBLE);
            sectionTitle.setText(title);
        } else {
            sectionLayout.setVisibility(GONE);
        }
    }
}
