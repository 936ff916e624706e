/*
 * Shows rows of up to two products side by side in a RecyclerView. The view type is the model
 * type's index in the types list, which holds only "doubleProduct" at index 0. Any other type gets
 * -1 and an empty FrameLayout row that is never bound. For index 0, bindDoubleProduct takes the
 * first two elements of the model's JSON array and gives each to a YqpOperateProductItemView.
 * ProductViewHolder caches view lookups per row.
 */
package com.melrovel.fu.adapter.yqp;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpOperateProductItemView;
import com.melrovel.fu.model.yqp.YqpOperateProductItemViewTypeModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class YqpOperateProductAdapter extends RecyclerView.Adapter<YqpOperateProductAdapter.ProductViewHolder> {

    
    private List<YqpOperateProductItemViewTypeModel> models = new ArrayList<>();
    /**
     * Position in this list is the view type number. It is filled by initTypes.
     */
    private ArrayList<String> types;


    /**
     * setItems runs before initTypes. No RecyclerView can be attached during the constructor, so
     * no view type is requested before types is filled.
     */
    public YqpOperateProductAdapter(Context context, List<YqpOperateProductItemViewTypeModel> list) {
        setItems(list);
        initTypes();
    }

    /**
     * Rebuilds the list so "doubleProduct" sits at index 0, the only index onCreateViewHolder and
     * onBindViewHolder handle.
     */
    private void initTypes() {
        if (types == null) {
            types = new ArrayList<>();
        }
        types.clear();
        int i = 0;
        types.add(i++, "doubleProduct");
    }

    /**
     * Fills the two slots from the model's JSON array. Example: [a, b] shows both, [a] shows a in
     * slot one and hides slot two, and an empty or absent array hides the whole container.
     */
    private void bindDoubleProduct(@NonNull ProductViewHolder holder, int position) {
        YqpOperateProductItemViewTypeModel yqpOperateProductItemViewType = models.get(position);
        JsonArray dataJsonArr = yqpOperateProductItemViewType.getDataJsonArr();

        ViewGroup doubleProductContainer = holder.findViewCached(R.id.yqp_operate_product_double_container);
        YqpOperateProductItemView product1ItemView = holder.findViewCached(R.id.yqp_operate_product1_container);
        YqpOperateProductItemView product2ItemView = holder.findViewCached(R.id.yqp_operate_product2_container);

        // A recycled row may have been hidden earlier, so every path that shows data sets the
        // container and slot-two visibility again.
        if (dataJsonArr == null || dataJsonArr.size() == 0) {
            doubleProductContainer.setVisibility(View.GONE);
            return;
        }
        JsonElement leftChild = dataJsonArr.get(0);
        JsonElement rightChild = null;
        if (dataJsonArr.size() > 1) {
            rightChild = dataJsonArr.get(1);
        }
        // This only happens when the array itself holds nulls at the checked positions.
        if (leftChild == null && rightChild == null) {
            doubleProductContainer.setVisibility(View.GONE);
            return;
        }

        // Elements after the second are never shown.
        if (leftChild != null && rightChild != null) {
            product1ItemView.setViewData(leftChild);
            product2ItemView.setViewData(rightChild);
            product2ItemView.setVisibility(View.VISIBLE);
            doubleProductContainer.setVisibility(View.VISIBLE);
        } else {
            // only one product: show it in the first slot
            doubleProductContainer.setVisibility(View.VISIBLE);
            if (leftChild == null){
                product1ItemView.setViewData(rightChild);
            } else {
                product1ItemView.setViewData(leftChild);
            }
            product2ItemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        String name = models.get(position).getType();
        // indexOf returns -1 for any type not in the list, which leads to the placeholder row.
        return types.indexOf(name);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        switch (i) {
            case 0:
                return ProductViewHolder.create(viewGroup, R.layout.yqp_operate_view_double_product);
        }
        // This empty placeholder is used for view type -1. onBindViewHolder has no case for it.
        return new ProductViewHolder(new FrameLayout(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // Only type 0 is bound; placeholder rows stay empty.
        int itemViewType = this.getItemViewType(position);
        switch (itemViewType) {
            case 0:
                bindDoubleProduct(holder, position);
                break;
        }
    }

    /**
     * A null or empty list adds nothing, but observers are still notified.
     */
    public void appendItems(List<YqpOperateProductItemViewTypeModel> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            models.addAll(itemList);
        }
        notifyDataSetChanged();
    }


    public void setItems(List<YqpOperateProductItemViewTypeModel> items) {
        models.clear();
        appendItems(items);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the position, not the product.
        return position;
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * Inflates with attachToRoot false, because RecyclerView adds the row to the parent
         * itself.
         */
        public static ProductViewHolder create(ViewGroup parent, int resId) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(resId, parent, false);
            return new ProductViewHolder(view);
        }

        private View rootView;
        private SparseArray<View> views;

        private ProductViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.views = new SparseArray<>();
        }

        /**
         * Lookups are cached per id for this row. The cast to T is unchecked, so a wrong type
         * fails at the caller. An id that is not found caches null and is searched again on every
         * call.
         */
        public <T extends View> T findViewCached(int resId) {
            View child = views.get(resId);
            if (child == null) {
                child = rootView.findViewById(resId);
                views.put(resId, child);
            }
            return (T) child;
        }
    }
}
