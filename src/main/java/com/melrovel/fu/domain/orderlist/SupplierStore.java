/*
 * Holds a supplier's id and user name for an order.
 */
package com.melrovel.fu.domain.orderlist;

public class SupplierStore {
    
    public String supplierID;
    
    public String supplierUsername;

}
