/*
 * Flattens header rows, indexed section rows (letter titles and their content) and any footer rows
 * into one RecyclerView list, and routes each row by its view type. A wrapper's group position is
 * its view type: 2147483646 for titles, Integer.MAX_VALUE for content, and any other value is the
 * key of an adapter in headerAdapters or footerAdapters. Creating holders, binding and click
 * handling all resolve that same key the same way. Title and content rows go to the shared
 * IndexableAdapter, so setIndexableAdapter must come first. addHeaderAdapter, removeHeaderAdapter
 * and setItems change items and then call notifyDataSetChanged.
 */
package com.melrovel.app.lib.ui.indexablerv;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * RecyclerView总的Adapter
 *
 * 条目类型：2147483646 为索引标题，Integer.MAX_VALUE 为内容条目，其余为头尾布局
 */
class RealAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. Header wrappers sit at the front, and setItems inserts section
     * wrappers directly after them. Adapter positions handed to listeners index into this list.
     */
    private ArrayList<EntityWrapper<T>> items = new ArrayList<>();
    /**
     * The list last passed to setItems, kept so its entries can be taken out of items on the next
     * call; null until the first call.
     */
    private ArrayList<EntityWrapper<T>> sectionItems;
    /**
     * Header wrappers, newest first; their count is the index at which setItems inserts section
     * rows.
     */
    private ArrayList<EntityWrapper<T>> headerItems=new ArrayList<>();
    /**
     * Only its size is read, in the check inside setItems.
     */
    private ArrayList<EntityWrapper<T>> footerItems=new ArrayList<>();
    private IndexableAdapter<T> indexableAdapter;
    /**
     * Header adapters keyed by the view type their rows carry; a key is looked up here before
     * footerAdapters.
     */
    private SparseArray<IndexableHeaderAdapter> headerAdapters =new SparseArray<>();
    /**
     * Footer adapters stored as Object and cast to AbstractHeaderFooterAdapter on each lookup.
     */
    private SparseArray<Object> footerAdapters =new SparseArray<>();

    private IndexableAdapter.OnItemTitleClickListener titleClickListener;
    private IndexableAdapter.OnItemContentClickListener<T> contentClickListener;
    private IndexableAdapter.OnItemTitleLongClickListener titleLongClickListener;
    private IndexableAdapter.OnItemContentLongClickListener<T> contentLongClickListener;


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The group position is used directly as view type, so it must be 2147483646,
        // Integer.MAX_VALUE or a key in one of the adapter maps.
        return items.get(position).getGroupPosition();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        EntityWrapper<T> item = items.get(position);
        int groupPosition=getItemViewType(position);
        if(groupPosition== 2147483646){
               // A recycled title holder that was left INVISIBLE is made visible again before
               // binding, so a reused holder is never shown blank.
               if(holder.itemView.getVisibility()==View.INVISIBLE){
                   holder.itemView.setVisibility(View.VISIBLE);
               }
               indexableAdapter.bindTitleViewHolder(holder, item.getPinyinKey());
        }else if(groupPosition==Integer.MAX_VALUE){
               // Unchecked cast: content wrappers are expected to carry a T as their data.
               indexableAdapter.bindContentViewHolder(holder, (T)item.getData());
        }else{
           AbstractHeaderFooterAdapter adapter;
           // The header map wins if a key is in both maps. The key must be in one of them, because
           // adapter is used below without a null check.
           if(headerAdapters.indexOfKey(groupPosition)>=0){
                adapter=headerAdapters.get(groupPosition);
           }else{ //否则从footerAdapters中获取
                adapter=(AbstractHeaderFooterAdapter) footerAdapters.get(groupPosition);
           }
            adapter.bindHeaderFooterItem(holder,item.getData());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        if(viewType== 2147483646){
            viewHolder= indexableAdapter.createTitleViewHolder(viewGroup);
        }else if(viewType==Integer.MAX_VALUE){
            viewHolder= indexableAdapter.createContentViewHolder(viewGroup);
        }else{
            AbstractHeaderFooterAdapter adapter;
            if(headerAdapters.indexOfKey(viewType)>=0){
                adapter=headerAdapters.get(viewType);
            }else{ //否则从footerAdapters中获取
                adapter=(AbstractHeaderFooterAdapter) footerAdapters.get(viewType);
            }

            viewHolder=adapter.createHeaderFooterViewHolder(viewGroup);
        }
        // Listeners are set once, when the holder is created. They read the holder's adapter
        // position at click time, so they stay correct after the holder is recycled to another row
        // of the same type.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every return path below calls the matching exit hook, so enter and exit stay
                // paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int position = viewHolder.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, which is returned while the row is being removed
                // or updates are still pending; the click is then dropped.
                if (position == -1) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                EntityWrapper<T> item = items.get(position);
                if(viewType== 2147483646){
                    if (titleClickListener != null) {
                        titleClickListener.onItemTitleClick(v, position, item.getPinyinKey());
                    }
                }else if(viewType== Integer.MAX_VALUE){
                    if (contentClickListener != null) {
                        // Passes two values: the wrapper's own stored position and the adapter
                        // position in items.
                        contentClickListener.onItemContentClick(v, item.getPosition(), position, item.getData());
                    }
                }else{
                    AbstractHeaderFooterAdapter adapter;
                    if(headerAdapters.indexOfKey(viewType)>=0){
                        adapter=headerAdapters.get(viewType);
                    }else{ //否则从footerAdapters中获取
                        adapter=(AbstractHeaderFooterAdapter) footerAdapters.get(viewType);
                    }
                    // Unlike binding, click handling tolerates a view type that is in neither map.
                    if (adapter != null) {
                        AbstractHeaderFooterAdapter.OnItemClickListener clickListener = adapter.getClickListener();
                        if (clickListener != null) {
                            clickListener.onItemClick(v, position, item.getData());
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                int position = viewHolder.getAdapterPosition();
                if (position == -1) {
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
                EntityWrapper<T> item = items.get(position);
                // For title and content rows with no listener set, the method returns true and the
                // long press is consumed. Header and footer rows with no listener fall through to
                // return false.
                if(viewType== 2147483646){
                    if (titleLongClickListener != null) {
                        boolean handled = titleLongClickListener.onItemTitleLongClick(v, position, item.getPinyinKey());
                        NBSActionInstrumentation.onLongClickEventExit();
                        return handled;
                     }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }else if(viewType== Integer.MAX_VALUE){
                    if (contentLongClickListener != null) {
                        boolean handled = contentLongClickListener.onItemContentLongClick(v, item.getPosition(), position, item.getData());
                        NBSActionInstrumentation.onLongClickEventExit();
                        return handled;
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }else{
                   AbstractHeaderFooterAdapter adapter;
                   if(headerAdapters.indexOfKey(viewType)>=0){
                       adapter=headerAdapters.get(viewType);
                   }else{//否则从footerAdapters中获取
                       adapter=(AbstractHeaderFooterAdapter) footerAdapters.get(viewType);
                   }
                   if(adapter!=null){
                       AbstractHeaderFooterAdapter.OnItemLongClickListener longClickListener = adapter.getLongClickListener();
                       if (longClickListener != null) {
                           boolean handled = longClickListener.onItemLongClick(v, position, item.getData());
                           NBSActionInstrumentation.onLongClickEventExit();
                           return handled;
                       }
                   }
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });
        return viewHolder;
    }

    void setIndexableAdapter(IndexableAdapter<T> indexableAdapter) {
        this.indexableAdapter = indexableAdapter;
    }

    void addHeaderAdapter(IndexableHeaderAdapter adapter){
        // Both lists get the new wrappers at index 0, so the latest header appears above earlier
        // ones. buildWrappers is called once for each list.
        headerItems.addAll(0,adapter.buildWrappers());
        items.addAll(0,adapter.buildWrappers());
        // getCount() becomes the key under which this adapter's rows are created and bound. An
        // adapter with the same value replaces the earlier one in the map.
        int viewType=adapter.getCount();
        headerAdapters.put(viewType,adapter);
        notifyDataSetChanged();
    }

    void removeHeaderAdapter(IndexableHeaderAdapter adapter){
        // removeAll matches by equals, so this depends on a fresh buildWrappers result comparing
        // equal to the wrappers added before.
        headerItems.removeAll(adapter.buildWrappers());
        items.removeAll(adapter.buildWrappers());
        headerAdapters.remove(adapter.getCount());
        notifyDataSetChanged();
    }

    void setItems(ArrayList<EntityWrapper<T>> newSectionItems) {
        if(sectionItems!=null) {
            // Old section rows are removed only when items holds more than headers plus footers.
            // Example: 2 headers, 0 footers and 5 sections give 7 > 2, so the 5 are removed. With
            // an empty section list the size is 2, which is not greater, and nothing is removed.
            if(items.size()> headerItems.size()+footerItems.size()){
                items.removeAll(sectionItems);
            }
        }
        sectionItems=newSectionItems;
        // New section rows go in at index headerItems.size(), right after the headers, so the
        // headers stay first.
        items.addAll(headerItems.size(),newSectionItems);
        notifyDataSetChanged();
    }

    ArrayList<EntityWrapper<T>> getItems() {
        // Returns the live list, not a copy. Changes made through it are not followed by any
        // notify call.
        return items;
    }

    void setOnItemTitleClickListener(IndexableAdapter.OnItemTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    void setOnItemContentClickListener(IndexableAdapter.OnItemContentClickListener<T> contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    void setOnItemTitleLongClickListener(IndexableAdapter.OnItemTitleLongClickListener titleLongClickListener) {
        this.titleLongClickListener = titleLongClickListener;
    }

    void setOnItemContentLongClickListener(IndexableAdapter.OnItemContentLongClickListener<T> contentLongClickListener) {
        this.contentLongClickListener = contentLongClickListener;
    }


}
