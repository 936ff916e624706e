/*
 * Shows a list of TemplateModel cards in a RecyclerView and lets cards drop entries. Each holder
 * binds its model with a delete callback. Removing an entry from a card's data reruns
 * TemplateDataProcessor.processAsync over the whole list, replaces the contents with the result,
 * notifies, and calls the delete-to-zero listener when three or fewer cards remain. appendItems
 * reprocesses the list the same way when the last card holds fewer than two entries, and otherwise
 * just appends. replaceItems clears the adapter's own list and reuses the append path.
 */
package com.melrovel.fu.activity.middle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.model.template.TemplateDataProcessor;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public class RecommendMiddleRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TemplateModel> items;
    private IPageContainer pageContainer;
    private OnDeleteToZeroListener deleteToZeroListener;
    private String scene;

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private View templateView;

        public ProductViewHolder(View v) {
            super(v);
            templateView = v;
        }

        /**
         * The delete callback captures this model, so an index reported by the view is removed
         * from that model's data, not looked up by adapter position.
         */
        public void bindModel(TemplateModel model) {
            if (templateView != null && templateView instanceof TemplateBaseView) {
                ((TemplateBaseView) templateView).setPageContainer(pageContainer);
                ((TemplateBaseView) templateView).setData(model);
                ((TemplateBaseView) templateView).setDeleteListener(index -> removeItem(model, index));
            }
        }

        public void setScene(String scene) {
            if (templateView != null && templateView instanceof TemplateBaseView) {
                ((TemplateBaseView) templateView).setScene(scene);
            }
        }

    }

    public RecommendMiddleRecycleAdapter(Context context) {
        this.context = context;
        items = new ArrayList<TemplateModel>();
    }

    /**
     * Clearing first leaves appendItems with an empty list, so it takes the plain append branch
     * and the new items are not reprocessed.
     */
    public void replaceItems(List<TemplateModel> items) {
        this.items.clear();
        appendItems(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card's templateType becomes the viewType handed to onCreateViewHolder, where
        // TemplateViewProvider picks the view class from it.
        return items.get(position).templateType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder makes only ProductViewHolder, so this cast holds for every row.
        TemplateModel model = items.get(position);
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        productViewHolder.bindModel(model);
        productViewHolder.setScene(scene);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = TemplateViewProvider.createViewByType(context, viewType);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder viewHolder = new ProductViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        View view = null;
        if (holder instanceof ProductViewHolder) {
            view = ((ProductViewHolder) holder).templateView;
        }
        // instanceof is false for null, so no separate null check is needed here.
        if (view instanceof TemplateBaseView) {
            ((TemplateBaseView) view).reset();
        }
    }

    public List<TemplateModel> getItems() {
        return items;
    }

    public void appendItems(List<TemplateModel> items) {
        // A null batch is treated as empty, so the call still notifies and may still reprocess a
        // short last card.
        if (items == null) {
            items = new ArrayList<>();
        }

        // 最后一张卡片的data未填充满2个时，需要重新处理补齐
        boolean isItemsContaninsLeftCount = false;
        // Example: if the last card holds one entry, the flag is set and the whole list, old cards
        // plus the new batch, goes through processAsync; with two or more entries the batch is
        // appended as is. An empty current list skips the check.
        if (this.items.size() > 0 && this.items.get(this.items.size() - 1).data.size() < 2) {
            isItemsContaninsLeftCount = true;
        }

        if (isItemsContaninsLeftCount) {
            this.items.addAll(items);
            notifyDataSetChanged();

            // The batch is appended and notified before processing, and the adapter is notified
            // again once the processed list replaces it. On error the stack trace is printed and the appended,
            // unprocessed entries stay in the list.
            TemplateDataProcessor.processAsync(this.items).subscribe(itemLists -> {
                this.items.clear();
                this.items.addAll(itemLists);
                notifyDataSetChanged();
            }, (Consumer<Throwable>) Throwable::printStackTrace);
        } else {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public void setOnDeleteToZeroListener(OnDeleteToZeroListener deleteToZeroListener) {
        this.deleteToZeroListener = deleteToZeroListener;
    }

    private void removeItem(TemplateModel model, int index) {

        // An index at or beyond the card's data size is ignored, yet the list is still reprocessed
        // and refreshed.
        if (model.data.size() > index) {
            model.data.remove(index);
        }
        // processAsync receives the adapter's own list, and the callback clears that same list and
        // refills it with the emitted result. On error the entry removed above stays removed, but
        // the list is neither reprocessed nor refreshed.
        TemplateDataProcessor.processAsync(items).subscribe(itemLists -> {
            items.clear();
            items.addAll(itemLists);
            notifyDataSetChanged();

            // Example: if processing leaves 3 cards, 3 <= 3 fires the listener; with 4 it does
            // not. The check runs after the refreshed list is in place.
            if (items.size() <= 3 && deleteToZeroListener != null) {
                deleteToZeroListener.onDeleteToZero();
            }
        }, (Consumer<Throwable>) Throwable::printStackTrace);

    }


    public interface OnDeleteToZeroListener {
        void onDeleteToZero();
    }


}
