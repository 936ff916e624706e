/*
 * Declares a RecyclerView adapter and holder for used deductions whose methods are empty: the item
 * count is always 0, so RecyclerView never asks it to create or bind a holder.
 */
package com.melrovel.fu.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class UsedDeducitonAdapter extends RecyclerView.Adapter<UsedDeducitonAdapter.UsedDeductionViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull UsedDeductionViewHolder usedDeductionViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public UsedDeductionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public class UsedDeductionViewHolder extends RecyclerView.ViewHolder {

        protected UsedDeductionViewHolder() {
            super(null);
        }
    }
}
