/*
 * Renders a template holding up to two products side by side. refresh decodes the payload as a
 * product list and hides both slots. It then fills slot one from the first item and slot two from
 * the second, so a one-item list leaves the second slot hidden and items past two are ignored.
 * Each filled slot gets its own click handler that reports its product to the listener. When a
 * page container is set, each filled slot is also registered for exposure tracking with the
 * product's redirect URL. bindProduct fills a slot's child views through helpers inherited from
 * the product base view.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class TemplateDoubleProductView extends TemplateProductBaseView {

    /**
     * Root views of the two product slots, looked up once in initViews. bindProduct searches
     * inside each of them for its child views.
     */
    private View product1Container;
    private View product2Container;

    public TemplateDoubleProductView(@NonNull Context context) {
        super(context);
        // The layout is inflated into this view before initViews, so the slot lookups can find it.
        LayoutInflater.from(context).inflate(R.layout.view_template_double_product, this, true);
        initViews();
    }

    // ----- 点击事件
    public interface OnItemClickListener {
        void onItemClick(TemplateDoubleProductView view, SearchResultBean.TemplateItemProduct templateItemProduct);
    }

    /**
     * Read at click time rather than when refresh binds, so a listener set after setData still
     * takes effect.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initViews() {
        product1Container = findViewById(R.id.product1Container);
        product2Container = findViewById(R.id.product2Container);
    }

    @Override
    protected void refresh() {
        if (template == null ||
                template.data == null) {
            return;
        }
        ArrayList<SearchResultBean.TemplateItemProduct> dataList = parseTemplateData(
                new TypeToken<ArrayList<SearchResultBean.TemplateItemProduct>>() {
                }.getType());

        // 数据绑定
        product1Container.setVisibility(View.GONE);
        // Both slots start hidden, so a refresh with fewer items than the previous one does not
        // leave a stale product showing.
        product2Container.setVisibility(View.GONE);
        // first
        if (dataList.size() > 0) {
            product1Container.setVisibility(View.VISIBLE);
            SearchResultBean.TemplateItemProduct product = dataList.get(0);
            bindProduct(product, product1Container);
            // Each refresh sets a new listener capturing this slot's product, replacing the
            // previous one.
            product1Container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Instrumentation enter and exit hooks bracket the click handling.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(TemplateDoubleProductView.this, product);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            if (pageContainer != null) {
                // Exposure tracking is registered only when a page container was set before this
                // refresh.
                Utils.getBiUtils().getExpUtils().trackSpot(product1Container, product.redirectUrl, pageContainer.getBiParamSource());
            }
        }
        // second
        if (dataList.size() > 1) {
            // The second slot is shown only when at least two items decoded. For example, a list
            // of 3 fills both slots and drops the third item.
            product2Container.setVisibility(View.VISIBLE);
            SearchResultBean.TemplateItemProduct product = dataList.get(1);
            bindProduct(product, product2Container);
            product2Container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(TemplateDoubleProductView.this, product);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (pageContainer != null) {
                Utils.getBiUtils().getExpUtils().trackSpot(product2Container, product.redirectUrl, pageContainer.getBiParamSource());
            }
        }
    }

    // 将数据绑定到一个商品container上
    private void bindProduct(SearchResultBean.TemplateItemProduct product, View container) {
        // 控件获取
        ImageView productImg = container.findViewById(R.id.ivProductImg);
        // Every child is looked up inside the given container, so the same method serves both
        // slots as long as both share these ids.
        ProductMarkView productMark = container.findViewById(R.id.productMark);
        LiveGifView liveGif = container.findViewById(R.id.liveGif);

        TextView productTitle = container.findViewById(R.id.tvProductTitle);
        TextView manufacturer = container.findViewById(R.id.tvManufacturer);
        LinearLayout labelContainer = container.findViewById(R.id.labelContainer);

        TextView priceText = container.findViewById(R.id.tvPrice);
        TextView commentText = container.findViewById(R.id.tvComment);


        // 图片
        GlideUtil.loadImageWithPlaceholder(getContext(),
                product.imageWebp,
                productImg,
                R.drawable.icon_nopic
        );

        // 角标信息
        productMark.setMarkType(ProductMarkView.parseMarkType("" + product.isShowIcon));

        // 直播标志
        liveGif.updateLiveVisibility(product.liveStatus);

        // 商品标题
        productTitle.setText(product.title);

        // 制造商
        String manufacturerText = product.background;
        // Background text takes priority. salePoint is used only when background is null or empty,
        // and setTextOrHide hides the view when both are empty.
        if(TextUtils.isEmpty(manufacturerText)){
            manufacturerText = product.salePoint;
        }
        setTextOrHide(manufacturer, manufacturerText);

        // 标签
        setLabels(labelContainer, product.labels);

        // 价格
        priceText.setText(toSpannedWithScale(product.priceStr, 0.667f));

        // 评论
        setTextOrHide(commentText, product.commentInfo);

        // 视频角标、配图角标
        bindCommonViews(product, container);
    }

}
