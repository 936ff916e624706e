/*
 * Feeds a staggered grid with three row kinds, each picked by the item's class: an optional
 * new-message header, normal content items, and a footer. The header is kept at index 0, and the
 * footer always shows its no-more-data state. Header and footer stretch across all columns once
 * attached, and content rows get a top margin that depends on whether the header is present. Every
 * change to the list ends in notifyDataSetChanged.
 */
package com.melrovel.fu.business.friends.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melrovel.fu.business.friends.bean.IItemBaseBean;
import com.melrovel.fu.business.friends.bean.SelectContentItemBean;
import com.melrovel.fu.business.friends.bean.SelectNewMessageBean;
import com.melrovel.app.lib.ui.recyclerview.widget.SimpleRefreshFooter;
import com.melrovel.fu.business.friends.view.ISelectItemView;
import com.melrovel.fu.business.friends.view.SelectContentItemItemView;
import com.melrovel.fu.business.friends.view.SelectNewMessageView;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * 推荐内容Adapter
 */
public class SelectContentListAdapter extends RecyclerView.Adapter<SelectContentListAdapter.ViewHolder> {

    /**
     * Mixed list of header, content and footer beans. setNewMessage only ever places a
     * SelectNewMessageBean at index 0, and several methods test index 0 alone.
     */
    private List<IItemBaseBean> items = new ArrayList<>();
    private String scene;

    /**
     * Pixel sizes are computed once, when the class loads.
     */
    private static final int MARGIN_SMALL = BYSystemHelper.dpToPx(6.0F);
    private static final int MARGIN_MEDIUM = BYSystemHelper.dpToPx(8.0F);
    private static final int MARGIN_LARGE = BYSystemHelper.dpToPx(10.0F);
    private static final int ITEM_TYPE_NEW_MESSAGE = 1;
    private static final int ITEM_TYPE_NORMAL = 2;
    private static final int ITEM_TYPE_FOOTER = 3;

    public SelectContentListAdapter(String scene) {
        this.scene = scene;
    }

    /**
     * Non-null items are appended at the end, which puts them after a footer if addFooter has
     * already run.
     */
    public void
    addItems(List<? extends IItemBaseBean> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * @return 获取内容的数量
     */
    public int getContentCount() {
        // Leaves out the header. Example: a header plus 10 content items returns 10; a trailing
        // footer is still counted.
        if (items.size() > 0 && items.get(0) instanceof SelectNewMessageBean) {
            return items.size() - 1;
        }
        return items.size();
    }

    /**
     * Each call appends another footer; nothing prevents duplicates.
     */
    public void addFooter() {
        this.items.add(new FooterBean());
        notifyDataSetChanged();
    }

    /**
     * Private marker type, so only addFooter can create footer entries.
     */
    private static class FooterBean implements IItemBaseBean {}

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither header nor footer is bound as a normal content item.
        if (items.get(position) instanceof SelectNewMessageBean) {
            return ITEM_TYPE_NEW_MESSAGE;
        }
        if (items.get(position) instanceof FooterBean) {
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_NEW_MESSAGE) {
            return new ViewHolder(new SelectNewMessageView(parent.getContext()));
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            SimpleRefreshFooter view = new SimpleRefreshFooter(parent.getContext());
            // The footer is always created in its no-more-data state.
            view.setNoMoreData(true);
            return new ViewHolder(view);
        }
        SelectContentItemItemView view = new SelectContentItemItemView(parent.getContext());
        // Each content view is given the scene passed to the constructor.
        view.setScene(scene);
        return new ViewHolder(view);
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置新消息模块展示与否
     */
    public void setNewMessage(SelectNewMessageBean newMessageBean) {
        // Only showMessage equal to "1" shows the header. An existing header is replaced in place
        // rather than duplicated, otherwise the new one is inserted at the front. A null bean or
        // any other value removes a header at index 0.
        if (newMessageBean != null && "1".equals(newMessageBean.showMessage)) {
            if (items.size() == 0) {
                items.add(newMessageBean);
            } else {
                if (items.get(0) instanceof SelectNewMessageBean) {
                    items.set(0, newMessageBean);
                } else {
                    items.add(0, newMessageBean);
                }
            }
        } else {
            if (items.size() > 0 && items.get(0) instanceof SelectNewMessageBean) {
                items.remove(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The cast needs a StaggeredGridLayoutManager; setting full span makes header and footer
        // cover every column.
        if (holder.itemView instanceof SelectNewMessageView || holder.itemView instanceof SimpleRefreshFooter) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(items.get(position));
        if (holder.itemView instanceof SelectContentItemItemView) {
            int top = MARGIN_MEDIUM;
            // With a header, positions 1 and 2 get 6dp. Without one, positions 0 and 1 get 10dp.
            // Every other content row gets 8dp.
            if (items.get(0) instanceof SelectNewMessageBean) {
                if (holder.getAdapterPosition() == 1 || holder.getAdapterPosition() == 2) {
                    top = MARGIN_SMALL;
                }
            } else
                if (holder.getAdapterPosition() == 0 || holder.getAdapterPosition() == 1) {
                    top = MARGIN_LARGE;
                }
            ((SelectContentItemItemView) holder.itemView).setTopMargin(top);
        }
    }

    /**
     * 根据selectId移除某条内容
     */
    public void removeItemById(String selectId) {
        // Empty ids return early, so no refresh happens.
        if (TextUtils.isEmpty(selectId)) {
            return;
        }
        for (IItemBaseBean itemBaseBean : items) {
            if (itemBaseBean instanceof SelectContentItemBean) {
                String id = ((SelectContentItemBean) itemBaseBean).selectId;
                if (selectId.equals(id)) {
                    // The break right after removal keeps the for-each loop from moving on over a
                    // list it just changed, and it limits removal to the first match.
                    items.remove(itemBaseBean);
                    break;
                }
            }
        }
        // Refreshes even when no item matched.
        notifyDataSetChanged();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Views that implement ISelectItemView receive the bean and have their selection cleared
         * at each bind, so recycled views start unselected.
         */
        public void bindData(IItemBaseBean data) {
            if (itemView instanceof ISelectItemView) {
                ((ISelectItemView) itemView).setData(data);
                ((ISelectItemView) itemView).clearSelection();
            }
        }

    }


}
