/*
 * Order-list counterpart of the hint input: it adds an emoji-excluding watcher to the inherited
 * editText at construction and lets callers swap the hint while caching it to disk.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.publiclib.cache.StringDiskCache;
import com.melrovel.view.ExcludeEmojiInputTextWatcher;

public class SearchWithHintInputViewForOrderList extends SearchInputViewForOrderList {
    public SearchWithHintInputViewForOrderList(@NonNull Context context) {
        super(context);
        refreshViews();
    }

    public SearchWithHintInputViewForOrderList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refreshViews();
    }

    public SearchWithHintInputViewForOrderList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshViews();
    }

    /**
     * Called once from each constructor after super, so the parent has already created editText
     * and the watcher is added exactly once.
     */
    private void refreshViews() {
        // 初始化时，全部重新加载一次
        hideKeyboard();
        editText.addTextChangedListener(new ExcludeEmojiInputTextWatcher(editText));
    }

    /**
     * 动态切换提示，并做缓存
     */
    public void setAndCacheHint(String hint) {
        // 本地缓存一下
        StringDiskCache.getInstance(getContext()).cache("cache_search_hint",hint);
        editText.setHint(hint);
        // The hint is written to disk under "cache_search_hint" and shown. The same key is
        // used by SearchWithHintInputView, so the last writer wins.
        hideKeyboard();
    }


    /**
     * No-op here; an override would also run during construction via refreshViews.
     */
    public void hideKeyboard() {
    }
}
