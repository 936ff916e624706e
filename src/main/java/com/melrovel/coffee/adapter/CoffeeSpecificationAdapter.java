/*
 * Shows a list of options as toggle labels. Tapping one flips isChecked on its bean, recolors the
 * label at once and reports how many options are now checked. The caller sets the list through a
 * public field, and since the checked state lives on the beans it survives rebinding.
 */
package com.melrovel.coffee.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.coffee.R;
import com.melrovel.coffee.model.CoffeeSpecialBean;
import com.melrovel.coffee.viewholder.CoffeeSpecificationHolder;

import java.util.ArrayList;

public class CoffeeSpecificationAdapter extends RecyclerView.Adapter<CoffeeSpecificationHolder> {

    /**
     * Null means no items. countCheckedSpecials needs it non-null, which holds whenever a row
     * exists to be tapped.
     */
    public ArrayList<CoffeeSpecialBean> specialList;
    private Context context;
    public OnCheckedChangedListener checkedListener;

    public CoffeeSpecificationAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CoffeeSpecificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoffeeSpecificationHolder(LinearLayout.inflate(context,R.layout.item_coffee_special,null));
    }

    @Override
    public void onBindViewHolder(@NonNull CoffeeSpecificationHolder holder, int position) {
        CoffeeSpecialBean bean = specialList.get(position);
        holder.checkBoxLabel.setText(bean.special);
        holder.checkBoxLabel.setBackgroundResource(bean.isChecked ?
                R.drawable.shape_coffee_special_high :
                R.drawable.shape_coffee_special_normal);
        holder.checkBoxLabel.setOnClickListener(view -> {
            // Updates the view directly instead of notifying the adapter, so only this label
            // redraws.
            bean.isChecked = !bean.isChecked;
            holder.checkBoxLabel.setBackgroundResource(bean.isChecked ?
                    R.drawable.shape_coffee_special_high :
                    R.drawable.shape_coffee_special_normal);
            if(null != checkedListener){
                checkedListener.onCheckedCountChanged(countCheckedSpecials());
            }
        });
    }

    /**
     * Counts across the whole list, not just the visible rows; three options with two checked give
     * 2.
     */
    private int countCheckedSpecials() {
        int count = 0;
        for (CoffeeSpecialBean coffeeSpecialBean : specialList) {
            if(coffeeSpecialBean.isChecked){
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return specialList == null ? 0 : specialList.size();
    }


    public interface OnCheckedChangedListener{
        void onCheckedCountChanged(int count);
    }
}
