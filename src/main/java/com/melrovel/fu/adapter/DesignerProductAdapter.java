/*
 * Adapts a product list for a ListView with three row types. Two-product rows and title rows use
 * self-binding FrameLayout views that inflate their own layouts, so no holder tag is needed. Any
 * other item becomes a footer row. The first time that row is built, the listener is notified and
 * the caller's footer container is returned. Without a listener or container, an empty FrameLayout
 * is used instead. getItemViewType picks the type and getView creates or reuses the view and binds
 * it.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.category.DoubleProduct;
import com.melrovel.fu.domain.shop.ProductTitleBean;
import com.melrovel.fu.view.ProductItemView;

import java.util.List;

public class DesignerProductAdapter extends BaseListAdapter<Object>  {
    private ItemClickListener itemClickListener;
    private ViewGroup footerContainer;

    public DesignerProductAdapter(List<Object> items,Context context) {
        super(items, context);

    }

    public DesignerProductAdapter(List<Object> items, Context context, ViewGroup footerContainer, ItemClickListener itemClickListener) {
        super(items, context);
        this.footerContainer = footerContainer;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only swaps the backing list; the caller is responsible for refreshing the view afterwards.
     */
    @Override
    public void setItems(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three ids 0 to 2 returned by getItemViewType.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof DoubleProduct) {
            return 0;
        }
        if (item instanceof ProductTitleBean) {
            return 1;
        }
        // Anything that is neither a DoubleProduct nor a ProductTitleBean, including a placeholder
        // object, is treated as the footer row.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        Object data = items.get(position);


        switch (itemType) {
            case 0:
                // ListView recycles only within a view type, so a non-null convertView here is
                // already a DoubleProductItemView and the cast below holds.
                if(convertView == null){
                    convertView = new DoubleProductItemView(context);
                }
                ((DoubleProductItemView) convertView).setData((DoubleProduct) data);
                break;
            case 1:
                if(convertView == null){
                    convertView = new ProductTitleView(context);
                }
                ((ProductTitleView) convertView).setData((ProductTitleBean) data);
                break;
            case 2:
                // The callback fires only when a new footer view is needed, not on each bind. A
                // recycled footer is returned unchanged through the final return.
                if(convertView == null && itemClickListener != null && footerContainer != null){
                    // 有回调和底部容器时，先通知回调，再返回底部容器
                    itemClickListener.onPlaceholderClick();
                    // Returns the same container object each time, so it can sit in only one row
                    // at a time.
                    return footerContainer;
                }else if(convertView == null){
                    // 否则返回一个空的FrameLayout
                    return new FrameLayout(context);
                }
                break;
        }
        return convertView;
    }

    /**
     * Inflates the shared two-product layout into itself and keeps both halves as fields, standing
     * in for a view holder.
     */
    static  public class DoubleProductItemView extends FrameLayout {
        private ProductItemView leftItemView;
        private ProductItemView rightItemView;

        public DoubleProductItemView(@NonNull Context context) {
            super(context);
            initViews();
        }

        private void initViews(){
            LayoutInflater.from(getContext()).inflate(R.layout.layout_double_product_item, this);
            leftItemView = findViewById(R.id.leftItemView);
            rightItemView = findViewById(R.id.rightItemView);
        }

        public void setData(DoubleProduct data) {
            leftItemView.setData(data.leftItem);
            // A missing right item leaves its half INVISIBLE so the left card keeps half the
            // width.
            if (data.rightItem == null){
                rightItemView.setVisibility(View.INVISIBLE);
            } else {
                rightItemView.setVisibility(View.VISIBLE);
                rightItemView.setData(data.rightItem);
            }
        }
    }

    static public class ProductTitleView extends FrameLayout {
        private TextView titleView;
        private TextView salePointView;

        public ProductTitleView(Context context) {
            this(context, null);
        }

        public ProductTitleView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * The one- and two-argument constructors chain here, so inflation and lookup run once for
         * any constructor path.
         */
        public ProductTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            LayoutInflater.from(getContext()).inflate(R.layout.layout_designer_product_title, this);
            titleView = findViewById(R.id.categoryName);
            salePointView = findViewById(R.id.salePoint);
        }

        public void setData(ProductTitleBean data) {
            titleView.setText(data.getTitle());
            salePointView.setText(data.getSalePoint());
        }
    }

    /**
     * Called when the footer row is first created, giving the host a point to load or fill its
     * footer.
     */
    public interface ItemClickListener {
        public void onPlaceholderClick();
    }


}
