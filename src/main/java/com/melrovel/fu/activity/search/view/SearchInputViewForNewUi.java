/*
 * Variant of SearchInputView that inflates the pre-search layout, uses its own search and clear
 * icons, filters emoji out of input through a text watcher, and lets callers restyle its rounded
 * container. It has only the two-argument constructor, so it is built from XML or with explicit
 * attributes.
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

/**
 * 预搜索框在NewUi下的样式
 */
public class SearchInputViewForNewUi extends SearchInputView {

    private LinearLayout roundLayout;

    public SearchInputViewForNewUi(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClearIcon(R.drawable.icon_search_input_clear);
        roundLayout = findViewById(R.id.llRound);
        editText.addTextChangedListener(new ExcludeEmojiInputTextWatcher(editText));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pre_search_input;
    }

    @Override
    protected int getSearchImageResource() {
        return R.drawable.icon_search_input_search;
    }

    public void setRoundBackground(Drawable drawable) {
        // Does nothing when the layout has no llRound view.
        if (roundLayout != null) {
            roundLayout.setBackground(drawable);
        }
    }
}
