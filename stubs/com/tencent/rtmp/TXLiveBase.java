// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp): global SDK settings.
package com.tencent.rtmp;

public class TXLiveBase {

    private static boolean consoleEnabled;

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }
}
