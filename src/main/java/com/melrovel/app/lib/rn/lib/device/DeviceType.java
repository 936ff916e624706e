package com.melrovel.app.lib.rn.lib.device;

/**
 * Kind of device the app runs on, as DeviceTypeResolver decides it; getValue() is the text JS
 * receives.
 */
public enum DeviceType {
    HANDSET("Handset"),
    TABLET("Tablet"),
    TV("Tv"),
    UNKNOWN("unknown");

    private final String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
