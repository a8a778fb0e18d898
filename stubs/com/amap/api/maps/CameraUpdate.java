// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap is served, but its map engine is native: MapView cannot run on the JVM, so a stand-in takes its place):
// a change of where the map looks.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition applyTo(CameraPosition position);
}
