/*
 * Holds one shared string constant, the fullwidth ￥ currency sign.
 */
package com.melrovel.fu.constants;

/*
    * 符号
    */
public class Symbol {

    public static final String RMB = "￥";

}
