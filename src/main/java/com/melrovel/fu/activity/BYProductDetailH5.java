/*
 * Declares an empty class with no fields or methods.
 */
package com.melrovel.fu.activity;

public class BYProductDetailH5 {}
