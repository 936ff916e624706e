// Stand-in for the Baidu map SDK (com.baidu.mapapi): a point of interest drawn by the map itself.
package com.baidu.mapapi.map;

public class MapPoi {
}
