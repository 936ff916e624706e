/*
 * Common view of an order deduction entry: name, amount, selectability and id presence.
 */
package com.melrovel.fu.model.deduction;

public interface IDeductionOrderBean {

    String getCardName();

    String getAmount();

    boolean couldChoose();

    boolean isDeductionIdEmpty();
}
