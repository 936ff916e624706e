/*
 * Adapter for the horizontal strip of deduction amounts, one string per item. addDeductions
 * appends to an internal list and refreshes the whole view. getItemCount and onBindViewHolder read
 * that same list, and each ViewHolder keeps the single TextView its item layout provides.
 */
package com.melrovel.fu.business.superWelfare.subWelfare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 超值权益 - 抵扣信息
 */

public class SubWelfareDeductionsAdapter extends RecyclerView.Adapter<SubWelfareDeductionsAdapter.ViewHolder> {
    /**
     * Starts empty and only grows; nothing in this adapter removes entries.
     */
    private List<String> deductions = new ArrayList<>();

    public void addDeductions(List<String> deductions) {
        // Null or empty input adds nothing, but the full refresh below still runs.
        if (null != deductions && 0 != deductions.size())
            this.deductions.addAll(deductions);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return deductions.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_deduction_sub_welfare, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(deductions.get(position));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView amountView;

        public ViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.tv_amount_deduction_sub_welfare);
        }

        /**
         * Shows the string as given, with no formatting.
         */
        public void bind(String deduction) {
            amountView.setText(deduction);
        }
    }
}
