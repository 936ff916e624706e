/*
 * Shows section titles as a left-hand list in which one row is highlighted as selected. That row
 * gets a white background, dark medium text and a left bar; the other rows are grey, with regular
 * text and a bottom divider. Items must be Strings, since the holder binds String titles.
 * setSelectedPosition moves the highlight by rebinding every row.
 */
package com.melrovel.coffee.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrovel.coffee.R;

import java.util.List;

public class SpecificationListAdapter extends RvAdapter {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public SpecificationListAdapter(Context context, List list, RvListener listener) {
        super(context, list, listener);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_left_specification_list;
    }

    @Override
    protected RvHolder createViewHolder(View itemView, int viewType) {
        return new SortHolder(itemView, viewType, listener);
    }

    /**
     * An inner class, so bind reads the adapter's current selectedPosition and context.
     */
    private class SortHolder extends RvHolder<String> {
        private View rootView;
        private TextView titleView;
        private View leftLine;
        private View bottomLine;

        SortHolder(final View itemView, int viewType, RvListener listener) {
            super(itemView, viewType, listener);
            this.rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_left_sort);
            leftLine = rootView.findViewById(R.id.vLeftLine);
            bottomLine = rootView.findViewById(R.id.vBottomLine);
        }

        @Override
        public void bind(String title, int position) {
            titleView.setText(title);
            // Each branch sets every styled property, so a recycled holder never keeps the look of
            // the other state.
            if (position == selectedPosition) {
                rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
                titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
                titleView.setTextAppearance(context, R.style.MediumStyle);
                leftLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            } else {
                rootView.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
                titleView.setTextColor(context.getResources().getColor(R.color.main_text_color_666));
                titleView.setTextAppearance(context, R.style.RegularStyle);
                leftLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
