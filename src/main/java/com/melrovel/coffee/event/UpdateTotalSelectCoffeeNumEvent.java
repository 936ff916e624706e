/*
 * Carries no data; its type alone serves as the signal to subscribers.
 */
package com.melrovel.coffee.event;

public class UpdateTotalSelectCoffeeNumEvent {

}
