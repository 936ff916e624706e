package com.melrovel.design.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.module.PartBean;
import com.melrovel.design.view.eidtpicture.EditSpaceAreaItemView;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable areas of the product in a horizontal row: items are 88dp wide with 10dp gaps before the
 * first, between items and after the last, the selected one without the mask.
 */
public class ChooseEditSpaceAreaAdapter extends RecyclerView.Adapter<ChooseEditSpaceAreaAdapter.AreaHolder> {

    public interface OnItemClickListener {
        void onItemClick(int itemIndex, PartBean partBean);
    }

    public ArrayList<PartBean> partList;
    public int totalWidth;
    public int selectedIndex = -1;
    public OnItemClickListener onItemClickListener;

    private final Context context;
    private final int screenWidth;
    private final int itemWidth;
    private final int gap;

    public ChooseEditSpaceAreaAdapter(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.itemWidth = BYSystemHelper.dp2px(context, 88);
        this.gap = BYSystemHelper.dp2px(context, 10);
    }

    @NonNull
    @Override
    public AreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EditSpaceAreaItemView itemView = new EditSpaceAreaItemView(context);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AreaHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AreaHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A payload only changes the selection state.
            holder.areaView.updateSelection(position == selectedIndex);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AreaHolder holder, int position) {
        final PartBean part = partList.get(position);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.leftMargin = gap;
        params.rightMargin = position == partList.size() - 1 ? gap : 0;
        holder.itemView.setLayoutParams(params);
        holder.areaView.bindPart(part);
        holder.areaView.updateSelection(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(index, partList.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return partList == null ? 0 : partList.size();
    }

    /**
     * Marks index as the selected area and rebinds the old and the new row.
     */
    public void selectItem(int index) {
        int oldIndex = selectedIndex;
        selectedIndex = index;
        if (oldIndex >= 0 && oldIndex < getItemCount()) {
            notifyItemChanged(oldIndex, "select");
        }
        if (index >= 0 && index < getItemCount()) {
            notifyItemChanged(index, "select");
        }
    }

    /**
     * The row scrolls only when its content is wider than the screen.
     */
    public boolean canScroll() {
        return totalWidth > screenWidth;
    }

    /**
     * Scroll position, from the start of the row, that puts the item in the middle of the screen,
     * kept within the scrollable range. With a 360px screen, 88px items and 10px gaps, item 3
     * starts at 304px and gives 304 + 44 - 180 = 168.
     */
    public int getItemOffset(int index) {
        int itemLeft = gap + index * (itemWidth + gap);
        int offset = itemLeft + itemWidth / 2 - screenWidth / 2;
        int maxOffset = Math.max(0, totalWidth - screenWidth);
        return Math.max(0, Math.min(offset, maxOffset));
    }

    static class AreaHolder extends RecyclerView.ViewHolder {
        final EditSpaceAreaItemView areaView;

        AreaHolder(EditSpaceAreaItemView areaView) {
            super(areaView);
            this.areaView = areaView;
        }
    }
}
