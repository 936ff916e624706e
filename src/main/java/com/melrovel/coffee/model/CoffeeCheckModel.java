/*
 * Wraps a single router URL string.
 */
package com.melrovel.coffee.model;

public class CoffeeCheckModel {

    public String routerUrl;
}
