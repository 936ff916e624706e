/*
 * Holds a list row's single text view, found once by id at construction so binding code can set
 * its text without repeated lookups.
 */
package com.melrovel.coffee.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.coffee.R;

public class CoffeeSpecificationHolder extends RecyclerView.ViewHolder{

    public TextView checkBoxLabel;

    public CoffeeSpecificationHolder(View itemView) {
        super(itemView);
        checkBoxLabel =itemView.findViewById(R.id.checkBox);
    }
}
