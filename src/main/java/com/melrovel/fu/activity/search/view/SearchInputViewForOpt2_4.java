/*
 * SearchInputView variant with its own layout and search icon, an emoji-filtering text watcher and
 * a clear icon set with padding 7. roundLayout is looked up after super returns, because the
 * parent constructor inflates the layout.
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

public class SearchInputViewForOpt2_4 extends SearchInputView {
    private LinearLayout roundLayout;
    public SearchInputViewForOpt2_4(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        roundLayout = findViewById(R.id.llRound);
        editText.addTextChangedListener(new ExcludeEmojiInputTextWatcher(editText));
        editText.setClearDrawableWithPadding(R.drawable.ico_close3x, 7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pre_search_input_2_4;
    }
    @Override
    protected int getSearchImageResource() {
        return R.mipmap.small_search3x;
    }

    public void setRoundBackground(Drawable drawable) {
        // Does nothing when the layout lacks llRound.
        if (roundLayout != null) {
            roundLayout.setBackground(drawable);
        }
    }
}
