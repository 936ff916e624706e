/*
 * One entry of a vertical category name list: a text label plus an indicator view that is visible
 * only while the entry is selected. setName and setSelect store state, and both call updateView,
 * which redraws text, selected state, indicator visibility and typeface from the fields. Inside
 * SupplierListPageActivity, names wrap onto two lines and the selected text is not bold.
 */
package com.melrovel.fu.fragment.category.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;

public class CategoryItemView extends FrameLayout {

    private TextView nameView;
    private View indicatorView;
    private String name;
    private boolean selected;

    private Typeface selectedTypeface;
    private Typeface normalTypeface;

    public CategoryItemView(@NonNull Context context) {
        super(context);

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_category_item_view, this);
        nameView = findViewById(R.id.txtName);
        indicatorView = findViewById(R.id.view_indicator);
        // In SupplierListPageActivity both typefaces are the default, so there selection changes
        // only the indicator and the selected state.
        selectedTypeface = getContext() instanceof SupplierListPageActivity ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
        normalTypeface = Typeface.DEFAULT;
        // Applies the unselected style right after inflation, before any name is set.
        updateView();
    }

    private void updateView() {
        nameView.setText(name);
        nameView.setSelected(selected);
        if (selected) {
            indicatorView.setVisibility(VISIBLE);
            nameView.setTypeface(selectedTypeface);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the label does not shift
            // when selection changes.
            indicatorView.setVisibility(INVISIBLE);
            nameView.setTypeface(normalTypeface);
        }
    }

    public void setName(String name) {
        // In this context the name must be non-null, because length() is called. Example:
        // "ABCDEFGHIJ" becomes "ABCD" + newline + "EFG...", and "ABCDEF" becomes "ABCD" + newline
        // + "EF". Four characters or fewer are unchanged. Exactly eight characters take the middle
        // branch and are not shortened.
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

    public void setSelect(boolean selected) {
        this.selected = selected;
        updateView();
    }

    public CategoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public CategoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }
}
