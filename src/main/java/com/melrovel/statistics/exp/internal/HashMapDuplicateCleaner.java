/*
 * Remembers recently seen spot routers in an access-ordered LinkedHashMap capped below 1000
 * entries, so the router least recently added or checked is evicted first.
 */
package com.melrovel.statistics.exp.internal;

import android.text.TextUtils;

import com.melrovel.statistics.exp.SpotBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class HashMapDuplicateCleaner implements IDuplicateCleaner {

    private LinkedHashMap<String, Object> recentRouters;
    private Object placeholder;

    public HashMapDuplicateCleaner() {
        placeholder = new Object();
        recentRouters = new LinkedHashMap<String, Object>(64, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                // Checked after each put: when the map reaches 1000 the eldest entry is removed,
                // so at most 999 routers are kept.
                return (size() >= 1000);
            }
        };
    }


    private String routerOf(SpotBean spotBean) {
        return spotBean != null ? spotBean.spotRouter : null;
    }

    @Override
    public void add(SpotBean spotBean) {
        String router = routerOf(spotBean);
        if (TextUtils.isEmpty(router)) {
            return;
        }
        recentRouters.put(router, placeholder);
    }

    @Override
    public boolean contains(SpotBean spotBean) {
        String router = routerOf(spotBean);
        if (TextUtils.isEmpty(router)) {
            // Spots without a router are reported as duplicates.
            return true;
        }

        // Using get also moves the router to the most recent end of the access order.
        return recentRouters.get(router) != null;
    }
}
