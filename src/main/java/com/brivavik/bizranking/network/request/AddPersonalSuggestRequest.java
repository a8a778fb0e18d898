/*
 * Holds a personal suggestion: a link, whether it has been used, a reason and photo URLs, with the
 * last kept as the caller's own list.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class AddPersonalSuggestRequest {

    private String link;
    private boolean hasUsed;
    private String reason;
    private List<String> photoUrls;

    public AddPersonalSuggestRequest(String link, boolean hasUsed, String reason, List<String> photoUrls) {
        this.link = link;
        this.hasUsed = hasUsed;
        this.reason = reason;
        this.photoUrls = photoUrls;
    }

}
