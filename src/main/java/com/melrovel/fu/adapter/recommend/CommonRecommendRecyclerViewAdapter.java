/*
 * A RecyclerView adapter where each TemplateModel's templateType is used as the view type.
 * onCreateViewHolder builds one view per type through TemplateViewProvider, and TemplateHolder
 * binds the model, page container and delete callback to it. A delete inside a template view
 * removes one entry from that model's data. The whole list is then run through
 * TemplateDataProcessor.processAsync, and models is replaced with the result. addData does the
 * same reprocessing in some cases. onViewRecycled calls reset on template views so a recycled view
 * doesn't carry over old state.
 */
package com.melrovel.fu.adapter.recommend;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.model.template.TemplateDataProcessor;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import java.util.ArrayList;
import java.util.List;

public class CommonRecommendRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<TemplateModel> models = new ArrayList<>();
    private IPageContainer pageContainer;
    private OnDeleteToZeroListener listener;


    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (models.size() > position && position >= 0) {
            // The template type doubles as the RecyclerView view type, so onCreateViewHolder
            // receives it and builds the matching view.
            return models.get(position).templateType;
        }
        // A position outside the list falls back to view type 14 instead of throwing.
        return 14;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateModel item = models.get(position);
        ((TemplateHolder) holder).bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = TemplateViewProvider.createViewByType(parent.getContext(),  viewType);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TemplateHolder(item);
    }


    private class TemplateHolder extends RecyclerView.ViewHolder {
        private View contentView;

        public TemplateHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
        }

        public void bind(TemplateModel templateModel) {
            // A created view that is not a TemplateBaseView is left unbound.
            if (contentView != null && contentView instanceof TemplateBaseView) {
                ((TemplateBaseView) contentView).setPageContainer(pageContainer);
                ((TemplateBaseView) contentView).setData(templateModel);
                ((TemplateBaseView) contentView).setDeleteListener(index -> {
                    // The callback captures the model bound at this time, so a delete always acts
                    // on the model this holder showed.
                    removeItem(templateModel, index);
                });
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // reset view
        View contentView=null;
        if (holder instanceof TemplateHolder) {
            // Only TemplateHolder instances carry a content view to reset.
            contentView=((TemplateHolder) holder).contentView;
        }
        if(contentView!=null){
            if(contentView instanceof TemplateBaseView){
                ((TemplateBaseView) contentView).reset();
            }
        }
    }

    public void addData(List<TemplateModel> newData) {
        if (newData == null) {
            return;
        }
        // modelsPinCount is the number of entries in the last model's data, or 0 for an empty
        // list. For example, a last model with 1 entry gives 1, which is below 2, so the list is
        // reprocessed.
        int modelsPinCount = models.size() > 0 ? models.get(models.size() - 1).data.size() : 0;
        // If the list is non-empty and its last model holds fewer than 2 entries, the whole list
        // including the new data is rerun through processAsync and refreshed again with that result.
        // Otherwise the new data is appended and shown at once.
        if (models.size() > 0 && modelsPinCount < 2) {
            models.addAll(newData);
            notifyDataSetChanged();
            // Models are shown unprocessed first, then the processed list replaces them by clear
            // and addAll and triggers a second full refresh.
            TemplateDataProcessor.processAsync(models).subscribe(list -> {
                models.clear();
                models.addAll(list);
                notifyDataSetChanged();
            }, throwable -> throwable.printStackTrace());
        } else {
            models.addAll(newData);
            notifyDataSetChanged();
        }
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    // 删除后剩余条目不超过5个时回调
    public interface OnDeleteToZeroListener {
        void onEmpty();
    }

    public void setDeleteToZeroListener(OnDeleteToZeroListener listener) {
        this.listener = listener;
    }

    private void removeItem(TemplateModel templateModel, int index) {
        // An index at or past the end of the model's data removes nothing, but the list is still
        // reprocessed and refreshed.
        if (templateModel.data.size() > index) {
            templateModel.data.remove(index);
        }
        // Reprocessing can change the number of models, so the whole list is replaced and fully
        // refreshed rather than one item removal being notified.
        TemplateDataProcessor.processAsync(models).subscribe(list -> {
            models.clear();
            models.addAll(list);
            notifyDataSetChanged();
            // The callback fires for any result of 0 to 5 models, not only an empty list. For
            // example, 5 models left calls onEmpty.
            if (models.size() <= 5 && listener != null) {
                listener.onEmpty();
            }
        }, throwable -> {
            throwable.printStackTrace();
            // On failure, models stays as it was apart from the removed entry, and the refresh
            // redraws it.
            notifyDataSetChanged();
        });
    }


}
