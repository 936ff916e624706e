package com.melrovel.permission.overlay;

/**
 * Overlay (draw over other apps) requests from Android 6.0 on. Boot creates it when it loads;
 * the app makes no overlay requests through it.
 */
public class MRequestFactory {
}
