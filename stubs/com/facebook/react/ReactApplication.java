// Stand-in for React Native (com.facebook.react): an Application that owns the app's ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
