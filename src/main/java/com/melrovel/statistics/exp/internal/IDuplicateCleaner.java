/*
 * Set of spots: add records one, contains tells whether a matching spot was recorded.
 */
package com.melrovel.statistics.exp.internal;

import com.melrovel.statistics.exp.SpotBean;

public interface IDuplicateCleaner {

    void add(SpotBean spotBean);

    boolean contains(SpotBean spotBean);
}
