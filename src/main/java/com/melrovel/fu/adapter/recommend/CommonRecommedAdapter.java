/*
 * A ListView adapter over a list of TemplateModel. For each row, getView builds a fresh view whose
 * kind is chosen by the model's templateType, casts it to TemplateBaseView, and gives it the page
 * container, the model and a delete callback. That callback passes the row's model and the deleted
 * index to this adapter's OnDeleteListener. setPageContainer must be called before rows are built,
 * because getView reads the field at that moment.
 */
package com.melrovel.fu.adapter.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>按模板类型创建view的recommend基础adapter</p>
 */

public class CommonRecommedAdapter extends BaseAdapter {

    protected List<TemplateModel> models;
    private Context context;
    private IPageContainer pageContainer;
    private CommonRecommedAdapter.OnDeleteListener deleteListener;

    public CommonRecommedAdapter(Context context) {
        this.context = context;
        models = new ArrayList<>();
    }

    /**
     * A null list adds nothing, but the list view is still told to refresh.
     */
    public void addData(List<TemplateModel> newData) {
        if (newData != null)
            models.addAll(newData);
        notifyDataSetChanged();
    }

    public void setData(List<TemplateModel> data) {
        // The caller's list becomes the backing list, so later addData and clearData calls change
        // that same list object.
        models = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id does not follow a model when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused. Every call builds a new view, even for rows of the same
        // template type.
        TemplateModel templateModel = models.get(position);
        int templateType = templateModel.templateType;
        View item = TemplateViewProvider.createViewByType(context,  templateType);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cast needs TemplateViewProvider to return a TemplateBaseView for every templateType
        // in the list; any other view type throws ClassCastException here.
        TemplateBaseView templateBaseView = (TemplateBaseView) item;
        templateBaseView.setPageContainer(pageContainer);
        templateBaseView.setData(templateModel);
        // The lambda captures this row's model and reads deleteListener only when a delete
        // happens, so the listener may be set after rows are shown.
        templateBaseView.setDeleteListener(index -> {
            if (deleteListener != null) {
                deleteListener.onDelete(templateModel, index);
            }
        });
        return item;
    }

    public void clearData() {
        models.clear();
        notifyDataSetChanged();
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    // 模板view中删除条目时的监听
    public interface OnDeleteListener {
        void onDelete(TemplateModel data, int index);
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
