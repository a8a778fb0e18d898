/*
 * Holds Collection entries in stars and offers them converted to CrowdTestReport objects.
 */
package com.brivavik.bizranking.network.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.network.bean.Collection;
import com.brivavik.bizranking.network.bean.CrowdTestReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetListMyStarWithPagingResponse {

    private List<Collection> stars;

    // Converts the untyped view objects into reports through a JSON round trip
    public List<CrowdTestReport> getCrowdTestReports() {
        // Gathers each entry's view object in order; stars must be set first, since the loop
        // iterates it directly.
        List<Object> crowdTestReports = new ArrayList<>();
        for (Collection collection : stars) {
            crowdTestReports.add(collection.getViewObject());
        }
        Gson gson = new Gson();
        // The TypeToken subclass keeps the element type that erasure would lose, so Gson builds
        // CrowdTestReport elements rather than maps.
        Type type = new TypeToken<List<CrowdTestReport>>() {}.getType();
        // Each call builds fresh objects, so edits to the returned reports don't reach stars.
        return gson.fromJson(gson.toJson(crowdTestReports), type);
    }

    public List<Collection> getStars() {
        return stars;
    }

    public void setStars(List<Collection> stars) {
        this.stars = stars;
    }

}
