/*
 * Wraps one custom coffee id in a public field.
 */
package com.melrovel.coffee.model;

public class CustomCoffeePraiseBean {

    public String customCoffeeId;
}
