/*
 * Typed result contract: one parsed value on success, or a BYError on failure.
 */
package com.melrovel.fu.utils.net;

import com.melrovel.fu.domain.BYError;

public interface BYCallback<T> {
    public void onSuccess(T result);

    public void onFail(BYError error);
}
