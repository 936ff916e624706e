/*
 * A SearchInputView variant that supplies its own layout and clear icon. It exposes setters for
 * the hint color, the search icon, clear-icon visibility and the backgrounds of two containers.
 * The views are looked up by id once the superclass constructor has run, and each setter does
 * nothing when its view was not found.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.ui.BYDeleteableEditText;

public class SearchInputViewForMefy extends SearchInputView {

    private LinearLayout roundLayout;

    private ImageView searchIcon;

    private LinearLayout searchContainer;

    private BYDeleteableEditText inputEditText;

    public SearchInputViewForMefy(@NonNull Context context) {
        this(context, null);
    }

    public SearchInputViewForMefy(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The lookups below run after the superclass constructor, so they find views only if that
        // constructor has already inflated the layout returned by getLayoutId.
        setClearIcon(R.drawable.icon_clear_mefy);
        roundLayout = findViewById(R.id.llRound);
        searchIcon = findViewById(R.id.imgSearch);
        searchContainer = findViewById(R.id.searchContainer);
        inputEditText = findViewById(R.id.edttxtInput);
    }

    /**
     * Overrides the layout id that the superclass asks for.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_search_input_for_mefy;
    }

    public void setHintColor(int color) {
        if (inputEditText != null){
            inputEditText.setHintTextColor(color);
        }
    }

    public void setImgSearch(int resId) {
        if (searchIcon != null) {
            searchIcon.setImageResource(resId);
        }
    }

    public void setRoundBackground(Drawable drawable) {
        if (roundLayout != null) {
            roundLayout.setBackground(drawable);
        }
    }

    public void setSearchBgColor(Drawable drawable) {
        if (searchContainer != null) {
            searchContainer.setBackground(drawable);
        }
    }

    /**
     * Forwards the value to the edit text's own flag for showing its clear icon.
     */
    public void setShowClearIcon(boolean show) {
        if (inputEditText != null) {
            inputEditText.setIsShowClearIcon(show);
        }
    }

}
