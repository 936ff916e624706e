/*
 * Parses a JSON string into an instance of the given non-null class.
 */
package com.melrovel.app.lib.net.inject;

import androidx.annotation.NonNull;

public interface IUtils {
    <T> T fromJson(String o, @NonNull Class<T> aClass);
}
