/*
 * Declares no methods; implementing it adds a type and no obligations.
 */
package com.melrovel.fu.fragment.iview;

public interface IProductPageView {
}
