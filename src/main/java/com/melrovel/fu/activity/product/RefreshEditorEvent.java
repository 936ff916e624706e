/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.melrovel.fu.activity.product;

public class RefreshEditorEvent {
}
