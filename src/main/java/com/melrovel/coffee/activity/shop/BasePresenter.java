/*
 * Base presenter whose attach and detach hooks BaseFragment calls from onResume and onDestroy.
 */
package com.melrovel.coffee.activity.shop;

public abstract class BasePresenter {
    void attach(ViewCallBack view){
    }

    void detach(){

    }

}
