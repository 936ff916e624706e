/*
 * Shows a horizontally scrolling strip of image-and-text filter chips. setShowData rebuilds one
 * ItemView per ImageFilter, wires each to report its own view and data to the listener, and
 * shortly after scrolls so the first chip flagged selected sits in the middle. refreshItems
 * re-applies each chip's stored data, so changes made to those objects in place show up without a
 * rebuild.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;

import java.util.List;

public class SearchSubCategoryView extends FrameLayout {
    private LinearLayout itemContainer;
    private HorizontalScrollView scrollView;
    private OnItemClickListener itemClickListener;

    public SearchSubCategoryView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SearchSubCategoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_sub_category_view,this);
        itemContainer = findViewById(R.id.itemContainer);
        scrollView = findViewById(R.id.scrollView);
    }

    public void refreshItems() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof ItemView) {
                ItemView itemView = (ItemView) child;
                itemView.setData(itemView.getData());
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShowData(List<SearchResultBean.ImageFilter> data) {
        itemContainer.removeAllViews();

        for (SearchResultBean.ImageFilter item: data) {
            ItemView view = new ItemView(getContext());
            // The lambda captures this iteration's view and item, so each chip reports its own
            // pair.
            view.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(SearchSubCategoryView.this,view,item);
            });
            view.setData(item);
            itemContainer.addView(view);
        }

        // Delayed so the new chips have been laid out; before that their x and width are still
        // zero and the centring would be off.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToSelected();
            }
        },10);
    }

    public void scrollToSelected() {
        // 滑动请求到选中的位置
        View selectedItem = null;
        // Only the first chip whose selected flag is "1" counts; with none, the scroll position
        // stays unchanged.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof ItemView) {
                SearchResultBean.ImageFilter imageFilter = ((ItemView) child).getData();
                if (imageFilter != null && "1".equals(imageFilter.selected)) {
                    selectedItem = child;
                    break;
                }
            }
        }

        if (selectedItem != null) {
            // Centres the chip: its x minus half the leftover width. A chip at x 500 and width 100
            // in a 400-wide scroller gives 500 - 150 = 350, leaving 150 px on each side.
            int scrollLeft = (int) (selectedItem.getX() - (scrollView.getWidth() - selectedItem.getWidth()) / 2);
            scrollView.setScrollX(scrollLeft);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SearchSubCategoryView view,ItemView itemView,SearchResultBean.ImageFilter item);
    }

    public static class ItemView extends FrameLayout {
        private ImageView image;
        private TextView text;
        private LinearLayout itemLayout;
        private SearchResultBean.ImageFilter data;

        public ItemView(@NonNull Context context) {
            super(context);

            LayoutInflater.from(getContext()).inflate(R.layout.search_sub_category_view_item,this);
            image = findViewById(R.id.image);
            text = findViewById(R.id.text);
            itemLayout = findViewById(R.id.ll_item_view);
        }

        public SearchResultBean.ImageFilter getData() {
            return data;
        }

        /**
         * data must be non-null. The "1" flag is set on both the layout and the text so both
         * switch appearance; any other value, null included, clears it.
         */
        public void setData(SearchResultBean.ImageFilter data) {
            this.data = data;
            // 加载图片
            GlideUtil.loadCircleImage(getContext(),data.image,image,R.drawable.icon_nopic);

            text.setText(data.text);

            boolean selected = "1".equals(data.selected);
            itemLayout.setSelected(selected);
            text.setSelected(selected);
        }
    }

}
