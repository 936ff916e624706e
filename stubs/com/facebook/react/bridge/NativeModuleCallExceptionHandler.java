// Stand-in for React Native (com.facebook.react): receives errors raised while the JS app loads or a module runs.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
