/*
 * Displays TemplateModel cards in a RecyclerView, creating a template view per templateType and
 * binding each with its model and the page container. The adapter keeps one list instance:
 * setItems clears it, copies the given entries in, ignores null, and refreshes everything.
 * Recycled template views are reset before reuse.
 */
package com.melrovel.fu.activity.middle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import java.util.ArrayList;
import java.util.List;

public class SupplierGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable, so callers can edit it directly; such edits need a notify call to reach
     * the screen.
     */
    public List<TemplateModel> items = new ArrayList<>();
    private IPageContainer pageContainer;

    public SupplierGoodsListAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions get the fixed type 25 instead of an exception.
        if (items.size() > position && position >= 0) {
            return items.get(position).templateType;
        } else {
            return 25;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateModel model = items.get(position);
        ((TemplateHolder) holder).bindModel(model);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are built with the parent RecyclerView's context.
        View v = TemplateViewProvider.createViewByType(parent.getContext(), viewType);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TemplateHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        View view = null;
        if (holder instanceof TemplateHolder) {
            view = ((TemplateHolder) holder).templateView;
        }
        // Only template holders reach reset, and only when their view is a TemplateBaseView.
        if (view != null && view instanceof TemplateBaseView) {
            ((TemplateBaseView) view).reset();
        }
    }

    public void setItems(List<TemplateModel> items) {
        // A null list leaves the current items and display unchanged, while an empty list clears
        // them.
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    private class TemplateHolder extends RecyclerView.ViewHolder {
        private View templateView;

        public TemplateHolder(View v) {
            super(v);
            templateView = v;
        }

        public void bindModel(TemplateModel model) {
            // Here setData runs before setPageContainer, so the view receives the model before the
            // container is set on it.
            if (templateView != null && templateView instanceof TemplateBaseView) {
                ((TemplateBaseView) templateView).setData(model);
                ((TemplateBaseView) templateView).setPageContainer(pageContainer);
            }
        }
    }
}
