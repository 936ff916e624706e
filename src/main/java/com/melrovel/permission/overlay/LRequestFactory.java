package com.melrovel.permission.overlay;

/**
 * Overlay (draw over other apps) requests before Android 6.0. Boot creates it when it loads;
 * the app makes no overlay requests through it.
 */
public class LRequestFactory {
}
