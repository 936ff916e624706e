/*
 * Marker interface with no methods; its type parameter V constrains nothing.
 */
package com.melrovel.coffee.activity.shop;

public interface ViewCallBack<V> {
}
