/*
 * Per-SKU cache timestamp, judged stale after 600000 ms.
 */
package com.melrovel.fu.domain.ar;

public class SKUCacheStatus {
    public long preCacheTime = 0;
    public String SKUID, SPUID;

    public boolean isCacheInvalided() {
        // Also stale when the clock reads earlier than the stamp; the default stamp of 0 is stale
        // on any current clock.
        if (System.currentTimeMillis() - preCacheTime > 10 * 60 * 1000 || System.currentTimeMillis() < preCacheTime) {
            return true;
        }
        return false;
    }
}
