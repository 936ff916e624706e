/*
 * Search result row that shows up to two products side by side. Every constructor calls initViews,
 * which inflates item_search_result into this view and caches the child views of the left and
 * right cells. bindProducts fills each cell from a DesignSearchResultBean.Products, or hides the
 * cell when its item is null. getProductLeftView and getProductRightView expose the cell
 * containers, whose tags hold the bound beans.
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

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.DesignSearchResultBean;
import com.melrovel.fu.view.ProductMarkView;

/**
 * 搜索商品条目
 */
public class SearchProductItem extends FrameLayout {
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

    public SearchProductItem(@NonNull Context context) {
        super(context);
        initViews();

    }

    public SearchProductItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchProductItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    /**
     * Must run before bindProducts, because binding uses the views cached here.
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
     * 获取左侧布局
     */
    public RelativeLayout getProductLeftView() {
        return leftLayout;
    }

    /**
     * 获取右侧布局
     */
    public RelativeLayout getProductRightView() {
        return rightLayout;
    }


    /**
     * 绑定商品item数据
     */
    public void bindProducts(DesignSearchResultBean.Products leftData, DesignSearchResultBean.Products rightData) {
        if(leftData != null) {
            // The bean is stored as the container's tag, so a click handler on getProductLeftView
            // can read back which product was tapped.
            leftLayout.setTag(leftData);
            // Visibility is set back to VISIBLE because an earlier bind with null may have hidden
            // this cell.
            leftLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayStretched(leftData.image, leftImage);
            leftTitle.setText(leftData.name);
            // The price gets a yen prefix by string concatenation, e.g. price 59.9 gives ¥59.9.
            leftPrice.setText("¥"+leftData.price);
        }else {
            // INVISIBLE rather than GONE keeps the empty cell's space in the layout.
            leftLayout.setVisibility(View.INVISIBLE);
        }
        // The right cell follows the same rules on its own, so either side may be empty.
        if(rightData != null) {
            rightLayout.setTag(rightData);
            rightLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayStretched(rightData.image, rightImage);
            rightTitle.setText(rightData.name);
            rightPrice.setText("¥"+rightData.price);
        }else {
            rightLayout.setVisibility(View.INVISIBLE);
        }


    }
}
