/*
 * Shows three recommended products in fixed slots inflated from view_hot_products and reports
 * which one the user tapped. setData stores the array. Only when it holds exactly three entries
 * does it fill each slot's image, title and price and attach this view as click listener to every
 * child of the root container. onClick turns a clicked child into a product by its position among
 * the container's children, so the layout's child order must match the array order, and passes it
 * to the registered OnItemClickListener.
 */
package com.melrovel.fu.view;

import com.melrovel.view.FixRatioImageView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.goodsdetail.RecommendProduct;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class HotProductsView extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the tapped slot view together with the product at the same position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, RecommendProduct product);
    }

    private LinearLayout         container;

    private LinearLayout         layout1;

    private FixRatioImageView    image1;

    private TextView             title1;

    private TextView             price1;

    private LinearLayout         layout2;

    private FixRatioImageView    image2;

    private TextView             title2;

    private TextView             price2;

    private LinearLayout         layout3;

    private FixRatioImageView    image3;

    private TextView             title3;

    private TextView             price3;

    private RecommendProduct[]   products;

    private OnItemClickListener listener;

    public HotProductsView(Context context) {
        super(context);
        init();
    }

    public HotProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated layout becomes this view's child and bindViews can
        // find the slot views by id straight after.
        LayoutInflater.from(getContext()).inflate(R.layout.view_hot_products, this, true);

        bindViews();
    }

    private void bindViews() {
        container = (LinearLayout) findViewById(R.id.root);

        layout1 = (LinearLayout) findViewById(R.id.layout_1);
        image1 = (FixRatioImageView) findViewById(R.id.imgvi_1);
        title1 = (TextView) findViewById(R.id.txt_1_title);
        price1 = (TextView) findViewById(R.id.txt_1_price);

        layout2 = (LinearLayout) findViewById(R.id.layout_2);
        image2 = (FixRatioImageView) findViewById(R.id.imgvi_2);
        title2 = (TextView) findViewById(R.id.txt_2_title);
        price2 = (TextView) findViewById(R.id.txt_2_price);

        layout3 = (LinearLayout) findViewById(R.id.layout_3);
        image3 = (FixRatioImageView) findViewById(R.id.imgvi_3);
        title3 = (TextView) findViewById(R.id.txt_3_title);
        price3 = (TextView) findViewById(R.id.txt_3_price);
    }

    /**
     * Reads indices 0 to 2 without checks; setData calls it only after confirming the array has
     * length 3. Each price is shown as the yen sign followed by the value's string form.
     */
    private void fillData() {
        RecommendProduct p1 = products[0];
        ImageLoaderUtil.displayImage(p1.imageUrl, image1, ImageLoaderUtil.defaultImageOptions);
        title1.setText(p1.title);
        price1.setText("¥" + p1.price);

        RecommendProduct p2 = products[1];
        ImageLoaderUtil.displayImage(p2.imageUrl, image2, ImageLoaderUtil.defaultImageOptions);
        title2.setText(p2.title);
        price2.setText("¥" + p2.price);

        RecommendProduct p3 = products[2];
        ImageLoaderUtil.displayImage(p3.imageUrl, image3, ImageLoaderUtil.defaultImageOptions);
        title3.setText(p3.title);
        price3.setText("¥" + p3.price);
    }

    /**
     * Registers this view on every direct child of the container, not only the three slot layouts,
     * so a click on any child reaches onClick.
     */
    private void setClickListeners() {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (v == container.getChildAt(i)) {
                // i is the child position. The bounds check keeps a container with more children
                // than products from indexing past the array, and nothing fires before a listener
                // is set.
                if (listener != null && products != null && i < products.length) {
                    listener.onItemClick(v, products[i]);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(RecommendProduct[] products) {
        // The field is replaced before validation. A null or wrong-length array therefore becomes
        // what onClick reads, while the slots keep showing the previous data.
        this.products = products;
        if (null == this.products || this.products.length != 3) return;
        fillData();
        setClickListeners();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
