/*
 * Pairs a praise flag with a praise count, as two public fields.
 */
package com.melrovel.design.module;

public class PraiseModel {
    public boolean isPraise;
    public int praiseCount;
}
