/*
 * Holds a flat list of view models for the special page and maps each one to one of three item
 * views by type: image models to view type 1, product models to 2, and everything else to the
 * divider view, type 0. Items are appended or cleared as a whole, each time with a full-list
 * change notification.
 */
package com.melrovel.fu.business.specialpage;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.business.specialpage.base.BaseViewModel;
import com.melrovel.fu.business.specialpage.divider.DividerItemView;
import com.melrovel.fu.business.specialpage.image.ImageItemView;
import com.melrovel.fu.business.specialpage.image.ImageItemViewModel;
import com.melrovel.fu.business.specialpage.product.ProductItemView;
import com.melrovel.fu.business.specialpage.product.ProductItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class SpecialPageAdapter extends RecyclerView.Adapter<SpecialViewHolder> {
    private List<BaseViewModel> items = new ArrayList<>();


    /**
     * A null list adds nothing but still triggers a refresh.
     */
    public void addItems(List<BaseViewModel> list) {
        if (list != null)
            items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ImageItemViewModel) {
            return 1;
        } else if (items.get(position) instanceof ProductItemViewModel) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    @NonNull
    public SpecialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new SpecialViewHolder(new ImageItemView(parent.getContext()));
        } else if (viewType == 2) {
            return new SpecialViewHolder(new ProductItemView(parent.getContext()));
        } else {
            return new SpecialViewHolder(new DividerItemView(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    /**
     * Empties the list; the activity calls this before showing a first page or the empty state.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 确定spansize
     *
     * @param position
     * @return span位数
     */
    public int getSpanSize(int position) {
        // Products take one of two columns so that two fit per row. Image and divider rows take
        // two spans, a full row in a two-span grid.
        if (getItemViewType(position)==2){
            return 1;
        }else {
            return 2;
        }
    }
}
