/*
 * Common contract of the param classes: each yields its value through getValidParam.
 */
package com.melrovel.statistics.biz;

public interface IBiParam {
    String getValidParam();
}
