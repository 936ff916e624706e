/*
 * A single category name label whose look depends on the host screen. In SupplierListPageActivity
 * it inflates the supplier layout, keeps the selected color equal to the normal one and never uses
 * bold. Elsewhere, selected text uses the color_7f4395 resource in bold. setName and setSelect
 * store state, and both call updateView, which applies text, color, background and typeface from
 * the fields.
 */
package com.melrovel.fu.fragment.category.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;

public class CategoryNameView extends FrameLayout {

    private TextView nameView;

    private String name;
    private boolean selected;

    private int selectedColor;
    private int normalColor;

    private Typeface selectedTypeface;
    private Typeface normalTypeface;

    public CategoryNameView(@NonNull Context context) {
        super(context);

        initView();
    }

    /**
     * The host check runs only here, so the chosen layout, colors and typefaces stay fixed for the
     * life of the view.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(getContext() instanceof SupplierListPageActivity ? R.layout.view_category_name_supplier : R.layout.view_category_name, this);
        nameView = findViewById(R.id.txtName);
        // In SupplierListPageActivity both colors come from the same resource, so there selection
        // shows only through the white background.
        selectedColor = getResources().getColor(getContext() instanceof SupplierListPageActivity ? R.color.color_4a4a4a : R.color.color_7f4395);
        normalColor = getResources().getColor(R.color.color_4a4a4a);
        selectedTypeface = getContext() instanceof SupplierListPageActivity ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
        normalTypeface = Typeface.DEFAULT;
        updateView();
    }

    private void updateView() {
        nameView.setText(name);
        if (selected) {
            nameView.setTextColor(selectedColor);
            // A selected entry gets an opaque white background. An unselected one gets a fully
            // transparent one (alpha 0), so the list background shows through.
            nameView.setBackgroundColor(0xffffffff);
            nameView.setTypeface(selectedTypeface);
        } else {
            nameView.setTextColor(normalColor);
            nameView.setBackgroundColor(0x00000000);
            nameView.setTypeface(normalTypeface);
        }
    }

    public void setName(String name) {
        // The name must be non-null here. Example: "ABCDEFGHI" (9 chars) becomes "ABCD" + newline
        // + "EFG...", and "ABCDE" becomes "ABCD" + newline + "E".
        if (getContext() instanceof SupplierListPageActivity) {
            if (name.length() > 8) {
                this.name = name.substring(0, 4) + "\n" + name.substring(4, 7) + "...";
            } else if (name.length() > 4) {
                this.name = name.substring(0, 4) + "\n" + name.substring(4);
            } else {
                this.name = name;
            }
        } else {
            this.name = name;
        }
        updateView();
    }

    /**
     * Restyles at once. The list calls this for every entry on each selection change.
     */
    public void setSelect(boolean selected) {
        this.selected = selected;
        updateView();
    }

    public CategoryNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public CategoryNameView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }
}
