/*
 * A search bar whose hint is saved in a string disk cache under one fixed key and read back when
 * the view is created. Each constructor first runs the parent setup, which shows the default hint,
 * and then loads the cached hint, which replaces the default only when it is non-empty.
 * setAndCacheHint writes the hint and then loads it again through loadCachedHint, so the displayed
 * hint always comes from the cache.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.melrovel.fu.publiclib.cache.StringDiskCache;

/**
 * 带有可更新提示文字的searchInput
 */
public class SearchWithHintInputView extends SearchInputView {
    public SearchWithHintInputView(@NonNull Context context) {
        super(context);
        this.initHint();
    }

    public SearchWithHintInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initHint();
    }

    public SearchWithHintInputView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initHint();
    }

    private void initHint() {
        loadCachedHint();
    }

    public void loadCachedHint() {
        // The same key is used for reading here and for writing in setAndCacheHint.
        String hint = StringDiskCache.getInstance(getContext()).get("cache_search_hint");
        setHintNotEmpty(hint);
    }

    public void setAndCacheHint(String hint) {
        StringDiskCache.getInstance(getContext()).cache("cache_search_hint", hint);
        // Reading back from the cache means an empty hint is stored but leaves the current hint on
        // screen.
        loadCachedHint();
    }
}
