/*
 * A ListView-style BaseAdapter that uses the same types list and the same two-slot product binding
 * as the RecyclerView product adapter. Rows are recycled through convertView, with a ViewHolder
 * kept as the view's tag. A row of type 0 inflates the double-product layout and is bound on every
 * getView call. Any other type becomes a bare View with a null tag, which is never bound.
 */
package com.melrovel.fu.adapter.yqp;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpOperateProductItemView;
import com.melrovel.fu.model.yqp.YqpOperateProductItemViewTypeModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class YqpOperateProductForInteractAdapter extends BaseAdapter {

    /**
     * Kept as given and used to inflate rows and build placeholder views.
     */
    private Context context;
    private List<YqpOperateProductItemViewTypeModel> models = new ArrayList<>();
    private ArrayList<String> types;

    /**
     * setItems runs before initTypes. Notifying while no list view is attached asks nothing of
     * types.
     */
    public YqpOperateProductForInteractAdapter(Context context, List<YqpOperateProductItemViewTypeModel> list) {
        this.context = context;
        setItems(list);

        initTypes();
    }

    /**
     * Index 0 is "doubleProduct"; getView treats only index 0 as a real row.
     */
    private void initTypes() {
        if (types == null) {
            types = new ArrayList<>();
        }
        types.clear();
        int i = 0;
        types.add(i++,"doubleProduct");
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        String name = models.get(position).getType();
        // Any type not in the list gives -1, which getView turns into an empty placeholder.
        return types.indexOf(name);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        // A new view is built only when none is offered for reuse. A reused view supplies its
        // holder from the tag set here.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.yqp_operate_view_double_product, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                convertView = new View(context);
                // Placeholder views store a null tag, so a later reuse of one also yields a null
                // holder and skips binding.
                holder = null;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            bindDoubleProduct(holder, position);
        }

        return convertView;
    }

    /**
     * The list must not be null, because addAll throws NullPointerException on a null argument.
     * The items are copied into the adapter's own list.
     */
    public void setItems(List<YqpOperateProductItemViewTypeModel> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The same slot rules as in the RecyclerView adapter apply: two elements fill both slots, one
     * fills slot one and hides slot two, and none hides the container.
     */
    private void bindDoubleProduct(@NonNull ViewHolder holder, int position) {
        YqpOperateProductItemViewTypeModel yqpOperateProductItemViewType = models.get(position);
        JsonArray dataJsonArr = yqpOperateProductItemViewType.getDataJsonArr();

        ViewGroup doubleProductContainer = holder.findViewCached(R.id.yqp_operate_product_double_container);
        YqpOperateProductItemView product1ItemView = holder.findViewCached(R.id.yqp_operate_product1_container);
        YqpOperateProductItemView product2ItemView = holder.findViewCached(R.id.yqp_operate_product2_container);

        // Visibility is set again on each path, because convertView may come from a row that was
        // hidden before.
        if (dataJsonArr == null || dataJsonArr.size() == 0) {
            doubleProductContainer.setVisibility(View.GONE);
            return;
        }
        JsonElement leftChild = dataJsonArr.get(0);
        JsonElement rightChild = null;
        if (dataJsonArr.size() > 1) {
            rightChild = dataJsonArr.get(1);
        }
        if (leftChild == null && rightChild == null) {
            doubleProductContainer.setVisibility(View.GONE);
            return;
        }

        if (leftChild != null && rightChild != null) {
            product1ItemView.setViewData(leftChild);
            product2ItemView.setViewData(rightChild);
            product2ItemView.setVisibility(View.VISIBLE);
            doubleProductContainer.setVisibility(View.VISIBLE);
        } else {
            // only one product: show it in the first slot
            doubleProductContainer.setVisibility(View.VISIBLE);
            if (leftChild == null) {
                product1ItemView.setViewData(rightChild);
            } else {
                product1ItemView.setViewData(leftChild);
            }
            product2ItemView.setVisibility(View.GONE);
        }

    }

    /**
     * Plain holder stored in the row's tag. It caches view lookups by id, and an id that is not
     * found is searched again on every call.
     */
    static class ViewHolder {
        private View rootView;
        private SparseArray<View> views;

        public ViewHolder(View itemView) {
            this.rootView = itemView;
            views = new SparseArray<>();
        }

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
