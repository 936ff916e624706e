// Stand-in for the Baidu map SDK (com.baidu.mapapi): options that describe an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
