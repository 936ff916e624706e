/*
 * Shared base for optometry screens that holds the measure type subclasses set and read.
 */
package com.melrovel.fu.activity.optometry;

import com.melrovel.base.activity.BYBaseActivity;

public abstract class BaseOptometryActivity extends BYBaseActivity {

    protected int measureType;

}
