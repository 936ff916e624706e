/*
 * Static on/off switch checked by BiExpUtils before binding spots and before flushing; starts
 * enabled.
 */
package com.melrovel.statistics.exp;

public class BiExpConfig {


    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        BiExpConfig.enabled = enabled;
    }
}
