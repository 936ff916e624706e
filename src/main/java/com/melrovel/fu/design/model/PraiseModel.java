/*
 * Plain holder for a praise count and whether the item is praised.
 */
package com.melrovel.fu.design.model;

public class PraiseModel {
    public int praiseCount;
    public boolean isPraise;
}
