/*
 * Lists TemplateModel cards in a RecyclerView and, while the list is empty, shows a single error
 * row instead. View type 0 stands for that row: getItemCount reports one row when there are no
 * items, getItemViewType returns 0 for it, and the create and bind steps inflate the error layout
 * and wire its retry button to the retry listener. Other rows get a template view built by
 * templateType and bound with the scene and page container set on the adapter. setItems and
 * setErrorVisibility both trigger a full refresh.
 */
package com.melrovel.fu.activity.middle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import java.util.ArrayList;
import java.util.List;

public class NewUserDiscountMiddleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TemplateModel> items;
    private String scene;
    /**
     * Starts INVISIBLE, so the placeholder row keeps its space without showing the error message
     * until setErrorVisibility changes it.
     */
    private int errorVisibility = View.INVISIBLE;
    private onRetryClickListener retryListener;
    private IPageContainer pageContainer;

    public interface onRetryClickListener {
        void onRetry();
    }

    public NewUserDiscountMiddleAdapter(Context context) {
        items = new ArrayList<TemplateModel>();
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the error placeholder, so the count is at least 1.
        return items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return 0;
        }

        // Positions outside the list fall back to the fixed type 27 instead of throwing.
        if (items.size() > position && position >= 0) {
            return items.get(position).templateType;
        } else {
            return 27;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read back from the position, so the placeholder row, which has no model,
        // never reaches items.get.
        if (getItemViewType(position) == 0) {
            LinearLayout llErrorMsg = holder.itemView.findViewById(R.id.ll_error_layout);
            TextView retryBtn = holder.itemView.findViewById(R.id.tv_retry_btn);
            // Applied on every bind, so a new visibility shows up once notifyDataSetChanged
            // rebinds the row.
            llErrorMsg.setVisibility(errorVisibility);

            // The lambda reads retryListener at click time, so a listener set after binding is
            // still called.
            retryBtn.setOnClickListener((v) -> {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            });
        } else {
            TemplateModel model = items.get(position);
            ((TemplateHolder) holder).bindModel(model);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_middle_list_error_layout, parent, false);
            // The placeholder holds no fields of its own, so an anonymous ViewHolder is enough;
            // its views are looked up by id on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View v = TemplateViewProvider.createViewByType(parent.getContext(), viewType);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TemplateHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        View view = null;
        if (holder instanceof TemplateHolder) {
            view = ((TemplateHolder) holder).templateView;
        }
        if (view != null && view instanceof TemplateBaseView) {
            ((TemplateBaseView) view).reset();
        }
    }

    /**
     * Keeps the given list itself rather than copying it; later caller edits to that list show on
     * screen only after another notify.
     */
    public void setItems(List<TemplateModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnRetryClickListener(onRetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setErrorVisibility(int errorVisibility) {
        this.errorVisibility = errorVisibility;
        notifyDataSetChanged();
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    private class TemplateHolder extends RecyclerView.ViewHolder {
        private View templateView;

        public TemplateHolder(View v) {
            super(v);
            templateView = v;
        }

        public void bindModel(TemplateModel model) {
            // Scene and page container are set before setData, so both are in place when the view
            // receives the model.
            if (templateView != null && templateView instanceof TemplateBaseView) {
                ((TemplateBaseView) templateView).setScene(scene);
                ((TemplateBaseView) templateView).setPageContainer(pageContainer);
                ((TemplateBaseView) templateView).setData(model);
            }
        }
    }
}
