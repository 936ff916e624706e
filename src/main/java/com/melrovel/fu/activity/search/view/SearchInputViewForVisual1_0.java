/*
 * Variant of SearchInputView that swaps in its own layout and a fixed gray search icon through the
 * two overridden hooks. It filters input with ExcludeEmojiInputTextWatcher and sets a clear icon
 * with padding. setRoundBackground lets callers restyle the llRound container.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.view.ExcludeEmojiInputTextWatcher;

public class SearchInputViewForVisual1_0 extends SearchInputView {

    /**
     * Field initializers run after the super constructor returns, so this lookup sees whatever
     * that constructor inflated. It stays null if the layout has no llRound, which
     * setRoundBackground checks.
     */
    private LinearLayout roundLayout = findViewById(R.id.llRound);

    public SearchInputViewForVisual1_0(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        editText.addTextChangedListener(new ExcludeEmojiInputTextWatcher(editText));
        editText.setClearDrawableWithPadding(R.mipmap.icon_search_clear_3x, 9);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pre_search_input_visual_1_0;
    }

    @Override
    protected int getSearchImageResource() {
        return R.mipmap.icon_search_gray_999_3x;
    }

    public void setRoundBackground(Drawable drawable) {
        if (roundLayout != null) {
            roundLayout.setBackground(drawable);
        }
    }
}
