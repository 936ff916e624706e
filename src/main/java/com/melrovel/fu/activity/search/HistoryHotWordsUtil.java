/*
 * Stores search history and the hot-word data in a string disk cache under two keys. History is
 * kept newest first as one comma-joined string, and the hot words as a JSON bean.
 */
package com.melrovel.fu.activity.search;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.domain.search.HotWordBean;
import com.melrovel.utils.Utils;
import com.melrovel.fu.publiclib.cache.StringDiskCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class HistoryHotWordsUtil {
    /**
     * History keeps at most this many entries (10), and the oldest are dropped first.
     */
    private static final int MAX_SEARCH_HISTORY_COUNT = 10;
    private static final String CACHE_HOT_WORD = "cache_hot_word";
    private static final String CACHE_SEARCH_HISTORY = "cache_search_history";

    /**
     * Removes every earlier copy of the term, puts it at the front, caps the list and rewrites the
     * whole string. For example, history "b,a," plus "a" becomes "a,b,". Blank or whitespace-only
     * terms are ignored.
     */
    public static void addSearchHistory(String searchStr) {
        if (TextUtils.isEmpty(searchStr) || TextUtils.getTrimmedLength(searchStr) == 0) {
            return;
        }
        List<String> list = getSearchHistory();
        if (list.size() > 0) {
            Iterator<String> ite = list.iterator();
            while (ite.hasNext()) {
                String str = ite.next();
                if (searchStr.equals(str)) {
                    ite.remove();
                }
            }
        }
        list.add(0, searchStr);
        // With exactly 10 entries the sublist changes nothing; with 11 entries it drops the last,
        // oldest one.
        if (list.size() >= MAX_SEARCH_HISTORY_COUNT) {
            list = list.subList(0, MAX_SEARCH_HISTORY_COUNT);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Each entry is followed by a comma, so a term that itself contains a comma reads back
            // as several entries.
            sb.append(list.get(i)).append(",");
        }
        StringDiskCache.getInstance(MelrovelApplication.getAppContext()).cache(CACHE_SEARCH_HISTORY,
                sb.toString());
    }

    public static List<String> getSearchHistory() {
        List<String> list = new ArrayList<>();
        String searchStr = StringDiskCache.getInstance(MelrovelApplication.getAppContext())
                .get(CACHE_SEARCH_HISTORY);
        if (!TextUtils.isEmpty(searchStr) &&
                TextUtils.getTrimmedLength(searchStr) > 0) {
            // split drops the trailing empty string left by the final comma, so "a,b," reads back
            // as two entries.
            list.addAll(Arrays.asList(searchStr.split(",")));
        }
        return list;
    }

    @Nullable
    public static HotWordBean getHotWord() {
        String str = StringDiskCache.getInstance(MelrovelApplication.getAppContext()).get(CACHE_HOT_WORD);
        // Returns null when nothing is cached or the stored JSON cannot be parsed, as the Nullable
        // annotation warns.
        return Utils.getJsonUtils().fromJsonSafe(str, HotWordBean.class);
    }

    //清空历史搜索
    public static void clearSearchHistory(){
        StringDiskCache.getInstance(MelrovelApplication.getAppContext())
                .remove(CACHE_SEARCH_HISTORY);
    }

    public static void saveHotWord(HotWordBean hotWordBean) {
        String jsonStr = Utils.getJsonUtils().toJsonSafe(hotWordBean);
        // Nothing is written if serialization yields an empty string, so the previous hot words
        // stay cached.
        if (!TextUtils.isEmpty(jsonStr)) {
            StringDiskCache.getInstance(MelrovelApplication.getAppContext()).cache(CACHE_HOT_WORD,
                    jsonStr);
        }
    }
}
