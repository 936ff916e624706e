/*
 * ViewHolder that pushes a view model into its item view. bindData does nothing when the item view
 * is not a BaseItemView, so plain views stay unbound.
 */
package com.melrovel.fu.business.specialpage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.business.specialpage.base.BaseItemView;
import com.melrovel.fu.business.specialpage.base.BaseViewModel;

public class SpecialViewHolder extends RecyclerView.ViewHolder {
    public SpecialViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindData(BaseViewModel viewModel) {
        if (itemView instanceof BaseItemView) {
            ((BaseItemView) itemView).setData(viewModel);
        }
    }
}
