// Stand-in for React Native (com.facebook.react): base of native view types a package offers JS (the project offers none).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
