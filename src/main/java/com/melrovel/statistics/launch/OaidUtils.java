package com.melrovel.statistics.launch;

import android.app.Application;

/**
 * OAID (the advertising id of the device makers' MSA service). The MSA SDK is not part of this
 * build, so no device reports support and oaid stays empty.
 */
public class OaidUtils {

    public static volatile boolean oaidSupported = false;

    public static volatile String oaid = "";

    /**
     * Reads the OAID once at start-up; without the MSA SDK nothing is read.
     */
    public static void logOaid(Application application) {
        oaidSupported = false;
        oaid = "";
    }
}
