/*
 * Plain holder of a title and a message string.
 */
package com.melrovel.fu.business.earthquake.model;

public class EarthQuakeStatusDialogModel {
    public String title;
    public String message;
}
