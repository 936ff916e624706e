/*
 * Two-column search result row. Every constructor calls initViews, which inflates
 * item_search_result into this view and caches the left cell, right cell and divider views.
 * setOnProductClickListener stores an OnProductClickListener, and onClick only checks whether one
 * is set before returning.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.view.ProductMarkView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 搜索商品条目
 */
@NBSInstrumented
public class SearchResultItem extends FrameLayout implements  View.OnClickListener {
    //左边区域
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView leftTitle;
    private TextView leftPrice;
    private ProductMarkView leftMark;
    //右边区域
    private RelativeLayout rightLayout;
    private ImageView rightImage;
    private TextView rightTitle;
    private TextView rightPrice;
    private ProductMarkView rightMark;
    //间隔线
    private View divider;

    /**
     * Null until setOnProductClickListener is called. OnProductClickListener declares no methods,
     * so the field is only tested for null.
     */
    private OnProductClickListener clickListener;

    public SearchResultItem(@NonNull Context context) {
        super(context);
        initViews();

    }

    public SearchResultItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchResultItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    @Override
    public void onClick(View v) {
        // Both paths call onClickEventExit after onClickEventEnter, keeping the instrumentation
        // calls paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (clickListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Uses the same layout and ids as SearchProductItem, so that layout must define every id
     * looked up here.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_result, this);
        // 左边区域
        leftLayout = findViewById(R.id.rl_product_left);
        leftImage = findViewById(R.id.iv_category_product_image_left);
        leftTitle = findViewById(R.id.tv_category_product_title_left);
        leftPrice = findViewById(R.id.tv_category_product_price_left);
        leftMark = findViewById(R.id.tv_product_new_left);


        //右边区域
        rightLayout = findViewById(R.id.rl_product_right);
        rightImage = findViewById(R.id.iv_category_product_image_right);
        rightTitle = findViewById(R.id.tv_category_product_title_right);
        rightPrice = findViewById(R.id.tv_category_product_price_right);
        rightMark = findViewById(R.id.tv_product_new_right);

        //间隔线
        divider = findViewById(R.id.view_category_product_divider);
    }

    /**
     * 注册商品被点击监听
     */
    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.clickListener = onProductClickListener;
    }

    public interface OnProductClickListener {

    }
}
