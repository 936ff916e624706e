/*
 * Untyped network result: raw response text or the VolleyError.
 */
package com.melrovel.fu.utils.net;

import com.android.volley.VolleyError;

public interface Callback {
    public void onSuccess(String result);

    public void onFail(VolleyError error);
}
