/*
 * RecyclerView adapter for one tab's template themes, where each row shows the theme name and its
 * image loaded with GlideUtil. The selected theme is drawn as selected with a 1 dp image inset.
 * Tapping a row posts a FaceTplThemeItemClickModel on the event bus carrying the theme, its row
 * position and the tab index from FaceUtils.getSelectedTabIndex.
 */
package com.melrovel.fu.business.face.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.entity.event.FaceTplThemeItemClickModel;
import com.melrovel.fu.business.face.entity.face.FaceTplThemeItemModel;
import com.melrovel.fu.business.face.utils.FaceUtils;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板主题的RecycleView Item 的 Adapter
 */
public class FaceTplThemeItemAdapter extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    private List<FaceTplThemeItemModel> items;
    private Context context = BYApplication.getAppContext();
    private FaceTplThemeItemModel selectedItem;

    /**
     * 1 dp converted to pixels, computed once from the application context when the adapter is
     * built.
     */
    private int padding = BYSystemHelper.dp2px(context, 1.0F);

    public FaceTplThemeItemAdapter(List<FaceTplThemeItemModel> models) {
        setItems(models);
    }

    private void resetItems() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
    }

    public void setItems(List<FaceTplThemeItemModel> models) {
        resetItems();
        if (models != null && models.size() > 0) {
            // Copies into the adapter's own list, so later changes to the caller's list are not
            // seen.
            items.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonRecyclerViewHolder.create(parent, R.layout.face_tpl_them_item_layout);
    }

    public void setSelectedItem(FaceTplThemeItemModel model){
        selectedItem = model;
    }

    private int indexOfSelected(){
        // Matches with equals. A selection that is not in the list gives -1, so no row is
        // selected.
        return items.indexOf(selectedItem);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, final int position) {
        ViewGroup rootWrapper = holder.findViewCached(R.id.tpl_theme_ll);
        ImageView imageView = holder.findViewCached(R.id.theme_iv);
        TextView textView = holder.findViewCached(R.id.theme_tv);
        final FaceTplThemeItemModel model = items.get(position);
        if(model != null) {
            int selected = indexOfSelected();
            boolean isSelected = selected == position;
            imageView.setSelected(isSelected);
            textView.setText(model.getFaceTemplateThemeName());
            String urlPath = model.getFaceTemplateThemeImage();
            GlideUtil.loadImage(imageView.getContext(),urlPath, imageView);

            // Padding is reset to 0 for unselected rows because holders are recycled and may still
            // carry an earlier selected inset.
            int pd = 0;
            if (isSelected) { // 选中效果:边距
                pd = padding;
            }
            imageView.setPadding(pd,pd,pd,pd);
        }

        // Attached even when the model is null, in which case the posted event carries a null
        // theme.
        rootWrapper.setOnClickListener(v -> {
            FaceTplThemeItemClickModel themeItemClickModel = new FaceTplThemeItemClickModel();
            themeItemClickModel.faceTplThemeItemModel = model;
            themeItemClickModel.pos = position;
            themeItemClickModel.currentPageIndex = FaceUtils.getSelectedTabIndex();
            EventBusUtil.post(themeItemClickModel);
        });
    }
}
