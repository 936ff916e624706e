/*
 * View holder that inflates a layout resource and memoizes findViewById results per id in a
 * SparseArray, so repeated binds skip the tree search.
 */
package com.melrovel.fu.business.face.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private SparseArray<View> viewCache;

    private CommonRecyclerViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        viewCache = new SparseArray<>();
    }

    public static CommonRecyclerViewHolder create(ViewGroup parent, int resId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(resId, parent, false);
        return new CommonRecyclerViewHolder(itemView);
    }

    /**
     * The cast is unchecked, so a wrong target type fails at the caller's assignment. A null
     * lookup is stored but searched again next time, because null counts as a miss.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewCached(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = rootView.findViewById(id);
            viewCache.put(id,v);
        }
        return (T) v;
    }


}
