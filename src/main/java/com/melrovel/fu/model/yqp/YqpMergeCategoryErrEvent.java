/*
 * Event carrying one boolean, fixed at construction and read back through isNeeRefresh.
 */
package com.melrovel.fu.model.yqp;

public class YqpMergeCategoryErrEvent {
    private boolean neeRefresh;

    public YqpMergeCategoryErrEvent(boolean neeRefresh){
        this.neeRefresh = neeRefresh;
    }

    public boolean isNeeRefresh() {
        return neeRefresh;
    }
}
