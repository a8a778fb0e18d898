/*
 * Wraps one IntelligentPreview object from a response; the getter returns it unchanged, possibly
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.IntelligentPreview;

public class GetIntelligentPreviewResponse {

    private IntelligentPreview preview;

    public IntelligentPreview getPreview() {
        return preview;
    }
}
