/*
 * Holds one dialog row: a label, a value, and a type that CustomInfoDialog matches against "0" or
 * "1".
 */
package com.melrovel.fu.publiclib.customDialog;

import java.io.Serializable;

public class CustomItem implements Serializable {

    public static final String TYPE_TEXT = "0";
    public static final String TYPE_IMAGE = "1";

    public String label;
    public String value;
    public String type;

}
