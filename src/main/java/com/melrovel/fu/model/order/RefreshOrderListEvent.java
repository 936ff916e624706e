/*
 * An empty class: its instances carry no data, so only its type can tell receivers anything.
 */
package com.melrovel.fu.model.order;

public class RefreshOrderListEvent {
}
