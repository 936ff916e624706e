// Stand-in for the Tingyun APM agent (com.networkbench): the agent setup chain; it records the settings and starts no monitoring.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private final String licenseKey;
    private boolean locationServiceEnabled;
    private boolean started;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        started = true;
    }
}
