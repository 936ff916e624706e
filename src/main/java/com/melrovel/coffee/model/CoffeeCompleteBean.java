/*
 * Save outcome: status, failure message, created coffee id and router URL, all strings.
 */
package com.melrovel.coffee.model;

public class CoffeeCompleteBean {

    public String saveResultStatus;
    public String saveFailMessage;
    public String customCoffeeId;
    public String routerUrl;
}
