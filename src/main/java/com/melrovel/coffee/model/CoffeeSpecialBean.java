/*
 * Pairs a special text with a checked flag that starts as true.
 */
package com.melrovel.coffee.model;

public class CoffeeSpecialBean {
    public String special;
    public boolean isChecked;

    public  CoffeeSpecialBean(){
        isChecked = true;
    }
}
