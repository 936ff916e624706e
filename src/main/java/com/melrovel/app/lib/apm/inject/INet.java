package com.melrovel.app.lib.apm.inject;

import android.content.Context;

/**
 * Host-supplied. ApmClient.getNet returns null before Builder.setNet runs.
 */
public interface INet {
    String serialize(Object object);

    void sendEvent(Context context, String content);

    void sendEventAsync(Context context, String content, boolean b);

    void sendLog(Context context, String content);
}
