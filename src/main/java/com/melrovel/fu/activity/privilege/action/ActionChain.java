/*
 * Implements a chain of responsibility. Each link holds its successor, and an execute
 * implementation calls proceed to run the next link, if one is set.
 */
package com.melrovel.fu.activity.privilege.action;

/**
 * 责任链模式
 */
public abstract class ActionChain {
    ActionChain  nextAction;

    public ActionChain setNext(ActionChain next){
        this.nextAction = next;
        return this;
    }

    public ActionChain getNext(){
        return this.nextAction;
    }

    protected void proceed(){
        if (getNext() != null){
            getNext().execute();
        }
    }
    public abstract void execute();
}
