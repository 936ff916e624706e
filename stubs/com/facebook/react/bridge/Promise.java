// Stand-in for React Native (com.facebook.react): the result handle a @ReactMethod settles for JS.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
