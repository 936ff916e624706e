package com.melrovel.statistics.launch;

/**
 * Launch-log helper, one shared instance handed out by BiUtils.getLaunchUtils().
 */
public enum BiLaunchUtils {
    INSTANCE
}
