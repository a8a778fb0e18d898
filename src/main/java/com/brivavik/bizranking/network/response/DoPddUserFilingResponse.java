/*
 * Carries two URL strings, mobileUrl and schemaUrl, each exposed through a getter only.
 */
package com.brivavik.bizranking.network.response;

public class DoPddUserFilingResponse {
    private String mobileUrl;
    private String schemaUrl;

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }
}
