package com.melrovel.app.lib.net.inject;

import java.util.Map;

/**
 * Host-supplied. NetClient.getBi returns null before Builder.setBi runs.
 */
public interface IBi {
    void putParams(Map<String, String> params);

    String getPageName();

    String getPageId();

    void reset();

    String getUuid();

    String getBtp();

    /**
     * Called by Net before each request is built.
     */
    void onRequest();
}
