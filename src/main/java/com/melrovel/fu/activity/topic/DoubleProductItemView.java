/*
 * A two-product row. Each constructor inflates the same layout and looks up a section header, a
 * left and a right product cell, and a divider. Both product cells start INVISIBLE, and leftLayout
 * and rightLayout are public so callers can show them or attach listeners directly.
 */
package com.melrovel.fu.activity.topic;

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

public class DoubleProductItemView extends FrameLayout {

    private FrameLayout sectionLayout;
    private TextView sectionTitle;
    /**
     * Public, unlike the other views, so outside code can change this cell's visibility and
     * clicks.
     */
    public RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView leftTitle;
    private TextView leftPrice;
    private ProductMarkView leftMark;
    public RelativeLayout rightLayout;
    private ImageView rightImage;
    private TextView rightTitle;
    private TextView rightPrice;
    private ProductMarkView rightMark;
    private View dividerView;

    public DoubleProductItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public DoubleProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DoubleProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With a non-null root and no attachToRoot argument, inflate attaches the layout's
        // children to this FrameLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_double_product, this);
        sectionLayout = findViewById(R.id.layoutSection);
        sectionTitle = findViewById(R.id.txtSectionTitle);
        leftLayout = findViewById(R.id.rl_product_left);
        leftImage = findViewById(R.id.iv_category_product_image_left);
        leftTitle = findViewById(R.id.tv_category_product_title_left);
        leftPrice = findViewById(R.id.tv_category_product_price_left);
        leftMark = findViewById(R.id.productMark_left);
        rightLayout = findViewById(R.id.rl_product_right);
        rightImage = findViewById(R.id.iv_category_product_image_right);
        rightTitle = findViewById(R.id.tv_category_product_title_right);
        rightPrice = findViewById(R.id.tv_category_product_price_right);
        rightMark = findViewById(R.id.productMark_right);
        dividerView = findViewById(R.id.view_category_product_divider);

        // INVISIBLE, not GONE, so both cells still take their layout space while hidden until a
        // caller makes them visible.
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);
    }

}
