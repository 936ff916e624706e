/*
 * Renders search results in a RecyclerView from a flat list of wrappers, and each wrapper carries
 * its own view type. onCreateViewHolder asks TemplateViewProvider for a view of that type.
 * onBindViewHolder then branches on the type or the view class. Hold rows host a prebuilt content
 * view, template views get the page container and template, title rows get their text, and
 * load-more rows get a hint. Template views receive whichever page container is set at bind time.
 * After each bind, the optional listener sees the bound view.
 */
package com.melrovel.fu.activity.search;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.ItemLoadMoreView;
import com.melrovel.fu.activity.search.view.ItemTitleView;
import com.melrovel.fu.activity.search.view.TemplateBaseView;
import com.melrovel.fu.activity.search.view.TemplateSingleProductView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {
    private IPageContainer pageContainer;
    /**
     * Used only as the Context for building row views.
     */
    private SearchResultActivity activity;
    private List<SearchResultItemWrapper> wrappers = new ArrayList<>();
    private OnViewBindListener viewBindListener;

    public SearchResultAdapter(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TemplateViewProvider.createView(activity, viewType);
        SearchResultViewHolder searchResultViewHolder = new SearchResultViewHolder(view);
        return searchResultViewHolder;
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        View view = holder.itemView;
        // A view can have only one parent, so the frame is emptied first. The shared content view
        // is then detached from wherever it sits and re-added here; otherwise addView throws
        // IllegalStateException.
        if (getItemViewType(position) == TemplateViewProvider.TEMPLATE_HOLD) {
            SearchResultItemWrapper wrapper = wrappers.get(position);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
                ViewParent parent = wrapper.contentView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(wrapper.contentView);
                }
                ((ViewGroup) view).addView(wrapper.contentView);
            }
        } else if (view instanceof TemplateBaseView) {
            SearchResultItemWrapper wrapper = wrappers.get(position);
            TemplateBaseView base = (TemplateBaseView) view;
            base.setPageContainer(pageContainer);
            base.setData(wrapper.template);
            // Single product rows form one card. The first row gets rounded top corners, the last
            // gets rounded bottom corners, and the rest are plain white. When a row is both first
            // and last, isFirst wins.
            if (view instanceof TemplateSingleProductView) {
                if (wrapper.isFirst) {
                    view.setBackgroundResource(R.drawable.shape_round_corner_solid_ffffff_top_10dp);
                } else if (wrapper.isLast) {
                    view.setBackgroundResource(R.drawable.shape_white_bottom_corner_10dp);
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.white));
                }
            }
        } else if (view instanceof ItemTitleView) {
            // Both title types use ItemTitleView. ITEM_TITLE takes the block title string and
            // ITEM_TITLE_3 takes the tip item list.
            int type = wrappers.get(position).viewType;
            if (type == TemplateViewProvider.ITEM_TITLE) {
                ((ItemTitleView) view).setTitle(wrappers.get(position).blockData.title);
            } else if (type == TemplateViewProvider.ITEM_TITLE_3) {
                ((ItemTitleView) view).setTitle(wrappers.get(position).tipItems);
            }
        } else if (view instanceof ItemLoadMoreView) {
            ((ItemLoadMoreView) view).setShowHint(wrappers.get(position).loadMoreHint);
        }

        if (viewBindListener != null) {
            viewBindListener.onViewBinded(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return wrappers.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return wrappers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the whole list and redraws everything. items must not be null, since addAll would
     * throw.
     */
    public void setItems(ArrayList<SearchResultItemWrapper> items) {
        wrappers.clear();
        wrappers.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        wrappers.clear();
        notifyDataSetChanged();
    }

    public void setOnViewBindListener(OnViewBindListener viewBindListener) {
        this.viewBindListener = viewBindListener;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * Called after every bind with the row view, whatever its type.
     */
    interface OnViewBindListener {
        void onViewBinded(View view);
    }
}
