/*
 * Gathers a business suggestion: the product and its link, the reason, a contact type and number,
 * company details and photo URLs. Every value goes through the one constructor. photoUrls keeps a
 * reference to the caller's list, so later changes to that list show up in this request.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class AddBusinessSuggestRequest {

    private boolean hasOnlineStore;
    private String link;
    private String productName;
    private String reason;
    private int contactType;
    private String contactNum;
    private String companyName;
    private String homePage;
    private List<String> photoUrls;

    public AddBusinessSuggestRequest(boolean hasOnlineStore, String link, String productName, String reason,
                                     int contactType, String contactNum, String companyName, String homePage, List<String> photoUrls) {
        this.hasOnlineStore = hasOnlineStore;
        this.link = link;
        this.productName = productName;
        this.reason = reason;
        this.contactType = contactType;
        this.contactNum = contactNum;
        this.companyName = companyName;
        this.homePage = homePage;
        this.photoUrls = photoUrls;
    }

}
