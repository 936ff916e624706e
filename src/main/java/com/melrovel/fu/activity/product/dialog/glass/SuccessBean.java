/*
 * Plain holder for a single message string.
 */
package com.melrovel.fu.activity.product.dialog.glass;

public class SuccessBean {

    public String message;
}
