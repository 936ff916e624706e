/*
 * Renders one title row in a RecyclerView list, using the BaseItem wrapper whose data is the title
 * string. createViewHolder inflates the row and caches its title and divider views in the holder.
 * bindViewHolder then sizes the divider and shows or hides the title depending on whether the
 * string is empty.
 */
package com.melrovel.fu.business.friends.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.BaseItem;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;

public class DreamFactoryTitleItem extends BaseItem<String, DreamFactoryTitleItem.DreamFactoryViewHolder> {
    public DreamFactoryTitleItem() {

    }

    public DreamFactoryTitleItem(String data) {
        super(data);
    }

    @Override
    public DreamFactoryViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dream_factory_title, parent, false);
        return new DreamFactoryViewHolder(view);
    }

    @Override
    public void bindViewHolder(DreamFactoryViewHolder holder, int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
        // The height is written into the divider's existing layout params object: the screen scale
        // times 357.5, converted with dpToPx.
        layoutParams.height = BYSystemHelper.dpToPx(BYSystemHelper.getScreenScale(BYApplication.getContext()) * 357.5f);

        // Null and empty strings both collapse the title with GONE. A non-empty one is set and
        // made visible again, because a recycled holder may still carry a hidden state from an
        // earlier bind.
        if (!TextUtils.isEmpty(getData())) {
            holder.titleText.setText(getData());
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
    }

    public static class DreamFactoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View divideView;

        public DreamFactoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleText);
            divideView = itemView.findViewById(R.id.divideView);
        }
    }
}
