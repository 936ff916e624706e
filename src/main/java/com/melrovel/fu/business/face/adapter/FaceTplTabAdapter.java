/*
 * Pager adapter for template tabs, where each page holds a horizontal RecyclerView listing the
 * themes of one FaceTplInfoItemModel. setItems keeps only models that have a name and adds each
 * one with its own inflated page view at the same index. When a page is attached, bindThemeList
 * builds a new FaceTplThemeItemAdapter for it. The theme stored by setSelectedTheme is marked only
 * on the page whose index matches.
 */
package com.melrovel.fu.business.face.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.melrovel.fu.R;
import com.melrovel.fu.business.face.entity.face.FaceTplInfoItemModel;
import com.melrovel.fu.business.face.entity.face.FaceTplThemeItemModel;
import com.melrovel.fu.business.face.ui.FaceTplThemeSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板选择Tab——适配器
 */
public class FaceTplTabAdapter extends PagerAdapter {

    private List<FaceTplInfoItemModel> models;

    private List<View> views;

    private LayoutInflater inflater;

    /**
     * Defaults to 0, so until setSelectedTheme is called the first page is bound with a null
     * selected theme.
     */
    private int selectedPosition;

    private FaceTplThemeItemModel selectedTheme;

    public FaceTplTabAdapter(Context context, List<FaceTplInfoItemModel> models) {
        this.inflater = LayoutInflater.from(context);
        setItems(models);
    }

    /**
     * 重设模板Tab列表
     */
    public void setItems(List<FaceTplInfoItemModel> models) {
        resetLists();
        if (models != null && models.size() > 0) {
            for (FaceTplInfoItemModel m : models) {
                // Skipped entries leave no gap, so page indexes count only the kept models. For
                // example, input [A, null, B] yields page 0 = A and page 1 = B.
                if(m == null || TextUtils.isEmpty(m.getTplInfoName())){
                    continue; // 跳过model为空的或者TabName为空的
                }
                this.models.add(m); // View和Model同时加入
                this.views.add(inflater.inflate(R.layout.face_tpl_select_page_tab_layout, null));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        bindThemeList(view, position);
        container.addView(view);
        return view;
    }

    /**
     * 创建或清空视图列表和数据列表
     */
    private void resetLists() {
        if (this.views == null) {
            this.views = new ArrayList<>();
        } else {
            this.views.clear();
        }
        // models
        if (this.models == null) {
            this.models = new ArrayList<>();
        } else {
            this.models.clear();
        }
    }

    /**
     * Only stores the values and does not notify, so the mark appears when the matching page is
     * next instantiated.
     */
    public void setSelectedTheme(int pos, FaceTplThemeItemModel model){
        selectedPosition = pos;
        selectedTheme = model;
    }

    private void bindThemeList(View view, int position) {
        if (view == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            return;
        }

        Context context = view.getContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Page views are reused across attaches, so the spacing decoration is added only once
        // instead of stacking.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new FaceTplThemeSpacesItemDecoration());
        }

        FaceTplInfoItemModel itemModel = models.get(position);
        // A new layout manager and a new theme adapter are made on every attach, so the theme list
        // is rebuilt from the model each time.
        FaceTplThemeItemAdapter tplThemeItemAdapter =  new FaceTplThemeItemAdapter(itemModel.getFaceTemplateThemeList());
        if(selectedPosition == position){
            tplThemeItemAdapter.setSelectedItem(selectedTheme);
        }
        recyclerView.setAdapter(tplThemeItemAdapter);
        tplThemeItemAdapter.notifyDataSetChanged();
    }
}
