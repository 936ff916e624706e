/*
 * Holds one privilege entry and its countdown. getRemainderTime parses the string timestamp into a
 * long once and caches it, then subtracts the milliseconds that have passed since this object was
 * built.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.Expose;

public class CommonPrivilegeBean {

    /**
     * Long.MIN_VALUE means not parsed yet. Being transient keeps the field out of Gson conversion.
     */
    @Expose(deserialize = false, serialize = false)
    public transient long countDownTimeLong = Long.MIN_VALUE;
    @Expose(deserialize = false, serialize = false)
    public final transient long receivedClientTime = System.currentTimeMillis();

    public String imgUrl;
    public String show;
    public String timestamp;
    public String price;
    public String currentRouterUrl;
    public String nextRouterUrl;

    public long getRemainderTime() {
        if (countDownTimeLong == Long.MIN_VALUE) {
            try {
                countDownTimeLong = Long.valueOf(timestamp);
            } catch (Exception e) {
                e.printStackTrace();
                countDownTimeLong = 0;
            }
        }
        // Example: timestamp "60000" on an object built 15000 ms ago gives 45000. A null or
        // unparsable timestamp caches 0, so the result turns negative as soon as any time passes.
        return countDownTimeLong - (System.currentTimeMillis() - receivedClientTime);
    }
}
