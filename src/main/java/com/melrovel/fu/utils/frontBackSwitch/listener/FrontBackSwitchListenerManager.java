/*
 * Keeps a static list of weakly referenced listeners and calls each one still reachable when
 * FrontBackSwitchUtil reports a switch. Through the weak references, a listener can be garbage
 * collected without being removed. Its cleared entry stays in the list and is skipped. Adding the
 * same listener twice makes it get two calls per event.
 */
package com.melrovel.fu.utils.frontBackSwitch.listener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FrontBackSwitchListenerManager {
    private static List<WeakReference<FrontBackSwitchListener>> listeners =new ArrayList<>();

    public static void notifyBackground(){

        if (listeners.size() == 0) {
            return;
        }

        for(WeakReference<FrontBackSwitchListener> frontBackSwitchListener:listeners){
            if(frontBackSwitchListener!=null && frontBackSwitchListener.get()!=null)
            frontBackSwitchListener.get().onBackground();
        }

    }


    public static void addListener(FrontBackSwitchListener listener){
        // A null listener is ignored, so no entry wraps null.
        if(listener!=null)
        listeners.add( new WeakReference<FrontBackSwitchListener>(listener));
    }

    public static void notifyForeground(){

        if (listeners.size() == 0) {
            return;
        }

        for(WeakReference<FrontBackSwitchListener> frontBackSwitchListener:listeners){
            if(frontBackSwitchListener!=null && frontBackSwitchListener.get()!=null)
            frontBackSwitchListener.get().onForeground();
        }

    }


}
