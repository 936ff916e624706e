/*
 * Declares an empty domain class with no fields or methods.
 */
package com.melrovel.fu.domain;

public class BYCustomer {
}
