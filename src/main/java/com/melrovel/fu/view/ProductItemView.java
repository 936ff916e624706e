/*
 * Renders one product cell: setData fills the title, price, mark, image and privilege badge from a
 * ProductItem and keeps the item as data, and a click anywhere on the view opens its routerUrl.
 * onClick reads that same stored item, so it opens whatever setData last bound and does nothing
 * while the item is null. The click path is wrapped by paired NBSActionInstrumentation enter and
 * exit calls.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.BaseView;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ProductItemView extends BaseView<ProductItem> implements View.OnClickListener {


    private ImageView imageView;
    private TextView titleText;
    private TextView priceText;
    private PrivilegeView privilegeView;
    private ProductMarkView markView;

    public ProductItemView(@NonNull Context context) {
        super(context);
    }

    public ProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_product_item, this, true);

        imageView = findViewById(R.id.productImage);
        titleText = findViewById(R.id.productTitle);
        priceText = findViewById(R.id.productPrice);
        privilegeView = findViewById(R.id.privilegeMark);
        markView = findViewById(R.id.productMark);
        // The whole item is its own click target and is handled by onClick below.
        setOnClickListener(this);
    }

    @Override
    public void setData(ProductItem data) {
        // Assigned before the null check, so a null item also clears what onClick would open.
        this.data = data;

        if (data == null) {
            return;
        }
        titleText.setText(data.getTitle());
        String fee = "¥" + data.priceStr;
        // priceStr is used when it is non-empty; e.g. priceStr "12.50" gives "¥12.50", while an
        // empty priceStr falls back to "¥" plus the numeric price field.
        fee = TextUtils.isEmpty(data.priceStr) ? "¥" + data.price : fee;
        priceText.setText(fee);
        // isShowIcon goes through ProductMarkView.parseMarkType, so an empty or unknown code hides
        // the mark.
        markView.setMarkType(ProductMarkView.parseMarkType(data.isShowIcon));
        ImageLoaderUtil.displayStretched(data.getImageUrl(), imageView);
        privilegeView.setVisibility("1".equals(data.isPrivilege)?VISIBLE:GONE);
    }

    @Override
    public void onClick(View v) {
        // Every return path calls onClickEventExit to pair with this enter call; the router call
        // needs an Activity context.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (data == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        Utils.getRouterUtils().openUrl((Activity) getContext(), data.routerUrl);
        NBSActionInstrumentation.onClickEventExit();
    }
}
