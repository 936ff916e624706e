/*
 * Turns tag product items into RecyclerView rows, where each item carries a type string and a JSON
 * array. getItemViewType maps the type to its index in viewTypes, where only "doubleProduct" is
 * registered, as 0. Type 0 rows inflate a two-product layout and show the first two array elements
 * in two TagProductItemView slots. Any other type gets index -1, an empty FrameLayout, and no
 * binding. The activity feeds pages in through appendItems.
 */
package com.melrovel.fu.activity.tag.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.tag.model.TagProductItemViewTypeModel;
import com.melrovel.fu.activity.tag.view.TagProductItemView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class TagProductAdapter extends RecyclerView.Adapter<TagProductAdapter.ProductViewHolder> {

    /**
     * Never null, because appendItems and replaceItems change it in place.
     */
    private List<TagProductItemViewTypeModel> items = new ArrayList<>();

    /**
     * A type's position in this list is its view type number; types not listed map to -1.
     */
    private ArrayList<String> viewTypes;

    /**
     * context is not kept.
     */
    public TagProductAdapter(Context context, List<TagProductItemViewTypeModel> items) {
        replaceItems(items);
        initViewTypes();
    }

    private void initViewTypes() {
        if (viewTypes == null) {
            viewTypes = new ArrayList<>();
        }
        viewTypes.clear();
        viewTypes.add(0,"doubleProduct");
    }

    /**
     * For example, a one-element array fills the first slot and hides the second, and a null or
     * empty array hides the whole row container.
     */
    private void bindDoubleProduct(@NonNull ProductViewHolder holder, int position) {
        JsonArray jsonArray = items.get(position).getDataJsonArr();
        JsonElement model1 = null;
        JsonElement model2 = null;
        View doubleContainerView = holder.findCachedView(R.id.tag_product_double_container);
        TagProductItemView product1View = holder.findCachedView(R.id.tag_product1_container);
        TagProductItemView product2View = holder.findCachedView(R.id.tag_product2_container);
        if (jsonArray == null || jsonArray.size() == 0) {
            doubleContainerView.setVisibility(View.GONE);
            return;
        } else {
            model1 = jsonArray.get(0);
            if (jsonArray.size() > 1) {
                model2 = jsonArray.get(1);
            }
        }
        if (model1 == null && model2 == null) {
            doubleContainerView.setVisibility(View.GONE);
        } else if (model1 == null || model2 == null) {
            doubleContainerView.setVisibility(View.VISIBLE);
            if (model1 == null) {
                product1View.setViewData(model2);
            } else {
                product1View.setViewData(model1);
            }
            // Holders are reused, so the two-product branch below sets the second slot and the
            // container back to visible.
            product2View.setVisibility(View.GONE);
        } else {
            product1View.setViewData(model1);
            product2View.setViewData(model2);
            product2View.setVisibility(View.VISIBLE);
            doubleContainerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        String dataType = items.get(position).getType();
        // Returns -1 for a null or unknown type.
        return viewTypes.indexOf(dataType);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0) {
            return ProductViewHolder.create(parent, R.layout.view_tag_double_product);
        } else {
            // Placeholder for types other than "doubleProduct"; onBindViewHolder binds nothing to
            // it.
            return new ProductViewHolder(new FrameLayout(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        if(getItemViewType(position) == 0) {
            bindDoubleProduct(holder, position);
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        /**
         * Caches findViewById results by id so rebinding skips the tree search. An id that is not
         * found caches null and is searched again on the next call.
         */
        private SparseArray<View> viewCache;

        public static ProductViewHolder create(ViewGroup parent, int layoutResId) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            return new ProductViewHolder(view);
        }

        private ProductViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            viewCache = new SparseArray<>();
        }

        public <T extends View> T findCachedView(int virwId) {
            View view = viewCache.get(virwId);
            if (view == null) {
                view = itemView.findViewById(virwId);
                viewCache.put(virwId, view);
            }
            // Unchecked cast: the caller's target type must match the view's class, or a
            // ClassCastException appears at the assignment.
            return (T) view;
        }

    }

    public void appendItems(List<TagProductItemViewTypeModel> items) {
        if (items != null && !items.isEmpty()){
            this.items.addAll(items);
        }
        // Redraws everything even when nothing was added.
        notifyDataSetChanged();
    }

    public void replaceItems(List<TagProductItemViewTypeModel> items) {
        // Clears first, so a null list leaves the adapter empty.
        this.items.clear();
        appendItems(items);
    }
}
