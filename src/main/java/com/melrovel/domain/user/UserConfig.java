/*
 * Gson model for a user configuration payload with a nested privilegeActivity object. fromJson and
 * toJson each build a new Gson and go through the NBS instrumentation wrappers. A key missing from
 * the JSON leaves its field null.
 */
package com.melrovel.domain.user;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UserConfig {
    @SerializedName("privilegeActivity")
    public PrivilegeActivity privilegeActivity;

    public static class PrivilegeActivity {
        @SerializedName("privilegeType")
        public String privilegeType;
    }

    @SerializedName("consumerServiceAvailable")
    public String consumerServiceAvailable;

    public static UserConfig fromJson(String json) {
        return NBSGsonInstrumentation.fromJson( new Gson(), json, UserConfig.class);
    }

    public String toJson() {
        return NBSGsonInstrumentation.toJson( new Gson(), this);
    }
}
