/*
 * Shows a template's images as an auto-scrolling pager with a dot indicator. refresh decodes the
 * payload as an image list and returns early when it is null or empty, leaving the pager as it
 * was. Otherwise it sizes the indicator to the item count and builds an adapter that creates one
 * image view per position. For a single image it locks scrolling and hides the dots. It wires
 * pager clicks to the listener and page changes to the indicator's selected dot.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.design.view.BYAutoScrollViewPager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TemplateImageView extends TemplateBaseView {
    /**
     * Pager and indicator are found once in initViews and reused by every refresh.
     */
    private SearchResultImageAutoScrollViewPager viewPager;
    private PointIndicator pointIndicator;

    public TemplateImageView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_template_image, this, true);
        initViews();
    }

    // ------- 监听器
    public interface OnItemClickListener {
        void onItemClick(TemplateImageView view, SearchResultBean.TemplateItemImage item);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initViews() {
        viewPager=findViewById(R.id.viewPager);
        pointIndicator=findViewById(R.id.pointIndicator);
        pointIndicator.setSelectDrawable(R.drawable.icon_point_indicator_selected);
        pointIndicator.setUnSelectDrawable(R.drawable.icon_point_indicator_unselected);
        // The scroll delay and the indicator drawables are set once here, not on each refresh.
        viewPager.setScrollDelay(3000);
    }

    @Override
    protected void refresh() {
        if (template == null ||
                template.data == null
        ) {
            return;
        }
        ArrayList<SearchResultBean.TemplateItemImage> items = parseTemplateData(new TypeToken<ArrayList<SearchResultBean.TemplateItemImage>>() {
        }.getType());

        // Empty or undecodable data returns before any view is touched, so the previous set of
        // images stays visible.
        if (items == null || items.size() == 0) {
            return;
        }

        // 刷新数据
        pointIndicator.setPointCount(items.size());
        // The adapter builds a fresh ImageView for each requested position from the list it is
        // given. It loads that item's imageUrl with the failed-image placeholder.
        BYAutoScrollViewPager.BYPagerAdapter<SearchResultBean.TemplateItemImage> adapter =
                new BYAutoScrollViewPager.BYPagerAdapter<SearchResultBean.TemplateItemImage>(items, getContext()) {
                    @Override
                    public View createItemView(LayoutInflater layoutInflater, List<SearchResultBean.TemplateItemImage> list, ViewGroup viewGroup, int i) {
                        ImageView imageView = new ImageView(TemplateImageView.this.getContext());
                        GlideUtil.loadImageWithPlaceholder(TemplateImageView.this.getContext(),
                                list.get(i).imageUrl,
                                imageView,
                                R.drawable.base_bg_big_failed_trans);
                        return imageView;
                    }
                };

        // A single item locks scrolling and hides the dots. For example, 3 items give 3 visible
        // dots with scrolling on.
        viewPager.setScrollLocked(items.size() == 1);
        pointIndicator.setVisibility(items.size() == 1 ? View.GONE : View.VISIBLE);
        viewPager.setAdapter(adapter);
        viewPager.setOnPagerClickListener(new BYAutoScrollViewPager.OnPagerClickListener() {
            @Override
            public void onPagerClick(int i) {
                if (itemClickListener != null) {
                    // The clicked index is used directly as a position in items, the same list the
                    // adapter was built from.
                    itemClickListener.onItemClick(TemplateImageView.this, items.get(i));
                }
            }
        });
        viewPager.setOnPagerChangeListener(new BYAutoScrollViewPager.OnPagerChangeListener() {
            @Override
            public void onPageChanged(int i) {
                // Keeps the highlighted dot in step with the visible page.
                pointIndicator.setSelectIndex(i);
            }
        });
        // Starts the indicator on the first dot once the new adapter is set.
        pointIndicator.setSelectIndex(0);
    }

}
