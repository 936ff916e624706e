/*
 * Renders TemplateModel rows: each row's view is created by TemplateViewProvider from the model's
 * templateType, then given the adapter's scene and the model.
 */
package com.melrovel.fu.activity.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import java.util.ArrayList;
import java.util.List;

public class HookNewUserDiscountAdapter extends BaseAdapter {

    private List<TemplateModel> templates = new ArrayList<>();
    private String scene;

    public HookNewUserDiscountAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot get models through the adapter's item lookup.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list falls back to view type 27.
        if (templates.size() > position && position >= 0) {
            return templates.get(position).templateType;
        }
        return 27;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // convertView is ignored, so every call builds a new view.
        View view = TemplateViewProvider.createViewByType(parent.getContext(), viewType);
        TemplateModel templateModel = templates.get(position);
        // The cast assumes every view the provider creates is a TemplateBaseView.
        TemplateBaseView templateBaseView = (TemplateBaseView) view;
        templateBaseView.setScene(scene);
        templateBaseView.setData(templateModel);
        return view;
    }
}
