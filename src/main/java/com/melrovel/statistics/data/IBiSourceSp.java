/*
 * Abstracts where the statistics code obtains its SharedPreferences.
 */
package com.melrovel.statistics.data;

import android.content.SharedPreferences;

public interface IBiSourceSp {
    SharedPreferences getSharedPreferences();
}
