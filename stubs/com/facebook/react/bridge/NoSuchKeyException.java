// Stand-in for React Native (com.facebook.react): thrown when a map read names an absent key.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String msg) {
        super(msg);
    }
}
