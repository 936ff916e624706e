/*
 * Returns the http.agent system property, or an empty string when it is unset or reading it
 * throws.
 */
package com.melrovel.statistics.biz;

/**
 * 描    述：浏览器 UA 标识
 */

public class UserAgentParam implements IBiParam {
    @Override
    public String getValidParam() {
        String ua = null;
        try {
            ua = System.getProperty("http.agent");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ua == null ? "" : ua;
    }
}
