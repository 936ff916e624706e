/*
 * Shows one part in the multi-part area list: its name, its image loaded through GlideUtil, a
 * badge when an image has been added, and a rounded mask with a stroke that marks the selected
 * item. initViews builds both backgrounds in code. The owning list toggles the mask through
 * updateSelection and fills the item through bindPart.
 */
package com.melrovel.design.view.eidtpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.PartBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

/**
 * 编辑区域item（图片、名称、选中边框）
 */
public class EditSpaceAreaItemView extends FrameLayout {

    private TextView nameView;
    private ImageView imageView;
    private ImageView checkedView;
    private View maskView;
    /**
     * Starts true, so a first updateSelection(true) leaves the mask as the layout set it, and only
     * a call with false changes it.
     */
    private boolean selected = true;

    public EditSpaceAreaItemView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        FrameLayout rootView = findViewById(R.id.flRootView);
        imageView = findViewById(R.id.ivEditSpaceImg);
        nameView = findViewById(R.id.tvEditSpaceName);
        maskView = findViewById(R.id.vMaskLayer);
        checkedView = findViewById(R.id.ivChecked);

        // Both backgrounds have 5dp corners. The mask adds a 1dp stroke over a translucent fill of
        // the same colour as the stroke.
        rootView.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFF8F8F8, BYSystemHelper.dp2px(context, 5)));
        maskView.setBackground(ByDrawableUtils.createRoundedStrokeDrawable(0x1A784CFA, 0xFF784CFA, BYSystemHelper.dp2px(context, 5), BYSystemHelper.dp2px(context, 1)));
    }

    public EditSpaceAreaItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditSpaceAreaItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_edit_space_area_item, this);
        initViews(context);
    }

    /**
     * 根据状态切换遮罩层的显示
     */
    public void updateSelection(boolean checked){
        // The mask is shown on the checked item and removed from unchecked ones; the views change
        // only when the state actually changes.
        if (selected != checked) {
            selected = checked;
            maskView.setVisibility(checked ? VISIBLE : GONE);
        }
    }

    public void bindPart(PartBean part) {
        // A null part leaves the item unchanged.
        if (part != null) {
            nameView.setText(part.getPartName());
            GlideUtil.loadImage(getContext(), part.getImageUrl(), imageView);
            // The badge image depends on isAddedTrueImage, but the badge is visible only when
            // isAddedImage is set. So a part without an added image shows no badge, whichever
            // image was chosen.
            if (part.isAddedTrueImage) {
                checkedView.setImageResource(R.mipmap.icon_custom_picture_selected);
            } else {
                checkedView.setImageResource(R.mipmap.icon_custom_picture_selected_ex);
            }
            checkedView.setVisibility(part.isAddedImage ? VISIBLE : GONE);
        }
    }
}
