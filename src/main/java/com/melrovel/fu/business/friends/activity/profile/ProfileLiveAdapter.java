/*
 * Supplies a horizontal list of LiveItemView cells built from ProfileLiveBean items, with an
 * optional SimpleRefreshHorizontalFooter at the last position. The footer field drives both
 * getItemCount and getItemViewType, so setting or clearing it changes the count by one.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.app.lib.ui.recyclerview.widget.SimpleRefreshHorizontalFooter;
import com.melrovel.fu.business.friends.bean.ProfileLiveBean;
import com.melrovel.fu.business.vlive.view.LiveItemView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ProfileLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProfileLiveBean> items = new ArrayList<>();

    private LiveItemView.DelLiveItem delLiveItemListener;

    public void setDelLiveItemListener(LiveItemView.DelLiveItem delLiveItemListener) {
        this.delLiveItemListener = delLiveItemListener;
    }

    private int itemViewType = 0;
    private int footerViewType = 1;

    /**
     * The footer, when set, adds one position after the items.
     */
    @Override
    public int getItemCount() {
        if (footer != null) {
            if (items != null) {
                return items.size() + 1;
            } else {
                return 1;
            }
        } else {
            if (items != null) {
                return items.size();
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position. Every position before it is the item at the
        // same index.
        if (footer != null && (position == getItemCount() - 1)) {
            return footerViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == footerViewType) {
            // footer view
        } else {
            LiveItemView liveItemView = (LiveItemView) holder.itemView;
            liveItemView.setScene("2");
            ProfileLiveBean bean = items.get(position);
            liveItemView.bindData(bean,false);
            // Only "1" marks an item as top, and only the first item gets the left line.
            liveItemView.setTop("1".equals(bean.isTop));
            liveItemView.setDelLiveItem(delLiveItemListener);
            liveItemView.setLeftLine(position == 0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (footer != null && viewType == footerViewType) {
            return new RecyclerView.ViewHolder(footer) {
            };
        }

        LiveItemView liveItemView = new LiveItemView(parent.getContext());
        return new RecyclerView.ViewHolder(liveItemView) {
        };
    }

    private SimpleRefreshHorizontalFooter footer;

    /**
     * Shows the footer in its no-more-data state. The argument must not be null, since
     * setNoMoreData is called on it.
     */
    public void setFooter(SimpleRefreshHorizontalFooter footer) {
        this.footer = footer;
        this.footer.setNoMoreData(true);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The footer is cleared before notifying, so getItemCount() is the old footer's index. For
     * example, with 4 items the count drops from 5 to 4 and position 4 is reported as removed.
     */
    public void removeFooter() {
        if (footer != null && getItemCount() > 0) {
            footer = null;
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * A null or empty list is ignored, so the previous items stay on screen.
     */
    public void setItems(List<ProfileLiveBean> list) {
        if (list == null || list.size() == 0) return;
        items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored. The range change rebinds the cells that follow, so
     * the new first item gets its left line. For example, removing position 0 from 3 items rebinds
     * positions 0 and 1.
     */
    public void removeItem(int position) {
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }
}
