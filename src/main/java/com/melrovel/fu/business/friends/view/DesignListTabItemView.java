/*
 * One tab in the design category list that shows a category name and switches between a selected
 * and an unselected look. setData stores the CategoryItem, shows its name and resets the tab to
 * unselected. The owner then calls setStatus to mark the selection and reads the item back with
 * getData.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.profile.FriendProfileCategoryInfo;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

/**
 * 描述：设计资源分类Tab item
 */
public class DesignListTabItemView extends FrameLayout {
    private TextView categoryTitle;
    private View selectedIndicator;
    private FriendProfileCategoryInfo.CategoryItem categoryItem;
    public DesignListTabItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_friend_profile_design_tab_item, this);
        categoryTitle = findViewById(R.id.categoryTitle);
        selectedIndicator = findViewById(R.id.selectedIndicator);
    }

    /**
     * 获取绑定的数据
     */
    public FriendProfileCategoryInfo.CategoryItem getData(){
        return categoryItem;
    }

    /**
     * 绑定数据
     */
    public void setData(FriendProfileCategoryInfo.CategoryItem data){
        // A null item is ignored, so getData keeps returning the previous item.
        if (data == null) {
            return;
        }

        this.categoryItem = data;

        categoryTitle.setText(data.categoryName);
        // Every bind starts unselected, so a reused tab does not keep an earlier highlight.
        setStatus(false);
    }

    /**
     * 设置选中状态
     */
    public void setStatus(boolean selected){
        if (selected) {
            selectedIndicator.setVisibility(VISIBLE);
            // setTextAppearance follows setTextColor, so a text color defined in the style would
            // replace this one.
            categoryTitle.setTextColor(0xFF784CFA);
            categoryTitle.setTextAppearance(getContext(), R.style.MediumStyle);
            // The selected background comes from ByDrawableUtils with two of its corner arguments
            // at 5dp; the unselected branch removes the background entirely.
            setBackground(ByDrawableUtils.createPerCornerDrawable(-1, 0, 0f, BYSystemHelper.dpToPx(5f), BYSystemHelper.dpToPx(5f), 0f, 0));
        }else{
            selectedIndicator.setVisibility(GONE);
            categoryTitle.setTextColor(0xFF585858);
            categoryTitle.setTextAppearance(getContext(), R.style.RegularStyle);
            setBackground(null);
        }
    }
}
