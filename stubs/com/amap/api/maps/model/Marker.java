// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap is served, but its map engine is native: MapView cannot run on the JVM, so a stand-in takes its place):
// a marker on the map, keeping its position, icon, title and snippet.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private Animation animation;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() { return position; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public void setAnimation(Animation animation) { this.animation = animation; }

    public boolean startAnimation() {
        return animation != null;
    }
}
