/*
 * Widens proceed to public, so code outside the chain can advance it.
 */
package com.melrovel.fu.activity.privilege.action;

public abstract class PublicDoNextActionChain extends ActionChain {

    @Override
    public void proceed() {
        super.proceed();
    }
}
