/*
 * Holds one shared, mutable static default code string.
 */
package com.melrovel.constants;

public class Constants {
    public static String defaultCode = "0";
}
