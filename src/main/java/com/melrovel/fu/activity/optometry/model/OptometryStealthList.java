/*
 * Wraps a list of OptometryStealthBean records in one public field.
 */
package com.melrovel.fu.activity.optometry.model;

import java.util.List;

public class OptometryStealthList {
    public List<OptometryStealthBean> optometryList;
}
