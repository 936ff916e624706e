/*
 * Generic adapter that gives each item a view type by matching its runtime class name against
 * registered prototype items. Holder creation is delegated to the matching prototype, and binding
 * is delegated to the item itself. Prototypes must be registered with addItemType and the list
 * supplied with setItems before the adapter is queried, because getItemCount reads the list
 * directly. An item whose class has no prototype gets view type -1, and creating a holder for it
 * throws with the names of all unmatched classes. Attach, detach and click events are forwarded to
 * optional listeners.
 */
package com.melrovel.fu.business.friends.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A prototype's index in this list is its view type, so registration order sets the numbering;
     * if a class is registered twice, the first entry wins.
     */
    protected List<BaseItem> itemTypes = new ArrayList<>();

    protected List<BaseItem> items;

    private OnViewWindowListener viewWindowListener;

    private OnItemClickListener itemClickListener;

    public void addItemType(BaseItem itemType) {
        itemTypes.add(itemType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matching uses the fully qualified class name, so a subclass does not match its parent's
        // prototype; for example, with prototypes [A, B] an item of class B gives type 1.
        for (int i = 0; i < itemTypes.size(); i++) {
            if (itemTypes.get(i).getClass().getName().equals(items.get(position).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        // The listener is reset on every bind and captures the position at bind time; the null
        // check runs at click time, so a listener set later still receives clicks.
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });
        // The item binds itself into the holder that its class's prototype created.
        items.get(position).bindViewHolder(viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // The scan covers the whole list, not only the item being created, so the message
            // names every class that lacks a prototype.
            StringBuilder unknownClassNames = new StringBuilder("     ");
            // 用来把找不到viewType的类找出来
            for (int i = 0; i < items.size(); i++) {
                boolean hasType = false;
                for (int j = 0; j < itemTypes.size(); j++) {
                    if (items.get(i).getClass().getName().equals(itemTypes.get(j).getClass().getName())) {
                        hasType = true;
                        break;
                    }
                }
                if (hasType) {
                    continue;
                }
                // 当遇到没有的item，把它要出来
                if (!unknownClassNames.toString().contains(items.get(i).getClass().getName())) {
                    unknownClassNames.append(items.get(i).getClass().getName()).append("\n");
                }
            }

            throw new NullPointerException("没有找到对应的viewType" + unknownClassNames.toString());
        }
        // viewType is the prototype index returned by getItemViewType.
        return itemTypes.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (viewWindowListener != null) {
            viewWindowListener.onViewAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (viewWindowListener != null) {
            viewWindowListener.onViewDetached(holder);
        }
    }

    /**
     * The list is kept by reference and no refresh is triggered here, so the caller must notify
     * the adapter after changing it.
     */
    public void setItems(List<BaseItem> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnViewWindowListener {
        void onViewAttached(RecyclerView.ViewHolder holder);
        void onViewDetached(RecyclerView.ViewHolder holder);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
