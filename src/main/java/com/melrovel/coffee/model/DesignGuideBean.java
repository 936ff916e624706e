/*
 * Declares an empty model type with no fields or methods.
 */
package com.melrovel.coffee.model;

public class DesignGuideBean {
}
