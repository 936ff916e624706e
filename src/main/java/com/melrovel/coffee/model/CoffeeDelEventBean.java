/*
 * Serializable wrapper around one coffee item model, whose type must also be serializable.
 */
package com.melrovel.coffee.model;

import java.io.Serializable;

public class CoffeeDelEventBean implements Serializable {

    public CustomManageCoffeeRespBean.CoffeeItemModelBean coffeeItemModelBean;
}
