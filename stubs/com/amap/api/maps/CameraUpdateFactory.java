// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap is served, but its map engine is native: MapView cannot run on the JVM, so a stand-in takes its place):
// makes camera changes: to a position, to fit a box, or a zoom step.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition target) {
        return new CameraUpdate() {
            @Override
            CameraPosition applyTo(CameraPosition position) {
                return target;
            }
        };
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraUpdate() {
            @Override
            CameraPosition applyTo(CameraPosition position) {
                return new CameraPosition(centre, position.zoom);
            }
        };
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition applyTo(CameraPosition position) {
                return new CameraPosition(position.target, position.zoom + amount);
            }
        };
    }
}
