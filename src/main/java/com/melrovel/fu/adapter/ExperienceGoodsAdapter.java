/*
 * Shows a list of TemplateModel items, each as a row built by TemplateViewProvider from the item's
 * templateType and filled through TemplateBaseView.setData. updateModels either appends a page of
 * models or replaces the list, then asks the list to redraw.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import java.util.List;

public class ExperienceGoodsAdapter extends BaseAdapter {

    private Context context;

    private List<TemplateModel> models;

    public ExperienceGoodsAdapter(Context context, List<TemplateModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * With isSum, the new models are appended to the current list. Otherwise the adapter drops the
     * old entries and from then on holds the passed list itself, so later appends go into that
     * list.
     */
    public void updateModels(List<TemplateModel> templateModels, boolean isSum) {
        if (isSum) {
            if ((templateModels != null) && (templateModels.size() > 0)) {
                for (int index = 0; index < templateModels.size(); index++) {
                    models.add(templateModels.get(index));
                }
            }
        } else {
            models.clear();
            models = templateModels;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the template codes 0 to 32 that TemplateViewProvider builds.
        return 33;
    }

    @Override
    public int getItemViewType(int position) {
        int templateType = models.get(position).templateType;
        // Any other code builds the empty placeholder, which is not recycled.
        return templateType >= 0 && templateType < getViewTypeCount() ? templateType : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // A new view is built only when the list offers none to recycle. A recycled view was built
        // for this same view type, so it can be filled directly.
        if (contentView == null) {
            contentView = TemplateViewProvider.createViewByType(context, viewType);
        }

        // isLastItem is set on every bind, not only on the last row, because after an append the
        // earlier last model is no longer last and must be cleared.
        if (contentView instanceof TemplateBaseView) {
            if (position == models.size() - 1) {
                models.get(position).isLastItem = true;
            } else {
                models.get(position).isLastItem = false;
            }
            ((TemplateBaseView) contentView).setData(models.get(position));
        }

        return contentView;
    }

}
