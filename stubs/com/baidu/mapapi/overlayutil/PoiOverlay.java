// Stand-in for the Baidu map demo's overlay helper (com.baidu.mapapi.overlayutil): puts a search result's points on the map as markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private final List<Marker> markers = new ArrayList<>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    public void addToMap() {
        markers.clear();
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        for (PoiInfo poi : poiResult.getAllPoi()) {
            if (poi.location == null) {
                markers.add(null);
                continue;
            }
            Overlay overlay = baiduMap.addOverlay(new MarkerOptions().position(poi.location));
            markers.add((Marker) overlay);
        }
    }

    /** Centres the map on the first point placed. */
    public void zoomToSpan() {
        for (Marker marker : markers) {
            if (marker != null) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
                return;
            }
        }
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
