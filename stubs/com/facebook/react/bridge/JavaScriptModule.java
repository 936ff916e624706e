// Stand-in for React Native (com.facebook.react): marker for interfaces whose calls go to JS.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
