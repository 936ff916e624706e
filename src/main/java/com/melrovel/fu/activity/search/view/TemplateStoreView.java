/*
 * Shows one store from a template: its image, name and description, plus up to four product
 * thumbnails from the store's product list. refresh decodes the payload as a store list and uses
 * only the first store. An empty or undecodable list leaves the views as they were. Clicking the
 * store area reports the store, and clicking a thumbnail reports that product. Both go through the
 * one listener, which is read at click time. The four thumbnails are reset to INVISIBLE on each
 * refresh, and bindGoodsImage reveals one slot per available product.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class TemplateStoreView extends TemplateBaseView {

    private ImageView storeImage;
    private TextView storeTitleText;
    private TextView storeSubTitleText;
    /**
     * Click target for the whole store entry, separate from the thumbnail views.
     */
    private View storeContainer;

    // 获取并显示图片
    private ImageView goodsImage1;
    /**
     * Four fixed thumbnail slots, filled in order from the store's products.
     */
    private ImageView goodsImage2;
    private ImageView goodsImage3;
    private ImageView goodsImage4;


    // ------- 监听器
    public interface OnItemClickListener {
        void onStoreClick(TemplateStoreView view, SearchResultBean.TemplateItemStore templateItemStore);

        void onProductClick(TemplateStoreView view, SearchResultBean.TemplateItemProduct product);

    }

    /**
     * One listener serves both store and product clicks. It is read when a click happens, so it
     * can be set before or after setData.
     */
    private TemplateStoreView.OnItemClickListener itemClickListener;

    /**
     * Replaces any earlier listener. Passing null turns off both click callbacks.
     */
    public void setOnItemListener(TemplateStoreView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TemplateStoreView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_template_store, this, true);
        initViews();
    }

    private void initViews() {
        // 门店
        storeContainer = findViewById(R.id.storeContainer);
        storeImage = findViewById(R.id.ivStoreImg);
        storeTitleText = findViewById(R.id.tvStoreTitle);
        storeSubTitleText = findViewById(R.id.tvStoreSubTitle);
        goodsImage1 = findViewById(R.id.ivGoods1);
        goodsImage2 = findViewById(R.id.ivGoods2);
        goodsImage3 = findViewById(R.id.ivGoods3);
        goodsImage4 = findViewById(R.id.ivGoods4);
    }

    @Override
    protected void refresh() {
        if (template == null ||
                template.data == null
        ) {
            return;
        }
        ArrayList<SearchResultBean.TemplateItemStore> items = parseTemplateData(new TypeToken<ArrayList<SearchResultBean.TemplateItemStore>>() {
        }.getType());

        // An empty or undecodable list returns before anything is rebound, so the previous store
        // stays shown.
        if (items == null || items.size() == 0) {
            return;
        }

        SearchResultBean.TemplateItemStore item = items.get(0);
        // 图片展示
        GlideUtil.loadImageWithPlaceholder(getContext(),
                item.imageUrl,
                storeImage,
                R.drawable.icon_nopic);

        // 文字展示
        storeTitleText.setText(item.storeName);
        storeSubTitleText.setText(item.storeDesc);
        // Each refresh sets a new listener capturing the current first store, replacing the
        // earlier one.
        storeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onStoreClick(TemplateStoreView.this, item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // 图片展示

        ArrayList<SearchResultBean.TemplateItemProduct> products = item.products;
        // INVISIBLE rather than GONE keeps the empty slots' space, so thumbnails stay in fixed
        // positions. For example, with two products, slots three and four are blank but still take
        // up room.
        goodsImage1.setVisibility(INVISIBLE);
        goodsImage2.setVisibility(INVISIBLE);
        goodsImage3.setVisibility(INVISIBLE);
        goodsImage4.setVisibility(INVISIBLE);

        // Each check fills the slot matching its index. Products past the fourth are not shown.
        if (products.size() > 0) {
            SearchResultBean.TemplateItemProduct product = products.get(0);
            bindGoodsImage(goodsImage1, product);
        }
        if (products.size() > 1) {
            SearchResultBean.TemplateItemProduct product = products.get(1);
            bindGoodsImage(goodsImage2, product);
        }
        if (products.size() > 2) {
            SearchResultBean.TemplateItemProduct product = products.get(2);
            bindGoodsImage(goodsImage3, product);
        }
        if (products.size() > 3) {
            SearchResultBean.TemplateItemProduct product = products.get(3);
            bindGoodsImage(goodsImage4, product);
        }
    }

    private void bindGoodsImage(ImageView imageView, final SearchResultBean.TemplateItemProduct product) {
        // A null entry in the list leaves its slot invisible and without a new click listener.
        if (product == null) {
            return;
        }
        imageView.setVisibility(VISIBLE);
        GlideUtil.loadImageWithPlaceholder(getContext(),
                product.imageWebp,
                imageView,
                R.drawable.icon_nopic);

        // Each bind sets a new listener capturing this product, replacing the one from a previous
        // refresh.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onProductClick(TemplateStoreView.this, product);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

}
